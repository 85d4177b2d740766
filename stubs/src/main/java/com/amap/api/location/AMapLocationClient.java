// Stand-in for AMap's location client (the AMap location SDK is not served and cannot locate
// here). startLocation reports, on the main looper, the location a test or run set with the static
// setCurrentLocation; with none set it reports a location without address parts. After
// stopLocation or onDestroy, no report reaches the listener.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private static AMapLocation currentLocation;

    private final Context context;
    private AMapLocationClientOption option;
    private AMapLocationListener listener;
    private boolean started;

    public static void setCurrentLocation(AMapLocation location) {
        currentLocation = location;
    }

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * Reports one location per call, whatever the option says, unlike AMap's client, which with
     * onceLocation off keeps locating at the option's interval.
     */
    public void startLocation() {
        AMapLocation location = currentLocation != null ? currentLocation : new AMapLocation();
        AMapLocationListener target = listener;
        started = true;
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (started) {
                    target.onLocationChanged(location);
                }
            });
        }
    }

    public void stopLocation() {
        started = false;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
