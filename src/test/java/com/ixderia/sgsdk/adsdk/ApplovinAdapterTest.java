/*
 * Tests TGSDKADApplovin under Robolectric with ApplovinSDKKey set. A rewarded show before any
 * preload fails with "applovin not ready". A preloaded rewarded show then completes, awards and
 * closes. An interstitial show closes and reloads, and each reward-rejection callback after it
 * reports an award failure followed by onADAward false. On a fresh adapter, a Video placement gets
 * the interstitial's events.
 */
package com.ixderia.sgsdk.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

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
public class ApplovinAdapterTest {
    @Test
    public void awardAndCpShowsAndRewardFailures() {
        // The one config entry is the setting checkParams below is expected to accept.
        TGSDK.initialize(RuntimeEnvironment.getApplication(), Map.of("ApplovinSDKKey", "key"));
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        TGSDKAD sd = new TGSDKAD();
        TGSDKADConfig award = new TGSDKADConfig(TGAdType.TGAdType3rdAward, "s");
        TGSDKADConfig cp = new TGSDKADConfig(TGAdType.TGAdType3rdCP, "s");
        TGSDKADApplovin a = new TGSDKADApplovin();
        // EventLog(false) records without printing. attach makes it the adapter's event, monitor
        // and reward listener, and each preload also gets it as the preload listener.
        EventLog log = new EventLog(false).attach(a);
        assertTrue(a.checkParams(sd));
        // Shown before any preload, so the expected first event is the show failure.
        a.show(act, sd, award);
        a.preload(act, sd, award, log);
        assertTrue(a.couldShow(award));
        a.show(act, sd, award);
        // The close preloads the next rewarded ad before it reports onADClose.
        assertEquals(List.of("onShowFailed:applovin not ready", "onVideoADLoaded", "onShowSuccess", "onADComplete",
                "onADAwardSuccess", "onADAward:true", "onVideoADLoaded", "onADClose"), log.events);

        TGSDKADApplovin b = new TGSDKADApplovin();
        log = new EventLog(false).attach(b);
        b.preload(act, sd, cp, log);
        assertTrue(b.couldShow(cp));
        b.show(act, sd, cp);
        // Called directly with null arguments. Each must give onADAwardFailed, named after the
        // method, then onADAward false.
        b.userRewardRejected(null, null);
        b.userOverQuota(null, null);
        b.userDeclinedToViewAd(null);
        // The error code follows " : ", so 7 gives "validationRequestFailed : 7".
        b.validationRequestFailed(null, 7);
        // An interstitial show has no award events: show success, close, then the reload's
        // onCPADLoaded.
        assertEquals(List.of("onCPADLoaded", "onShowSuccess", "onADClose", "onCPADLoaded",
                "onADAwardFailed:userRewardRejected", "onADAward:false", "onADAwardFailed:userOverQuota", "onADAward:false",
                "onADAwardFailed:userDeclinedToViewAd", "onADAward:false", "onADAwardFailed:validationRequestFailed : 7",
                "onADAward:false"), log.events);

        // Video is served by the interstitial, so a Video preload on a fresh adapter makes it ready.
        TGSDKADConfig video = new TGSDKADConfig(TGAdType.TGAdType3rdVideo, "intro_video_only");
        TGSDKADApplovin c = new TGSDKADApplovin();
        log = new EventLog(false).attach(c);
        c.preload(act, sd, video, log);
        assertTrue(c.couldShow(video));
        c.show(act, sd, video);
        // The same four events as the CP show, with none of the video or award events.
        assertEquals(List.of("onCPADLoaded", "onShowSuccess", "onADClose", "onCPADLoaded"), log.events);
    }
}
