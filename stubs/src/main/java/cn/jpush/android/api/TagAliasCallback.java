// Stand-in for the JPush client's alias/tags callback (the JPush SDK is not served and its push
// service cannot run here): the answer JPushInterface.setAliasAndTags gives.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
