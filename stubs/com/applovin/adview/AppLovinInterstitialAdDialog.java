package com.applovin.adview;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

/**
 * Stand-in for AppLovin's interstitial view: when the SDK's settings auto-preload interstitials
 * it loads its ad itself, on creation and again after each show. Its ads are still images, viewed
 * and closed without a click.
 */
public class AppLovinInterstitialAdDialog {
    private static final int NO_AD = -1;

    private final AppLovinSdk sdk;
    private AppLovinAd ad;
    private AppLovinAdLoadListener loadListener;
    private AppLovinAdDisplayListener displayListener;

    AppLovinInterstitialAdDialog(AppLovinSdk sdk) {
        this.sdk = sdk;
        autoPreload();
    }

    /** A listener set after the ad loaded hears of it at once. */
    public void setAdLoadListener(AppLovinAdLoadListener listener) {
        loadListener = listener;
        if (listener != null && ad != null) listener.adReceived(ad);
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        displayListener = listener;
    }

    /** Nothing here is clicked, so there is nothing to tell. */
    public void setAdClickListener(AppLovinAdClickListener listener) {
    }

    /** The ads here are not videos, so there is no playback to tell of. */
    public void setAdVideoPlaybackListener(AppLovinAdVideoPlaybackListener listener) {
    }

    public boolean isAdReadyToDisplay() {
        return ad != null;
    }

    /**
     * Displayed and hidden before returning, unlike AppLovin, whose ad stays on screen until the
     * user closes it.
     */
    public void show() {
        AppLovinAd shown = ad;
        if (shown == null) {
            if (loadListener != null) loadListener.failedToReceiveAd(NO_AD);
            return;
        }
        ad = null;
        if (displayListener != null) {
            displayListener.adDisplayed(shown);
            displayListener.adHidden(shown);
        }
        autoPreload();
    }

    private void autoPreload() {
        if (!sdk.autoPreloads("INTER", "REGULAR")) return;
        ad = sdk.loadAd();
        if (loadListener == null) return;
        if (ad != null) loadListener.adReceived(ad);
        else loadListener.failedToReceiveAd(NO_AD);
    }
}
