/*
 * Logs each activity lifecycle event and, on an activity's first start, fills a title bar found in
 * its layout: the title text gets the activity title and the left image acts as back. A boolean
 * intent extra marks the setup as done so later starts skip it. onActivityDestroyed removes the
 * extra so an instance recreated from the same intent sets up its title bar again.
 */
package com.alnerex.dooradmin.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alnerex.dooradmin.R;

import com.orhanobut.logger.Logger;

public class ToolbarActivityCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Logger.d(activity + " - onActivityCreated");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Logger.d(activity + " - onActivityStarted");
        // By the time onStart runs the activity's onCreate has finished, so views set up there can
        // be found; the extra stops later starts from repeating the setup.
        if (!activity.getIntent().getBooleanExtra("isInitToolbar", false)) {
            activity.getIntent().putExtra("isInitToolbar", true);
            // Either view may be absent from a layout; each is looked up and skipped when null.
            if (activity.findViewById(R.id.tv_title_text) != null) {
                ((TextView) activity.findViewById(R.id.tv_title_text)).setText(activity.getTitle());
            }
            if (activity.findViewById(R.id.img_title_left) != null) {
                activity.findViewById(R.id.img_title_left).setOnClickListener(v -> goBack(activity, v));
            }
        }
    }

    /**
     * Calls onBackPressed so the title-bar button behaves like the system back key.
     */
    private static void goBack(Activity activity, View v) {
        activity.onBackPressed();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Logger.d(activity + " - onActivityResumed");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Logger.d(activity + " - onActivityPaused");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Logger.d(activity + " - onActivityStopped");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Logger.d(activity + " - onActivitySaveInstanceState");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Logger.d(activity + " - onActivityDestroyed");
        activity.getIntent().removeExtra("isInitToolbar");
    }
}
