package com.alnerex.dooradmin.app;

import com.squareup.leakcanary.internal.LeakCanaryInternals;

/**
 * Robolectric runs this in place of DoorAdminApplication (its "Test" + application name rule).
 * Every test gets a new application in the same JVM, while LeakCanary allows one install per
 * process: the previous test's install is forgotten before the app's start installs it again.
 */
public class TestDoorAdminApplication extends DoorAdminApplication {
    @Override
    public void onCreate() {
        LeakCanaryInternals.installedRefWatcher = null;
        super.onCreate();
    }
}
