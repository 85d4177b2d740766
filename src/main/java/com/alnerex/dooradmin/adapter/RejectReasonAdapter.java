/*
 * Lists reject reasons in a RecyclerView, each row showing its text and a selected or normal icon.
 * A tap on a row goes through notifyItemClick to the listener as the row index. The adapter never
 * changes selection itself, so the caller must update the beans' selected flags and notify the
 * adapter to redraw the icons. Unlike the other adapters here, a null or empty list gives no rows
 * at all.
 */
package com.alnerex.dooradmin.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.model.entity.response.RejectReasonResponse;

import java.util.List;

public class RejectReasonAdapter extends RecyclerView.Adapter {

    private List<RejectReasonResponse.DataBean> reasons;

    private RejectReasonItemClickListener itemClickListener;

    public RejectReasonAdapter(List<RejectReasonResponse.DataBean> reasons) {
        this.reasons = reasons;
    }

    @NonNull
    @Override
    public RejectReasonHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reject_auth, parent, false);
        return new RejectReasonHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever makes a RejectReasonHolder.
        RejectReasonHolder rejectHolder = (RejectReasonHolder) holder;
        rejectHolder.titleText.setText(reasons.get(position).getContent());
        // The icon is set on every bind in both states, so a recycled row never keeps another
        // reason's icon.
        rejectHolder.stateIcon.setImageResource(reasons.get(position).isSelected() ? R.drawable.ic_reject_selected : R.drawable.ic_reject_normal);
        rejectHolder.itemView.setOnClickListener(view -> {
            notifyItemClick(position, view);
        });
    }

    private void notifyItemClick(int position, View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position);
        }
    }

    @Override
    public int getItemCount() {
        if (reasons == null || reasons.isEmpty()) {
            // Null and empty both give 0 rows, so onBindViewHolder is never called with no item to
            // read.
            return 0;
        } else {
            return reasons.size();
        }
    }

    public void setItemClickListener(RejectReasonItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface RejectReasonItemClickListener {
        void onItemClick(int position);
    }

    static class RejectReasonHolder extends RecyclerView.ViewHolder {

        TextView titleText;
        ImageView stateIcon;

        public RejectReasonHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_title);
            stateIcon = itemView.findViewById(R.id.iv_state);
        }
    }

}
