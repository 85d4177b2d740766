/*
 * Shows community search results through the DefaultAdapter base, using the item_search_community
 * layout and a SearchCommunityHolder for every row, whatever the view type. The list given to the
 * constructor is passed straight to the base.
 */
package com.alnerex.dooradmin.adapter;

import android.view.View;

import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.holder.SearchCommunityHolder;
import com.alnerex.dooradmin.model.entity.response.CommunityResponse;

import java.util.List;

import me.jessyan.art.base.BaseHolder;
import me.jessyan.art.base.DefaultAdapter;

public class SearchCommunityAdapter extends DefaultAdapter<CommunityResponse.DataBean> {

    public SearchCommunityAdapter(List<CommunityResponse.DataBean> list) {
        super(list);
    }

    @Override
    public BaseHolder<CommunityResponse.DataBean> getHolder(View v, int viewType) {
        return new SearchCommunityHolder(v);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_search_community;
    }
}
