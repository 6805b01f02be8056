/*
 * Tests TGSDKADGarleno under Robolectric against the AdServerStandIn server, with an app token and
 * a rewarded video id in the config. awaitLoaded drives the main looper until the wanted number of
 * onVideoADLoaded events. showScreen shows the ad and builds the AdActivity it started, and views
 * returns that screen's root layout. The tests cover a video played to its end and closed, a back
 * press, a Native placement, and a playback error. The first must award once and load the next ad,
 * the second must skip and fail the award, and the last two must fail the show.
 */
package com.ixderia.sgsdk.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.garleno.ai.sdk.AdActivity;
import com.garleno.ai.server.AdServerStandIn;
import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.ad.TGAdType;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GarlenoAdapterTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own adapter and log.
     */
    private final TGSDKADConfig award = new TGSDKADConfig(TGAdType.TGAdType3rdAward, "reward");
    private final TGSDKAD settings = new TGSDKAD();
    private final TGSDKADGarleno adapter = new TGSDKADGarleno();
    private final EventLog log = new EventLog(false).attach(adapter);
    private AdServerStandIn server;
    private Activity host;

    @Before
    public void start() throws Exception {
        server = new AdServerStandIn();
        // Puts the Garleno settings into TGSDK before each test, replacing what an earlier test
        // put there.
        TGSDK.initialize(RuntimeEnvironment.getApplication(), Map.of("GarlenoAppToken", "token", "GarlenoRewardedVideoId", "rv-1"));
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Runs the main looper until the adapter has reported its n-th loaded video. */
    private void awaitLoaded(int n) throws InterruptedException {
        // Robolectric runs main-looper tasks only when the looper is idled, so each round idles it
        // and then sleeps 20 ms. The 500 rounds allow about 10 seconds.
        for (int i = 0; i < 500 && log.events.stream().filter("onVideoADLoaded"::equals).count() < n; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // n counts every load so far, so awaitLoaded(2) waits for the load that follows a close.
        assertTrue(adapter.couldShow(award));
    }

    /** Shows the loaded ad and brings up the ad screen that show started. */
    private Activity showScreen() {
        adapter.show(host, settings, award);
        // A shown ad is used up, so couldShow stays false until the next load.
        assertFalse(adapter.couldShow(award));
        // The intent that show started is taken from the application's started activities and used
        // to build the screen.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(AdActivity.class, started).setup().get();
    }

    private static ViewGroup views(Activity screen) {
        // Returns the first child of the content view. Index 0 in it is the VideoView, and index 1
        // is the view whose click closes the ad.
        return (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void rewardedVideoPlaysToTheEndRewardsOnceAndReloadsOnClose() throws Exception {
        adapter.preload(host, settings, award, log);
        awaitLoaded(1);
        ViewGroup views = views(showScreen());
        // Gives the video a 1000 ms length, so 1500 ms of looper time passes its end and brings
        // the completion and award events.
        shadowOf((VideoView) views.getChildAt(0)).setDuration(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        views.getChildAt(1).performClick();
        assertEquals(List.of("onVideoADLoaded", "onShowSuccess", "onADComplete", "onADAwardSuccess", "onADAward:true", "onADClose"), log.events);
        awaitLoaded(2);
    }

    @Test
    public void skippingFailsTheAwardAndPlaybackOrFormatErrorsFailTheShow() throws Exception {
        // A Native placement shown before any preload fails with "native not support".
        adapter.show(host, settings, new TGSDKADConfig(TGAdType.TGAdType3rdNative, "native"));
        adapter.preload(host, settings, award, log);
        awaitLoaded(1);
        // A back press on the ad screen counts as a skip: onADSkip, then the award fails, then the
        // close.
        showScreen().onBackPressed();
        assertEquals(List.of("onShowFailed:native not support", "onVideoADLoaded", "onShowSuccess", "onADSkip",
                "onADAward:false", "onADAwardFailed:could not get reward", "onADClose"), log.events);

        // The close loaded the next ad, so the second load is awaited before the next show.
        awaitLoaded(2);
        VideoView video = (VideoView) views(showScreen()).getChildAt(0);
        // Passes an unknown error with an IO extra to the video's error listener. The adapter
        // turns it into a show failure.
        shadowOf(video).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        assertEquals("onShowFailed:PLAYBACK_ERROR : Ad resource is null", log.events.get(log.events.size() - 1));
    }
}
