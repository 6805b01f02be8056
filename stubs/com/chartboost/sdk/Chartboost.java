package com.chartboost.sdk;

import android.app.Activity;
import android.text.TextUtils;

import com.chartboost.sdk.Model.CBError.CBImpressionError;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Chartboost SDK's static API: once started with an app id and signature it
 * caches an interstitial and a rewarded video per location, tells the delegate, and shows a cached
 * one as a full view, which uses it up. The host activity's lifecycle calls are recorded, and
 * activityState (not a member the adapter calls) reads them.
 */
public final class Chartboost {
    private static final int REWARD = 1;
    private static final Set<String> interstitials = new HashSet<>();
    private static final Set<String> rewardedVideos = new HashSet<>();
    private static ChartboostDelegate delegate = new ChartboostDelegate() {
    };
    private static boolean started = false;
    private static boolean autoCache = false;
    private static String activityState = "none";

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        started = !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appSignature);
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    /** With auto-cache on, a location whose ad was shown is cached again. */
    public static void setAutoCacheAds(boolean on) {
        autoCache = on;
    }

    public static void onCreate(Activity activity) {
        activityState = "created";
    }

    public static void onStart(Activity activity) {
        activityState = "started";
    }

    public static void onResume(Activity activity) {
        activityState = "resumed";
    }

    public static void onPause(Activity activity) {
        activityState = "paused";
    }

    public static void onStop(Activity activity) {
        activityState = "stopped";
    }

    /** A show here ends before it returns, so a back press never has an ad to close; it is recorded. */
    public static void onBackPressed() {
        activityState = "back pressed";
    }

    public static String activityState() {
        return activityState;
    }

    /**
     * Caches at once and tells the delegate before returning, unlike Chartboost, which fetches the
     * ad and calls back later.
     */
    public static void cacheInterstitial(String location) {
        if (!started) {
            delegate.didFailToLoadInterstitial(location, CBImpressionError.NOT_STARTED);
            return;
        }
        interstitials.add(location);
        delegate.didCacheInterstitial(location);
    }

    public static boolean hasInterstitial(String location) {
        return interstitials.contains(location);
    }

    /**
     * Closes before returning, unlike Chartboost, whose ad stays up until the user closes it.
     */
    public static void showInterstitial(String location) {
        if (!interstitials.remove(location)) {
            delegate.didFailToLoadInterstitial(location, CBImpressionError.NO_AD_CACHED);
            return;
        }
        delegate.didDisplayInterstitial(location);
        delegate.didCloseInterstitial(location);
        delegate.didDismissInterstitial(location);
        if (autoCache && !hasInterstitial(location)) cacheInterstitial(location);
    }

    public static void cacheRewardedVideo(String location) {
        if (!started) {
            delegate.didFailToLoadRewardedVideo(location, CBImpressionError.NOT_STARTED);
            return;
        }
        rewardedVideos.add(location);
        delegate.didCacheRewardedVideo(location);
    }

    public static boolean hasRewardedVideo(String location) {
        return rewardedVideos.contains(location);
    }

    public static void showRewardedVideo(String location) {
        if (!rewardedVideos.remove(location)) {
            delegate.didFailToLoadRewardedVideo(location, CBImpressionError.NO_AD_CACHED);
            return;
        }
        delegate.didDisplayRewardedVideo(location);
        delegate.didCompleteRewardedVideo(location, REWARD);
        delegate.didCloseRewardedVideo(location);
        delegate.didDismissRewardedVideo(location);
        if (autoCache && !hasRewardedVideo(location)) cacheRewardedVideo(location);
    }
}
