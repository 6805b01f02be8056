package com.ixderia.sgsdk.adsdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;

/**
 * Set-up checks the adapters run before they are used: a required setting is present, and the
 * app's manifest declares the ad network's activity.
 */
public final class TGSDKADSDKFactory {

    /**
     * Returns false and logs a warning when the setting is missing or empty. A key never given to
     * TGSDK reads as null, which TextUtils.isEmpty also counts as empty.
     */
    public static boolean checkADSDKParams(String sdkName, String key) {
        if (TextUtils.isEmpty(TGSDK.getSDKConfig(key))) {
            TGSDKUtil.warning(sdkName + " param [" + key + "] is empty");
            return false;
        }
        return true;
    }

    /**
     * Needs TGSDK.initialize to have run first, because getContext returns null until then.
     */
    public static boolean checkADSDKActivity(String sdkName, String activity) {
        Context context = TGSDK.getInstance().getContext();
        try {
            // Only whether the entry exists matters, so the flags are 0. The name is resolved
            // against the host app's own package.
            context.getPackageManager().getActivityInfo(new ComponentName(context, activity), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            TGSDKUtil.warning(sdkName + " activity [" + activity + "] is not in AndroidManifest.xml");
            return false;
        }
    }
}
