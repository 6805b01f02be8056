package com.ixderia.sgsdk.tgsdklib;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The mediation core's entry point as this layer needs it: the host hands in the application
 * Context and the SDK config (ad settings and "counterLimit") through initialize.
 */
public final class TGSDK {
    /**
     * One shared instance, created when the class loads. initialize fills it in.
     */
    private static final TGSDK instance = new TGSDK();

    /**
     * Set by the host; the Unity Ads adapter passes it on as test mode.
     */
    public boolean debugEnv = false;
    private Context context;
    private final Map<String, String> config = new HashMap<>();

    public static TGSDK getInstance() {
        return instance;
    }

    /**
     * Clears the config before copying, so keys from an earlier call do not survive. Only the
     * application Context is kept, never an Activity.
     */
    public static synchronized void initialize(Context context, Map<String, String> config) {
        instance.context = context.getApplicationContext();
        instance.config.clear();
        instance.config.putAll(config);
    }

    /**
     * Returns null for a key that was never set.
     */
    public static synchronized String getSDKConfig(String key) {
        return instance.config.get(key);
    }

    public Context getContext() {
        return context;
    }
}
