/*
 * Supplies the fixed adapter version string inherited by the AppLovin adapter.
 */
package com.ixderia.sgsdk.adsdk;

import com.ixderia.sgsdk.tgsdklib.ad.ITGSDKAD;

public abstract class TGSDKADApplovinVersion implements ITGSDKAD {
    @Override
    public String version() {
        return "1.7.0";
    }
}
