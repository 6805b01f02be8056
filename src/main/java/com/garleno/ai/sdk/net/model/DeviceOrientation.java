package com.garleno.ai.sdk.net.model;

/**
 * The screen orientation sent with an ad request.
 */
public enum DeviceOrientation {
    /**
     * Gson writes the constant names as they are, so "Landscape" and "Portrait" are the values
     * sent.
     */
    Landscape,
    Portrait
}
