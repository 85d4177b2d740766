/*
 * Lists open-door records for the current community, filtered by the name passed in the "name"
 * intent extra. On create it sends one GET request for the first page of up to 100 records. When
 * the community type is 2, the unit id is added as a filter. A successful response replaces the
 * list's adapter with a new one built over the returned records. A failure shows a toast and
 * leaves the list empty. Tapping view_user_data closes the screen.
 */
package com.alnerex.dooradmin.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import api.HttpHelper;
import app.common.CommunityPrefs;
import app.common.TokenStore;

import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.bean.OpenDoorBean;

import java.util.HashMap;
import java.util.List;

import me.jessyan.art.mvp.IPresenter;

public class GetUsersActivity extends BaseActivity {

    private ListView dataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_users);
        initViews();
        initPageName();
    }

    private void initPageName() {
        // The token and community values are read when the request is sent, so they reflect the
        // stored state at that moment.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", TokenStore.getToken());
        params.put("community_id", String.valueOf(CommunityPrefs.getCommunityId()));
        params.put("page", "1");
        // Only page 1 with a page size of 100 is requested, so at most 100 records can be shown
        // and no further pages are loaded.
        params.put("page_size", "100");
        // The same extra is shown in the ed_select_site2 field in initViews, so the filter and the
        // displayed text match.
        params.put("name", getIntent().getStringExtra("name"));
        if (CommunityPrefs.getCommunityType() == 2) {
            params.put("community_unit_id", String.valueOf(CommunityPrefs.getCommunityUnitId()));
        }
        HttpHelper.getData(OpenDoorBean.class, "https://api.doors.example/log/open-door/community", params, new HttpHelper.DataCallback() {
            @Override
            public void onSuccess(Object data, String message) {
                OpenDoorBean bean = (OpenDoorBean) data;
                // The response is cast to OpenDoorBean, and the nested getData().getData() list
                // becomes the adapter's backing list without being copied.
                dataList.setAdapter(new OpenDoorAdapter(bean.getData().getData()));
            }

            @Override
            public void onFailure(String code, String message) {
                Toast.makeText(GetUsersActivity.this, "加载数据失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initViews() {
        dataList = findViewById(R.id.list_open_data2);
        ((TextView)findViewById(R.id.ed_select_site2)).setText(getIntent().getStringExtra("name"));
        findViewById(R.id.view_user_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Sets the "开门记录" title and makes the back arrow close the screen.
     */
    private void initTitle() {
        View view = findViewById(R.id.title_layout);
        ((TextView)view.findViewById(R.id.tv_title_text)).setText("开门记录");
        view.findViewById(R.id.img_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Each row shows one record's show name, mobile, username and open time, read by position from
     * the list it was given.
     */
    public class OpenDoorAdapter extends BaseAdapter{
        private List<OpenDoorBean.DataBeanX.DataBean> items;

        public OpenDoorAdapter(List<OpenDoorBean.DataBeanX.DataBean> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        /**
         * No item objects or ids are exposed; rows are built only through getView.
         */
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
            // A new row view is inflated on every call and convertView is never reused.
            View inflate = View.inflate(GetUsersActivity.this, R.layout.item_open_door, null);
            ((TextView)inflate.findViewById(R.id.tv_open_index)).setText("开门记录:" + items.get(position).getShow_name());
            ((TextView)inflate.findViewById(R.id.tv_user_phone)).setText(items.get(position).getMobile());
            ((TextView)inflate.findViewById(R.id.tv_user_name)).setText(items.get(position).getUsername());
            ((TextView)inflate.findViewById(R.id.tv_user_time)).setText(items.get(position).getOpen_time());
            return inflate;
        }
    }
    /**
     * The layout is set directly in onCreate, so these base-class hooks return null and 0 and do
     * nothing.
     */
    @Nullable
    @Override
    public IPresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return 0;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
    }
}
