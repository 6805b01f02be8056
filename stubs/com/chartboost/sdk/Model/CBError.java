package com.chartboost.sdk.Model;

/**
 * Stand-in for Chartboost's error model: why an ad could not be loaded or shown.
 */
public final class CBError {
    public enum CBImpressionError {
        /** The SDK has not been started with an app id and signature. */
        NOT_STARTED,
        /** No ad is cached at the location. */
        NO_AD_CACHED
    }
}
