package com.ixderia.sgsdk.tgsdklib.ad;

/**
 * Tells the host that an adapter has an ad ready: an interstitial (CP) or a video.
 */
public interface ITGPreloadListener {
    /**
     * Also sent again after a shown ad closes, once the next ad has loaded.
     */
    void onCPADLoaded(String name);

    void onVideoADLoaded(String name);
}
