package com.garleno.ai.sdk.logic.impl.cache;

import com.garleno.ai.sdk.net.model.AdItem;

/**
 * Hears once per cacheAssets call: all files cached, or the first download that failed.
 */
public interface CacheListener {
    void onCached(AdItem item);

    /**
     * url names the file that failed; after this, no onCached comes for the same call.
     */
    void onCacheFailed(AdItem item, String url, int status, Throwable error);
}
