package com.garleno.ai.sdk;

/**
 * Why an ad failed to load or to show.
 */
public enum YAErrorCode {
    /**
     * NO_LOAD is reported by show() when no ad is loaded, and AD_IS_ALREADY_SHOWING when another
     * ad's screen is up.
     */
    NO_LOAD,
    NO_FILL,
    INVALID_TOKEN,
    AD_UNIT_INACTIVE,
    WARMING_UP,
    EXPIRED,
    SERVER_ERROR,
    PRELOAD_ERROR,
    AD_IS_ALREADY_SHOWING,
    PLAYBACK_ERROR,
    OTHER
}
