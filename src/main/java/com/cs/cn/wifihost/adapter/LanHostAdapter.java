/*
 * Shows a list of LanHost entries in a RecyclerView, one inflated item_host row each. setHostList
 * replaces the adapter's own list and triggers a full redraw. onBindViewHolder then passes each
 * host and its 1-based position to ViewHolder.update. update fills the texts and stores the host
 * as the row's tag. The shared click listener reads that tag back and hands the host to the
 * optional HostItemClickCallback.
 */
package com.cs.cn.wifihost.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cs.cn.wifihost.base.AppContext;
import com.cs.cn.wifihost.bean.LanHost;
import com.cs.cn.wifihost.utils.StringUtils;
import com.cs.en.wifihost.R;

import java.util.ArrayList;
import java.util.List;

public class LanHostAdapter extends RecyclerView.Adapter<LanHostAdapter.ViewHolder> {

    private final LayoutInflater mInflater;

    Context mAt;
    /**
     * The adapter owns this list. setHostList copies into it rather than keeping the caller's
     * list, so later changes to the caller's list do not show until setHostList is called again.
     */
    public List<LanHost> mHostList;
    View.OnClickListener mClickListener;

    HostItemClickCallback mHostItemClickCallback;
    /**
     * The callback may be left null by the one-argument constructor, in which case clicks are
     * ignored.
     */
    public LanHostAdapter(@NonNull Context activity, HostItemClickCallback cb){
        this(activity);
        this.mHostItemClickCallback = cb;
    }

    public LanHostAdapter(@NonNull Context activity) {
        mAt = activity;
        mInflater = LayoutInflater.from(activity);
        mHostList = new ArrayList<>();
        // One listener serves all rows. It recovers the clicked host from the view tag that update
        // sets, and skips rows whose tag is not yet set.
        mClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHostItemClickCallback != null) {
                    LanHost lanHost = (LanHost) v.getTag();
                    if(lanHost != null){
                        mHostItemClickCallback.onHostItemClick(lanHost);
                    }
                }
            }
        };
    }

    /**
     * A null argument leaves the list empty, so the view shows no rows.
     */
    public void setHostList(List<LanHost> hostList) {
        mHostList.clear();
        if (hostList != null) {
            mHostList.addAll(hostList);
        }
        notifyDataSetChanged();
    }

    /**
     * Returning the position makes every row its own view type. RecyclerView then only reuses a
     * holder for the same position and inflates a new row for each position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mInflater.inflate(R.layout.item_host, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (mHostList != null) {
            // Positions are shown 1-based, so row 0 is numbered 1.
            holder.update(mAt, mHostList.get(position), position + 1);
        }
    }

    @Override
    public int getItemCount() {
        return mHostList == null ? 0 : mHostList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_name)
        TextView vName;

        @BindView(R.id.item_ip)
        TextView vIp;
        @BindView(R.id.item_mac)
        TextView vMac;

        @BindView(R.id.item_layout)
        LinearLayout vLayout;

        @BindView(R.id.item_position)
        TextView vIndex;

        View vView;

        @BindView(R.id.item_block_network)
        ImageView vBlockNetwork;

        public ViewHolder(View itemView) {
            super(itemView);
            vView = itemView;
            // The listener is attached once per holder. It needs no position because the clicked
            // host travels in the view tag.
            itemView.setOnClickListener(mClickListener);
            ButterKnife.bind(this, itemView);
        }

        void update(Context context, LanHost item, int position) {
            // A non-empty user-given mark name takes priority over the host's own name.
            if (!StringUtils.isEmpty(item.mMarkName)) {
                vName.setText(item.mMarkName);
            } else {
                vName.setText(item.mName);
            }

            vIndex.setVisibility(View.VISIBLE);
            vLayout.setVisibility(View.VISIBLE);
            // The index is zero-padded to at least three digits: 7 gives "007", 42 gives "042",
            // and 123 stays "123".
            if (position < 10) {
                vIndex.setText("00" + position);
            } else if (position < 100) {
                vIndex.setText("0" + position);
            } else {
                vIndex.setText("" + position);
            }

            // The block icon is shown only for hosts flagged as blocked. GONE also removes its
            // space from the row.
            if (item.mBlockNetwork) {
                vBlockNetwork.setVisibility(View.VISIBLE);
            } else {
                vBlockNetwork.setVisibility(View.GONE);
            }

            vIp.setText(item.mIp);
            vMac.setText(item.mMac);
            // Setting the tag last ties this recycled row to the new item, so a click reports the
            // host currently shown.
            vView.setTag(item);
        }
    }

    public interface HostItemClickCallback {
        void onHostItemClick(LanHost lanHost);
    }

    static void log(String msg) {
        AppContext.log(msg);
    }
}
