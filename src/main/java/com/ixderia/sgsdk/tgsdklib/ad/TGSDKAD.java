package com.ixderia.sgsdk.tgsdklib.ad;

import com.ixderia.sgsdk.tgsdklib.TGSDK;

/**
 * The ad settings the adapters read: the networks' app ids, keys and zone names, as the host
 * handed them to TGSDK.
 */
public class TGSDKAD {
    /**
     * Returns null when the key was never set in TGSDK's config.
     */
    public String getFromSGPROMO(String key) {
        return TGSDK.getSDKConfig(key);
    }
}
