/*
 * Shows an editable list of unit names in a RecyclerView, followed by one trailing "add" row.
 * getItemCount and getItemViewType together lay out positions 0 to size-1 as unit rows and
 * position size as the add row, so three names give four rows with the add row at index 3. An
 * empty or null list gives just the add row. Clicks are not handled here but passed to the
 * optional add and remove listeners, which own any change to the list, and setMode switches the
 * add row's hint and redraws every row.
 */
package com.alnerex.dooradmin.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnerex.dooradmin.R;

import java.util.List;

public class AddUnitAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ADD = 0;
    private static final int TYPE_ITEM = 1;

    private List<String> units;

    private OnAddClickListener addClickListener;

    private OnRemoveClickListener removeClickListener;

    /**
     * Hint mode for the add row: 1 selects the "building (optional)" hint, and any other value,
     * including the default 0, selects the "building (required)" hint.
     */
    private int mode;


    public AddUnitAdapter(List<String> units) {
        this.units = units;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_ADD) {
            View view = LayoutInflater.from(viewGroup.getContext()).
                    inflate(R.layout.item_add_unit, viewGroup, false);
            return new AddUnitViewHolder(view);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).
                    inflate(R.layout.item_add_area_unit, viewGroup, false);
            return new AreaUnitViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The section title is shown only on the row at position 0, so it appears on the first
        // unit row, or on the add row when there are no units.
        if (viewHolder instanceof AddUnitViewHolder) {
            AddUnitViewHolder addHolder = (AddUnitViewHolder) viewHolder;
            viewHolder.itemView.setOnClickListener(this::handleAddClick);

            if (mode == 1) {
                addHolder.addView.setHint("请添加楼栋(选填)");
            } else {
                addHolder.addView.setHint("请添加楼栋(必填)");
            }

            if (i == 0) {
                addHolder.titleView.setVisibility(View.VISIBLE);
            } else {
                addHolder.titleView.setVisibility(View.GONE);
            }
        } else {
            AreaUnitViewHolder areaUnitViewHolder = (AreaUnitViewHolder) viewHolder;
            areaUnitViewHolder.unitNameView.setText(this.units.get(i));
            // The remove listener receives the position captured at bind time, and the caller uses
            // it to take the matching name out of the list.
            areaUnitViewHolder.removeView.setOnClickListener((v) -> {
                this.handleRemoveClick(i, v);
            });

            if (i == 0) {
                areaUnitViewHolder.titleView.setVisibility(View.VISIBLE);
            } else {
                areaUnitViewHolder.titleView.setVisibility(View.GONE);
            }
        }
    }

    private void handleAddClick(View view) {
        if (addClickListener != null) {
            addClickListener.onAddClick();
        }
    }

    private void handleRemoveClick(int position, View view) {
        if (removeClickListener != null) {
            removeClickListener.onRemoveClick(position);
        }
    }

    @Override
    public int getItemCount() {
        // One extra row is always reserved for the add entry, so a null or empty list still yields
        // a count of 1.
        if (units == null || units.isEmpty()) {
            return 1;
        }
        return units.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The add row is either the last position (equal to units.size()) or the only row of an
        // empty list; every other position is a unit name.
        if (units != null && !units.isEmpty() && position != units.size()) {
            return TYPE_ITEM;
        }
        return TYPE_ADD;
    }

    public void setOnAddClickListener(OnAddClickListener listener) {
        this.addClickListener = listener;
    }

    public void setOnRemoveClickListener(OnRemoveClickListener listener) {
        this.removeClickListener = listener;
    }


    /**
     * notifyDataSetChanged rebinds every row, so the add row picks up the new hint at once.
     */
    public void setMode(int mode) {
        this.mode = mode;
        this.notifyDataSetChanged();
    }

    static class AreaUnitViewHolder extends RecyclerView.ViewHolder {

        TextView unitNameView, removeView, titleView;

        AreaUnitViewHolder(@NonNull View itemView) {
            super(itemView);
            this.unitNameView = itemView.findViewById(R.id.tv_unit_name);
            this.removeView = itemView.findViewById(R.id.tv_remove);
            this.titleView = itemView.findViewById(R.id.tv_title);
        }
    }

    static class AddUnitViewHolder extends RecyclerView.ViewHolder {

        TextView addView, titleView;

        AddUnitViewHolder(@NonNull View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.tv_title);
            this.addView = itemView.findViewById(R.id.tv_add);
        }
    }

    public interface OnAddClickListener {

        void onAddClick();
    }

    public interface OnRemoveClickListener {

        void onRemoveClick(int position);


    }
}
