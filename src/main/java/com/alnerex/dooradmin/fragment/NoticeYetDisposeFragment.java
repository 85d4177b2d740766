/*
 * Shows the feedback records fetched from the feedback endpoint each time the fragment becomes
 * visible, and switches between the list and an empty placeholder view. onCreateView inflates the
 * layout and looks up the ListView. setUserVisibleHint then calls initPageName, whose callback
 * stores the parsed FeedbackBean in a field and installs a fresh DisposeAdapter. The adapter reads
 * rows straight from that shared field on every call, so it only has data after a successful
 * response has set it. Tapping a row opens RepairsActivity with that record's id.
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

public class NoticeYetDisposeFragment extends BaseFragment {

    private View rootView;
    private ListView listView;
    /**
     * Holds the most recent successful response. DisposeAdapter indexes into it directly, so a new
     * response changes what the list shows once the callback sets a new adapter.
     */
    private FeedbackBean feedbackBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent. The fragment framework attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_waitdispose, null);
        initViews();
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The request fires on every switch to visible, not just once, so returning to this page
        // reloads the list. Its callbacks touch rootView and listView, which onCreateView sets.
        if (isVisibleToUser) {
            initPageName();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initPageName() {
        // Community type 1 sends only community_id, and any other type also sends
        // community_unit_id. Both branches ask for search=1, page 1 and a page_size of 100, so
        // only the first 100 matching records can ever be listed.
        if (CommunityPrefs.getCommunityType() == 1) {
            HttpHelper.getData(FeedbackBean.class, "https://service.example/feedback/community-all", new AppUtils()
                    .putParam("token", TokenStore.getToken())
                    .putParam("community_id", String.valueOf(CommunityPrefs.getCommunityId()))
                    .putParam("search", "1")
                    .putParam("page", "1")
                    .putParam("page_size", "100")
                    .getParams(), new HttpHelper.DataCallback() {
                @Override
                public void onSuccess(Object result, String msg) {
                    feedbackBean = (FeedbackBean) result;
                    // The choice hangs on the nested list size. Zero records hides the list and
                    // shows view_no_notice, and one or more records does the reverse. The adapter
                    // is set in both cases.
                    if (feedbackBean.getData().getData().size() != 0) {
                        listView.setVisibility(View.VISIBLE);
                        rootView.findViewById(R.id.view_no_notice).setVisibility(View.GONE);
                    } else {
                        listView.setVisibility(View.GONE);
                        rootView.findViewById(R.id.view_no_notice).setVisibility(View.VISIBLE);
                    }
                    // A new adapter per response makes the ListView query getCount again against
                    // the newly stored feedbackBean.
                    listView.setAdapter(new DisposeAdapter());
                }

                @Override
                public void onFailure(String errorCode, String msg) {
                    // On failure the earlier adapter, if any, stays attached, but the list is
                    // hidden and the placeholder is shown.
                    listView.setVisibility(View.GONE);
                    rootView.findViewById(R.id.view_no_notice).setVisibility(View.VISIBLE);
                }
            });
        } else {
            // Same request and handling as the type 1 branch, with community_unit_id added.
            HttpHelper.getData(FeedbackBean.class, "https://service.example/feedback/community-all", new AppUtils()
                    .putParam("token", TokenStore.getToken())
                    .putParam("community_id", String.valueOf(CommunityPrefs.getCommunityId()))
                    .putParam("community_unit_id", String.valueOf(CommunityPrefs.getCommunityUnitId()))
                    .putParam("search", "1")
                    .putParam("page", "1")
                    .putParam("page_size", "100")
                    .getParams(), new HttpHelper.DataCallback() {
                @Override
                public void onSuccess(Object result, String msg) {
                    feedbackBean = (FeedbackBean) result;
                    if (feedbackBean.getData().getData().size() != 0) {
                        listView.setVisibility(View.VISIBLE);
                        rootView.findViewById(R.id.view_no_notice).setVisibility(View.GONE);
                    } else {
                        listView.setVisibility(View.GONE);
                        rootView.findViewById(R.id.view_no_notice).setVisibility(View.VISIBLE);
                    }
                    listView.setAdapter(new DisposeAdapter());
                }

                @Override
                public void onFailure(String errorCode, String msg) {
                    listView.setVisibility(View.GONE);
                    rootView.findViewById(R.id.view_no_notice).setVisibility(View.VISIBLE);
                }
            });
        }
    }

    private void initViews() {
        listView = rootView.findViewById(R.id.list_dispose);
    }

    /**
     * Row count and row contents all come from feedbackBean.getData().getData(), indexed by
     * position.
     */
    public class DisposeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return feedbackBean.getData().getData().size();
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
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // Each call inflates a new row and ignores the recycled view, so every row is rebuilt
            // from the record at its position.
            View childView = View.inflate(getActivity(), R.layout.view_dispose_item, null);
            TextView disposeText = childView.findViewById(R.id.tv_dispose_data);
            ((TextView) childView.findViewById(R.id.tv_didian)).setText(feedbackBean.getData().getData().get(position).getRoom_info());
            ((TextView) childView.findViewById(R.id.tv_data_time)).setText(feedbackBean.getData().getData().get(position).getCreated_at());
            disposeText.setText(feedbackBean.getData().getData().get(position).getContent());
            // A record with no users object shows an empty phone field instead of a mobile number.
            if (feedbackBean.getData().getData().get(position).getUsers() != null) {
                ((TextView) childView.findViewById(R.id.tv_user_phone)).setText(feedbackBean.getData().getData().get(position).getUsers().getMobile());
            } else {
                ((TextView) childView.findViewById(R.id.tv_user_phone)).setText("");
            }
            // The first row hides its divider, so separators appear only between rows 0 and 1, 1
            // and 2, and so on.
            if (position == 0) {
                childView.findViewById(R.id.view_divider).setVisibility(View.GONE);
            } else {
                childView.findViewById(R.id.view_divider).setVisibility(View.VISIBLE);
            }
            // Every row in this list shows view_dispose_solve2 and hides view_dispose_solve.
            childView.findViewById(R.id.view_dispose_solve).setVisibility(View.GONE);
            childView.findViewById(R.id.view_dispose_solve2).setVisibility(View.VISIBLE);
            childView.findViewById(R.id.view_dispose_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), RepairsActivity.class);
                    // The id is cast to long before it is put, so RepairsActivity must read
                    // feedback_id as a long extra. Because position is final, each listener keeps
                    // the row it was built for.
                    intent.putExtra("feedback_id", (long) feedbackBean.getData().getData().get(position).getId());
                    startActivity(intent);
                    rootView.findViewById(R.id.view_noadd_button).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rootView.findViewById(R.id.view_add_show).setVisibility(View.GONE);
                            rootView.findViewById(R.id.view_add_user2).setVisibility(View.GONE);
                        }
                    });
                }
            });
            return childView;
        }
    }
}
