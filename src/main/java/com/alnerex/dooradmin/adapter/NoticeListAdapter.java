/*
 * Feeds notice beans into the DefaultAdapter base and chooses between an empty placeholder and a
 * notice row. getItemViewType tests the list, getLayoutId maps the type to a layout, and getHolder
 * maps the same type to EmptyHolder or NoticeHolder, so all three must agree on the two type
 * values.
 */
package com.alnerex.dooradmin.adapter;

import android.view.View;

import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.holder.EmptyHolder;
import com.alnerex.dooradmin.holder.NoticeHolder;
import com.alnerex.dooradmin.model.entity.response.NoticeListResponse;

import java.util.List;

import me.jessyan.art.base.BaseHolder;
import me.jessyan.art.base.DefaultAdapter;

public class NoticeListAdapter extends DefaultAdapter<NoticeListResponse.DataBeanX.DataBean> {

    /**
     * The same list object handed to super, kept here so getItemViewType can test it for null or
     * empty.
     */
    private List<NoticeListResponse.DataBeanX.DataBean> notices;

    private static final int TYPE_EMPTY = 0;
    private static final int TYPE_ITEM = 1;

    public NoticeListAdapter(List<NoticeListResponse.DataBeanX.DataBean> notices) {
        super(notices);
        this.notices = notices;
    }

    @Override
    public BaseHolder<NoticeListResponse.DataBeanX.DataBean> getHolder(View v, int viewType) {
        if (viewType == TYPE_EMPTY) {
            return new EmptyHolder(v);
        } else {
            return new NoticeHolder(v);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With a null or empty list every position asks for the empty type; once the list has any
        // item, every position uses the notice row.
        if (notices == null || notices.isEmpty()) {
            return TYPE_EMPTY;
        }
        return TYPE_ITEM;
    }

    @Override
    public int getLayoutId(int viewType) {
        if (viewType == TYPE_EMPTY) {
            return R.layout.item_ic_auth_empty;
        }
        return R.layout.item_notice;
    }

}
