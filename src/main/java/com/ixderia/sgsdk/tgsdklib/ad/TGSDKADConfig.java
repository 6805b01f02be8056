package com.ixderia.sgsdk.tgsdklib.ad;

/**
 * One ad placement of the host: its format and the scene it shows in.
 */
public class TGSDKADConfig {
    /**
     * Decides which ad an adapter loads and which loaded event it fires.
     */
    public TGAdType type;
    public String scene;

    public TGSDKADConfig(TGAdType type, String scene) {
        this.type = type;
        this.scene = scene;
    }
}
