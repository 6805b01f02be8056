/*
 * Video form of the interstitial ad; it differs only in the AdType it requests and in the wider
 * listener its setter takes, which AdActivity casts to for the video events.
 */
package com.garleno.ai.sdk.ads;

import com.garleno.ai.sdk.AdType;

/**
 * An interstitial video ad: its video plays, then its card shows.
 */
public class YAInterstitialVideoAd extends YAInterstitialAd {

    public interface InterstitialVideoAdListener extends InterstitialAdListener {
        void onVideoStart(String guid);

        void onVideoEnd(String guid);

        void onVideoSkipped(String guid, int position);
    }

    public YAInterstitialVideoAd(String placementId) {
        super(placementId, AdType.VIDEO);
    }

    /**
     * Lets the rewarded subclass request REWARDED_VIDEO while keeping all of this class's
     * behaviour.
     */
    YAInterstitialVideoAd(String placementId, AdType adType) {
        super(placementId, adType);
    }

    public void setInterstitialVideoAdListener(InterstitialVideoAdListener listener) {
        this.listener = listener;
    }
}
