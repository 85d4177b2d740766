/*
 * Builds the app's shared state in two phases. First, attachBaseContext fills appDelegates from
 * the configuration and hands them the base context. Then onCreate builds the AppComponent from
 * the configured AppConfig and registers the lifecycle callbacks. In each phase the delegates run
 * after the framework's own work, so by their onCreate the component already exists.
 * getAppComponent is the only way out for that component.
 */
package com.alnerex.dooradmin.app;

import android.app.Application;
import android.content.Context;
import android.support.v4.app.FragmentManager;

import component.AppComponent;

import java.util.ArrayList;
import java.util.List;

import lifecycle.AppDelegate;

import com.tencent.bugly.crashreport.CrashReport;

import me.jessyan.art.base.App;
import me.jessyan.art.http.ServerOverride;
import me.jessyan.art.integration.ActivityLifecycle;

import module.AppConfig;

/**
 * Starts the framework from GlobalConfiguration: builds the app component, then runs the
 * configured app, activity and fragment lifecycle hooks. With the stand-in server set
 * (ServerOverride), crash reports are sent there as well.
 */
public class DoorAdminApplication extends Application implements App {
    private final GlobalConfiguration configuration = new GlobalConfiguration();
    /**
     * Filled once in attachBaseContext and reused by onCreate and onTerminate; Android calls
     * attachBaseContext first, so the list is ready when onCreate loops over it.
     */
    private final List<AppDelegate> appDelegates = new ArrayList<>();
    /**
     * Null until onCreate has built it, so getAppComponent returns null when called earlier.
     */
    private AppComponent appComponent;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        configuration.injectAppLifecycle(base, appDelegates);
        for (AppDelegate delegate : appDelegates) {
            delegate.attachBaseContext(base);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppConfig.Builder builder = new AppConfig.Builder();
        // The configuration fills the builder before build() runs, so any option it sets reaches
        // the component.
        configuration.applyOptions(this, builder);
        appComponent = new AppComponent(this, builder.build());
        if (ServerOverride.server() != null) {
            // Crash reports go to the stand-in server too.
            CrashReport.setServerUrl(ServerOverride.server().resolve("/rqd/async").toString());
        }

        List<FragmentManager.FragmentLifecycleCallbacks> fragmentLifecycles = new ArrayList<>();
        configuration.injectFragmentLifecycle(this, fragmentLifecycles);
        // The framework's ActivityLifecycle gets the app manager and the fragment callbacks
        // collected above, and it is registered before the configured activity callbacks.
        registerActivityLifecycleCallbacks(new ActivityLifecycle(appComponent.appManager(), fragmentLifecycles));
        List<ActivityLifecycleCallbacks> activityLifecycles = new ArrayList<>();
        configuration.injectActivityLifecycle(this, activityLifecycles);
        for (ActivityLifecycleCallbacks callbacks : activityLifecycles) {
            registerActivityLifecycleCallbacks(callbacks);
        }

        for (AppDelegate delegate : appDelegates) {
            delegate.onCreate(this);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        for (AppDelegate delegate : appDelegates) {
            delegate.onTerminate(this);
        }
    }

    @Override
    public AppComponent getAppComponent() {
        return appComponent;
    }
}
