package com.garleno.ai.sdk.logic.impl;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import java.util.Locale;

/**
 * The device facts that go with an ad request or a log upload. A location is read only when the
 * app holds a location permission.
 */
public class DeviceInfoProvider {
    private final Context context;
    /**
     * Volatile because the single-update callback writes it on the main looper and the getters may
     * read it from any thread.
     */
    private volatile Location location;

    public DeviceInfoProvider(Context context) {
        this.context = context;
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }

    public int getOsVersion() {
        return Build.VERSION.SDK_INT;
    }

    public String getUdid() {
        // ANDROID_ID, as Settings.Secure gives it.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getDeviceId() {
        // The same value as getUdid.
        return getUdid();
    }

    /**
     * "WIFI", "MOBILE" and the like, or "none" without a connection.
     */
    public String getNetworkType() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that exists but is not connected also counts as "none".
        return info != null && info.isConnected() ? info.getTypeName() : "none";
    }

    /**
     * A Configuration.ORIENTATION_ constant.
     */
    public int getOrientation() {
        return context.getResources().getConfiguration().orientation;
    }

    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public String getDeviceType() {
        // Large and xlarge screens count as a tablet; small and normal screens count as a phone.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "tablet" : "phone";
    }

    /**
     * The location requestLocation got, else the last one a provider knows, else null.
     */
    public Location getLocation() {
        // Without permission, a stored fix is still returned; the providers are asked only when no
        // fix is stored.
        if (location != null || !hasLocationPermission()) {
            return location;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only enabled providers are asked, in the order the system lists them, and the first
        // known fix wins.
        for (String provider : manager.getProviders(true)) {
            Location last = manager.getLastKnownLocation(provider);
            if (last != null) {
                return last;
            }
        }
        return null;
    }

    /**
     * Asks an enabled provider for one fix, which later requests send.
     */
    public void requestLocation() {
        if (!hasLocationPermission()) {
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only the first enabled provider is asked, because the loop returns after one request.
        // With none enabled, nothing is asked.
        for (String provider : manager.getProviders(true)) {
            // The answer comes on the main looper, so this may be called from any thread.
            manager.requestSingleUpdate(provider, new LocationListener() {
                @Override
                public void onLocationChanged(Location fix) {
                    location = fix;
                }

                // Abstract below API level 30, so they are written out for the older devices.
                @Override
                public void onStatusChanged(String name, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String name) {
                }

                @Override
                public void onProviderDisabled(String name) {
                }
            }, Looper.getMainLooper());
            return;
        }
    }

    private boolean hasLocationPermission() {
        // Either fine or coarse location is enough.
        return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
}
