/*
 * Sets this device's JPush alias and tags through a lazily created singleton. setAlias and setTags
 * post messages to a Handler, which calls JPushInterface.setAliasAndTags with either only an alias
 * or only a tag set. Results arrive in one of two TagAliasCallbacks. On code 6002, which they log
 * as a timeout, they post the same alias or tag set back to the handler after 60 seconds. Each
 * retry uses the same callback, so retries continue until another code is returned.
 */
package app.common;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alnerex.dooradmin.app.AppInitModule;

import java.util.Set;

public class PushTagManager {
    public static final String tagNotice = "notice";
    public static final String tagFill = "FILL";
    public static final String tagEmpty = "empty";
    /**
     * Prepended by setAlias to every non-blank alias.
     */
    public static final String aliasPrefix = "lkkmp";
    public static final String devAliasPrefix = "dlkkmp";

    private static PushTagManager instance;
    private static final int msgSetAlias   = 1001;
    private static final int msgSetTags    = 1002;

    private TagAliasCallback aliasCallback;
    private TagAliasCallback tagCallback;
    /**
     * Assigned after both callbacks are built; the callbacks read it only when JPush reports a
     * result.
     */
    private final Handler handler;

    /**
     * The constructor creates a no-argument Handler, which binds to the current thread's Looper.
     * The first call must therefore run on a thread that has a Looper.
     */
    public static PushTagManager getInstance() {
        if (instance == null) {
            synchronized (PushTagManager.class) {
                if (instance == null) {
                    instance = new PushTagManager();
                }
            }
        }
        return instance;
    }

    private PushTagManager() {
        aliasCallback = new TagAliasCallback() {
            @Override
            public void gotResult(int code, String alias, Set<String> tags) {
                Log.d("daleita", "极光的错误码是" + code);
                switch (code) {
                    case 0:
                        Log.i("===JPush===", "Set tag and alias success");
                        break;

                    case 6002:
                        Log.i("===JPush===", "设置超时 建议重试.");
                        // Re-sends the alias as received, already prefixed, so the prefix is not
                        // applied twice.
                        handler.sendMessageDelayed(handler.obtainMessage(msgSetAlias, alias), 1000 * 60);
                        break;

                    default:
                        Log.e("===JPush===", "Failed with errorCode = " + code);
                }
            }
        };
        tagCallback = new TagAliasCallback() {
            @Override
            public void gotResult(int code, String alias, Set<String> tags) {
                Log.d("daleita", "极光的错误码是" + code);
                switch (code) {
                    case 0:
                        Log.i("===JPush===", "Set tag and alias success");
                        break;
                    case 6002:
                        Log.i("===JPush===", "Failed to set alias and tags due to timeout. Try again after 60s.");
                        // Re-sends the same tag set after 60000 ms.
                        handler.sendMessageDelayed(
                                handler.obtainMessage(
                                        PushTagManager.msgSetTags,
                                        tags
                                ),
                                1000 * 60
                        );
                        break;
                    default:
                        Log.e("===JPush===", "Failed with errorCode = " + code);
                }
            }
        };


        handler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case msgSetAlias:
                        Log.d("===JPush===", "1111111111111Set alias in handler.");
                        JPushInterface.setAliasAndTags(AppInitModule.getApplication(), (String) msg.obj, null, aliasCallback);
                        break;
                    case msgSetTags:
                        Log.d("===JPush===", "222222222222Set tags in handler.");
                        JPushInterface.setAliasAndTags(AppInitModule.getApplication(), null, (Set<String>) msg.obj, tagCallback);
                        break;
                    default:
                        Log.i("===JPush===", "333333333333Unhandled msg - " + msg.what);
                }
            }
        };
    }

    /**
     * Safe to call from any thread; the JPush call itself runs on the handler's thread.
     */
    public void setTags(Set<String> tags) {
        handler.sendMessage(
                handler.obtainMessage(
                    PushTagManager.msgSetTags,
                    tags
                )
        );
    }

    /**
     * A blank alias (null, whitespace or the text "null") is sent without the prefix. Example:
     * "42" becomes "lkkmp42".
     */
    public void setAlias(String alias) {
        if (!StringUtils.isBlank(alias)) {
            alias = PushTagManager.aliasPrefix + alias;
        }
        Log.d("daleita", "当前物业端别名"  + alias);
        handler.sendMessage(
                handler.obtainMessage(
                PushTagManager.msgSetAlias,
                alias
                )
        );
    }

}
