/*
 * Fetches a list of feedback entries from the backend as soon as the fragment's view is created
 * and shows the content of each entry as a row. onCreateView inflates the layout, looks up the
 * ListView and then starts the request. The request's success callback stores the parsed
 * FeedbackBean in a field and only then attaches a DisposeAdapter, which reads every count and row
 * from that field. The request always sends the stored token, the community id, a fixed status
 * search and one page of up to 100 entries.
 */
package com.alnerex.dooradmin.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import api.HttpHelper;
import app.common.AppUtils;
import app.common.CommunityPrefs;
import app.common.TokenStore;

import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.bean.FeedbackBean;

/**
 * Reuses the fragment_waitdispose layout, but every row it builds hides the solve button, so rows
 * only show their content.
 */
public class YetDisposeFragment extends BaseFragment {
   private View rootView;
    private ListView listView;
    /**
     * Holds the last successful response. It stays null until onSuccess runs, and DisposeAdapter
     * dereferences it for every count and row.
     */
    private FeedbackBean feedbackBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_waitdispose, null);
        // initViews must run before initPageName, because the request's callback writes into
        // listView.
        initViews();
        initPageName();

        return rootView;
    }

    /**
     * Paging is fixed at page 1 with page_size 100, so at most 100 entries are requested and no
     * later pages are fetched.
     */
    private void initPageName() {
        if (CommunityPrefs.getCommunityType() == 1) {//类型为1时只按小区查询，否则再按单元过滤
            HttpHelper.getData(FeedbackBean.class,
                    "https://backend.example/feedback", new AppUtils().
                            putParam("token", TokenStore.getToken()).putParam("search", "status:" + 1)
                            .putParam("community_id", String.valueOf(CommunityPrefs.getCommunityId())).putParam("page", "1")
                            .putParam("page_size", "100").getParams(), new HttpHelper.DataCallback() {
                        @Override
                        public void onSuccess(Object data, String message) {
                            // The cast relies on HttpHelper handing back an instance of the class
                            // passed as its first argument.
                            feedbackBean = (FeedbackBean) data;
                            Log.d("daleita", "大哥你数据有没有" + feedbackBean.getData().getData().size());
                            // The adapter is created only after feedbackBean is set, because
                            // getCount and getView read that field. Each success attaches a fresh
                            // adapter in place of any earlier one.
                            listView.setAdapter(new DisposeAdapter());
                        }

                        // Nothing is attached on failure, so on the first load the list stays
                        // without an adapter and shows no rows.
                        @Override
                        public void onFailure(String code, String message) {

                        }
                    });
        } else {
            HttpHelper.getData(FeedbackBean.class,
                    "https://backend.example/feedback", new AppUtils().
                            putParam("token", TokenStore.getToken()).putParam("search", "status:" + 1)
                            .putParam("community_id", String.valueOf(CommunityPrefs.getCommunityId()))
                            .putParam("community_unit_id", String.valueOf(CommunityPrefs.getCommunityUnitId()))
                            .putParam("page", "1")
                            .putParam("page_size", "100").getParams(), new HttpHelper.DataCallback() {
                        @Override
                        public void onSuccess(Object data, String message) {
                            feedbackBean = (FeedbackBean) data;
                            Log.d("daleita", "大哥你数据有没有" + feedbackBean.getData().getData().size());
                            listView.setAdapter(new DisposeAdapter());
                        }

                        @Override
                        public void onFailure(String code, String message) {

                        }
                    });
        }
    }

    private void initViews() {
        listView = rootView.findViewById(R.id.list_dispose);
    }

    public class DisposeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The row count is the size of the nested data list, so a response with 12 entries
            // gives 12 rows.
            return feedbackBean.getData().getData().size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View inflate = View.inflate(getActivity(), R.layout.view_dispose_item, null);
            //处理完成按钮 隐藏
            inflate.findViewById(R.id.view_dispose_solve).setVisibility(View.GONE);
            //投诉内容
            TextView tvdata = inflate.findViewById(R.id.tv_dispose_data);
            // position indexes the same nested list that getCount measured, so it stays between 0
            // and size-1.
            tvdata.setText(feedbackBean.getData().getData().get(position).getContent());

            return inflate;
        }
    }

}
