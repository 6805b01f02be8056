package com.applovin.sdk;

/**
 * Stand-in for AppLovin's load listener: an ad loaded, or the load failed with an error code.
 */
public interface AppLovinAdLoadListener {
    void adReceived(AppLovinAd ad);

    void failedToReceiveAd(int errorCode);
}
