/*
 * Row holder for one admin in an AdminResponse list. It shows the admin's display name and a state
 * icon in views that AuthManagerHolder_ViewBinding assigns before setData runs.
 */
package com.alnerex.dooradmin.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.model.entity.response.AdminResponse;

import me.jessyan.art.base.BaseHolder;

public class AuthManagerHolder extends BaseHolder<AdminResponse.DataBean.AdminListBean> {
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.iv_state)
    ImageView mIvState;

    public AuthManagerHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setData(AdminResponse.DataBean.AdminListBean data, int position) {
        mTvName.setText(data.getShow_name());
        // A get_notices value of exactly 1 picks the selected icon. Any other value, such as 0 or
        // 2, shows the normal icon.
        mIvState.setImageResource(data.getGet_notices() == 1 ? R.drawable.icon_manager_selected : R.drawable.icon_manager_normal);
    }
}
