// Replacement for the MVPArt framework (not served): the app's configuration, applied at start.
package me.jessyan.art.integration;

import android.app.Application;
import android.content.Context;
import android.support.v4.app.FragmentManager;

import java.util.List;

import lifecycle.AppDelegate;
import module.AppConfig;

public interface ConfigModule {
    void applyOptions(Context context, AppConfig.Builder builder);

    void injectAppLifecycle(Context context, List<AppDelegate> modules);

    void injectActivityLifecycle(Context context, List<Application.ActivityLifecycleCallbacks> lifecycles);

    void injectFragmentLifecycle(Context context, List<FragmentManager.FragmentLifecycleCallbacks> lifecycles);
}
