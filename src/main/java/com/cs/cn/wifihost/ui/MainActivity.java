/*
 * Shows three views switched by tabs: the host list, the saved named hosts and the settings
 * fragment. It binds to BackendService, and once the bind callback runs it refreshes all three
 * from the service and AppCfg; it also refreshes on a timer every update interval. Clicking a row
 * in either list opens a naming dialog, which saves the name and puts it on the service's live
 * host object. mService may be null, for example before the bind completes, and refresh passes
 * that null on to the views.
 */
package com.cs.cn.wifihost.ui;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cs.cn.wifihost.adapter.LanHostAdapter;
import com.cs.cn.wifihost.adapter.LanHostNameAdapter;
import com.cs.cn.wifihost.base.BaseActivity;
import com.cs.cn.wifihost.bean.LanHost;
import com.cs.cn.wifihost.bean.LanHostName;
import com.cs.cn.wifihost.service.BackendService;
import com.cs.en.wifihost.R;

import java.util.List;

/**
 * The launcher: three parts under tabs, the host list, the named hosts and the settings.
 */
public class MainActivity extends BaseActivity {
    View vRoot;
    RecyclerView vHosts;
    RecyclerView vNames;
    View vSettings;
    LanHostAdapter mHostAdapter;
    LanHostNameAdapter mNameAdapter;
    SettingsFragment mSettingsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        vRoot = findViewById(R.id.root);
        vHosts = findViewById(R.id.list_hosts);
        vNames = findViewById(R.id.list_names);
        vSettings = findViewById(R.id.settings);
        // The tab listener fires only when the selection changes, so the starting state has to be
        // set here: settings stay hidden until the third tab is chosen.
        vSettings.setVisibility(View.GONE);
        mSettingsFragment = (SettingsFragment) getSupportFragmentManager().findFragmentById(R.id.settings);

        mHostAdapter = new LanHostAdapter(this, new LanHostAdapter.HostItemClickCallback() {
            @Override
            public void onHostItemClick(LanHost lanHost) {
                // From the host list, the resolved name becomes the OUI name and the current mark
                // name fills the input.
                showNameDialog(lanHost.mMac, lanHost.mName, lanHost.mMarkName);
            }
        });
        vHosts.setLayoutManager(new LinearLayoutManager(this));
        vHosts.setAdapter(mHostAdapter);
        mNameAdapter = new LanHostNameAdapter(this, new LanHostNameAdapter.HostItemClickCallback() {
            @Override
            public void onHostItemClick(LanHostName lanHostName) {
                // From the named list, the saved OUI name and the saved name are passed on
                // unchanged.
                showNameDialog(lanHostName.mMac, lanHostName.mOuiName, lanHostName.mName);
            }
        });
        vNames.setLayoutManager(new LinearLayoutManager(this));
        vNames.setAdapter(mNameAdapter);

        TabLayout tabs = findViewById(R.id.tabs);
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int pos = tab.getPosition();
                // Positions 0, 1 and 2 map to hosts, names and settings, and only the chosen one
                // is visible.
                vHosts.setVisibility(pos == 0 ? View.VISIBLE : View.GONE);
                vNames.setVisibility(pos == 1 ? View.VISIBLE : View.GONE);
                vSettings.setVisibility(pos == 2 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // The bind callback hides the progress dialog whether or not the bind worked; refresh then
        // copes with a null service.
        showProgressDiag(null);
        bindBackendService(new ServiceConnectCb() {
            @Override
            public void onServiceConnect(boolean success) {
                hideProgressDiag();
                refresh();
            }
        });
        // The timer starts at once and does not depend on the bind, because refresh accepts a null
        // service.
        scheduleRefresh();
    }

    // Refreshes the lists from the service every update interval while the activity lives.
    void scheduleRefresh() {
        // The interval is in seconds: 5 gives a delay of 5000 ms. Each run schedules the next one,
        // so a changed interval applies from the next delay.
        delayTask(mCfg.getUpdateInterval() * 1000, null, new DelayCallBack() {
            @Override
            public void onDelayCallback(Object p) {
                // A destroyed activity schedules nothing more, which ends the chain.
                if (!isDestroyed()) {
                    refresh();
                    scheduleRefresh();
                }
            }
        });
    }

    void refresh() {
        // The fragment gets the current service, possibly null, on every refresh.
        mSettingsFragment.setServiceConnect(mService);
        mHostAdapter.setHostList(mService == null ? null : mService.getHostList());
        mNameAdapter.setLanHostNameList(mCfg.getLanHostName(), mService);
    }

    /**
     * Asks for a name for the host with this MAC and keeps it in the named list.
     */
    void showNameDialog(final String mac, final String ouiName, String name) {
        // A prefilled input with allowEmptyInput false keeps OK disabled while the field is empty.
        new MaterialDialog.Builder(this)
                .title(R.string.title_host_name)
                .input(null, name, false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                        // The entry is found by MAC ignoring case or else appended, and then the
                        // whole list is saved again.
                        List<LanHostName> list = mCfg.getLanHostName();
                        LanHostName entry = BackendService.findName(list, mac);
                        if (entry == null) {
                            entry = new LanHostName();
                            entry.mMac = mac;
                            list.add(entry);
                        }
                        entry.mName = input.toString();
                        // Any OUI name saved earlier is replaced by the caller's value.
                        entry.mOuiName = ouiName;
                        mCfg.saveLanHostName(list);

                        // Setting the mark name on the live host makes the host list show it now
                        // rather than after the next round; the next updateHosts derives it again
                        // from the saved list.
                        LanHost host = mService == null ? null : mService.findHost(mac);
                        if (host != null) {
                            host.mMarkName = entry.mName;
                        }
                        refresh();
                    }
                }).show();
    }

    @Override
    protected void onNetworkChange() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Only the WiFi network counts. When WiFi is down, the snackbar appears only if
        // mEnableWifiNot is set.
        if (info != null && info.isConnected()) {
            hideSnackBar();
        } else if (mEnableWifiNot) {
            showSnackBarInfi(vRoot, R.string.wifi_not_connected);
        }
    }
}
