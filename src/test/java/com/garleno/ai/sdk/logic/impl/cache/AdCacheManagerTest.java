/*
 * Tests AdCacheManager under Robolectric against the AdServerStandIn server. Caching a list of
 * asset URLs reports one onCached, stores each file in the cache directory under the URL's
 * hashCode, and maps each URL to a file URI. CacheDownloadHandler downloads one file on its own
 * and hands back the saved File. Caching the same URLs again reports cached before the call
 * returns and makes no new server request. A missing asset reports its URL with status 404, and
 * its URI stays the remote URL.
 */
package com.garleno.ai.sdk.logic.impl.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ai.t.network.Callback;
import com.ai.t.network.FailureResponse;
import com.ai.t.network.Response;
import com.garleno.ai.sdk.net.model.AdItem;
import com.garleno.ai.server.AdServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AdCacheManagerTest {
    private AdServerStandIn server;

    @Before
    public void start() throws Exception {
        server = new AdServerStandIn();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void cachesEveryFileOnceAndReportsAFailedDownload() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AdCacheManager cache = new AdCacheManager(context);
        BlockingQueue<String> events = new LinkedBlockingQueue<>();
        CacheListener listener = new CacheListener() {
            public void onCached(AdItem item) { events.add("cached"); }
            public void onCacheFailed(AdItem item, String url, int status, Throwable error) { events.add(url + " " + status); }
        };
        List<String> urls = List.of(AdServerStandIn.BASE + "/assets/video.mp4", AdServerStandIn.BASE + "/assets/card.png");
        cache.cacheAssets(new AdItem(), urls, listener);
        // One onCached covers the whole list, not one per URL.
        assertEquals("cached", events.poll(10, TimeUnit.SECONDS));
        for (String url : urls) {
            // The file name is the URL's hashCode in decimal, so a negative hash keeps its minus
            // sign, such as "-12345".
            assertTrue(new File(context.getCacheDir(), "" + url.hashCode()).exists());
            assertEquals("file", cache.getAssetUri(url).getScheme());
        }

        BlockingQueue<File> saved = new LinkedBlockingQueue<>();
        // Takes the target directory and the package name, and its callback receives the saved
        // File.
        new CacheDownloadHandler(context.getCacheDir().getAbsolutePath(), context.getPackageName()).download(urls.get(1), new Callback<File>() {
            public boolean onResponse(Response<File> response) { saved.add(response.getBody()); return false; }
            public boolean onFailure(FailureResponse failureResponse) { return false; }
        });
        assertTrue(saved.poll(10, TimeUnit.SECONDS).isFile());

        // Counts the server's requests so far, so the repeat caching below can be shown to
        // download nothing.
        int requests = server.requests.size();
        cache.cacheAssets(new AdItem(), urls, listener);
        // Read at once without waiting, so the already-cached call reported onCached before it
        // returned.
        assertEquals(List.of("cached"), List.copyOf(events));
        assertEquals(requests, server.requests.size());
        // Cleared so that the next poll sees only the failure event.
        events.clear();

        String missing = AdServerStandIn.BASE + "/assets/missing.png";
        cache.cacheAssets(new AdItem(), List.of(missing), listener);
        assertEquals(missing + " 404", events.poll(10, TimeUnit.SECONDS));
        // A URL that failed to cache maps to itself, so its user gets the remote address.
        assertEquals(missing, cache.getAssetUri(missing).toString());
    }
}
