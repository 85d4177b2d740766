// Stand-in for the JPush client (the JPush SDK is not served and its push service cannot run
// here). Setup and lifecycle calls do nothing; setAliasAndTags answers success (code 0) on the main
// looper. Pushes reach the app's receivers as the cn.jpush.android.intent.* broadcasts the manifest
// declares, sent by a test or run.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

public class JPushInterface {
    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void resumePush(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        // The alias and tags come back as passed, without the JPush service's checks on them.
        new Handler(Looper.getMainLooper()).post(() -> callback.gotResult(0, alias, tags));
    }
}
