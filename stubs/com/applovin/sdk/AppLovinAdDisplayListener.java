package com.applovin.sdk;

/**
 * Stand-in for AppLovin's display listener: an ad came on screen, and left it.
 */
public interface AppLovinAdDisplayListener {
    void adDisplayed(AppLovinAd ad);

    void adHidden(AppLovinAd ad);
}
