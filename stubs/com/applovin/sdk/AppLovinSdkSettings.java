package com.applovin.sdk;

/**
 * Stand-in for AppLovin's SDK settings: which ad sizes and types (comma-separated lists) the SDK
 * preloads on its own.
 */
public class AppLovinSdkSettings {
    private String autoPreloadSizes = "";
    private String autoPreloadTypes = "";

    public void setAutoPreloadSizes(String sizes) {
        autoPreloadSizes = sizes;
    }

    public void setAutoPreloadTypes(String types) {
        autoPreloadTypes = types;
    }

    boolean autoPreloads(String size, String type) {
        return ("," + autoPreloadSizes + ",").contains("," + size + ",")
                && ("," + autoPreloadTypes + ",").contains("," + type + ",");
    }
}
