package com.applovin.sdk;

/**
 * Stand-in for an AppLovin ad: one ad the SDK loaded, known by its number.
 */
public class AppLovinAd {
    private final long id;

    AppLovinAd(long id) {
        this.id = id;
    }

    public long getAdIdNumber() {
        return id;
    }
}
