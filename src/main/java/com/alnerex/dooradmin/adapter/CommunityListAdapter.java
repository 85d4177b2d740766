/*
 * Shows at most four cells for a list of communities: the first three names and, when there are
 * more than three, a fourth "更多" (more) cell with an icon. A name is drawn in the highlight colour
 * when it matches the community stored in CommunityPrefs. Each tap is reported to the listener as
 * the row's current adapter position, so position 3 means the more cell whenever the list has over
 * three entries.
 */
package com.alnerex.dooradmin.adapter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.common.CommunityPrefs;

import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.model.entity.response.AuthorizationCommunityResponse;

import java.util.List;

public class CommunityListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<AuthorizationCommunityResponse.DataBeanX.DataBean> communities;

    private OnItemClickListener listener;

    public CommunityListAdapter(List<AuthorizationCommunityResponse.DataBeanX.DataBean> communities) {
        this.communities = communities;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_community_name, viewGroup, false);
        return new CommunityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        CommunityViewHolder comViewHolder = (CommunityViewHolder) viewHolder;
        // Positions 0 to 2 are names, e.g. seven communities give names at 0 to 2 and the more
        // cell at 3. The drawable is cleared here because a recycled more cell still carries its
        // icon.
        if (i < 3) {
            comViewHolder.nameView.setText(this.communities.get(i).getShow_name());
            comViewHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            if (CommunityPrefs.getCommunityId() == this.communities.get(i).getCommunity_id()) {
                // When the stored type is 1, a matching community id alone highlights the row; for
                // other types the unit id must match too, so only the exact stored unit is
                // highlighted.
                if (CommunityPrefs.getCommunityType() == 1) {
                    comViewHolder.nameView.setTextColor(Color.parseColor("#FFA839"));
                } else {
                    if (CommunityPrefs.getCommunityUnitId() == this.communities.get(i).getCommunity_unit_id()) {
                        comViewHolder.nameView.setTextColor(Color.parseColor("#FFA839"));
                    } else {
                        comViewHolder.nameView.setTextColor(Color.BLACK);
                    }
                }
            } else {
                comViewHolder.nameView.setTextColor(Color.BLACK);
            }
        } else {
            comViewHolder.nameView.setText("更多");
            comViewHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_morex, 0, 0, 0);
        }
        viewHolder.itemView.setOnClickListener((v -> {
            this.handleItemClick(viewHolder, v);
        }));
    }

    private void handleItemClick(RecyclerView.ViewHolder viewHolder, View view) {
        if (listener != null) {
            // getAdapterPosition is read at click time rather than capturing i, so the reported
            // index follows the holder's current position.
            listener.onItemClick(viewHolder.getAdapterPosition());
        }
    }

    @Override
    public int getItemCount() {
        // The count is capped at four, so a list of exactly four shows its fourth entry only
        // through the more cell.
        if (this.communities.size() > 3) {
            return 4;
        }
        return this.communities.size();
    }

    static class CommunityViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;

        CommunityViewHolder(View view) {
            super(view);
            this.nameView = view.findViewById(R.id.tv_name);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
