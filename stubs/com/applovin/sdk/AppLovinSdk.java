package com.applovin.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the AppLovin SDK's entry point: one instance per SDK key, which loads ads once it
 * has been initialized with a key. loadAd and autoPreloads are not members the adapter calls: the
 * stand-in's ad views (com.applovin.adview) load through them.
 */
public class AppLovinSdk {
    private static final Map<String, AppLovinSdk> instances = new HashMap<>();

    private AppLovinSdkSettings settings;
    private boolean initialized = false;
    private long lastAdId = 0;

    private AppLovinSdk(AppLovinSdkSettings settings) {
        this.settings = settings;
    }

    public static synchronized AppLovinSdk getInstance(String key, AppLovinSdkSettings settings, Context context) {
        AppLovinSdk sdk = instances.get(key);
        if (sdk == null) {
            sdk = new AppLovinSdk(settings);
            instances.put(key, sdk);
        }
        return sdk;
    }

    public void initialize(String key, AppLovinSdkSettings settings, Context context) {
        this.settings = settings;
        this.initialized = key != null && !key.isEmpty();
    }

    /** A newly loaded ad, or null while the SDK is not initialized. */
    public AppLovinAd loadAd() {
        return initialized ? new AppLovinAd(++lastAdId) : null;
    }

    /** Whether the settings have ads of this size and type preloaded without being asked. */
    public boolean autoPreloads(String size, String type) {
        return settings.autoPreloads(size, type);
    }
}
