/*
 * Drives TGSDKADUnityads through checkParams, preload, show and the SDK's finish callback on a
 * Robolectric activity, with an EventLog attached to record every listener event, then compares
 * the exact event order. The first case has a game id, a reward zone and debug mode on, so ads
 * load and show. The second has only a default zone, so the SDK reports INITIALIZE_FAILED and the
 * load and the show both fail.
 */
package com.ixderia.sgsdk.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.ad.TGAdType;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADConfig;
import com.unity3d.ads.UnityAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UnityadsAdapterTest {
    private final TGSDKAD sd = new TGSDKAD();
    /**
     * The two configs differ only in ad type: the adapter picks the Unity zone by type, so an
     * award show uses UnityadsRewardZone and a video show uses UnityadsDefaultZone.
     */
    private final TGSDKADConfig video = new TGSDKADConfig(TGAdType.TGAdType3rdVideo, "s");
    private final TGSDKADConfig award = new TGSDKADConfig(TGAdType.TGAdType3rdAward, "s");

    /**
     * Each test initializes TGSDK with its own settings before building the activity, because the
     * adapter reads its game id and zones from those settings.
     */
    private Activity start(Map<String, String> settings) {
        TGSDK.initialize(RuntimeEnvironment.getApplication(), settings);
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void awardShowSkipAndUnsupportedType() {
        Activity act = start(Map.of("UnityadsGameId", "g", "UnityadsRewardZone", "rz", "UnityadsDebugMode", "YES"));
        TGSDKADUnityads a = new TGSDKADUnityads();
        EventLog log = new EventLog(false).attach(a);
        assertTrue(a.checkParams(sd));
        a.preload(act, sd, award, log);
        assertTrue(a.couldShow(award));
        a.show(act, sd, award);
        // This adapter does not show the CP type; it answers onShowFailed with a fixed message.
        a.show(act, sd, new TGSDKADConfig(TGAdType.TGAdType3rdCP, "s"));
        // Calling the finish callback directly with SKIPPED plays the SDK's part: a skip gives
        // onADSkip and a failed award, and complete and close still follow it.
        a.onUnityAdsFinish("rz", UnityAds.FinishState.SKIPPED);
        assertEquals(List.of("onVideoADLoaded", "onShowSuccess", "onADAwardSuccess", "onADAward:true", "onADComplete",
                "onADClose", "onVideoADLoaded", "onShowFailed:I am UnityAds, I could to play video ad.", "onADSkip",
                "onADAwardFailed:unityads AD not completed", "onADAward:false", "onADComplete", "onADClose"), log.events);
        // Debug mode is on, so the SDK logs the show, in the reward zone.
        assertTrue(ShadowLog.getLogsForTag("UnityAds").stream().anyMatch(l -> l.msg.equals("show rz")));
    }

    @Test
    public void sdkErrorAndZoneNotReady() {
        Activity act = start(Map.of("UnityadsDefaultZone", "vz"));
        TGSDKADUnityads a = new TGSDKADUnityads();
        EventLog log = new EventLog(false).attach(a);
        // With no UnityadsGameId, checkParams fails, yet preload still runs and passes the SDK's
        // INITIALIZE_FAILED to both onShowFailed and onADFetchFailed.
        assertFalse(a.checkParams(sd));
        a.preload(act, sd, video, log);
        assertFalse(a.couldShow(video));
        // No ad ever loaded for zone vz, so the show fails with a message naming that zone.
        a.show(act, sd, video);
        assertEquals(List.of("onShowFailed:INITIALIZE_FAILED", "onADFetchFailed:INITIALIZE_FAILED",
                "onShowFailed:UnityAds AD vz not ready"), log.events);
    }
}
