/*
 * Shows nearby locks in a RecyclerView, with one placeholder row when the list is null or empty.
 * getItemCount and getItemViewType use the same null-or-empty test, so the count of 1 always pairs
 * with the empty view type, and onCreateViewHolder picks the layout from that type.
 * onBindViewHolder fills only lock rows, reading community, unit, show name, remarks and selection
 * from the lock at that position. A tap on a row goes through notifyItemClick to the listener set
 * by setItemClickListener, which receives just the index.
 */
package com.alnerex.dooradmin.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.model.entity.NearLock;

import java.util.List;

public class NearLockAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, so the caller's later changes to the list appear once the caller notifies
     * the adapter.
     */
    private List<NearLock> locks;
    private static final int TYPE_EMPTY = 0;
    private static final int TYPE_ITEM = 1;
    private NearLockItemClickListener itemClickListener;

    public NearLockAdapter(List<NearLock> locks) {
        this.locks = locks;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.near_lock_empty, parent, false);
            return new NearLockEmptyHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.near_lock, parent, false);
        return new NearLockHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The empty placeholder holder fails this check, so nothing is bound for it.
        if (holder instanceof NearLockHolder) {
            NearLockHolder lockHolder = (NearLockHolder) holder;
            lockHolder.communityName.setText(locks.get(position).getCommunity_name());
            lockHolder.unitName.setText(locks.get(position).getUnit_name());
            lockHolder.lockType.setText(locks.get(position).getShow_name());
            StringBuilder builder = new StringBuilder();
            // Remarks show in brackets, so "east gate" becomes "(east gate)"; empty or null
            // remarks hide the view with GONE so it takes no space.
            if (!TextUtils.isEmpty(locks.get(position).getRemarks())) {
                lockHolder.remark.setVisibility(View.VISIBLE);
                lockHolder.remark.setText(builder.append("(").append(locks.get(position).getRemarks()).append(")").toString());
            } else {
                lockHolder.remark.setVisibility(View.GONE);
            }
            if (locks.get(position).isSelected()) {
                lockHolder.rootLayout.setBackgroundResource(R.drawable.bkg_lock_selected);
            } else {
                // Clearing the background stops a recycled row from keeping the highlight of the
                // lock it showed before.
                lockHolder.rootLayout.setBackground(null);
            }
            // The lambda captures position at bind time, so after changing the list the caller
            // must notify the adapter for taps to report the current index.
            lockHolder.rootLayout.setOnClickListener(view -> notifyItemClick(position, view));
        }
    }

    /**
     * Does nothing until a listener is set; the view argument is not passed on.
     */
    private void notifyItemClick(int position, View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position);
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list still reports one row, the placeholder.
        if (locks == null || locks.isEmpty()) {
            return 1;
        }
        return locks.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (locks == null || locks.isEmpty()) {
            return TYPE_EMPTY;
        }
        return TYPE_ITEM;
    }

    public void setItemClickListener(NearLockItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface NearLockItemClickListener {
        void onItemClick(int position);
    }

    static class NearLockHolder extends RecyclerView.ViewHolder {
        TextView communityName;
        TextView unitName;
        TextView remark;
        TextView lockType;
        LinearLayout rootLayout;

        NearLockHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.ll_root);
            communityName = itemView.findViewById(R.id.tv_community_name);
            unitName = itemView.findViewById(R.id.tv_unit_name);
            remark = itemView.findViewById(R.id.tv_remark);
            lockType = itemView.findViewById(R.id.tv_lock_type);
        }
    }

    static class NearLockEmptyHolder extends RecyclerView.ViewHolder {

        NearLockEmptyHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

}
