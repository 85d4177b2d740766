/*
 * Handles push broadcasts from the JPush SDK. onReceive logs every intent with its extras
 * flattened by bundleToString, then branches on the action. Registration, rich-push and connection
 * actions are only logged. A delivered or an opened notification parses the JSON "extra" payload
 * into the shared pushBean field; delivery may then show TransparentActivity, and opening then
 * starts MessageActivity. handleCommand routes a type string either to a screen or to a request
 * whose callback saves the answer to the "first" preferences. Any exception thrown while handling
 * is caught in onReceive and logged as a warning.
 */
package com.alnerex.dooradmin.recerver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import app.common.AppUtils;
import app.common.CommunityPrefs;
import app.common.JsonUtils;
import app.common.TokenStore;

import com.orhanobut.logger.Logger;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.alnerex.dooradmin.activity.ApproveActivity;
import com.alnerex.dooradmin.activity.ICActivity;
import com.alnerex.dooradmin.activity.MyKeyActivity;
import com.alnerex.dooradmin.activity.NoticeActivity;
import com.alnerex.dooradmin.activity.RepairActivity;
import com.alnerex.dooradmin.activity.RepairNoticeActivity;
import com.alnerex.dooradmin.activity.TransparentActivity;
import com.alnerex.dooradmin.app.AppInitModule;
import com.alnerex.dooradmin.bean.HasBean;
import com.alnerex.dooradmin.bean.JpushBean;
import com.alnerex.dooradmin.bean.RoleBean;
import com.alnerex.dooradmin.view.message.MessageActivity;

import java.util.HashMap;
import java.util.Iterator;

