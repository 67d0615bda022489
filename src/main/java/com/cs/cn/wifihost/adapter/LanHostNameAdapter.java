/*
 * Lists saved LanHostName entries in a RecyclerView, one item_hostname row each.
 * setLanHostNameList supplies both the list and a BackendService and forces a full redraw. The
 * holder's update asks that service whether each entry's MAC is currently present, to show an
 * online or offline status. It also fills the number, MAC and name, and stores the entry as the
 * row tag. The shared click listener reads that tag back for the optional HostItemClickCallback.
 */
package com.cs.cn.wifihost.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cs.cn.wifihost.base.AppContext;
import com.cs.cn.wifihost.bean.LanHost;
import com.cs.cn.wifihost.bean.LanHostName;
import com.cs.cn.wifihost.service.BackendService;
import com.cs.cn.wifihost.utils.StringUtils;
import com.cs.en.wifihost.R;

import java.util.ArrayList;
import java.util.List;

public class LanHostNameAdapter extends RecyclerView.Adapter<LanHostNameAdapter.ViewHolder> {
    Context mAt;
    private final LayoutInflater mInflater;
    /**
     * setLanHostNameList replaces this with the caller's own list, not a copy, so the caller's
     * later changes show on the next redraw. A null list yields zero rows.
     */
    public List<LanHostName> mHostNameList;
    View.OnClickListener mClickListener;
    HostItemClickCallback mHostItemClickCallback;
    BackendService mService;

    public LanHostNameAdapter(@NonNull Context activity, HostItemClickCallback cb) {
        this(activity);
        this.mHostItemClickCallback = cb;
    }

    /**
     * The service may be null, in which case rows show no online status.
     */
    public void setLanHostNameList(List<LanHostName> list, BackendService service) {
        this.mHostNameList = list;
        this.mService = service;
        notifyDataSetChanged();
    }

    public LanHostNameAdapter(@NonNull Context activity) {
        mAt = activity;
        mInflater = LayoutInflater.from(activity);
        mHostNameList = new ArrayList<>();
        // One listener serves every row. It takes the entry from the tag set in update and ignores
        // rows not yet tagged.
        mClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHostItemClickCallback != null) {
                    LanHostName lanHostName = (LanHostName) v.getTag();
                    if (lanHostName != null) {
                        mHostItemClickCallback.onHostItemClick(lanHostName);
                    }
                }
            }
        };
    }

    @Override
    public LanHostNameAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mInflater.inflate(R.layout.item_hostname, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (mHostNameList != null) {
            // The displayed number is 1-based.
            holder.update(mAt, mHostNameList.get(position), position + 1);
        }
    }

    @Override
    public int getItemCount() {
        return mHostNameList == null ? 0 : mHostNameList.size();
    }

    public interface HostItemClickCallback {
        void onHostItemClick(LanHostName lanHostName);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_status)
        TextView vStatus;
        @BindView(R.id.item_position)
        TextView vPosition;
        @BindView(R.id.item_mac)
        TextView vMac;
        @BindView(R.id.item_name)
        TextView vName;

        View vView;

        @BindView(R.id.item_block_network)
        ImageView vBlockNetwork;

        void update(Context context, LanHostName item, int position) {
            // With no service, the status text is cleared instead of guessing online or offline.
            if (mService == null) {
                vStatus.setText(null);
            } else {
                // Status comes from the service's current host lookup by MAC. An entry is online
                // only if a host with that MAC is found, and the text colour changes with the
                // result.
                LanHost host = mService.findHost(item.mMac);
                if (host == null) {
                    vStatus.setText(R.string.status_offline);
                    vStatus.setTextColor(ContextCompat.getColor(context, R.color.item_desc_color));
                } else {
                    vStatus.setText(R.string.status_online);
                    vStatus.setTextColor(ContextCompat.getColor(context, R.color.item_mark_color));
                }
            }
            vMac.setText(item.mMac);

            // The number is zero-padded to three digits: 5 gives "005", 56 gives "056", and 100
            // stays "100".
            if (position < 10) {
                vPosition.setText("00" + position);
            } else if (position < 100) {
                vPosition.setText("0" + position);
            } else {
                vPosition.setText("" + position);
            }

            // When the entry has no name, the name field falls back to mOuiName.
            if (StringUtils.isEmpty(item.mName)) {
                vName.setText(item.mOuiName);
            } else {
                vName.setText(item.mName);
            }

            // The tag is what the click listener later reports as the clicked entry.
            vView.setTag(item);

            if (item.mBlockNetwork) {
                vBlockNetwork.setVisibility(View.VISIBLE);
            } else {
                vBlockNetwork.setVisibility(View.GONE);
            }
        }

        /**
         * The listener is attached before ButterKnife fills the view fields. This is fine because
         * it uses only the view tag.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            vView = itemView;
            itemView.setOnClickListener(mClickListener);
            ButterKnife.bind(this, itemView);
        }
    }

    static void log(String msg) {
        AppContext.log(msg);
    }
}
