/*
 * Turns a push notification into a screen that shows the push's text and time, then sends the user
 * onward according to the push's type. launchFromPush reads the push's JSON extra, copies its
 * type, extra and url values into a new intent, and starts this activity in a new task. onCreate
 * then wires the two buttons and parses the extra into the static jpushBean. When the view button
 * is tapped, onClick switches on type. Most cases start another activity and finish; types 3 and 8
 * instead send a network request whose success callback writes to the "first" preferences file and
 * then finishes.
 */
package com.alnerex.dooradmin.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import api.HttpHelper;

import app.common.AppUtils;
import app.common.CommunityPrefs;
import app.common.JsonUtils;
import app.common.TokenStore;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.app.AppInitModule;
import com.alnerex.dooradmin.bean.HasBean;
import com.alnerex.dooradmin.bean.JpushBean;
import com.alnerex.dooradmin.bean.RoleBean;

import java.util.HashMap;

import me.jessyan.art.mvp.IPresenter;

/**
 * 极光推送过来所做的跳转
 */
public class JumpActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Filled from the intent in bindPushData; onClick switches on type, and url is used only by
     * the banner case.
     */
    private String type;
    private String extra;
    private String url;
    /**
     * Static, so it is shared by every instance and outlives this activity; onClick treats null as
     * a failed parse for the types that read it.
     */
    private static JpushBean jpushBean;
    /**
     * Assigned in case 3 before its request is sent, so that branch's success callbacks can write
     * through it; case 8's callbacks reassign it from the application.
     */
    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set here directly; getLayoutId below returns 0.
        setContentView(R.layout.activity_jump);
        // Listeners are bound before parsing, so both buttons still work when bindPushData fails
        // and shows its toast.
        bindClickListeners(); // 绑定点击事件
        bindPushData(); // 绑定传递参数

    }


    /**
     * 启动跳转页面
     */
    public static void launchFromPush(Context context, Intent jpushIntent) {
        Bundle extras = jpushIntent.getExtras();
        extras.getString("cn.jpush.android.MESSAGE");
        // The push's JSON extra becomes a map, and its type, extra and url entries are forwarded
        // to the new intent.
        HashMap<String, Object> map = JsonUtils.parseObject(HashMap.class, extras.getString("cn.jpush.android.EXTRA"));
        // Appending "" turns a missing key into the string "null" rather than null, so a push
        // without a type reaches onClick as "null" and matches only the default case.
        String type = map.get("type") + ""; // 推送类型区分  
        String data = map.get("extra") + ""; // 推送内容
        String url = map.get("url") + ""; //如果是banner 的 url 不为空
        Log.d("daleita", "让我看看你的数据" + data);
        Intent intent = new Intent(context, JumpActivity.class);
        // Android requires this flag when an activity is started from a context that is not an
        // activity, such as a push receiver.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("type", type);
        intent.putExtra("extra", data);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * 绑定传递过来的 数据
     */
    private void bindPushData() {
        // Reads back the three extras that launchFromPush put into the intent.
        type = getIntent().getStringExtra("type");
        extra = getIntent().getStringExtra("extra");
        url = getIntent().getStringExtra("url");
        Gson gson = new Gson();
        try {
            // Gson returns null for null or empty input, so getContent then throws and lands in
            // the catch, as malformed JSON does. After a failure jpushBean keeps its previous
            // value, or is null when Gson returned null.
            jpushBean = gson.fromJson(extra, JpushBean.class);
            // The views are filled only after a successful parse; any exception skips the rest of
            // the block.
            TextView tv_content = findViewById(R.id.tv_text_data);
            tv_content.setText(jpushBean.getContent());
            TextView tv_pushTime = findViewById(R.id.tv_jpush_time);
            tv_pushTime.setText(jpushBean.getTime());
        } catch (Exception e) {
            ToastUtils.showShort("数据解析异常");
        }
    }

    /**
     * 绑定监听器
     */
    private void bindClickListeners() {
        findViewById(R.id.view_jump_finsh).setOnClickListener(this);
        findViewById(R.id.view_hitn_button).setOnClickListener(this);

    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return 0;
    }

    @Nullable
    @Override
    public IPresenter createPresenter() {
        // There is no presenter; this screen sends its requests through HttpHelper directly.
        return null;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_jump_finsh: {
                finish();
            }
            break;
            case R.id.view_hitn_button: { // 去查看 根据不同的potifi
                Log.d("daleita", "当前type" + type);
                // Types 0, 1, 3 and 5 read fields of jpushBean, so they stop here when parsing
                // failed. Types 2, 4, 6, 7 and 8 do not use it and still proceed. The break leaves
                // the outer switch.
                if (jpushBean == null && ("0".equals(type) || "1".equals(type) || "3".equals(type) || "5".equals(type))) {
                    ToastUtils.showShort("数据解析异常");
                    break;
                }
                switch (type) {
                    case "0": {
                        Intent intent_notice = new Intent(JumpActivity.this, NoticeActivity.class);
                        intent_notice.putExtra("content", "" + jpushBean.getContent());
                        startActivity(intent_notice); // 跳转到公告
                        finish();
                        break;
                    }
                    case "1": {
                        Intent intent = new Intent(JumpActivity.this, ApproveActivity.class);
                        // Both ids are passed to ApproveActivity as strings, built by appending to
                        // an empty string.
                        intent.putExtra("c_id", jpushBean.getCommunity_id() + "");
                        intent.putExtra("c_u_id", jpushBean.getCommunity_unit_id() + "");
                        startActivity(intent);
                        finish();
                    }
                    break;
                    case "2": {
                        Intent intent_notice = new Intent(JumpActivity.this, RepairNoticeActivity.class);
                        intent_notice.putExtra("show_type", "0");
                        startActivity(intent_notice);
                        finish();
                        break;
                    }
                    case "3": //进行小区切换
                        // Opened here so that both success callbacks below write the pushed
                        // community into the same "first" file.
                        preferences = getSharedPreferences("first", MODE_PRIVATE);

                        // Community type 1 is queried by community id alone; any other type also
                        // sends the unit id from the push.
                        if (CommunityPrefs.getCommunityType() == 1) {

                            HttpHelper.getData(RoleBean.class, "https://api.service.example/user-community/get-type-property", new AppUtils()
                                            .putParam("token", TokenStore.getToken())
                                            .putParam("community_id", Long.valueOf(jpushBean.getCommunity_id()))
                                            .getParams(),
                                    new HttpHelper.DataCallback() {
                                        @Override
                                        public void onSuccess(Object data, String msg) {
                                            RoleBean str_data = (RoleBean) data;

                                            // On success, the pushed community is saved under the
                                            // street_* keys together with the type the server
                                            // returned, and the activity reports 200 and closes.
                                            // onFailure does nothing, so the screen stays open.
                                            SharedPreferences.Editor editor = preferences.edit();
                                            editor.putLong("street_id", Long.valueOf(jpushBean.getCommunity_id()));
                                            editor.putString("street_name", jpushBean.getCommunity_name());
                                            editor.putString("street_type", str_data.getData().getType() + "");
                                            editor.commit();
                                            setResult(200); // 返回成功
                                            finish();
                                        }

                                        @Override
                                        public void onFailure(String code, String error) {
                                        }
                                    });

                        } else {
                            HttpHelper.getData(RoleBean.class, "https://api.service.example/user-community/get-type-property", new AppUtils()
                                            .putParam("token", TokenStore.getToken())
                                            .putParam("community_id", Long.valueOf(jpushBean.getCommunity_id()))
                                            .putParam("community_unit_id", Long.valueOf(jpushBean.getCommunity_unit_id()))
                                            .getParams(),
                                    new HttpHelper.DataCallback() {
                                        @Override
                                        public void onSuccess(Object data, String msg) {
                                            RoleBean str_data = (RoleBean) data;
                                            // Same writes as in the type 1 branch above.
                                            SharedPreferences.Editor editor = preferences.edit();
                                            editor.putLong("street_id", Long.valueOf(jpushBean.getCommunity_id()));
                                            editor.putString("street_name", jpushBean.getCommunity_name());
                                            editor.putString("street_type", str_data.getData().getType() + "");
                                            editor.commit();
                                            setResult(200); // 返回成功
                                            finish();
                                        }

                                        @Override
                                        public void onFailure(String code, String error) {
                                        }
                                    });
                        }
                        break;
                    case "4": { // 调入维修
                        Intent intent_repair = new Intent(JumpActivity.this, RepairActivity.class);
                        intent_repair.putExtra("show_type", "0");
                        startActivity(intent_repair); // 跳转到维修
                        finish();
                        break;
                    }

                    case "5": { // 调入IC卡
                        Log.d("daleita", "你这里也是？？？" + jpushBean.getCommunity_id() + "___" + jpushBean.getCommunity_unit_id());
                        Intent intent_ic = new Intent(JumpActivity.this, ICActivity.class);
                        intent_ic.putExtra("c_id", jpushBean.getCommunity_id() + "");
                        intent_ic.putExtra("c_u_id", jpushBean.getCommunity_unit_id() + "");
                        startActivity(intent_ic);
                        finish();
                        break;
                    }
                    case "6":// 调入的是钥匙信息
                        startActivity(new Intent(this, MyKeyActivity.class));
                        finish();
                        break;
                    case "7": { // banner
                        Intent intent_letor = new Intent(JumpActivity.this, BannerWebActivity.class);
                        intent_letor.putExtra("banner_title", "门禁助手");
                        // url holds the string "null" when the push carried no url, as in
                        // launchFromPush.
                        intent_letor.putExtra("banner_url", url);
                        startActivity(intent_letor);
                        finish();
                        break;
                    }
                    case "8"://查询当前的门禁控制业务权限

                        if (CommunityPrefs.getCommunityType() == 1) {
                            // Unlike case 3, this query uses the community stored in
                            // CommunityPrefs rather than the push data, which is why type 8 is not
                            // stopped by a null jpushBean.
                            HttpHelper.getData(HasBean.class, "https://api.service.example/permission/has-permission", new AppUtils()
                                            .putParam("token", TokenStore.getToken())
                                            .putParam("community_id", String.valueOf(CommunityPrefs.getCommunityId()))
                                            .getParams(),
                                    new HttpHelper.DataCallback() {
                                        @Override
                                        public void onSuccess(Object data, String msg) {
                                            HasBean has_data = (HasBean) data;
                                            // Preference files are looked up by name per
                                            // application, so this opens the same "first" file
                                            // that the activity itself would open.
                                            preferences = AppInitModule.getApplication().getSharedPreferences("first", MODE_PRIVATE);
                                            SharedPreferences.Editor editor = preferences.edit();
                                            // The permission flag is stored as a string.
                                            editor.putString("has_opendoor", "" + has_data.getData().getHas_permission());
                                            editor.commit();
                                            JumpActivity.this.finish();
                                        }

                                        @Override
                                        public void onFailure(String code, String error) {
                                        }
                                    });

                        } else {
                            HttpHelper.getData(HasBean.class, "https://api.service.example/permission/has-permission", new AppUtils()
                                            .putParam("token", TokenStore.getToken())
                                            .putParam("community_id", String.valueOf(CommunityPrefs.getCommunityId()))
                                            .putParam("community_unit_id", String.valueOf(CommunityPrefs.getCommunityUnitId()))
                                            .getParams(),
                                    new HttpHelper.DataCallback() {
                                        @Override
                                        public void onSuccess(Object data, String msg) {
                                            HasBean has_data = (HasBean) data;
                                            preferences = AppInitModule.getApplication().getSharedPreferences("first", MODE_PRIVATE);
                                            SharedPreferences.Editor editor = preferences.edit();
                                            editor.putString("has_opendoor", "" + has_data.getData().getHas_permission());
                                            editor.commit();
                                            JumpActivity.this.finish();
                                        }

                                        @Override
                                        public void onFailure(String code, String error) {
                                        }
                                    });
                        }
                        break;
                    // An empty type closes the screen and then falls through to default, which
                    // only breaks.
                    case ""://直接关闭
                        finish();
                    default:
                        break;
                }

            }
            // The view-button case has no break of its own and falls through to here, which ends
            // the outer switch.
            default:
                break;
        }
    }
}
