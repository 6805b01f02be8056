package com.applovin.adview;

import android.app.Activity;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.Collections;

/**
 * Stand-in for AppLovin's rewarded interstitial: holds the ad its last preload loaded, and shows it
 * as a video watched to the end, which earns the reward.
 */
public class AppLovinIncentivizedInterstitial {
    private static final int NO_AD = -1;

    private final AppLovinSdk sdk;
    private AppLovinAd ad;
    private AppLovinAdLoadListener loadListener;

    private AppLovinIncentivizedInterstitial(AppLovinSdk sdk) {
        this.sdk = sdk;
    }

    public static AppLovinIncentivizedInterstitial create(AppLovinSdk sdk) {
        return new AppLovinIncentivizedInterstitial(sdk);
    }

    /**
     * preload loads synchronously and tells the listener before it returns; AppLovin's SDK loads
     * over the network and tells the listener later.
     */
    public void preload(AppLovinAdLoadListener listener) {
        loadListener = listener;
        ad = sdk.loadAd();
        if (listener == null) return;
        if (ad != null) listener.adReceived(ad);
        else listener.failedToReceiveAd(NO_AD);
    }

    public boolean isAdReadyToDisplay() {
        return ad != null;
    }

    /**
     * Every callback runs before show returns, and the view is always reported as fully watched
     * with a verified reward; AppLovin's SDK shows the ad in its own screen and reports the
     * outcome as it happens.
     */
    public void show(Activity activity, AppLovinAdRewardListener rewardListener, AppLovinAdVideoPlaybackListener playbackListener,
                     AppLovinAdDisplayListener displayListener, AppLovinAdClickListener clickListener) {
        AppLovinAd shown = ad;
        if (shown == null) {
            if (loadListener != null) loadListener.failedToReceiveAd(NO_AD);
            return;
        }
        ad = null;
        displayListener.adDisplayed(shown);
        playbackListener.videoPlaybackBegan(shown);
        playbackListener.videoPlaybackEnded(shown, 100, true);
        rewardListener.userRewardVerified(shown, Collections.emptyMap());
        displayListener.adHidden(shown);
    }
}
