/*
 * Abstract base that supplies the Unity Ads adapter's fixed version string.
 */
package com.ixderia.sgsdk.adsdk;

import com.ixderia.sgsdk.tgsdklib.ad.ITGSDKAD;

public abstract class TGSDKADUnityadsVersion implements ITGSDKAD{
    @Override
    public String version() {
        return "1.7.0";
    }
}
