/*
 * Wires the settings screen's views to a SettingsFragment. The constructor looks up each required
 * view in the inflated source, stores the eight value labels into the fragment's fields, and
 * attaches click listeners that forward taps to the fragment's handler methods. The views that
 * carry listeners are kept in this object's own fields so that unbind can detach them later.
 * unbind must run once, after the constructor and before the fragment's views are dropped; a
 * second call throws.
 */
package com.cs.cn.wifihost.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cs.en.wifihost.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null here marks the bindings as already
   * released.
   */
  private SettingsFragment target;

  /**
   * Views that received click listeners, held only so unbind can remove those listeners; each is
   * non-null between construction and unbind.
   */
  private View viewItemError;
  private View viewItemUpdateInterval;
  private View viewItemScanInterval;
  private View viewItemScanSubnet;
  private View viewItemHostSort;
  private View viewItemArpInterval;
  private View viewItemHostTimeout;
  private View viewLayoutSwver;

  @UiThread
  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    // Each lookup is required: if the id is absent from source, Butterknife throws with the quoted
    // description. A layout missing any of these ids therefore fails here rather than later with a
    // null field.
    target.vScanInterval = Utils.findRequiredViewAsType(source, R.id.item_value_scan_interval, "field 'vScanInterval'", TextView.class);
    target.vUpdateInterval = Utils.findRequiredViewAsType(source, R.id.item_value_update_interval, "field 'vUpdateInterval'", TextView.class);
    target.vArpInterval = Utils.findRequiredViewAsType(source, R.id.item_value_arp_interval, "field 'vArpInterval'", TextView.class);
    target.vHostTimeout = Utils.findRequiredViewAsType(source, R.id.item_value_host_timeout, "field 'vHostTimeout'", TextView.class);
    target.vScanSubnet = Utils.findRequiredViewAsType(source, R.id.item_value_scan_subnet, "field 'vScanSubnet'", TextView.class);
    target.vHostSort = Utils.findRequiredViewAsType(source, R.id.item_value_host_sort, "field 'vHostSort'", TextView.class);
    target.vSwVer = Utils.findRequiredViewAsType(source, R.id.item_sver, "field 'vSwVer'", TextView.class);
    // The error row is found once and used twice, cast to TextView for vError and given a click
    // listener, so the field and the handler refer to the same view.
    View view = Utils.findRequiredView(source, R.id.item_error, "field 'vError' and method 'onItemErrClick'");
    target.vError = Utils.castView(view, R.id.item_error, "field 'vError'", TextView.class);
    viewItemError = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
    // still pending, so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemErrClick();
      }
    });
    // The remaining rows are looked up as plain View because only their clicks are bound; each
    // listener captures target and calls one no-argument handler on it.
    view = Utils.findRequiredView(source, R.id.item_layout_update_interval, "method 'onItemUpdateIntervalClick'");
    viewItemUpdateInterval = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemUpdateIntervalClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_layout_scan_interval, "method 'onItemScanIntervalClick'");
    viewItemScanInterval = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemScanIntervalClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_layout_scan_subnet, "method 'onItemScanSubnetClick'");
    viewItemScanSubnet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemScanSubnetClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_layout_host_sort, "method 'onItemHostSortClick'");
    viewItemHostSort = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemHostSortClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_layout_arp_interval, "method 'onItemArpInterval'");
    viewItemArpInterval = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemArpInterval();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_layout_host_timeout, "method 'onItemHostTimeoutClick'");
    viewItemHostTimeout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemHostTimeoutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_swver, "method 'onLayoutSwverClick'");
    viewLayoutSwver = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutSwverClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is copied to a local and the field is nulled before the views are cleared, so any
    // later call sees null and throws instead of clearing twice.
    SettingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vScanInterval = null;
    target.vUpdateInterval = null;
    target.vArpInterval = null;
    target.vHostTimeout = null;
    target.vScanSubnet = null;
    target.vHostSort = null;
    target.vSwVer = null;
    target.vError = null;

    // The anonymous listeners capture the fragment, so removing them stops a view that outlives
    // this binding from keeping the fragment reachable or delivering clicks to it.
    viewItemError.setOnClickListener(null);
    viewItemError = null;
    viewItemUpdateInterval.setOnClickListener(null);
    viewItemUpdateInterval = null;
    viewItemScanInterval.setOnClickListener(null);
    viewItemScanInterval = null;
    viewItemScanSubnet.setOnClickListener(null);
    viewItemScanSubnet = null;
    viewItemHostSort.setOnClickListener(null);
    viewItemHostSort = null;
    viewItemArpInterval.setOnClickListener(null);
    viewItemArpInterval = null;
    viewItemHostTimeout.setOnClickListener(null);
    viewItemHostTimeout = null;
    viewLayoutSwver.setOnClickListener(null);
    viewLayoutSwver = null;
  }
}
