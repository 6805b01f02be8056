package com.ixderia.sgsdk.tgsdklib.ad;

/**
 * The host's statistics on fetch failures, awards and skips.
 */
public interface ITGADMonitorListener {
    void onADFetchFailed(String name, String error);

    /**
     * Reports false on a skip or a rejected reward, and true on success.
     */
    void onADAward(boolean success, String name);

    void onADSkip(String name);
}
