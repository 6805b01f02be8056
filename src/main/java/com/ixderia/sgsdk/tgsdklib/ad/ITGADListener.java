package com.ixderia.sgsdk.tgsdklib.ad;

/**
 * The host's show events; each carries the adapter's name.
 */
public interface ITGADListener {
    void onShowSuccess(String name);

    /**
     * error is a readable reason, such as "applovin not ready".
     */
    void onShowFailed(String name, String error);

    void onADClick(String name);

    void onADClose(String name);

    void onADComplete(String name);
}
