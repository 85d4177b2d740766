/*
 * Lists repair records in a RecyclerView, with one placeholder row when the list is null or empty,
 * and sets each row's action by a status fixed at construction. With status 0 each row gets a
 * process label whose tap reaches the process listener; with any other status the label shows as
 * done, and a tap on the whole row reaches the item listener. Both listeners are optional and
 * receive only the row index. getItemCount and getItemViewType share the null-or-empty test, so
 * the count of 1 always pairs with the empty type.
 */
package com.alnerex.dooradmin.adapter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.app.AppInitModule;
import com.alnerex.dooradmin.model.entity.response.RepairRecordResponse;

import java.util.List;

public class ProcessRepairAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_EMPTY = 0;
    private static final int TYPE_ITEM = 1;

    private List<RepairRecordResponse.DataBeanX.DataBean> repairs;
    /**
     * Set once for the whole list and has no setter, so every row takes the same branch in
     * onBindViewHolder.
     */
    private int status;

    private ProcessRepairItemClickListener itemClickListener;
    private ProcessRepairProcessClickListener processClickListener;

    public ProcessRepairAdapter(List<RepairRecordResponse.DataBeanX.DataBean> repairs, int status) {
        this.repairs = repairs;
        this.status = status;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 0 is TYPE_EMPTY, the value getItemViewType returns for a null or empty list.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_repair_empty, parent, false);
            return new ProcessRepairEmptyHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_repair_data, parent, false);
        return new ProcessRepairHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The placeholder holder fails this check and gets nothing bound.
        if (holder instanceof ProcessRepairHolder) {
            ProcessRepairHolder repairHolder = (ProcessRepairHolder) holder;
            repairHolder.titleText.setText(repairs.get(position).getContent());
            repairHolder.phoneText.setText(repairs.get(position).getMobile());
            repairHolder.timeText.setText(repairs.get(position).getCreated_at());
            repairHolder.addressText.setText(repairs.get(position).getRoom_info());
            // Status 0: the label "处理" on the ri_button6 background, and a tap on this label goes
            // to the process listener.
            if (status == 0) {
                repairHolder.processText.setText("处理");
                repairHolder.processText.setBackground(AppInitModule.getApplication().getResources().getDrawable(R.drawable.ri_button6));
                repairHolder.processText.setTextColor(Color.parseColor("#5c9bff"));
                // position is captured at bind time, so after changing the list the caller must
                // notify the adapter for taps to report the current index.
                repairHolder.processText.setOnClickListener(view -> notifyProcessClick(position, view));
            } else {
                // Any other status: the label "已处理" on the ri_button3 background; here the whole
                // row takes the tap for the item listener, not the label.
                repairHolder.processText.setText("已处理");
                repairHolder.processText.setTextColor(Color.parseColor("#9c9c9c"));
                repairHolder.processText.setBackground(AppInitModule.getApplication().getResources().getDrawable(R.drawable.ri_button3));
                repairHolder.itemView.setOnClickListener(view -> notifyItemClick(position, view));
            }
        }
    }

    /**
     * Does nothing when no process listener is set; the view argument is not passed on.
     */
    private void notifyProcessClick(int position, View view) {
        if (processClickListener != null) {
            processClickListener.onProcessClick(position);
        }
    }

    /**
     * Does nothing when no item listener is set.
     */
    private void notifyItemClick(int position, View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position);
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list still reports one row, the placeholder.
        if (repairs == null || repairs.isEmpty()) {
            return 1;
        } else {
            return repairs.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (repairs == null || repairs.isEmpty()) {
            return TYPE_EMPTY;
        } else {
            return TYPE_ITEM;
        }
    }

    public void setItemClickListener(ProcessRepairItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setProcessClickListener(ProcessRepairProcessClickListener processClickListener) {
        this.processClickListener = processClickListener;
    }

    public interface ProcessRepairProcessClickListener {
        void onProcessClick(int position);
    }

    public interface ProcessRepairItemClickListener {
        void onItemClick(int position);
    }

    static class ProcessRepairHolder extends RecyclerView.ViewHolder {

        private TextView titleText;
        private TextView phoneText;
        private TextView timeText;
        private TextView addressText;
        private TextView processText;

        ProcessRepairHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_title);
            phoneText = itemView.findViewById(R.id.tv_phone);
            timeText = itemView.findViewById(R.id.tv_time);
            addressText = itemView.findViewById(R.id.tv_address);
            processText = itemView.findViewById(R.id.tv_process);
        }
    }

    static class ProcessRepairEmptyHolder extends RecyclerView.ViewHolder {

        ProcessRepairEmptyHolder(View itemView) {
            super(itemView);
        }
    }

}
