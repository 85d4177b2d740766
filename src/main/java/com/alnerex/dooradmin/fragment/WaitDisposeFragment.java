/*
 * Lists pending (status 0) feedback for the current community each time the tab becomes visible.
 * setUserVisibleHint calls initPageName, which requests page 1 with up to 100 items. The request
 * covers the whole community when CommunityPrefs reports user type 1 and is narrowed to the stored
 * unit otherwise. On success the response is kept in feedbackBean and a new DisposeAdapter is
 * attached, which reads rows straight from it; a failure leaves the list as it was.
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

import app.common.AppUtils;
import app.common.CommunityPrefs;
import app.common.TokenStore;

import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.bean.FeedbackBean;

import api.HttpHelper;

/*
 * 意见反馈待处理
 * */
public class WaitDisposeFragment extends BaseFragment {

    private View rootView;
    private ListView listView;
    /**
     * Set only in the success callbacks, before DisposeAdapter is created, so the adapter always
     * finds a loaded response.
     */
    private FeedbackBean feedbackBean;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_waitdispose, null);
        bindViews();
        return rootView;
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads on every switch to this tab, not only the first.
        if (isVisibleToUser) {
            initPageName();
        }
    }
    private void initPageName() {
        // The two branches differ only in the community_unit_id parameter.
        if(CommunityPrefs.getUserType()==1){
            HttpHelper.getData(FeedbackBean.class, "https://api.service.example/feedback", new AppUtils().putParam("token", TokenStore.getToken())
                    .putParam("search","status:0").putParam("community_id", String.valueOf(CommunityPrefs.getCommunityId()))
                    .putParam("page","1").putParam("page_size","100")
                    .getParams(), new HttpHelper.DataCallback() {
                @Override
                public void onSuccess(Object object, String msg) {
                    feedbackBean = (FeedbackBean) object;
                    Log.d("daleita", "大哥你数据有没有"+feedbackBean.getData().getData().size());
                    listView.setAdapter(new DisposeAdapter());
                }
                @Override
                public void onFailure(String msg, String msgdetail) {

                }
            });
        }else {
            HttpHelper.getData(FeedbackBean.class, "https://api.service.example/feedback", new AppUtils().putParam("token", TokenStore.getToken())
                    .putParam("search","status:0").putParam("community_id", String.valueOf(CommunityPrefs.getCommunityId()))
                    .putParam("community_unit_id", String.valueOf(CommunityPrefs.getCommunityUnitId()))
                    .putParam("page","1").putParam("page_size","100")
                    .getParams(), new HttpHelper.DataCallback() {
                @Override
                public void onSuccess(Object object, String msg) {
                    feedbackBean = (FeedbackBean) object;
                    Log.d("daleita", "大哥你数据有没有"+feedbackBean.getData().getData().size());
                    listView.setAdapter(new DisposeAdapter());
                }
                @Override
                public void onFailure(String msg, String msgdetail) {

                }
            });
        }
    }

    /*控件初始化*/
    private void bindViews() {
        listView=(ListView)rootView.findViewById(R.id.list_dispose);
    }

    /**
     * Reads from feedbackBean at call time rather than holding its own data; getItem returns null
     * and getItemId returns 0 for every row.
     */
    public class DisposeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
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
            // A fresh row is inflated on each call and convertView is not reused; the solve
            // control is hidden in every row.
            View disposeView= View.inflate(getActivity(), R.layout.view_dispose_item,null);
            disposeView.findViewById(R.id.view_dispose_solve).setVisibility(View.GONE);
            ((TextView)disposeView.findViewById(R.id.tv_dispose_data)).setText(feedbackBean.getData().getData().get(position).getContent());
            return disposeView;
        }
    }
}
