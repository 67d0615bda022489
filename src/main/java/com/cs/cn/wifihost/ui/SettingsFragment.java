/*
 * Inflates the settings rows, binds them with ButterKnife and fills each value with its unit from
 * AppCfg. Clicking an interval or timeout row opens a number dialog whose result goes to the
 * matching setter. Subnet and sort rows toggle a flag, the error row asks the service for an
 * immediate scan, and the version row shows a message. After each change, showValues reads the
 * values back from AppCfg, so the screen shows what AppCfg kept.
 */
package com.cs.cn.wifihost.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cs.cn.wifihost.base.AppCfg;
import com.cs.cn.wifihost.base.AppContext;
import com.cs.cn.wifihost.base.BaseActivity;
import com.cs.cn.wifihost.base.BaseFragment;
import com.cs.en.wifihost.R;

/**
 * Shows every setting with its unit and changes it on a click.
 */
public class SettingsFragment extends BaseFragment {
    @BindView(R.id.item_value_scan_interval)
    TextView vScanInterval;
    @BindView(R.id.item_value_update_interval)
    TextView vUpdateInterval;
    @BindView(R.id.item_value_arp_interval)
    TextView vArpInterval;
    @BindView(R.id.item_value_host_timeout)
    TextView vHostTimeout;
    @BindView(R.id.item_value_scan_subnet)
    TextView vScanSubnet;
    @BindView(R.id.item_value_host_sort)
    TextView vHostSort;
    @BindView(R.id.item_sver)
    TextView vSwVer;
    @BindView(R.id.item_error)
    TextView vError;

    /**
     * Kept so the bindings can be released in onDestroyView.
     */
    Unbinder mUnbinder;
    AppCfg mCfg;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        // mCfg must be set before showValues runs, because showValues reads it.
        mCfg = AppContext.getInstance().mCfg;
        vSwVer.setText(versionName());
        showValues();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // ButterKnife's unbind sets the bound fields to null; that is how onServiceConnect can
        // tell the view is gone.
        mUnbinder.unbind();
    }

    @Override
    protected void onServiceConnect() {
        // The service may connect before the view exists or after it is gone.
        if (vError != null) {
            showValues();
        }
    }

    void showValues() {
        vUpdateInterval.setText(getString(R.string.fmt_seconds, mCfg.getUpdateInterval()));
        vScanInterval.setText(getString(R.string.fmt_seconds, mCfg.getScanInterval()));
        vArpInterval.setText(getString(R.string.fmt_ms, mCfg.getArpInterval()));
        vHostTimeout.setText(getString(R.string.fmt_seconds, mCfg.getHostTimeout()));
        // Without scan-all the sweep uses a fixed /24, and that is what this label shows.
        vScanSubnet.setText(mCfg.isScanAll() ? R.string.subnet_all : R.string.subnet_24);
        vHostSort.setText(mCfg.isSortByIp() ? R.string.sort_by_ip : R.string.sort_by_name);
        // Before the service connects the text is null; after a round with no error it is empty.
        vError.setText(mService == null ? null : mService.getLastError());
    }

    String versionName() {
        try {
            // A NameNotFoundException gives a null version text.
            return getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Asks for a number, prefilled with the value; OK saves it through the setter of the row.
     */
    void inputNumber(final int titleId, int value) {
        // titleId also chooses the setter: any title not tested below goes to the host timeout, so
        // a new number row needs its own branch.
        new MaterialDialog.Builder(getActivity())
                .title(titleId)
                .inputType(InputType.TYPE_CLASS_NUMBER)
                .input(null, String.valueOf(value), false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                        int val = Integer.parseInt(input.toString());
                        if (titleId == R.string.label_update_interval) {
                            mCfg.setUpdateInterval(val);
                        } else if (titleId == R.string.label_scan_interval) {
                            mCfg.setScanInterval(val);
                        } else if (titleId == R.string.label_arp_interval) {
                            mCfg.setArpInterval(val);
                        } else {
                            mCfg.setHostTimeout(val);
                        }
                        // Reading back shows any value AppCfg changed: entering 30 for the ARP
                        // interval shows 50 ms.
                        showValues();
                    }
                }).show();
    }

    @OnClick(R.id.item_error)
    void onItemErrClick() {
        // With no service connected the click does nothing. Otherwise scanNow only ends a wait
        // between rounds.
        if (mService != null) {
            mService.scanNow();
        }
    }

    @OnClick(R.id.item_layout_update_interval)
    void onItemUpdateIntervalClick() {
        inputNumber(R.string.label_update_interval, mCfg.getUpdateInterval());
    }

    @OnClick(R.id.item_layout_scan_interval)
    void onItemScanIntervalClick() {
        inputNumber(R.string.label_scan_interval, mCfg.getScanInterval());
    }

    @OnClick(R.id.item_layout_arp_interval)
    void onItemArpInterval() {
        inputNumber(R.string.label_arp_interval, mCfg.getArpInterval());
    }

    @OnClick(R.id.item_layout_host_timeout)
    void onItemHostTimeoutClick() {
        inputNumber(R.string.label_host_timeout, mCfg.getHostTimeout());
    }

    @OnClick(R.id.item_layout_scan_subnet)
    void onItemScanSubnetClick() {
        // The new subnet choice applies from the next sweep.
        mCfg.setScanAll(!mCfg.isScanAll());
        showValues();
    }

    @OnClick(R.id.item_layout_host_sort)
    void onItemHostSortClick() {
        // The new order applies from the next updateHosts.
        mCfg.setSortByIp(!mCfg.isSortByIp());
        showValues();
    }

    @OnClick(R.id.layout_swver)
    void onLayoutSwverClick() {
        ((BaseActivity) getActivity()).notMessage(getString(R.string.app_name) + " " + versionName());
    }
}
