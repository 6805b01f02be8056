/*
 * Keeps ad items grouped by ad type once every asset URL they need is on local disk, downloading
 * any that are missing or older than two days. cacheAssets checks each URL against the
 * downloader's cache and queues downloads for the rest. Those downloads share one pending queue
 * per call: the first failure cancels the remaining downloads and reports the failed URL, and the
 * last success stores the item and reports it cached. getAssetUri later serves a cached file as a
 * file Uri, or the original URL when nothing is on disk.
 */
package com.garleno.ai.sdk.logic.impl.cache;

import android.content.Context;
import android.net.Uri;

import com.ai.t.network.Callback;
import com.ai.t.network.FailureResponse;
import com.ai.t.network.Request;
import com.ai.t.network.Response;
import com.garleno.ai.sdk.AdType;
import com.garleno.ai.sdk.net.model.AdItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

public class AdCacheManager implements AdCache {

    /**
     * Items per ad type; a type with no items may have no entry, or an empty set after remove.
     */
    private HashMap<AdType, Set<AdItem>> adsByType;

    private Context context;
    private CacheDownloadHandler downloader;

    public AdCacheManager(Context context) {
        this.context = context;
        downloader = new CacheDownloadHandler(context.getCacheDir().getAbsolutePath(), context.getPackageName());
        adsByType = new HashMap<>();
    }

    /**
     * Adds the item to its type's set and creates the set on first use; storing an item equal to
     * one already present, by AdItem's equals and hashCode, leaves a single entry. cacheAssets
     * calls it once all of the item's assets are on disk.
     */
    final void storeItem(AdItem item) {
        Set<AdItem> itemByAdType = adsByType.get(item.getAdType());
        if (itemByAdType == null) {
            itemByAdType = new HashSet<>();
        }
        itemByAdType.add(item);
        adsByType.put(item.getAdType(), itemByAdType);
    }

    @Override
    public void remove(AdItem item) {
        Set<AdItem> itemByAdType = adsByType.get(item.getAdType());
        if (itemByAdType != null) {
            itemByAdType.remove(item);
        }
    }

    @Override
    public void cacheAssets(final AdItem item, List<String> urls, final CacheListener listener) {
        // Holds this call's downloads that have not yet succeeded; each success removes its own
        // request and a failure clears the whole queue.
        final Queue<Request> pending = new ConcurrentLinkedQueue<>();
        List<String> hit = new ArrayList<>();
        // One lock per call makes the failure and success callbacks of the same batch run one at a
        // time. It is also held while the downloads are queued, so that none can report the batch
        // cached before every download is pending.
        final Object lock = new Object();
        synchronized (lock) {
            for (String url : urls) {
                File cachedFile = downloader.getCachedFile(url);
                // A URL needs a download when no file exists or the file was last modified more
                // than 2 days (172,800,000 ms) ago, so a file written 50 hours ago is fetched
                // again.
                if (cachedFile == null || !cachedFile.exists() || (System.currentTimeMillis() - cachedFile.lastModified()) > 1000 * 60 * 60 * 24 * 2 /* cache validity */) {
                    pending.add(downloader.download(url, new Callback<File>() {

                        @Override
                        public boolean onFailure(FailureResponse failureResponse) {
                            synchronized (lock) {
                                // A cancelled request is skipped, so once the first failure has
                                // cancelled the rest, their failure callbacks do not report again.
                                if (!failureResponse.getRequest().isCancelled()) {
                                    for (Request req : pending) {
                                        req.cancel();
                                    }
                                    // The reported URL is the base URL, with the relative URL
                                    // appended after a slash when one is set.
                                    String failedUrl = failureResponse.getRequest().getBaseUrl();
                                    if (failureResponse.getRequest().getUrl() != null) {
                                        failedUrl += "/" + failureResponse.getRequest().getUrl();
                                    }
                                    Throwable throwable = null;
                                    // The error is passed on only when it is a Throwable;
                                    // otherwise the listener gets null.
                                    if(failureResponse.getError() instanceof Throwable){
                                        throwable = (Throwable) failureResponse.getError();
                                    }
                                    if (listener != null) {
                                        listener.onCacheFailed(item, failedUrl, failureResponse.getStatusCode(), throwable);
                                    }
                                    pending.clear();
                                }
                                return false;
                            }
                        }

                        @Override
                        public boolean onResponse(Response<File> response) {
                            synchronized (lock) {
                                pending.remove(response.getRequest());
                                // The isCancelled check matters after a failure: pending is
                                // cleared then, so its size alone would let a late success report
                                // the batch cached.
                                if (!response.getRequest().isCancelled() && pending.size() == 0) {
                                    storeItem(item);
                                    if (listener!=null) {
                                        listener.onCached(item);
                                    }
                                }
                            }
                            return false;
                        }
                    }));
                } else {
                    hit.add(url);
                }
            }
        }
        // Runs after the lock is released. When every URL was a cache hit nothing is pending, so
        // the item is stored and reported here. An empty url list also takes this path, since 0
        // equals 0.
        if (hit.size() == urls.size()) {
            storeItem(item);
            if (listener!=null) {
                listener.onCached(item);
            }
        }

    }

    @Override
    public Uri getAssetUri(String url) {
        File cached = downloader.getCachedFile(url);
        if (cached != null && cached.exists()) {
            return Uri.fromFile(cached);
        }
        return Uri.parse(url);
    }

}
