/*
 * Wires the row views of a LanHostAdapter.ViewHolder and later releases them. The constructor
 * looks up each child view of the row by id and stores it in the holder's fields. unbind nulls
 * those same fields. The constructor must run before unbind, and unbind can run only once per
 * binding.
 */
package com.cs.cn.wifihost.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cs.en.wifihost.R;

public class LanHostAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LanHostAdapter.ViewHolder target;

  @UiThread
  public LanHostAdapter$ViewHolder_ViewBinding(LanHostAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the row layout lacks the id, so every
    // id below must exist in the inflated layout.
    target.vName = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'vName'", TextView.class);
    target.vIp = Utils.findRequiredViewAsType(source, R.id.item_ip, "field 'vIp'", TextView.class);
    target.vMac = Utils.findRequiredViewAsType(source, R.id.item_mac, "field 'vMac'", TextView.class);
    target.vLayout = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'vLayout'", LinearLayout.class);
    target.vIndex = Utils.findRequiredViewAsType(source, R.id.item_position, "field 'vIndex'", TextView.class);
    target.vBlockNetwork = Utils.findRequiredViewAsType(source, R.id.item_block_network, "field 'vBlockNetwork'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LanHostAdapter.ViewHolder target = this.target;
    // Once the first unbind has cleared target, a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vName = null;
    target.vIp = null;
    target.vMac = null;
    target.vLayout = null;
    target.vIndex = null;
    target.vBlockNetwork = null;
  }
}
