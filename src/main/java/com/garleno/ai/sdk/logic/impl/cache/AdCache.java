package com.garleno.ai.sdk.logic.impl.cache;

import android.net.Uri;

import com.garleno.ai.sdk.net.model.AdItem;

import java.util.List;

/**
 * Holds the ads whose files are cached and hands out the local copies.
 */
public interface AdCache {
    /**
     * Called once the ad's screen has started.
     */
    void remove(AdItem item);

    void cacheAssets(AdItem item, List<String> urls, CacheListener listener);

    /**
     * The local copy of a cached file, looked up by its remote URL.
     */
    Uri getAssetUri(String url);
}
