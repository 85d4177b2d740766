/*
 * Presents a selectable list of locks grouped under community header rows, built from a list of
 * BaseLock items. getItemViewType picks a header when an item's getType is 0 and a lock row
 * otherwise, and onBindViewHolder casts to ICAuthCommunity or ICAuthLock to match. Lock rows show
 * a checked or unchecked icon from the item's isSelected flag and report taps by position to the
 * select listener. The adapter never flips the flag itself, so the icon changes only after the
 * caller updates the item and notifies the adapter; a null or empty list yields one empty row.
 */
package com.alnerex.dooradmin.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.model.entity.BaseLock;
import com.alnerex.dooradmin.model.entity.ICAuthCommunity;
import com.alnerex.dooradmin.model.entity.ICAuthLock;

import java.util.List;

public class LockListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_EMPTY = 0;
    private static final int TYPE_COMMUNITY = 1;
    private static final int TYPE_LOCK = 2;

    /**
     * Receives the position of a tapped lock row; nothing is called while it is unset.
     */
    private OnLockSelectListener selectListener;

    private List<BaseLock> items;

    public LockListAdapter(List<BaseLock> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;
        // Unknown view types fall to the lock layout, in line with getItemViewType, which returns
        // only these three values.
        switch (viewType) {
            case TYPE_EMPTY:
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_lock_empty, viewGroup, false);
                holder = new EmptyLockViewHolder(view);
                break;
            case TYPE_COMMUNITY:
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_lock_community, viewGroup, false);
                holder = new LockCommunityViewHolder(view);
                break;
            default:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_lock, viewGroup, false);
                holder = new LockViewHolder(view);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The empty holder matches neither branch, as it has no views to fill.
        if (viewHolder instanceof LockCommunityViewHolder) {
            LockCommunityViewHolder communityHolder = (LockCommunityViewHolder) viewHolder;
            ICAuthCommunity community = (ICAuthCommunity) items.get(i);
            communityHolder.optionView.setText(community.getOption());
            communityHolder.communityNameView.setText(community.getContent());
        } else if (viewHolder instanceof LockViewHolder) {
            LockViewHolder lockViewHolder = (LockViewHolder) viewHolder;
            ICAuthLock iclock = (ICAuthLock) items.get(i);
            // The icon is recomputed from isSelected on every bind, so a recycled row never keeps
            // a stale check mark.
            lockViewHolder.stateIcon.setImageResource(iclock.isSelected() ? R.drawable.ic_checked : R.drawable.ic_uncheck);
            lockViewHolder.lockNameView.setText(iclock.getLock().getShow_name());
            lockViewHolder.lockRootLayout.setOnClickListener((v) -> {
                this.handleLockSelect(i, v);
            });
        }
    }

    private void handleLockSelect(int position, View view) {
        if (this.selectListener != null) {
            this.selectListener.onLockSelect(position);
        }
    }

    @Override
    public int getItemCount() {
        // One row is kept for the empty state, so a null or empty list still shows the empty
        // layout.
        if (this.items == null || this.items.isEmpty()) {
            return 1;
        }
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {

        if (items == null || items.isEmpty()) {
            return TYPE_EMPTY;
        }

        // Type 0 marks a community header and every other type is a lock, e.g. [community, lock,
        // lock, community, lock] gives one header above two locks and another above one.
        BaseLock item = items.get(position);

        if (item.getType() == 0) {
            return TYPE_COMMUNITY;
        }

        return TYPE_LOCK;
    }

    public void setOnLockSelectListener(OnLockSelectListener listener) {
        this.selectListener = listener;
    }

    public interface OnLockSelectListener {
        void onLockSelect(int position);
    }

    static class LockViewHolder extends RecyclerView.ViewHolder {

        private FrameLayout lockRootLayout;

        private TextView lockNameView;

        private ImageView stateIcon;


        LockViewHolder(@NonNull View itemView) {
            super(itemView);
            this.lockRootLayout = itemView.findViewById(R.id.fl_root);
            this.lockNameView = itemView.findViewById(R.id.tv_lock_name);
            this.stateIcon = itemView.findViewById(R.id.iv_state);
        }
    }

    static class LockCommunityViewHolder extends RecyclerView.ViewHolder {

        private TextView communityNameView;

        private TextView optionView;

        LockCommunityViewHolder(@NonNull View itemView) {
            super(itemView);
            this.communityNameView = itemView.findViewById(R.id.tv_community_name);
            this.optionView = itemView.findViewById(R.id.tv_option);
        }
    }

    static class EmptyLockViewHolder extends RecyclerView.ViewHolder {

        EmptyLockViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
