/*
 * Sends the mediation layer's debug and warning messages to Android's log, all under one shared
 * tag.
 */
package com.ixderia.sgsdk.tgsdklib;

import android.util.Log;

/**
 * Logging for the mediation layer.
 */
public final class TGSDKUtil {
    private static final String TAG = "TGSDK";

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void warning(String message) {
        Log.w(TAG, message);
    }
}