import api.HttpHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String LOG_TAG = "daleita";
    /**
     * Preferences file "first", assigned in handleCommand before a request is sent; the type "3"
     * callbacks write through this field, so it must be set first.
     */
    private SharedPreferences preferences;
    /**
     * Parsed push payload, written by both notification handlers and read by openMessageActivity
     * and handleCommand.
     */
    private JpushBean pushBean;

    //将所有的 intent extra 数据拼成字符串
    private static String bundleToString(Bundle bundle) {
        // Builds one "\nkey:..., value:..." line per extra. The notification id is read as an int
        // and the connection flag as a boolean, because getString returns null for those keys. For
        // example, id 7 yields "\nkey:cn.jpush.android.NOTIFICATION_ID, value:7". A null bundle
        // throws at keySet, and onReceive catches that.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty or absent extra adds no line at all for this key.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Log.i(LOG_TAG, "This message has no Extra data");
                    continue;
                }
                try {
                    // The extra is a JSON object, and each top-level key becomes its own line. So
                    // {"type":8,"extra":"..."} adds two lines, both labelled with the EXTRA key.
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();
                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // Malformed JSON only logs an error. Lines already appended are kept and the
                    // loop moves on to the next key.
                    Log.e(LOG_TAG, "Get message extra JSON error!");
                }
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Extras are read once and passed to the handlers below. bundleToString runs before
            // the branch, so its log line appears for every action, unhandled ones included.
            Bundle bundle = intent.getExtras();
            Logger.d("onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));

            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Logger.d("接收Registration Id : " + regId);
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Logger.d("接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
                onMessageReceived(context, bundle);
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                onNotificationReceived(context, bundle);
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                onNotificationOpened(context, bundle);
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Logger.d("用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Unlike the other branches, this reads the flag straight from the intent and
                // defaults to false when it is missing.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Logger.e("[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
            } else {
                Logger.d("[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e){
            // A runtime failure in any handler, such as a missing "type" entry, ends here. A bad
            // push is therefore logged instead of propagating out of the receiver.
            Logger.w("handle received message error ---> " + e.getMessage());
        }

    }

    private void onMessageReceived(Context context, Bundle bundle) {

    }

    //打开自定义的Activity
    private void onNotificationOpened(Context context, Bundle bundle) {
        // The EXTRA string is parsed into a map and only its "extra" entry is used. Prefixing ""
        // turns that entry into text, giving "null" when the key is absent, and Gson then parses
        // the text into a JpushBean.
        HashMap extras = JsonUtils.parseObject(HashMap.class, bundle.getString("cn.jpush.android.EXTRA"));
        String extra = "" + extras.get("extra");
        Gson gson = new Gson();
        // On a parse failure only ToastUtils.showShort is called, and pushBean keeps whatever an earlier push
        // left in it. openMessageActivity then reads that field.
        try {
            pushBean = gson.fromJson(extra, JpushBean.class);
        } catch (Exception e) {
            ToastUtils.showShort("数据解析异常");
        }
        openMessageActivity(context);
    }

    //送达
    private void onNotificationReceived(Context context, Bundle bundle) {
        HashMap messages = JsonUtils.parseObject(HashMap.class, bundle.getString("cn.jpush.android.EXTRA"));
        String extra = "" + messages.get("extra");
        // The "type" entry must be present and come back from the map as an Integer. Otherwise the
        // unboxing cast throws and onReceive's catch stops handling this notification.
        int code = (Integer) messages.get("type");
        Gson gson = new Gson();
        try {
            pushBean = gson.fromJson(extra, JpushBean.class);
        } catch (Exception e) {
            ToastUtils.showShort("数据解析异常");
        }
        Logger.d("接收到推送下来的通知 ---> "
                + "id:" + bundle.getInt("cn.jpush.android.NOTIFICATION_ID")
                + ", content:" + pushBean.getContent()
                + ", time:" + pushBean.getTime()
                + ", type:" + code);
        // Only type 8 opens TransparentActivity on delivery; every other type is only logged.
        if (code == 8) {
            openTransparentActivity(context, pushBean);
        }
    }

    private void openTransparentActivity(Context context, JpushBean pushBean) {
        Intent mIntent = new Intent(context, TransparentActivity.class);
        // The whole bean goes in as one extra. For putExtra to accept it, JpushBean must be
        // Serializable or Parcelable.
        mIntent.putExtra("jpush_content", pushBean);
        // FLAG_ACTIVITY_NEW_TASK is required because the receiver's context is not an Activity.
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(mIntent);
    }


    private void openMessageActivity(Context context) {
        // The intent targets MessageActivity through the application context but is started from
        // the receiver's context. Content has "" appended, so a null becomes "null". The notice id
        // goes in via String.valueOf, so it must be read back with getStringExtra.
        Intent i = new Intent(AppInitModule.getApplication(), MessageActivity.class);
        i.putExtra("content", pushBean.getContent()+"");
        i.putExtra("community_id", pushBean.getCommunity_id());
        i.putExtra("community_unit_id", pushBean.getCommunity_unit_id());
        i.putExtra("notice_id", String.valueOf(pushBean.getNotice_id()));
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }
    /**
     * Maps a push type string to an action. "0", "1", "2", "4", "5" and "6" start a screen from
     * the application context, while "3" and "8" send a request and save the answer in the "first"
     * preferences. Any other value, "7" included, does nothing, and a null type throws from the
     * string switch.
     */
    private void handleCommand(String type) {
        switch (type) {
            case "0": //公告
                Intent intent = new Intent(AppInitModule.getApplication(), NoticeActivity.class);
                intent.putExtra("content", pushBean.getContent() + "");
                AppInitModule.getApplication().startActivity(intent);
                break;
            case "1": //审批
                Intent approve = new Intent(AppInitModule.getApplication(), ApproveActivity.class);
                approve.putExtra("c_id", pushBean.getCommunity_id() + "");
                approve.putExtra("c_u_id", pushBean.getCommunity_unit_id() + "");
                AppInitModule.getApplication().startActivity(approve);
                break;
            case "2": //报修
                Intent notice = new Intent(AppInitModule.getApplication(), RepairNoticeActivity.class);
                notice.putExtra("show_type", "0");
                AppInitModule.getApplication().startActivity(notice);
                break;
            case "3": //角色类型
                // Assigned before either request so the callbacks below can write through the
                // field. The two branches differ only in also sending community_unit_id when the
                // community type is not 1.
                preferences = AppInitModule.getApplication().
                        getSharedPreferences("first", Context.MODE_PRIVATE);

                if (CommunityPrefs.getCommunityType() == 1) {
                    HttpHelper.getData(RoleBean.class, "https://api.property.example/user-community/get-type-property",
                            new AppUtils().putParam("token", TokenStore.getToken()).
                                    putParam("community_id", Long.valueOf(pushBean.getCommunity_id())).getParams(), new HttpHelper.DataCallback() {
                                @Override
                                public void onSuccess(Object data, String alias) {
                                    RoleBean bean = (RoleBean) data;
                                    // Stores the push's community as street_id and street_name,
                                    // together with the type the server returned. commit writes
                                    // synchronously, and a failed request leaves the stored values
                                    // unchanged.
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putLong("street_id", Long.valueOf(pushBean.getCommunity_id()));
                                    editor.putString("street_name", pushBean.getCommunity_name());
                                    editor.putString("street_type", bean.getData().getType() + "");
                                    editor.commit();
                                }

                                @Override
                                public void onFailure(String msg, String alias) {

                                }
                            });
                } else {
                    HttpHelper.getData(RoleBean.class, "https://api.property.example/user-community/get-type-property",
                            new AppUtils().putParam("token", TokenStore.getToken()).
                                    putParam("community_id", Long.valueOf(pushBean.getCommunity_id())).
                                    putParam("community_unit_id", Long.valueOf(pushBean.getCommunity_unit_id())).getParams(), new HttpHelper.DataCallback() {
                                @Override
                                public void onSuccess(Object data, String alias) {
                                    RoleBean bean = (RoleBean) data;
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putLong("street_id", Long.valueOf(pushBean.getCommunity_id()));
                                    editor.putString("street_name", pushBean.getCommunity_name());
                                    editor.putString("street_type", bean.getData().getType() + "");
                                    editor.commit();

                                }

                                @Override
                                public void onFailure(String msg, String alias) {

                                }
                            });
                }
                break;
            case "4": //报修
                Intent repair = new Intent(AppInitModule.getApplication(), RepairActivity.class);
                repair.putExtra("show_type", "0");
                AppInitModule.getApplication().startActivity(repair);
                break;
            case "5": //IC卡
                Log.d(LOG_TAG, "你这里也是？？？" + pushBean.getCommunity_id() + "___" + pushBean.getCommunity_unit_id());
                Intent ic = new Intent(AppInitModule.getApplication(), ICActivity.class);
                ic.putExtra("c_id", pushBean.getCommunity_id() + "");
                ic.putExtra("c_u_id", pushBean.getCommunity_unit_id() + "");
                AppInitModule.getApplication().startActivity(ic);
                break;
            case "6": //钥匙
                AppInitModule.getApplication().startActivity(new Intent(AppInitModule.getApplication(), MyKeyActivity.class));
                break;
            case "8": //开门权限
                // Unlike type "3", the ids sent here come from CommunityPrefs rather than from
                // pushBean, so this case does not read the push payload.
                if (CommunityPrefs.getCommunityType() == 1) {
                    HttpHelper.getData(HasBean.class, "https://api.property.example/permission/has-permission",
                            new AppUtils().putParam("token", TokenStore.getToken()).
                                    putParam("community_id", String.valueOf(CommunityPrefs.getCommunityId())).getParams(), new HttpHelper.DataCallback() {
                                @Override
                                public void onSuccess(Object data, String alias) {
                                    HasBean bean = (HasBean) data;
                                    // The response's has_permission value is saved as text under
                                    // has_opendoor. On failure, the stored value stays as it was.
                                    preferences = AppInitModule.getApplication().
                                            getSharedPreferences("first", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putString("has_opendoor", bean.getData().getHas_permission() + "");
                                    editor.commit();
                                }

                                @Override
                                public void onFailure(String msg, String alias) {

                                }
                            });
                } else {
                    HttpHelper.getData(HasBean.class, "https://api.property.example/permission/has-permission",
                            new AppUtils().putParam("token", TokenStore.getToken()).
                                    putParam("community_id", String.valueOf(CommunityPrefs.getCommunityId())).
                                    putParam("community_unit_id", String.valueOf(CommunityPrefs.getCommunityUnitId())).getParams(), new HttpHelper.DataCallback() {
                                @Override
                                public void onSuccess(Object data, String alias) {
                                    HasBean bean = (HasBean) data;
                                    preferences = AppInitModule.getApplication().
                                            getSharedPreferences("first", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putString("has_opendoor", bean.getData().getHas_permission() + "");
                                    editor.commit();
                                }

                                @Override
                                public void onFailure(String msg, String alias) {

                                }
                            });
                }
                break;
        }
    }
}
