// Replacement for the MVPArt framework (not served): the framework's own activity callbacks. They
// give each base.IView activity its presenter (destroyed with the activity), keep AppManager's
// list of activities, register the configured fragment callbacks on each FragmentActivity, and
// register an activity that binds itself (isAutoBind) and has @Subscribe methods with EventBus.
package me.jessyan.art.integration;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import base.IView;
import me.jessyan.art.mvp.IPresenter;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ActivityLifecycle implements Application.ActivityLifecycleCallbacks {
    private final AppManager appManager;
    private final List<FragmentManager.FragmentLifecycleCallbacks> fragmentLifecycles;
    private final Map<Activity, IPresenter> presenters = new HashMap<>();

    public ActivityLifecycle(AppManager appManager, List<FragmentManager.FragmentLifecycleCallbacks> fragmentLifecycles) {
        this.appManager = appManager;
        this.fragmentLifecycles = fragmentLifecycles;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        appManager.addActivity(activity);
        if (activity instanceof IView) {
            IView<IPresenter> view = (IView<IPresenter>) activity;
            IPresenter presenter = view.createPresenter();
            view.setPresenter(presenter);
            if (presenter != null) {
                presenters.put(activity, presenter);
            }
            if (view.isAutoBind() && hasSubscriber(activity)) {
                EventBus.getDefault().register(activity);
            }
        }
        if (activity instanceof FragmentActivity) {
            FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
            for (FragmentManager.FragmentLifecycleCallbacks callbacks : fragmentLifecycles) {
                fragmentManager.registerFragmentLifecycleCallbacks(callbacks, true);
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        appManager.setCurrentActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        appManager.removeActivity(activity);
        EventBus.getDefault().unregister(activity);
        IPresenter presenter = presenters.remove(activity);
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    /** Whether the object's class (or a superclass) has an EventBus @Subscribe method. */
    public static boolean hasSubscriber(Object subscriber) {
        for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (java.lang.reflect.Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class)) return true;
            }
        }
        return false;
    }
}
