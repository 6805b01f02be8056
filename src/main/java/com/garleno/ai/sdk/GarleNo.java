/*
 * Holds the SDK's shared state, built by init from the host app: the application context, an
 * AdNetworkClient for the app token and an AdCacheManager. init reads the ad server's base URL
 * from the manifest meta-data and takes the app's label as the name sent with requests.
 * getInstance returns null until init has run, and a later init replaces the instance. The ad
 * objects made here reach the shared instance through getInstance when they load and show.
 */
package com.garleno.ai.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.garleno.ai.sdk.ads.YAInterstitialAd;
import com.garleno.ai.sdk.ads.YAInterstitialVideoAd;
import com.garleno.ai.sdk.ads.YARewardedVideoAd;
import com.garleno.ai.sdk.logic.impl.DeviceInfoProvider;
import com.garleno.ai.sdk.logic.impl.cache.AdCache;
import com.garleno.ai.sdk.logic.impl.cache.AdCacheManager;
import com.garleno.ai.sdk.net.AdNetworkClient;

/**
 * The ad network client's entry point: init joins the device info, the network client and the
 * asset cache for the app's token; the ad objects come from here.
 */
public final class GarleNo {
    /**
     * The manifest meta-data that holds the ad server's base URL.
     */
    private static final String BASE_URL_KEY = "com.garleno.ai.sdk.BASE_URL";
    private static final String VERSION = "1.0.0";
    private static GarleNo instance;

    final Context context;
    private final AdNetworkClient networkClient;
    private final AdCache adCache;

    private GarleNo(Context context, AdNetworkClient networkClient, AdCache adCache) {
        this.context = context;
        this.networkClient = networkClient;
        this.adCache = adCache;
    }

    public static synchronized void init(Activity activity, String appToken) {
        // The application context is kept instead of the Activity, so the stored context does not
        // tie up the Activity.
        Context app = activity.getApplicationContext();
        PackageManager packageManager = app.getPackageManager();
        ApplicationInfo info;
        try {
            info = packageManager.getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            // A NameNotFoundException is rethrown unchecked, so init stops without replacing any
            // earlier instance.
            throw new IllegalStateException(e);
        }
        // getString returns null when the manifest lacks this key.
        String baseUrl = info.metaData.getString(BASE_URL_KEY);
        String appName = info.loadLabel(packageManager).toString();
        AdNetworkClient client = new AdNetworkClient(new DeviceInfoProvider(app), baseUrl, appToken, appName);
        // The instance is assigned only after every part is built, so a failure above leaves the
        // old state in place.
        instance = new GarleNo(app, client, new AdCacheManager(app));
    }

    public static synchronized GarleNo getInstance() {
        return instance;
    }

    public static String getVersionStr() {
        return VERSION;
    }

    public AdNetworkClient getNetworkClient() {
        return networkClient;
    }

    public AdCache getAdCache() {
        return adCache;
    }

    public YAInterstitialAd interstitialAd(String id) {
        return new YAInterstitialAd(id);
    }

    public YAInterstitialVideoAd interstitialVideoAd(String id) {
        return new YAInterstitialVideoAd(id);
    }

    public YARewardedVideoAd rewardedVideoAd(String id) {
        return new YARewardedVideoAd(id);
    }
}
