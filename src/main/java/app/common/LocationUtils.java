/*
 * Reads last known locations from Android's LocationManager and registers for continuous updates.
 * All updates go to one shared LocationForwarder, which passes each fix to the static
 * LocationCallback last supplied to startLocationUpdates. Since the callback is static, a later
 * start replaces the earlier receiver. stopLocationUpdates removes the shared listener from every
 * provider. Methods return null, or do nothing, when the needed location permission is not
 * granted.
 */
package app.common;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

/**
 * The lint check is suppressed because permissions are tested manually before each location read
 * or request.
 */
@SuppressWarnings({"MissingPermission"})
public class LocationUtils {

    public interface LocationCallback {
        void onLocationResult(Location location);
    }

    // The single receiver for all updates. It is replaced by every non-null callback passed to
    // startLocationUpdates and is not cleared by stopLocationUpdates.
    private static LocationCallback callback;
    // Created eagerly; startLocationUpdates recreates it only if it has become null.
    private static LocationListener listener = new LocationForwarder();
    // Zero means updates are not filtered by distance moved.
    private static final float minDistanceM = 0;
    private static final long locationIntervalMs = 5000;

    /*
     * 通过GPS定位来获取最后已知位置
     */
    public static Location getLastGpsLocation(@NonNull Context context) {
        // Returns null without fine-location permission, when GPS is disabled, or when GPS has no
        // cached fix.
        LocationManager locationManager = getLocationManager(context);

        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }

        Location location = null;
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }

        return location;
    }

    /*
     * 通过网络定位来获取最后已知位置
     */
    public static Location getLastNetworkLocation(Context context) {
        // Same as the GPS variant, but uses the network provider and needs only coarse-location
        // permission.
        LocationManager locationManager = getLocationManager(context);
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }

        Location location = null;
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }

        return location;
    }


    // Asks for the best enabled provider for criteria, using a default Criteria when null. If none
    // is found, falls back to getLastNetworkLocation, which does its own permission check.
    // Otherwise either coarse or fine permission is enough.
    public static Location getLastKnownLocation(Context context, Criteria criteria) {
        LocationManager locationManager = getLocationManager(context);
        String providerName = locationManager.getBestProvider(criteria == null ? new Criteria() : criteria, true);
        Location location = null;
        if (TextUtils.isEmpty(providerName)) {
            location = getLastNetworkLocation(context);
        } else {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                location = locationManager.getLastKnownLocation(providerName);
            } else {
                return null;
            }
        }
        return location;
    }


    /**
     * Registers for location updates from the given provider with the default interval and distance.
     */

    public static void startLocationUpdates(Context context,
                                            String provider,
                                            LocationCallback listener) {
        // Requests updates at most every 5000 ms with no distance threshold.
        startLocationUpdates(context, provider, 5000, minDistanceM, listener);
    }

    // A null listener keeps the previous callback. The callback is stored before the permission
    // check, so it changes even when no request is registered.
    public static void startLocationUpdates(Context context,
                                            String provider,
                                            long minTimeMillis,
                                            float minDistanceM,
                                            LocationCallback listener) {
        if (listener != null) {
            LocationUtils.callback = listener;
        }

        if (LocationUtils.listener == null) {
            LocationUtils.listener = new LocationForwarder();
        }

        LocationManager locationManager = getLocationManager(context);

        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // Updates arrive on the calling thread's Looper, so this must run on a thread that has
        // one, such as the main thread.
        locationManager.requestLocationUpdates(
                provider,
                minTimeMillis,
                minDistanceM,
                LocationUtils.listener);

    }

    // Removes the shared listener from all providers. The stored callback remains, so a later
    // start with a null listener reuses it.
    public static void stopLocationUpdates(Context context) {
        if (listener != null) {
            LocationManager locationManager = getLocationManager(context);
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }

            locationManager.removeUpdates(listener);
        }
    }

    private static LocationManager getLocationManager(@NonNull Context context) {
        return ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
    }

    // Forwards only location changes; status and provider enable/disable events are ignored.
    private static class LocationForwarder implements LocationListener {

        @Override
        public void onLocationChanged(Location location) {
            // The callback can still be null if only null listeners were ever passed to
            // startLocationUpdates.
            if (callback != null) {
                callback.onLocationResult(location);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    }

}
