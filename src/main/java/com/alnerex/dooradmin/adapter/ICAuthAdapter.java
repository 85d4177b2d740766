/*
 * Lists card-access requests for one status tab, mixing unit header rows and applicant rows taken
 * from a list of ICAuthBaseItem. The status passed at construction (0 pending, 1 authorised, 2
 * rejected) decides the time label, whether the process button shows, which click target is wired
 * and the text of the empty placeholder. getItemViewType reads each item's getType to choose the
 * header or applicant layout, and onBindViewHolder casts the item to ICAuthUnitItem or
 * ICAuthApplyItem to match, so item types and classes must agree. Clicks are passed by position to
 * the process and item listeners that the caller sets.
 */
package com.alnerex.dooradmin.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.model.entity.ICAuthApplyItem;
import com.alnerex.dooradmin.model.entity.ICAuthBaseItem;
import com.alnerex.dooradmin.model.entity.ICAuthUnitItem;

import java.util.List;

public class ICAuthAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private static final int TYPE_EMPTY = 0;
    private static final int TYPE_UNIT = 1;
    private static final int TYPE_APPLY = 2;


    private List<ICAuthBaseItem> items;

    /**
     * Assigned only in the constructor, so the status a list shows cannot change after creation.
     */
    private int type;

    private ICAuthProcessClickListener processListener;

    private ICAuthItemClickListener itemListener;


    public ICAuthAdapter(List<ICAuthBaseItem> items, int type) {
        this.items = items;
        this.type = type;
    }

    @Override
    public int getItemCount() {
        // An empty or null list still yields one row so the placeholder message can be shown.
        if (items == null || items.isEmpty()) {
            return 1;
        }
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = null;
        RecyclerView.ViewHolder viewHolder = null;
        // Any view type other than empty or unit falls through to the applicant layout.
        switch (viewType) {
            case TYPE_EMPTY:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_ic_auth_empty, viewGroup, false);
                viewHolder = new EmptyViewHolder(view);
                break;
            case TYPE_UNIT:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_ic_auth_unit, viewGroup, false);
                viewHolder = new UnitViewHolder(view);
                break;
            default:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_ic_auth_apply, viewGroup, false);
                viewHolder = new ApplyViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof ApplyViewHolder) {
            ApplyViewHolder apViewHolder = (ApplyViewHolder) viewHolder;
            // This cast relies on getItemViewType choosing the applicant layout only for items
            // whose type is not 0.
            ICAuthApplyItem applyItem = (ICAuthApplyItem) items.get(i);
            apViewHolder.applyTimeView.setText(applyItem.getApplyItem().getCreated_at());
            apViewHolder.contentView.setText(applyItem.getApplyItem().getName());
            apViewHolder.phoneView.setText(applyItem.getApplyItem().getMobile());
            apViewHolder.roomView.setText(applyItem.getApplyItem().getCommunity_unit_room_name());

            // Only pending rows (status 0) show the process button. Authorised and rejected rows
            // hide it and make the whole row clickable instead, and both report to the same item
            // listener. A status outside 0 to 2 changes neither the button nor the time label.
            switch (type) {
                case 0: {
                    //未授权
                    apViewHolder.processButton.setVisibility(View.VISIBLE);
                    apViewHolder.processButton.setOnClickListener((v) -> {
                        this.handleProcessClick(i, v);
                    });
                    apViewHolder.timeTitleView.setText("申请时间");
                    break;
                }
                case 1: {
                    //已授权
                    apViewHolder.processButton.setVisibility(View.GONE);
                    apViewHolder.timeTitleView.setText("授权时间");
                    apViewHolder.rootLayout.setOnClickListener((v) -> {
                        this.handleAuthorizeClick(i, v);
                    });
                    break;
                }
                case 2: {
                    //已拒绝
                    apViewHolder.processButton.setVisibility(View.GONE);
                    apViewHolder.timeTitleView.setText("拒绝时间");
                    apViewHolder.rootLayout.setOnClickListener((v) -> {
                        this.handleRejectClick(i, v);
                    });
                    break;
                }
                default:
                    break;
            }
        } else if (viewHolder instanceof UnitViewHolder) {
            UnitViewHolder unitViewHolder = (UnitViewHolder) viewHolder;
            ICAuthUnitItem unitItem = (ICAuthUnitItem) items.get(i);
            unitViewHolder.nameView.setText(unitItem.getUnitName());
        } else {
            // The placeholder text follows the status: no pending, no authorised or no rejected
            // users. Other statuses leave the text unchanged.
            EmptyViewHolder emptyHolder = (EmptyViewHolder) viewHolder;
            switch (this.type) {
                case 0:
                    emptyHolder.contentView.setText("无待授权用户");
                    break;
                case 1:
                    emptyHolder.contentView.setText("无已授权用户");
                    break;
                case 2:
                    emptyHolder.contentView.setText("无已拒绝用户");
                    break;
                default:
                    break;
            }
        }
    }

    private void handleProcessClick(int position, View view) {
        if (this.processListener != null) {
            this.processListener.onProcessClick(position);
        }
    }

    /**
     * Authorised and rejected rows go through separate handlers but reach the same
     * itemListener.onItemClick, so the listener receives only the position, not which status was
     * tapped.
     */
    private void handleAuthorizeClick(int position, View view) {
        if (this.itemListener != null) {
            this.itemListener.onItemClick(position);
        }
    }

    private void handleRejectClick(int position, View view) {
        if (this.itemListener != null) {
            this.itemListener.onItemClick(position);
        }
    }


    @Override
    public int getItemViewType(int position) {

        // This mirrors getItemCount: with no items the only position, 0, is the placeholder, so
        // items.get is never reached on an empty list.
        if (items == null || items.isEmpty()) {
            return TYPE_EMPTY;
        }

        ICAuthBaseItem item = items.get(position);

        // Item type 0 marks a unit header and any other item type is an applicant row, e.g. a list
        // [unit, apply, apply] gives header, applicant, applicant.
        if (item.getType() == 0) {
            return TYPE_UNIT;
        }

        return TYPE_APPLY;
    }

    /**
     * The process listener is called only from the button on pending rows.
     */
    public void setOnProcessClickListener(ICAuthProcessClickListener listener) {
        this.processListener = listener;
    }

    public void setOnItemClickListener(ICAuthItemClickListener listener) {
        this.itemListener = listener;
    }

    public interface ICAuthProcessClickListener {
        void onProcessClick(int position);
    }

    public interface ICAuthItemClickListener {
        void onItemClick(int position);
    }


    static class UnitViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;

        UnitViewHolder(@NonNull View itemView) {
            super(itemView);
            this.nameView = itemView.findViewById(R.id.tv_unit_name);
        }
    }

    static class EmptyViewHolder extends RecyclerView.ViewHolder {

        TextView contentView;

        EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
            this.contentView = itemView.findViewById(R.id.tv_content);
        }
    }

    static class ApplyViewHolder extends RecyclerView.ViewHolder {

        TextView timeTitleView;

        TextView applyTimeView;

        TextView contentView;

        TextView phoneView;

        TextView roomView;

        Button processButton;

        LinearLayout rootLayout;

        ApplyViewHolder(View itemView) {
            super(itemView);
            this.rootLayout = itemView.findViewById(R.id.ll_root);
            this.timeTitleView = itemView.findViewById(R.id.tv_time_title);
            this.applyTimeView = itemView.findViewById(R.id.tv_apply_time);
            this.contentView = itemView.findViewById(R.id.tv_content);
            this.phoneView = itemView.findViewById(R.id.tv_phone);
            this.roomView = itemView.findViewById(R.id.tv_room);
            this.processButton = itemView.findViewById(R.id.btn_process);
        }
    }
}
