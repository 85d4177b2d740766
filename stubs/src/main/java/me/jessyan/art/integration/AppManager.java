// Replacement for the MVPArt framework (not served): keeps track of the running activities and
// starts activities from outside one.
package me.jessyan.art.integration;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public final class AppManager {
    private static AppManager appManager;

    private final Application application;
    private final List<Activity> activities = new ArrayList<>();
    private Activity currentActivity;
    private HandleListener handleListener;

    private AppManager(Application application) {
        this.application = application;
    }

    public static synchronized AppManager init(Application application) {
        appManager = new AppManager(application);
        return appManager;
    }

    public static synchronized AppManager getAppManager() {
        return appManager;
    }

    /**
     * The listener is only stored; nothing here ever passes messages to it. MVPArt's AppManager
     * forwards to it the messages it does not handle itself.
     */
    public void setHandleListener(HandleListener handleListener) {
        this.handleListener = handleListener;
    }

    public synchronized void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    public synchronized void setCurrentActivity(Activity activity) {
        this.currentActivity = activity;
    }

    /** Starts the activity from the one in front, or from the application as a new task. */
    public void startActivity(Class<?> activityClass) {
        Activity from = currentActivity;
        if (from == null) {
            Intent intent = new Intent(application, activityClass);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            application.startActivity(intent);
        } else {
            from.startActivity(new Intent(from, activityClass));
        }
    }

    public interface HandleListener {
        void handleMessage(AppManager appManager, android.os.Message message);
    }
}
