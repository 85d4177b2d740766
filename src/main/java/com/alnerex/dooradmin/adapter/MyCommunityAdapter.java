/*
 * Shows a list of BaseCommunity items in two layouts chosen by each item's getType: 0 gives an
 * address row and any other value a community row. getLayoutId and getHolder use the same
 * 0-versus-other split, so each layout reaches the holder written for it.
 */
package com.alnerex.dooradmin.adapter;

import android.view.View;

import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.holder.AddressHolder;
import com.alnerex.dooradmin.holder.MyCommunityHolder;
import com.alnerex.dooradmin.model.entity.BaseCommunity;

import java.util.List;

import me.jessyan.art.base.BaseHolder;
import me.jessyan.art.base.DefaultAdapter;

public class MyCommunityAdapter extends DefaultAdapter<BaseCommunity> {

    private List<BaseCommunity> communities;

    public MyCommunityAdapter(List<BaseCommunity> infos) {
        super(infos);
        this.communities = infos;
    }

    @Override
    public BaseHolder getHolder(View v, int viewType) {

        if (viewType == 0) {
            return new AddressHolder(v);
        } else {
            return new MyCommunityHolder(v);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Any type other than 0 is treated as a community row by both getHolder and getLayoutId.
        return this.communities.get(position).getType();
    }

    @Override
    public int getLayoutId(int viewType) {

        if (viewType == 0) {
            return R.layout.item_address;
        } else {
            return R.layout.item_my_community;
        }
    }
}
