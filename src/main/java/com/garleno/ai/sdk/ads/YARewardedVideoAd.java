package com.garleno.ai.sdk.ads;

import com.garleno.ai.sdk.AdType;

/**
 * A rewarded video ad: watching its video to the end earns the reward.
 */
public class YARewardedVideoAd extends YAInterstitialVideoAd {

    /**
     * Called after onVideoEnd, and only when the video plays to its end.
     */
    public interface RewardedVideoAdListener extends InterstitialVideoAdListener {
        void onRewarded(String guid);
    }

    public YARewardedVideoAd(String placementId) {
        super(placementId, AdType.REWARDED_VIDEO);
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }
}
