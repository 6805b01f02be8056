package com.applovin.sdk;

/**
 * Stand-in for AppLovin's video playback listener: a video ad began, and ended after so much of
 * it was viewed.
 */
public interface AppLovinAdVideoPlaybackListener {
    void videoPlaybackBegan(AppLovinAd ad);

    void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched);
}
