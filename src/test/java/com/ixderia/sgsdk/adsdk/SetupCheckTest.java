/*
 * Checks the Garleno adapter's checkParams against settings given to TGSDK.initialize, before and
 * after one setting is emptied, and that TGSDKADSDKFactory.checkADSDKActivity answers false for
 * the garleno activity name com.garleno.ai.sdk.OtherActivity.
 */
package com.ixderia.sgsdk.adsdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SetupCheckTest {
    @Test
    public void checkParamsNeedsEverySettingAndTheDeclaredActivity() {
        // Copied into a HashMap because Map.of gives an immutable map and the put below changes a
        // setting.
        Map<String, String> settings = new HashMap<>(Map.of("GarlenoAppToken", "token", "GarlenoRewardedVideoId", "rv"));
        TGSDK.initialize(RuntimeEnvironment.getApplication(), settings);
        TGSDKADGarleno adapter = new TGSDKADGarleno();
        assertTrue(adapter.checkParams(new TGSDKAD()));

        // An empty rewarded-video id makes checkParams fail on the same adapter instance after
        // TGSDK is initialized again, so the adapter reads the settings when checked rather than
        // when it is built.
        settings.put("GarlenoRewardedVideoId", "");
        TGSDK.initialize(RuntimeEnvironment.getApplication(), settings);
        assertFalse(adapter.checkParams(new TGSDKAD()));
        assertFalse(TGSDKADSDKFactory.checkADSDKActivity("garleno", "com.garleno.ai.sdk.OtherActivity"));
    }
}
