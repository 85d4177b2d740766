/*
 * Row holder for one notice in a NoticeListResponse. setData writes the sender's phone, the
 * sender's name, the content and the creation time into the five views that
 * NoticeHolder_ViewBinding assigns.
 */
package com.alnerex.dooradmin.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.model.entity.response.NoticeListResponse;

import me.jessyan.art.base.BaseHolder;

public class NoticeHolder extends BaseHolder<NoticeListResponse.DataBeanX.DataBean> {
    @BindView(R.id.tv_phone)
    TextView mTvPhone;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.tv_title_time)
    TextView mTvTitleTime;

    public NoticeHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setData(NoticeListResponse.DataBeanX.DataBean data, int position) {
        mTvPhone.setText(data.getFrom_mobile());
        mTvName.setText(data.getFrom_name());
        mTvContent.setText(data.getContent());

        // The same created_at string fills both the time view and the title time view, and it is
        // shown as received, without any formatting.
        mTvTime.setText(data.getCreated_at());
        mTvTitleTime.setText(data.getCreated_at());
    }
}
