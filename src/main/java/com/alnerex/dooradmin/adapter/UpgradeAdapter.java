/*
 * Lists lock upgrades in a RecyclerView, with one placeholder row when the list is empty. Each
 * upgrade row shows the show name, the remark and a door-type icon chosen by setLockTypeIcon. Its
 * upgrade button hands the whole upgrade bean to the click listener rather than an index.
 * getItemCount and getItemViewType both turn an empty list into one row of the empty type, so the
 * two methods must stay in step.
 */
package com.alnerex.dooradmin.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.orhanobut.logger.Logger;

import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.bean.UpgradeData;

import java.util.List;

public class UpgradeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Must not be null: getItemCount and getItemViewType call methods on it without a null check.
     */
    private List<UpgradeData.DataBean> upgrades;
    private static final int TYPE_EMPTY = 0;
    private static final int TYPE_ITEM = 1;

    private UpgradeClickListener upgradeClickListener;

    public UpgradeAdapter(List<UpgradeData.DataBean> upgrades) {
        this.upgrades = upgrades;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than TYPE_EMPTY gets an upgrade row, so only the empty type has to match
        // getItemViewType.
        if (viewType != TYPE_EMPTY) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_upgrade, parent, false);
            return new UpgradeHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_upgrade_empty, parent, false);
            return new UpgradeEmptyHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The placeholder holder fails this check and gets nothing bound.
        if (holder instanceof UpgradeHolder) {
            UpgradeHolder upgradeHolder = (UpgradeHolder) holder;
            // Held in a final local so the click listener below hands over this exact bean; a tap
            // sends the bean bound last, not a position that may have moved.
            final UpgradeData.DataBean upgrade = upgrades.get(position);
            // A null remark or name clears the view, so a recycled row keeps no other upgrade's text.
            if (upgrade.getRemark() != null) {
                upgradeHolder.remarkText.setText(upgrade.getRemark());
            } else {
                upgradeHolder.remarkText.setText("");
            }
            if (upgrade.getShow_name() != null) {
                upgradeHolder.nameText.setText(upgrade.getShow_name());
            } else {
                upgradeHolder.nameText.setText("");
            }
            setLockTypeIcon(upgrade.getDoor_type(), upgradeHolder.icon);
            upgradeHolder.upgradeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (upgradeClickListener != null) {
                        upgradeClickListener.onUpgradeClick(upgrade);
                    }
                }
            });
        }
    }

    /**
     * 设置门锁图标
     */
    private void setLockTypeIcon(String type, ImageView imageView) {
        // Logs the raw door type before mapping it to an icon.
        Logger.d((Object) ("锁类型---> " + type));
        // A null type falls back to the community icon, the same icon the default branch uses.
        if (type == null) {
            imageView.setImageResource(R.mipmap.icon_community);
            return;
        }
        // "1" gives the community icon, "2" the unit icon, "4" community_other and "5" unit_other;
        // any other string, such as "3", gets the community icon.
        switch (type) {
            case "1":
                imageView.setImageResource(R.mipmap.icon_community);
                break;
            case "2":
                imageView.setImageResource(R.mipmap.icon_unit);
                break;
            case "4":
                imageView.setImageResource(R.mipmap.icon_community_other);
                break;
            case "5":
                imageView.setImageResource(R.mipmap.icon_unit_other);
                break;
            default:
                imageView.setImageResource(R.mipmap.icon_community);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (upgrades.isEmpty()) {
            return TYPE_EMPTY;
        }
        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // Example: 0 upgrades give 1 row, the placeholder, and 3 upgrades give 3 rows.
        return upgrades.size() == 0 ? 1 : upgrades.size();
    }

    /**
     * Optional; until a listener is set, the upgrade button does nothing.
     */
    public void setUpgradeClickListener(UpgradeClickListener upgradeClickListener) {
        this.upgradeClickListener = upgradeClickListener;
    }

    public interface UpgradeClickListener {
        void onUpgradeClick(UpgradeData.DataBean upgrade);
    }

    static class UpgradeHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private TextView nameText;
        private TextView remarkText;
        private Button upgradeButton;

        UpgradeHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            nameText = itemView.findViewById(R.id.tv_name);
            remarkText = itemView.findViewById(R.id.tv_remark);
            upgradeButton = itemView.findViewById(R.id.btn_upgrade);
        }
    }

    static class UpgradeEmptyHolder extends RecyclerView.ViewHolder {

        UpgradeEmptyHolder(View itemView) {
            super(itemView);
        }
    }

}
