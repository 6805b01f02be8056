/*
 * Tests TGSDKADChartboost under Robolectric with ChartboostAppId and ChartboostAppSignature set.
 * An interstitial show and a rewarded show each load the next ad before they report the close. A
 * rewarded close without completion fails the award. The lifecycle and back calls are passed to
 * Chartboost, whose activityState the test reads after each one.
 */
package com.ixderia.sgsdk.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.chartboost.sdk.Chartboost;
import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.ad.TGAdType;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ChartboostAdapterTest {
    @Test
    public void cpAndRewardedShowsAndLifecycle() {
        TGSDK.initialize(RuntimeEnvironment.getApplication(), Map.of("ChartboostAppId", "id", "ChartboostAppSignature", "sig"));
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        TGSDKAD sd = new TGSDKAD();
        TGSDKADConfig cp = new TGSDKADConfig(TGAdType.TGAdType3rdCP, "s");
        TGSDKADConfig award = new TGSDKADConfig(TGAdType.TGAdType3rdAward, "s");
        TGSDKADChartboost a = new TGSDKADChartboost();
        EventLog log = new EventLog(false).attach(a);
        assertTrue(a.checkParams(sd));
        a.preload(act, sd, cp, log);
        assertTrue(a.couldShow(cp));
        a.show(act, sd, cp);
        // One EventLog serves both placements, so the events of both shows build up in one list.
        a.preload(act, sd, award, log);
        assertTrue(a.couldShow(award));
        // For a completed rewarded show, the test expects onADAward:true before onADAwardSuccess,
        // then onADComplete and onADClose.
        a.show(act, sd, award);
        // A rewarded video closed without its completion.
        a.didCloseRewardedVideo("Default");
        // Each display caches the next ad before the close.
        assertEquals(List.of("onCPADLoaded", "onShowSuccess", "onCPADLoaded", "onADClose",
                "onVideoADLoaded", "onShowSuccess", "onVideoADLoaded", "onADAward:true", "onADAwardSuccess", "onADComplete", "onADClose",
                "onADAwardFailed:Chartboost RewardVideo not complete", "onADAward:false", "onADClose"), log.events);

        a.onStart(act);
        // Each lifecycle call must leave Chartboost.activityState at the matching word.
        assertEquals("started", Chartboost.activityState());
        a.onPause(act);
        assertEquals("paused", Chartboost.activityState());
        a.onResume(act);
        assertEquals("resumed", Chartboost.activityState());
        a.onStop(act);
        assertEquals("stopped", Chartboost.activityState());
        // back is passed on as a back press.
        a.back(act);
        assertEquals("back pressed", Chartboost.activityState());
    }
}
