/*
 * Receives JPush broadcast intents and logs them. onReceive first logs every intent's extras
 * through bundleToString and then branches on the action string. Custom messages are passed to
 * handleCustomMessage, and notifications also go through logPushType, which reads the "type" field
 * from the EXTRA JSON. The other actions are only logged.
 */
package com.alnerex.dooradmin.recerver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import app.common.JsonUtils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class JpushReceiver extends BroadcastReceiver {

	private static final String TAG = "devlog";
	
	/**
	 * Uses a type-specific getter for each key: NOTIFICATION_ID as int, CONNECTION_CHANGE as
	 * boolean, EXTRA expanded one JSON field per line, and every other key as a string. For
	 * example, EXTRA {"type":"x"} produces "key:cn.jpush.android.EXTRA, value: [type - x]".
	 */
	private static String bundleToString(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals("cn.jpush.android.EXTRA")) {
				// A missing or empty EXTRA is skipped, and the loop goes on with the remaining
				// keys.
				if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
					Log.i(TAG, "This message has no Extra data");
					continue;
				}

				try {
					JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
					Iterator<String> it =  json.keys();

					while (it.hasNext()) {
						String myKey = it.next().toString();
						sb.append("\nkey:" + key + ", value: [" +
								myKey + " - " +json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					// A parse error only drops the EXTRA lines; the other keys are still appended.
					Log.e(TAG, "Get message extra JSON error!");
				}

			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.d(TAG, "[JpushReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));  
        
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            Log.d(TAG, "[JpushReceiver] 接收Registration Id : " + bundle.getString("cn.jpush.android.REGISTRATION_ID"));
                        
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "[JpushReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
            handleCustomMessage(context, bundle);
            
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
        	Log.d(TAG, "[JpushReceiver] 接收到推送下来的通知");
            // 接收到的推送
            logPushType(intent);
            // getInt returns 0 when the key is absent.
            int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            Log.d(TAG, "[JpushReceiver] 接收到推送下来的通知的ID: " + notifactionId);
        	
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
        	Log.d(TAG, "[JpushReceiver] 用户点击打开了通知");
        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
        	Log.d(TAG, "[JpushReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
        	
        } else if("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
        	// False is used when the extra is missing.
        	boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
        	Log.w(TAG, "[JpushReceiver]" + intent.getAction() +" connected state change to "+connected);
        } else {
        	Log.d(TAG, "[JpushReceiver] Unhandled intent - " + intent.getAction());
        }
	}
	

	// 打印推送的type
	private void logPushType(Intent intent) {
        Bundle bundle = intent.getExtras();
        String extra = bundle.getString("cn.jpush.android.MESSAGE");
        // Concatenating with "" turns a missing "type" into the string "null", which then falls
        // into the default case.
        String typeStr = ""+ JsonUtils.parseObject(HashMap.class,bundle.getString("cn.jpush.android.EXTRA")).get("type");
        Log.d(TAG, "极光推送的type:"+typeStr);
        // 这些类型暂不处理
        switch(typeStr){
            case "loan_success": {
            } break;
            case "user_invite": {
            } break;
            case "approve_pass": {
            } break;
            default: {
            } break;
        }
    }

	private void handleCustomMessage(Context context, Bundle bundle) {
	}
}
