package com.applovin.sdk;

import java.util.Map;

/**
 * Stand-in for AppLovin's reward listener: how the reward of a rewarded ad's view turned out.
 */
public interface AppLovinAdRewardListener {
    void userRewardVerified(AppLovinAd ad, Map response);

    void userOverQuota(AppLovinAd ad, Map response);

    void userRewardRejected(AppLovinAd ad, Map response);

    void validationRequestFailed(AppLovinAd ad, int errorCode);

    void userDeclinedToViewAd(AppLovinAd ad);
}
