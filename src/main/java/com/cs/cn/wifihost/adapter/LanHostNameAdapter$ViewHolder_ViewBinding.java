/*
 * Wires the row views of a LanHostNameAdapter.ViewHolder and releases them again. The constructor
 * finds each required child of the row by id and assigns it to the holder's fields. unbind nulls
 * those fields and clears the held target, so it must follow the constructor and may run only
 * once.
 */
package com.cs.cn.wifihost.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cs.en.wifihost.R;

public class LanHostNameAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LanHostNameAdapter.ViewHolder target;

  @UiThread
  public LanHostNameAdapter$ViewHolder_ViewBinding(LanHostNameAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the item layout lacks the id.
    target.vStatus = Utils.findRequiredViewAsType(source, R.id.item_status, "field 'vStatus'", TextView.class);
    target.vPosition = Utils.findRequiredViewAsType(source, R.id.item_position, "field 'vPosition'", TextView.class);
    target.vMac = Utils.findRequiredViewAsType(source, R.id.item_mac, "field 'vMac'", TextView.class);
    target.vName = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'vName'", TextView.class);
    target.vBlockNetwork = Utils.findRequiredViewAsType(source, R.id.item_block_network, "field 'vBlockNetwork'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LanHostNameAdapter.ViewHolder target = this.target;
    // A repeated unbind finds target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vStatus = null;
    target.vPosition = null;
    target.vMac = null;
    target.vName = null;
    target.vBlockNetwork = null;
  }
}
