/*
 * Shows authorization requests mixed with group header rows in a RecyclerView, or one placeholder
 * row when the list is null or empty. getItemCount and getItemViewType agree on that placeholder
 * case, onCreateViewHolder inflates a layout per type, and onBindViewHolder fills it by
 * authStatus, which the comments label pending (0), authorized (1) and rejected (2). Clicks on a
 * row, its process button or its remove area go to optional listeners with the bound position.
 * setShowRemove switches the remove area for all rows.
 */
package com.alnerex.dooradmin.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.AppUtils;

import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.model.entity.BaseUserAuth;
import com.alnerex.dooradmin.model.entity.UserAuth;
import com.alnerex.dooradmin.model.entity.UserAuthUnit;

import java.util.List;

public class UserAuthAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** 空布局类型 */
    private static final int TYPE_EMPTY = 0;
    /** 常规类型 */
    private static final int TYPE_USER_AUTH = 1;
    /** 分组类型 */
    private static final int TYPE_UNIT = 2;

    /**
     * Each element's getType picks its row: 0 means a UserAuthUnit header, any other value a
     * UserAuth entry; the casts in onBindViewHolder depend on that pairing.
     */
    private List<BaseUserAuth> items;
    /**
     * Set at construction; decides the empty-row text, whether the process button or the row click
     * is active, and whether the expiry line shows.
     */
    private int authStatus;
    private boolean showRemove;
    
    private OnProcessClickListener processListener;
    private OnRemoveClickListener removeListener;

    private OnItemClickListener itemClickListener;

    public UserAuthAdapter(List<BaseUserAuth> items, int authStatus) {
        this.items = items;
        this.authStatus = authStatus;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_EMPTY:
                View emptyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ic_auth_empty, parent, false);
                return new EmptyAuthViewHolder(emptyView);
            case TYPE_UNIT:
                View unitView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ic_auth_unit, parent, false);
                return new UnitAuthViewHolder(unitView);
            // Every type other than empty or unit, TYPE_USER_AUTH included, uses the user row
            // layout.
            default:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_auth, parent, false);
                return new UserAuthViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof EmptyAuthViewHolder) {
            EmptyAuthViewHolder eaHolder = (EmptyAuthViewHolder) holder;
            // A status outside 0, 1 and 2 leaves the placeholder text as the layout defines it.
            switch (authStatus) {
                case 0: // 待授权
                    eaHolder.emptyTextView.setText("无待授权用户");
                    break;
                case 1: // 已授权
                    eaHolder.emptyTextView.setText("无已授权用户");
                    break;
                case 2: // 已拒绝
                    eaHolder.emptyTextView.setText("无已拒绝用户");
                    break;
            }
        } else if (holder instanceof UnitAuthViewHolder) {
            final UnitAuthViewHolder uaHolder = (UnitAuthViewHolder) holder;
            UserAuthUnit userAuthUnit = (UserAuthUnit) items.get(position);
            uaHolder.unitNameView.setText(userAuthUnit.getName());
        } else {
            final UserAuthViewHolder viewHolder = (UserAuthViewHolder) holder;
            final UserAuth userAuth = (UserAuth) items.get(position);
            viewHolder.userNameView.setText(userAuth.getData().getName());
            viewHolder.phoneView.setText(userAuth.getData().getMobile());
            viewHolder.roomNameView.setText(userAuth.getData().getCommunity_room_name());
            viewHolder.applyTimeView.setText("申请时间:   " + userAuth.getData().getCreated_at());
            // Pending rows show the process button; for other statuses the button is hidden and
            // the whole row reports clicks instead.
            if (authStatus == 0) {
                viewHolder.processView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.processView.setVisibility(View.GONE);
                viewHolder.itemView.setOnClickListener(v -> dispatchItemClick(position, v));
            }
            // Only authorized rows show the expiry line.
            if (authStatus == 1) {
                viewHolder.expiredTimeView.setVisibility(View.VISIBLE);
                // Example: an expiry of 0 shows the long-term text; any other value is passed to
                // AppUtils.formatTimestampDate.
                if (userAuth.getData().getExpired_time() == 0) {
                    viewHolder.expiredTimeView.setText("有效时间:   长期有效");
                } else {
                    viewHolder.expiredTimeView.setText(AppUtils.formatTimestampDate(userAuth.getData().getExpired_time()));
                }
            } else {
                viewHolder.expiredTimeView.setVisibility(View.GONE);
            }
            // The lambdas capture the position given to this bind, and that value is what the
            // listeners receive.
            viewHolder.processView.setOnClickListener(v -> dispatchProcessClick(position, v));
            // Read on every bind, so a change through setShowRemove shows up once rows are
            // rebound.
            viewHolder.removeLayout.setVisibility(showRemove ? View.VISIBLE : View.GONE);
            viewHolder.removeLayout.setOnClickListener(v -> dispatchRemoveClick(position, v));
        }
    }

    /**
     * Each dispatch method drops the click when no listener is set; the View argument is not
     * passed on.
     */
    private void dispatchItemClick(int position, View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position);
        }
    }

    private void dispatchProcessClick(int position, View v) {
        if (processListener != null) {
            processListener.onProcessClick(position);
        }
    }

    private void dispatchRemoveClick(int position, View v) {
        if (removeListener != null) {
            removeListener.onRemoveClick(position);
        }
    }

    @Override
    public int getItemCount() {
        // One row for the placeholder; getItemViewType returns TYPE_EMPTY in the same case, so the
        // list is never indexed when empty.
        if (items == null || items.isEmpty()) {
            return 1;
        }
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (items == null || items.isEmpty()) {
            return TYPE_EMPTY;
        } else {
            // Example: a list of a header (type 0) then a user (type 1) gives TYPE_UNIT at
            // position 0 and TYPE_USER_AUTH at position 1.
            if (items.get(position).getType() == 0) { // 分组
                return TYPE_UNIT;
            } else {
                return TYPE_USER_AUTH;
            }
        }
    }

    /**
     * Looks up the user row's text fields, process button and remove area once, when the holder is
     * created.
     */
    static class UserAuthViewHolder extends RecyclerView.ViewHolder {
        TextView userNameView, roomNameView, phoneView, processView, applyTimeView, expiredTimeView;
        LinearLayout removeLayout;
        UserAuthViewHolder(@NonNull View itemView) {
            super(itemView);
            userNameView = itemView.findViewById(R.id.tv_user_name);
            roomNameView = itemView.findViewById(R.id.tv_room_name);
            phoneView = itemView.findViewById(R.id.tv_user_phone);
            processView = itemView.findViewById(R.id.tv_process);
            applyTimeView = itemView.findViewById(R.id.tv_apply_time);
            expiredTimeView = itemView.findViewById(R.id.tv_expired_time);
            removeLayout = itemView.findViewById(R.id.ll_remove);
        }
    }

    static class EmptyAuthViewHolder extends RecyclerView.ViewHolder {
        TextView emptyTextView;

        EmptyAuthViewHolder(@NonNull View itemView) {
            super(itemView);
            emptyTextView = itemView.findViewById(R.id.tv_content);
        }
    }

    static class UnitAuthViewHolder extends RecyclerView.ViewHolder {
        TextView unitNameView;

        UnitAuthViewHolder(@NonNull View itemView) {
            super(itemView);
            unitNameView = itemView.findViewById(R.id.tv_unit_name);
        }
    }

    public interface OnProcessClickListener {
        void onProcessClick(int position);
    }

    public interface OnRemoveClickListener {
        void onRemoveClick(int position);
    }

    public void setOnProcessClickListener(OnProcessClickListener listener) {
        this.processListener = listener;
    }

    public void setOnRemoveClickListener(OnRemoveClickListener listener) {
        this.removeListener = listener;
    }

    public void setShowRemove(boolean showRemove) {
        this.showRemove = showRemove;
        // Rebinds every row so rows already on screen pick up the new remove-area visibility.
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
