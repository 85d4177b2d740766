/*
 * Row holder for one community search result. It writes the community's display name into the
 * single TextView that SearchCommunityHolder_ViewBinding assigns.
 */
package com.alnerex.dooradmin.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.model.entity.response.CommunityResponse;

import me.jessyan.art.base.BaseHolder;

public class SearchCommunityHolder extends BaseHolder<CommunityResponse.DataBean> {

    @BindView(R.id.tv_community_name)
    TextView mTvCommunityName;

    public SearchCommunityHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setData(CommunityResponse.DataBean data, int position) {
        mTvCommunityName.setText(data.getShow_name());
    }
}
