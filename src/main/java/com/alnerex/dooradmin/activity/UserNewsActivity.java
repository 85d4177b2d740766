/*
 * Fetches every notice type with the stored token and lists them. Each row shows a notice's title,
 * content and creation time. The adapter is created only after the response arrives, so it always
 * reads loaded data, and tapping any row's link opens the system notice screen.
 */
package com.alnerex.dooradmin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import api.HttpHelper;

import app.common.AppUtils;
import app.common.TokenStore;

import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.bean.NoticeAllBean;

import me.jessyan.art.mvp.IPresenter;

public class UserNewsActivity extends BaseActivity{

    private ListView listView;
    /**
     * Assigned only in onSuccess. Until then the list view has no adapter.
     */
    private NoticeAllBean noticeData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usernews);
        initViews();
        initPageName();
    }

    private void initPageName() {
        HttpHelper.getData(NoticeAllBean.class, "https://api.property.example/notice/all-types", new AppUtils().putParam("token", TokenStore.getToken()).getParams(), new HttpHelper.DataCallback() {
            @Override
            public void onSuccess(Object obj, String source) {
                noticeData = (NoticeAllBean) obj;
                // The adapter is set after noticeData is assigned, because getCount and getView
                // read that field directly.
                listView.setAdapter(new NoticeAdapter());
            }

            @Override
            public void onFailure(String source, String error) {

            }


        });

    }

    private void initViews() {
        // The list view must be found before the request is made, so that onSuccess has a view to
        // fill.
        listView=(ListView)findViewById(R.id.list_news);
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return 0;
    }

    @Nullable
    @Override
    public IPresenter createPresenter() {
        return null;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    public class NoticeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One row is shown for each entry in the response's data list.
            return noticeData.getData().size();
        }

        @Override
        public Object getItem(int position) {
            // No item object or stable id is offered; rows are built by position alone in getView.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call, and convertView is not reused.
            View view=View.inflate(UserNewsActivity.this,R.layout.view_news_item,null);
            ((TextView)view.findViewById(R.id.tv_notice_title)).setText(noticeData.getData().get(position).getTitle());
            ((TextView)view.findViewById(R.id.tv_notice_text)).setText(noticeData.getData().get(position).getContent().getContent()+"");
            ((TextView)view.findViewById(R.id.tv_notice_time)).setText(noticeData.getData().get(position).getContent().getCreated_at()+"");
            // The target does not depend on the row, so every row opens the same
            // SystemNewsActivity screen.
            view.findViewById(R.id.view_goto_sys_notice).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(UserNewsActivity.this,SystemNewsActivity.class));
                }
            });
            return view;
        }
    }
}
