/*
 * Starts the local Garleno ad server before anything else, because the Garleno adapter's ads come
 * from it. It then gives TGSDK the settings for all four networks and, for each adapter and each
 * of its ad types, preloads, waits until couldShow, shows, and waits again. Garleno's show opens
 * an activity of its own, which this code builds and drives by hand. The adapters share one host
 * activity and one settings object.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.garleno.ai.sdk.AdActivity;
import com.garleno.ai.server.AdServerStandIn;
import com.ixderia.sgsdk.adsdk.EventLog;
import com.ixderia.sgsdk.adsdk.TGSDKADApplovin;
import com.ixderia.sgsdk.adsdk.TGSDKADChartboost;
import com.ixderia.sgsdk.adsdk.TGSDKADGarleno;
import com.ixderia.sgsdk.adsdk.TGSDKADUnityads;
import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.ad.ITGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGAdType;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The mediation host's part, as an example: hands TGSDK the app and the ad settings, then drives
 * each adapter from preload to close and prints its events. Robolectric stands in for Android.
 * Not a test: run it with  mvn -q test -Dtest=AdLayerExample
 */
@RunWith(RobolectricTestRunner.class)
public class AdLayerExample {
    /**
     * Passed unchanged to every adapter call; the adapters' keys and ids come from
     * TGSDK.initialize instead.
     */
    private static final TGSDKAD SETTINGS = new TGSDKAD();

    @Test
    public void run() throws Exception {
        AdServerStandIn server = new AdServerStandIn();
        Map<String, String> settings = new LinkedHashMap<>();
        settings.put("ApplovinSDKKey", "applovin-key");
        settings.put("ChartboostAppId", "chartboost-app");
        settings.put("ChartboostAppSignature", "chartboost-signature");
        settings.put("UnityadsGameId", "unity-game");
        settings.put("UnityadsDefaultZone", "video");
        settings.put("UnityadsRewardZone", "rewardedVideo");
        settings.put("GarlenoAppToken", "garleno-token");
        settings.put("GarlenoInterstitialAdId", "card-1");
        settings.put("GarlenoInterstitialVideoId", "video-1");
        settings.put("GarlenoRewardedVideoId", "reward-1");
        TGSDK.initialize(RuntimeEnvironment.getApplication(), settings);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        // The LinkedHashMap fixes the run order: adapters in insertion order, and for each adapter
        // its ad types in list order.
        Map<ITGSDKAD, List<TGAdType>> formats = new LinkedHashMap<>();
        formats.put(new TGSDKADApplovin(), List.of(TGAdType.TGAdType3rdAward, TGAdType.TGAdType3rdCP));
        formats.put(new TGSDKADChartboost(), List.of(TGAdType.TGAdType3rdCP, TGAdType.TGAdType3rdAward));
        formats.put(new TGSDKADUnityads(), List.of(TGAdType.TGAdType3rdVideo, TGAdType.TGAdType3rdAward));
        formats.put(new TGSDKADGarleno(), List.of(TGAdType.TGAdType3rdCP, TGAdType.TGAdType3rdVideo, TGAdType.TGAdType3rdAward));
        for (Map.Entry<ITGSDKAD, List<TGAdType>> entry : formats.entrySet()) {
            ITGSDKAD adapter = entry.getKey();
            // true makes the log print each event as it arrives; the tests pass false and read
            // log.events instead.
            EventLog log = new EventLog(true).attach(adapter);
            System.out.println("[" + adapter.name() + "] checkParams: " + adapter.checkParams(SETTINGS));
            for (TGAdType type : entry.getValue()) {
                TGSDKADConfig config = new TGSDKADConfig(type, type.name());
                System.out.println("[" + adapter.name() + "] preload " + type);
                adapter.preload(host, SETTINGS, config, log);
                // Lets an adapter whose load finishes later become ready before show; when
                // couldShow is already true, the loop returns without idling.
                awaitCouldShow(adapter, config);
                System.out.println("[" + adapter.name() + "] show " + type);
                adapter.show(host, SETTINGS, config);
                // Garleno's show starts an activity, and Robolectric records the intent without
                // launching it, so the screen has to be built here.
                if (adapter instanceof TGSDKADGarleno) {
                    watchAdScreen();
                }
                // After the show, waits again under the same bound, giving the adapter time to be
                // ready before the next type.
                awaitCouldShow(adapter, config);
            }
        }
        server.stop();
    }

    /** Runs the main looper until the adapter has an ad of the format ready. */
    private static void awaitCouldShow(ITGSDKAD adapter, TGSDKADConfig config) throws InterruptedException {
        // Bounded at 500 rounds, each an idle plus a 20 ms sleep, so about 10 s at most. The sleep
        // gives other threads real time to post their results, and the idle runs what they posted.
        // It gives up silently, so a format that never loads is still shown and its failure
        // appears in the events.
        for (int i = 0; i < 500 && !adapter.couldShow(config); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Brings up the ad screen, plays its video to the end if it has one, and closes its card. */
    private static void watchAdScreen() {
        // The intent for the ad screen, taken from the ones Robolectric recorded.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(AdActivity.class, started).setup().get();
        // The content frame's first child is the screen's root layout; its first child is a
        // VideoView when the ad has a video, and its last child is the one clicked below.
        ViewGroup views = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        if (views.getChildAt(0) instanceof VideoView) {
            // A 3000 ms duration with 3500 ms of looper time lets the video reach its end before
            // the click.
            shadowOf((VideoView) views.getChildAt(0)).setDuration(3000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        }
        views.getChildAt(views.getChildCount() - 1).performClick();
    }
}
