/*
 * Clears two process-wide singletons before the real startup runs, so each test's application
 * starts from an empty state.
 */
package com.alnerex.dooradmin.app;

import com.squareup.leakcanary.internal.LeakCanaryInternals;

import org.greenrobot.eventbus.EventBus;

/**
 * Robolectric runs this in place of DoorAdminApplication (its "Test" + application name rule).
 * Every test gets a new application in the same JVM, as a new process would: LeakCanary allows one
 * install per process, so the previous test's install is forgotten, and so is the previous test's
 * event bus with the screens still registered on it.
 */
public class TestDoorAdminApplication extends DoorAdminApplication {
    @Override
    public void onCreate() {
        LeakCanaryInternals.installedRefWatcher = null;
        try {
            // EventBus keeps its default bus in the private static field defaultInstance, and
            // setting it to null makes the next getDefault build a fresh bus. If the field cannot
            // be reached, startup stops with an IllegalStateException. super.onCreate runs last so
            // it sees both cleared values.
            java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
