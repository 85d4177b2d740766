/*
 * Loads the first 100 feedback entries for the current community and lists them. When the response
 * is empty or the request fails, an empty-state view replaces the list. A load runs whenever the
 * fragment becomes visible and whenever initPageName is called. The response is kept in
 * feedbackData, which FeedbackAdapter reads on every call, so a new adapter is set after each
 * successful load. Tapping a row opens RepairsActivity for that entry.
 */
package com.alnerex.dooradmin.fragment;

import android.content.Intent;
import android.os.Bundle;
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
import com.alnerex.dooradmin.activity.RepairsActivity;
import com.alnerex.dooradmin.bean.FeedbackBean;

public class NoticeWaitDisposeFragment extends BaseFragment {

    private ListView listView;
    private FeedbackBean feedbackData;
    /**
     * Static, so one callback is shared by every instance; setCallback on any instance replaces
     * it.
     */
    private static DisposeCallback callback;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout params are not resolved against a
        // container.
        rootView = inflater.inflate(R.layout.fragment_waitdispose, null);
        bindViews();
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads each time the fragment becomes visible. The load's callbacks use listView and
        // rootView, so onCreateView must already have run.
        if (isVisibleToUser) {
            loadFeedback();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    private void loadFeedback() {
        // Community type 1 queries the whole community. Any other type also sends
        // community_unit_id; the request is otherwise identical.
        if (CommunityPrefs.getCommunityType() == 1) {
            HttpHelper.getData(FeedbackBean.class, "https://api.property.example/feedback/community-all",
                    new AppUtils()
                            .putParam("token", TokenStore.getToken())
                            .putParam("community_id", String.valueOf(CommunityPrefs.getCommunityId()))
                            .putParam("search", "0")
                            .putParam("page", "1")
                            .putParam("page_size", "100")
                            .getParams(), new HttpHelper.DataCallback() {
                        @Override
                        public void onSuccess(Object data, String token) {
                            // The size of the nested data list decides whether the list or
                            // view_no_notice is shown.
                            feedbackData = (FeedbackBean) data;
                            //判断有没有
                            if (feedbackData.getData().getData().size() != 0) {
                                listView.setVisibility(View.VISIBLE);
                                rootView.findViewById(R.id.view_no_notice).setVisibility(View.GONE);
                            } else {
                                listView.setVisibility(View.GONE);
                                rootView.findViewById(R.id.view_no_notice).setVisibility(View.VISIBLE);
                            }
                            // A new adapter each time, so getCount reads the latest feedbackData.
                            listView.setAdapter(new FeedbackAdapter());
                        }

                        @Override
                        public void onFailure(String message, String errorCode) {
                            // feedbackData is not changed on failure; only the list is hidden.
                            listView.setVisibility(View.GONE);
                            rootView.findViewById(R.id.view_no_notice).setVisibility(View.VISIBLE);
                        }
                    });
        } else {
            // Same request as above, plus the unit id.
            HttpHelper.getData(FeedbackBean.class, "https://api.property.example/feedback/community-all",
                    new AppUtils()
                            .putParam("token", TokenStore.getToken())
                            .putParam("community_id", String.valueOf(CommunityPrefs.getCommunityId()))
                            .putParam("community_unit_id", String.valueOf(CommunityPrefs.getCommunityUnitId()))
                            .putParam("search", "0")
                            .putParam("page", "1")
                            .putParam("page_size", "100")
                            .getParams(), new HttpHelper.DataCallback() {
                        @Override
                        public void onSuccess(Object data, String token) {
                            feedbackData = (FeedbackBean) data;
                            //判断有没有
                            if (feedbackData.getData().getData().size() != 0) {
                                listView.setVisibility(View.VISIBLE);
                                rootView.findViewById(R.id.view_no_notice).setVisibility(View.GONE);
                            } else {
                                listView.setVisibility(View.GONE);
                                rootView.findViewById(R.id.view_no_notice).setVisibility(View.VISIBLE);
                            }
                            listView.setAdapter(new FeedbackAdapter());
                        }

                        @Override
                        public void onFailure(String message, String errorCode) {
                            listView.setVisibility(View.GONE);
                            rootView.findViewById(R.id.view_no_notice).setVisibility(View.VISIBLE);
                        }
                    });
        }

    }

    // 绑定组件
    private void bindViews() {
        listView = (ListView) rootView.findViewById(R.id.list_dispose);
    }

    public void setCallback(DisposeCallback callback) {
        // Writes the shared static field.
        NoticeWaitDisposeFragment.callback = callback;
    }

    /**
     * Starts a reload and then calls the callback right away, not from the load's onSuccess.
     */
    public void initPageName() {
        loadFeedback();
        if (callback != null) {
            callback.doSomeThing();
        }
    }

    public interface DisposeCallback {
        void doSomeThing();
    }


    /**
     * An inner class, so it reads the outer feedbackData directly. getItem returns null and
     * getItemId returns 0, so rows are identified by position only.
     */
    public class FeedbackAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return feedbackData.getData().getData().size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(final int position, View converView, ViewGroup arg2) {

            // Inflates a fresh row on every call; converView is not reused.
            View view = View.inflate(getActivity(), R.layout.view_dispose_item, null);

            TextView tv_dispose_data = (TextView) view.findViewById(R.id.tv_dispose_data);

            TextView tv_data_time = (TextView) view.findViewById(R.id.tv_data_time);
            tv_data_time.setText(feedbackData.getData().getData().get(position).getCreated_at());

            FeedbackBean.DataBeanX.DataBean dataBeanX = feedbackData.getData().getData().get(position);
            // A null created_at, room_info, content or users shows empty text instead.
            if (dataBeanX.getCreated_at() != null) {
                tv_data_time.setText(dataBeanX.getCreated_at());
            } else {
                tv_data_time.setText("");
            }
            // Status 1 hides view_dispose_type.
            if (feedbackData.getData().getData().get(position).getStatus() == 1) {
                view.findViewById(R.id.view_dispose_type).setVisibility(View.GONE);
            }

            TextView tv_didian = (TextView) view.findViewById(R.id.tv_didian);           //地点
            if (feedbackData.getData().getData().get(position).getRoom_info() != null) {
                tv_didian.setText(dataBeanX.getRoom_info());
            } else {
                tv_didian.setText("");
            }
            if (feedbackData.getData().getData().get(position).getContent() != null) {
                tv_dispose_data.setText(feedbackData.getData().getData().get(position).getContent());
            } else {
                tv_dispose_data.setText("");
            }
            if (feedbackData.getData().getData().get(position).getUsers() != null) {
                ((TextView) view.findViewById(R.id.tv_user_phone)).setText(dataBeanX.getUsers().getMobile());
            } else {
                ((TextView) view.findViewById(R.id.tv_user_phone)).setText("");
            }

            // Only the first row hides view_divider.
            if (position == 0) {
                view.findViewById(R.id.view_divider).setVisibility(View.GONE);
            } else {
                view.findViewById(R.id.view_divider).setVisibility(View.VISIBLE);
            }
            view.findViewById(R.id.view_dispose_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), RepairsActivity.class);
                    // The id is widened to long for the "feedback_id" extra.
                    intent.putExtra("feedback_id", (long) feedbackData.getData().getData().get(position).getId());
                    startActivity(intent);
                    //不添加用户
                    rootView.findViewById(R.id.view_noadd_button).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rootView.findViewById(R.id.view_add_show).setVisibility(View.GONE);
                            rootView.findViewById(R.id.view_add_user2).setVisibility(View.GONE);
                        }
                    });
                }
            });
            return view;
        }


    }

}
