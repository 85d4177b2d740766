/*
 * Runs app startup work when the framework calls onCreate and exposes the Application and the
 * ObjectBox store through static getters. Steps run in this order: utilities, two logger adapters,
 * an early return inside the LeakCanary analyzer process, the global message handler, the store,
 * then leak detection, push, crash reporting and the installed-app check. In the analyzer process
 * the method stops before building the store, so getBoxStore returns null there; it also returns
 * null before onCreate runs.
 */
package com.alnerex.dooradmin.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.Utils;
import com.alnerex.dooradmin.db.ObjectBoxModelFactory;
import com.tencent.bugly.crashreport.CrashReport;

import utils.ModelFactory;

import io.objectbox.BoxStore;

import com.squareup.leakcanary.LeakCanary;

import lifecycle.AppDelegate;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.orhanobut.logger.Logger;

import me.jessyan.art.integration.AppManager;

public class AppInitModule implements AppDelegate {
    private static Application application;
    /**
     * Built once in onCreate; static so code without an instance reaches it through getBoxStore.
     */
    private static BoxStore boxStore;
    private boolean wechatInstalled;

    public static BoxStore getBoxStore() {
        return boxStore;
    }

    public static Application getApplication() {
        return application;
    }

    @Override
    public void onCreate(@NonNull Application application) {
        // Stored first so getApplication() is usable by later steps such as LeakCanary.install.
        AppInitModule.application = application;

        // 1. 初始化工具
        Utils.init(application);

        // 2. 初始化日志打印工具
        PrettyFormatStrategy config = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(false)
                .methodCount(2)
                .methodOffset(5)
                .tag("Door Admin")
                .build();
        Logger.addLogAdapter(new AndroidLogAdapter(config));
        // This adapter's isLoggable returns true for every priority and tag, so it prints with the
        // default format alongside the configured adapter.
        Logger.addLogAdapter(new AndroidLogAdapter() {
            @Override
            public boolean isLoggable(int type, @Nullable String tag) {
                return true;
            }
        });

        // 3. 处于内存泄漏分析进程时不再继续初始化
        if (LeakCanary.isInAnalyzerProcess(application)) return;

        // 4. 设置全局消息处理
        ModelFactory.obtainComponent(application).appManager().setHandleListener(com.alnerex.dooradmin.app.AppInitModule::handleRequestMessage);
        // 5. 创建ObjectBox存储
        boxStore = ObjectBoxModelFactory.builder().androidContext(application).build();
        Logger.d("Using ObjectBox " + BoxStore.getVersion() + " (" + BoxStore.getVersionNative() + ")");

        if (LeakCanary.isInAnalyzerProcess(application)) return;
        // 6. 其它初始化
        // 内存泄漏检测
        LeakCanary.install(getApplication());
        // 极光推送
        JPushInterface.setDebugMode(true);
        JPushInterface.init(application);
        JPushInterface.resumePush(application);
        // Bugly
        CrashReport.initCrashReport(application, "YOUR_BUGLY_APP_ID", false);
        // 是否安装微信
        wechatInstalled = isWeChatInstalled();
    }

    @Override
    public void attachBaseContext(@NonNull Context context) {

    }

    @Override
    public void onTerminate(@NonNull Application application) {

    }

    private static void handleRequestMessage(AppManager rxObject, Message message) {
        int what = message.what;
    }

    /**
     * getPackageInfo throws when the named package is not installed; any exception is read as not
     * installed.
     */
    private boolean isWeChatInstalled() {
        try {
            application.getPackageManager()
                    .getPackageInfo("com.tencent.mm", PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }
}
