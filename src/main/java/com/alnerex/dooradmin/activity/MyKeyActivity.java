/*
 * Shows the user's door keys grouped by community and offers IC-card application, key application
 * and sharing. onCreate sets the layout, wires the title bar and list, then loadKeys fetches the
 * keys with the stored token. The success callback keeps the response in keyAll, toggles the empty
 * view and installs a KeyCommunityAdapter. That adapter reads keyAll for each community row, nests
 * a KeyUnitAdapter for its keys, and keeps each row's open or closed state in the response's
 * TOUCH_TYPE flag. onClick serves the apply-key row and the share dialog's WeChat and SMS entries.
 */
package com.alnerex.dooradmin.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import api.HttpHelper;

import app.common.AppUtils;
import app.common.TokenStore;

import com.blankj.utilcode.util.ToastUtils;
import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.bean.KeyAllBean;
import com.alnerex.dooradmin.views.MyListView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

import me.jessyan.art.mvp.IPresenter;

public class MyKeyActivity extends BaseActivity implements View.OnClickListener {

    private ListView keyListView;
    private KeyAllBean keyAll;
    /**
     * Created and registered in onClick just before shareToWeChat, which calls sendReq on it.
     */
    IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mykey);
        initTitleBar();
        // keyListView is assigned here, before loadKeys starts the request whose callback uses it.
        initListView();

        loadKeys();
    }

    private void loadKeys() {
        // Asks for page 1 with a page size of 100, so at most the first 100 keys are listed.
        HttpHelper.getData(KeyAllBean.class,
                "https://api.service.example/key-all",
                new AppUtils().putParam("token", TokenStore.getToken())
                        .putParam("page", "1")
                        .putParam("page_size", "100")
                        .getParams(),
                new HttpHelper.DataCallback() {
                    @Override
                    public void onSuccess(Object json, String code) {
                        keyAll = (KeyAllBean) json;
                        // An empty list shows the no-key view and hides the list; the adapter is
                        // still installed below, reporting a count of 0.
                        if (keyAll.getData().getData().size() == 0) {
                            findViewById(R.id.view_no_key).setVisibility(View.VISIBLE);
                            keyListView.setVisibility(View.GONE);
                        } else {
                            findViewById(R.id.view_no_key).setVisibility(View.GONE);
                            keyListView.setVisibility(View.VISIBLE);
                        }
                        // A fresh adapter is installed on each success; it reads keyAll, which was
                        // just assigned.
                        keyListView.setAdapter(new KeyCommunityAdapter());
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        // Failures are only logged; keyAll and the list are left as they were.
                        Log.d("appdebug", "天哪没有网络你会为我而来吗" + msg);
                    }
                });
    }

    private void initListView() {
        findViewById(R.id.view_apply_key).setOnClickListener(this);
        keyListView = (ListView) findViewById(R.id.list_mykey_item);
    }

    private void initTitleBar() {
        View titleBar = findViewById(R.id.title_layout);
        titleBar.findViewById(R.id.tv_title_right).setVisibility(View.VISIBLE);
        ((TextView) titleBar.findViewById(R.id.tv_title_right)).setText("申请IC卡");
        // The right title text opens SelectICActivity.
        titleBar.findViewById(R.id.tv_title_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyKeyActivity.this, SelectICActivity.class));
            }
        });
    }

    /**
     * Opens a bottom-aligned share dialog stretched to the screen width; its WeChat and SMS
     * entries route through this activity's onClick.
     */
    public void initPageName() {
        Dialog dialog = new Dialog(this, R.style.style_dialog);
        View rootView = LayoutInflater.from(this).inflate(R.layout.dialog_invite_share, null);
        rootView.findViewById(R.id.invite_dialog_end).setOnClickListener(this);
        dialog.setContentView(rootView);
        // The inflated root has no parent, so it only gains layout params once setContentView
        // attaches it; reading them before that call would give null.
        ViewGroup.LayoutParams lp = rootView.getLayoutParams();
        lp.width = getResources().getDisplayMetrics().widthPixels;
        rootView.setLayoutParams(lp);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        dialog.show();

        rootView.findViewById(R.id.wechat_icon_layout).setOnClickListener(this);
        rootView.findViewById(R.id.dx_icon_layout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wechat_icon_layout:
                ToastUtils.showShort("微信分享");

                // The API is created and registered on every WeChat tap, then a share to scene 1
                // is sent.
                wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
                wxApi.registerApp("YOUR_WECHAT_APP_ID");
                shareToWeChat(1);
                break;
            case R.id.dx_icon_layout:
                // SMS sharing only shows a toast.
                ToastUtils.showShort("短信分享");
                break;
            case R.id.view_apply_key:
                startActivity(new Intent(this, SelectSiteActivity.class));
                break;
            default:
                break;

        }
    }

    private void shareToWeChat(int shareScene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "www.baidu.com";
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "标题";
        msg.description = "详情";
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        msg.setThumbImage(bmp);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the request's transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // Scene 0 picks a chat session; any other value picks the timeline, so the value 1 passed
        // from onClick shares to the timeline.
        int scene = shareScene == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        req.scene = scene;
        wxApi.sendReq(req);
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


    /**
     * One row per community in keyAll, each holding a nested key list that can be expanded or
     * collapsed.
     */
    public class KeyCommunityAdapter extends BaseAdapter {
        private boolean expanded;

        @Override
        public int getCount() {
            // Reads keyAll directly, so this adapter is only valid once a load has succeeded.
            return keyAll.getData().getData().size();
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
        public View getView(final int position, View v, ViewGroup viewGroup) {
            // The expanded field is shared by all rows of this adapter and reset on every getView,
            // so it only carries state within one click.
            expanded = false;
            // A new view is inflated on every call; the recycled view passed in is not reused.
            View convertView = View.inflate(MyKeyActivity.this, R.layout.view_key_item, null);
            TextView nameView = (TextView) convertView.findViewById(R.id.tv_estate_name);
            nameView.setText(keyAll.getData().getData().get(position).getCommunity_name());

            final MyListView listView = (MyListView) convertView.findViewById(R.id.view_keyunit);
            listView.setAdapter(new KeyUnitAdapter(keyAll.getData().getData().get(position).getCommunity_name(), keyAll.getData().getData().get(position).getKeys(), keyAll.getData().getData().get(position).getType() + ""));

            ImageView upImageView = (ImageView) convertView.findViewById(R.id.img_estate_up);

            convertView.findViewById(R.id.view_estate_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggle trace: for an open row TOUCH_TYPE is true, expanded becomes true and
                    // then flips to false, closing it; for a closed row expanded is still false
                    // from getView and flips to true, opening it.
                    if (keyAll.getData().getData().get(position).isTOUCH_TYPE()) {
                        expanded = true;
                    }
                    expanded = !expanded;
                    if (expanded) {
                        keyAll.getData().getData().get(position).setTOUCH_TYPE(true);
                    } else {
                        keyAll.getData().getData().get(position).setTOUCH_TYPE(false);
                    }
                    // The redraw runs getView again, which applies the stored TOUCH_TYPE to the
                    // list visibility and arrow icon below.
                    notifyDataSetChanged();
                }
            });

            if (keyAll.getData().getData().get(position).isTOUCH_TYPE()) {
                listView.setVisibility(View.VISIBLE);
                upImageView.setImageResource(R.mipmap.home_icon_pack_upx);
            } else {
                listView.setVisibility(View.GONE);
                upImageView.setImageResource(R.mipmap.home_icon_openx);
            }

            return convertView;
        }
    }

    /**
     * Lists the keys of one community; each row shows the key address and a review state, with a
     * share action for approved keys.
     */
    public class KeyUnitAdapter extends BaseAdapter {
        String communityName;
        List<KeyAllBean.DataBeanX.DataBean.KeysBean> keys;
        String type;

        public KeyUnitAdapter(String communityName, List<KeyAllBean.DataBeanX.DataBean.KeysBean> keys, String type) {
            this.keys = keys;
            this.type = type;
            this.communityName = communityName;
        }

        @Override
        public int getCount() {
            return keys.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            convertView = View.inflate(MyKeyActivity.this, R.layout.view_keylist_item, null);

            TextView textView = (TextView) convertView.findViewById(R.id.tv_key_unitname);
            textView.setText(keys.get(position).getKey_address());

            TextView rightTextView = (TextView) convertView.findViewById(R.id.tv_share_key);

            // Status 0 shows the pending-review label and hides the share action; any other status
            // shows the approved label and leaves it visible.
            if (keys.get(position).getStatus() == 0) {
                rightTextView.setVisibility(View.GONE);
                ((TextView) convertView.findViewById(R.id.tv_estate_type)).setText("审核中");
                convertView.findViewById(R.id.view_estate_type).setBackgroundResource(R.drawable.ri_button);
            } else {
                ((TextView) convertView.findViewById(R.id.tv_estate_type)).setText("已通过");
                convertView.findViewById(R.id.view_estate_type).setBackgroundResource(R.drawable.ri_button5);
            }

            rightTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The community name plus key address and the key's community name are left in
                    // static AppUtils fields before the dialog opens; roomId is set to 1 only
                    // after showApplyTwoDialog returns.
                    AppUtils.cachedSerial = communityName + keys.get(position).getKey_address();
                    AppUtils.cachedAccount = keys.get(position).getCommunity_name();
                    AppUtils.showApplyTwoDialog(MyKeyActivity.this);
                    AppUtils.roomId = 1;
                }
            });
            return convertView;
        }
    }
}
