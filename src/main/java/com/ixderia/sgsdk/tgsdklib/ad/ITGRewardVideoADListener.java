package com.ixderia.sgsdk.tgsdklib.ad;

/**
 * Tells the host whether a rewarded ad earned its reward.
 */
public interface ITGRewardVideoADListener {
    void onADAwardSuccess(String name);

    /**
     * error gives the reason, such as "Chartboost RewardVideo not complete".
     */
    void onADAwardFailed(String name, String error);
}
