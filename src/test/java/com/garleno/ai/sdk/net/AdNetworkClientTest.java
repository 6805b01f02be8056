/*
 * Tests AdNetworkClient under Robolectric against the AdServerStandIn server. The client is built
 * with the server's base URL, app id "app-1" and a name. An ad request must return a ProductItem
 * whose ad has the requested type, and its body must carry "app" and "device" objects. sendLogs
 * must send every entry in one payload, with the app id as accessToken. cancelAll must drop a
 * request made while an earlier ad answer is still being handled, while a request made afterwards
 * still goes out. answerTo builds the ad callbacks and await polls a condition.
 */
package com.garleno.ai.sdk.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.ai.t.network.Callback;
import com.ai.t.network.FailureResponse;
import com.ai.t.network.Response;
import com.garleno.ai.sdk.AdType;
import com.garleno.ai.sdk.logic.impl.DeviceInfoProvider;
import com.garleno.ai.sdk.logic.model.LogEntry;
import com.garleno.ai.sdk.net.model.AdItem;
import com.garleno.ai.sdk.net.model.ProductItem;
import com.garleno.ai.server.AdServerStandIn;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AdNetworkClientTest {
    private AdServerStandIn server;
    private AdNetworkClient client;

    @Before
    public void start() throws Exception {
        server = new AdServerStandIn();
        client = new AdNetworkClient(new DeviceInfoProvider(RuntimeEnvironment.getApplication()), AdServerStandIn.BASE, "app-1", "Ad layer");
    }

    @After
    public void stop() {
        server.stop();
    }

    /** An ad request callback that runs the action and keeps the answer. */
    private static Callback<ProductItem<? extends AdItem>> answerTo(BlockingQueue<Object> answers, Runnable action) {
        return new Callback<ProductItem<? extends AdItem>>() {
            public boolean onResponse(Response<ProductItem<? extends AdItem>> response) {
                // The action runs before the answer is stored, so a blocking action keeps this
                // callback from finishing.
                action.run();
                // add on an unbounded queue returns true, so the callback always reports the
                // answer as handled.
                return answers.add(response.getBody());
            }
            // Failures go into the same queue, so the caller's cast fails if a failure arrives.
            public boolean onFailure(FailureResponse failure) { return answers.add(failure); }
        };
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Checks up to 500 times, 20 ms apart, for about 10 seconds, then asserts once more so
        // that a timeout fails the test.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) Thread.sleep(20);
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void requestAdReturnsTheAdAndSendsTheAppAndDevice() throws Exception {
        BlockingQueue<Object> answers = new LinkedBlockingQueue<>();
        client.requestAd(answerTo(answers, () -> { }), AdType.REWARDED_VIDEO, null);
        ProductItem<?> product = (ProductItem<?>) answers.poll(10, TimeUnit.SECONDS);
        assertEquals(AdType.REWARDED_VIDEO, product.getAd().getAdType());

        JsonObject app = server.adRequests.get(0).getAsJsonObject("app");
        JsonObject device = server.adRequests.get(0).getAsJsonObject("device");
        assertEquals("app-1", app.get("appId").getAsString());
        // The REWARDED_VIDEO type is sent as the sectionId "rewardedVideo".
        assertEquals("rewardedVideo", app.get("sectionId").getAsString());
        assertEquals(Build.MODEL, device.get("model").getAsString());
        assertEquals("android", device.get("os").getAsString());
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), device.get("osVersion").getAsString());
        // The client reports the device's orientation, which is Portrait under this test's default
        // configuration.
        assertEquals("Portrait", device.get("orientation").getAsString());
    }

    @Test
    public void sendLogsUploadsOnePayloadWithEveryEntry() throws Exception {
        LogEntry first = new LogEntry();
        first.setMessage("one");
        LogEntry second = new LogEntry();
        second.setMessage("two");
        client.sendLogs(first, second);
        // Uploads are asynchronous, so the test waits for the first one to arrive.
        await(() -> !server.logUploads.isEmpty());
        JsonObject payload = server.logUploads.get(0);
        assertEquals("app-1", payload.get("accessToken").getAsString());
        // Both entries go into one "logs" array in argument order, so index 1 holds the second
        // entry, "two".
        assertEquals(2, payload.getAsJsonArray("logs").size());
        assertEquals("two", payload.getAsJsonArray("logs").get(1).getAsJsonObject().get("message").getAsString());
    }

    @Test
    public void fetchUrlReachesTheServerAndCancelAllDropsPendingRequests() throws Exception {
        // held signals that the first answer's callback has started, and release lets that
        // callback finish.
        CountDownLatch held = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        client.requestAd(answerTo(new LinkedBlockingQueue<>(), () -> {
            held.countDown();
            // Blocking here keeps the first ad answer's callback running while the test makes the
            // next calls.
            try { release.await(); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }), AdType.CARD, "card-1");
        // Waits until the answer is being handled, so the ping below is made while that callback
        // still runs.
        assertTrue(held.await(10, TimeUnit.SECONDS));
        client.fetchUrl(AdServerStandIn.BASE + "/ping");
        // Called while the first callback is still blocked, so the pending ping is dropped and
        // never reaches the server.
        client.cancelAll();
        release.countDown();
        // A request made after cancelAll is still sent, so cancelAll affects only what was pending
        // at the time.
        client.fetchUrl(AdServerStandIn.BASE + "/after");
        await(() -> server.requests.contains("GET /after"));
        // Checked only after /after arrived, so the ping had its chance to be sent first.
        assertFalse(server.requests.contains("GET /ping"));
    }
}
