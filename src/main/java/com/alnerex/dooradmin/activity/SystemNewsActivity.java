/*
 * Shows the system notices fetched from the server. A request with type_id 7 returns the list. The
 * callback shows either the list or a "no notice" placeholder, then attaches an adapter that fills
 * one row per notice. Each row's link button opens BannerWebActivity with that notice's title and
 * URL.
 */
package com.alnerex.dooradmin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import api.HttpHelper;
import app.common.AppUtils;
import app.common.TokenStore;

import com.bumptech.glide.Glide;
import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.bean.NoticeListBean;

import me.jessyan.art.mvp.IPresenter;

public class SystemNewsActivity extends BaseActivity{
    private NoticeListBean noticeList;
    private ListView listNews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_systemnews);
        // Views are looked up before the request starts, because its callback uses listNews.
        initViews();
        initPageName();
    }

    private void initPageName() {
        HttpHelper.getData(NoticeListBean.class,"https://119.api.property.alnerex.com/notice/lists",
                new AppUtils().putParam("token", TokenStore.getToken())
                        .putParam("type_id",7)
                        .getParams(), new HttpHelper.DataCallback() {
                    @Override
                    public void onSuccess(Object data, String message) {
                        noticeList = (NoticeListBean)data;
                        // An empty result hides the list and shows the no-notice view; otherwise
                        // the list is shown and the placeholder is hidden.
                        if (noticeList.getData().size() == 0){
                            listNews.setVisibility(View.GONE);
                            findViewById(R.id.view_no_notice).setVisibility(View.VISIBLE);
                        }else{
                            listNews.setVisibility(View.VISIBLE);
                            findViewById(R.id.view_no_notice).setVisibility(View.GONE);
                        }
                        // The adapter is set even for an empty result. getCount then returns 0.
                        listNews.setAdapter(new NoticeAdapter());
                    }

                    @Override
                    public void onFailure(String code, String message) {

                    }
                });

    }

    private void initViews() {
        listNews = findViewById(R.id.list_system_news);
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

    public class NoticeAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            // Reads noticeList directly, so it depends on the response having been stored before
            // setAdapter.
            return noticeList.getData().size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row is inflated on each call. The created_at value fills both time fields.
            View v = View.inflate(SystemNewsActivity.this,R.layout.view_system_item,null);
            ((TextView)v.findViewById(R.id.tv_notice_time)).setText(noticeList.getData().get(i).getCreated_at());
            ((TextView)v.findViewById(R.id.tv_notice_title)).setText(noticeList.getData().get(i).getNotice().getTitle());
            ((TextView)v.findViewById(R.id.tv_notice_time2)).setText(noticeList.getData().get(i).getCreated_at());
            // Glide loads the notice image into the row's ImageView without blocking getView.
            Glide.with(SystemNewsActivity.this).load(noticeList.getData().get(i).getNotice().getImage())
                    .into(((ImageView)v.findViewById(R.id.img_notice)));
            ((TextView)v.findViewById(R.id.tv_notice_text)).setText(noticeList.getData().get(i).getNotice().getContent());
            v.findViewById(R.id.tv_notice_url).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(SystemNewsActivity.this,BannerWebActivity.class);
                    // Joining with "" makes both extras strings; a null title or URL arrives as
                    // the text "null".
                    intent.putExtra("banner_title",""+noticeList.getData().get(i).getNotice().getTitle());
                    intent.putExtra("banner_url",""+noticeList.getData().get(i).getNotice().getUrl());
                    startActivity(intent);
                }
            });
            return v;
        }
    }
}
