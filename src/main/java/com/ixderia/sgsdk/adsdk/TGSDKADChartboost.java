/*
 * Adapts the Chartboost SDK to the TGSDK ad interface. CP and Pop map to interstitials, and Award
 * and Video map to rewarded videos, all at the "Default" location. The first preload starts
 * Chartboost and registers this instance as its delegate. The did* callbacks therefore receive
 * cache, display, click, complete and close events and pass them to the TGSDK listeners. Whether a
 * reward is granted depends on the couldReward flag, which a rewarded-video click or completion
 * raises and which show and each close clear. Activity start, stop, pause, resume and back presses
 * are forwarded to Chartboost.
 */
package com.ixderia.sgsdk.adsdk;

import android.app.Activity;
import android.content.Intent;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.Model.CBError;
import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADMonitorListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGPreloadListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGRewardVideoADListener;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADConfig;

public class TGSDKADChartboost extends TGSDKADChartboostVersion {
    /**
     * The setters below ignore null, so once a listener is set it can be replaced but never
     * cleared.
     */
    private ITGADListener listener = null;
    private ITGPreloadListener preloadListener = null;
    private ITGRewardVideoADListener rewardAdListener = null;
    private ITGADMonitorListener monitorListener = null;

    //是否可以给奖励了
    private boolean couldReward = false;
    //是否初始化过了
    private boolean hasInited = false;

    @Override
    public void back(Activity activity) {
        // Hands the back press to Chartboost so an open ad can react to it.
        Chartboost.onBackPressed();
    }

    @Override
    public boolean checkADSDK(TGSDKAD sgsdkAD) {
        // Passes only if Chartboost's impression activity is available to the app, as checked by
        // the factory.
        return TGSDKADSDKFactory.checkADSDKActivity(this.name(), "com.chartboost.sdk.CBImpressionActivity");
    }

    @Override
    public boolean checkParams(TGSDKAD sgsdkAD) {
        // Needs both the app id and the app signature parameters, plus the activity.
        return TGSDKADSDKFactory.checkADSDKParams(name(), "ChartboostAppId") &&
                TGSDKADSDKFactory.checkADSDKParams(name(), "ChartboostAppSignature") &&
                this.checkADSDK(sgsdkAD);
    }

    @Override
    public void cleanCache() {
        TGSDKUtil.debug(this.name() + " not support cleanCache");
    }

    @Override
    public boolean couldShow(TGSDKADConfig config) {
        boolean could = false;
        switch (config.type) {
            case TGAdType3rdAward:
            case TGAdType3rdVideo: {
                // Readiness is whatever Chartboost reports as cached at "Default". No local state
                // is kept.
                could = Chartboost.hasRewardedVideo("Default");
            }
            break;
            case TGAdType3rdCP:
            case TGAdType3rdPop: {
                could = Chartboost.hasInterstitial("Default");
            }
            break;
            default: {
                TGSDKUtil.warning(this.name() + " not support [" + config.scene + "] AD type");
            }
        }
        return could;
    }

    @Override
    public void didCacheInterstitial(String location) {
        TGSDKUtil.debug("Chartboost didCacheInterstitial: " + location);
        // A cached interstitial is reported as a CP load and a cached rewarded video as a video
        // load. The super call keeps the parent delegate's handling.
        if (this.preloadListener != null) this.preloadListener.onCPADLoaded(this.name());
        super.didCacheInterstitial(location);
    }

    @Override
    public void didCacheRewardedVideo(String location) {
        TGSDKUtil.debug("Chartboost didCacheRewardedVideo: " + location);
        if (this.preloadListener != null) this.preloadListener.onVideoADLoaded(this.name());
        super.didCacheRewardedVideo(location);
    }

    @Override
    public void didClickInterstitial(String location) {
        TGSDKUtil.debug("Chartboost didClickInterstitial: " + location);
        if (this.listener != null) this.listener.onADClick(this.name());
        super.didClickInterstitial(location);
    }

    @Override
    public void didClickRewardedVideo(String location) {
        TGSDKUtil.debug("Chartboost didClickRewardedVideo: " + location);
        // A click also raises couldReward, so closing after a click grants the reward even if the
        // video did not complete.
        this.couldReward = true;
        if (this.listener != null) this.listener.onADClick(this.name());
        super.didClickRewardedVideo(location);
    }

    @Override
    public void didCloseInterstitial(String location) {
        TGSDKUtil.debug("Chartboost didCloseInterstitial: " + location);
        if (this.listener != null) this.listener.onADClose(this.name());
        // Clears the flag that show already reset, so a stray value cannot carry into the next
        // rewarded close.
        this.couldReward = false;
        super.didCloseInterstitial(location);
    }

    @Override
    public void didCloseRewardedVideo(String location) {
        TGSDKUtil.debug("Chartboost didCloseRewardedVideo: " + location);
        // Trace: show sets couldReward false, and didCompleteRewardedVideo sets it true and
        // reports onADAward(true) to the monitor. The close then sends onADAwardSuccess,
        // onADComplete and onADClose. Without completion or a click, the close sends
        // onADAwardFailed and onADClose only.
        if (this.rewardAdListener != null) {
            if (this.couldReward) {
                this.rewardAdListener.onADAwardSuccess(this.name());
            } else {
                this.rewardAdListener.onADAwardFailed(this.name(), "Chartboost RewardVideo not complete");
                // The monitor hears of a failed reward only when a reward listener is also set. A
                // successful reward reaches the monitor earlier, in didCompleteRewardedVideo.
                if (this.monitorListener != null) this.monitorListener.onADAward(false, this.name());
            }
        }
        if (this.listener != null) {
            if (this.couldReward) {
                this.listener.onADComplete(this.name());
            }
            this.listener.onADClose(this.name());
        }
        // Reset after reporting so the next rewarded video starts from no reward.
        this.couldReward = false;
        super.didCloseRewardedVideo(location);
    }

    @Override
    public void didCompleteRewardedVideo(String location, int reward) {
        TGSDKUtil.debug("Chartboost didCompleteRewardedVideo: " + location);
        // The monitor is told of the award at completion, before the close decides what the reward
        // listener hears.
        this.couldReward = true;
        if (this.monitorListener != null) this.monitorListener.onADAward(true, this.name());
        super.didCompleteRewardedVideo(location, reward);
    }

    @Override
    public void didDismissInterstitial(String location) {
        TGSDKUtil.debug("Chartboost didDismissInterstitial: " + location);
        super.didDismissInterstitial(location);
    }

    @Override
    public void didDismissRewardedVideo(String location) {
        TGSDKUtil.debug("Chartboost didDismissRewardedVideo: " + location);
        super.didDismissRewardedVideo(location);
    }

    @Override
    public void didDisplayInterstitial(String location) {
        TGSDKUtil.debug("Chartboost didDisplayInterstitial: " + location);
        if (this.listener != null) this.listener.onShowSuccess(this.name());
        super.didDisplayInterstitial(location);
        // Requests the next interstitial right after one is shown, so another can cache while this
        // one plays.
        Chartboost.cacheInterstitial("Default");
    }

    @Override
    public void didDisplayRewardedVideo(String location) {
        TGSDKUtil.debug("Chartboost didDisplayRewardedVideo: " + location);
        if (this.listener != null) this.listener.onShowSuccess(this.name());
        super.didDisplayRewardedVideo(location);
        // Requests the next rewarded video right after one is shown.
        Chartboost.cacheRewardedVideo("Default");
    }

    @Override
    public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
        // Load failures go to the monitor only; the preload listener is told nothing.
        String errMsg = "Chartboost didFailToLoadInterstitial : " + location + " - " + error.toString();
        TGSDKUtil.debug(errMsg);
        if (this.monitorListener != null)
            this.monitorListener.onADFetchFailed(this.name(), errMsg);
        super.didFailToLoadInterstitial(location, error);
    }

    @Override
    public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
        String errMsg = "Chartboost didFailToLoadRewardedVideo : " + location + " - " + error.toString();
        TGSDKUtil.debug(errMsg);
        if (this.monitorListener != null)
            this.monitorListener.onADFetchFailed(this.name(), errMsg);
        super.didFailToLoadRewardedVideo(location, error);
    }

    @Override
    public void init(TGSDKAD sgsdkAD) {

    }

    @Override
    public String name() {
        return "chartboost";
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    /**
     * Chartboost gets no destroy call from this adapter; only start, stop, pause, resume and back
     * are forwarded.
     */
    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {
        Chartboost.onPause(activity);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onResume(Activity activity) {
        Chartboost.onResume(activity);
    }

    @Override
    public void onStart(Activity activity) {
        Chartboost.onStart(activity);
    }

    @Override
    public void onStop(Activity activity) {
        Chartboost.onStop(activity);
    }

    @Override
    public String platformId() {
        return "3";
    }

    @Override
    public void preload(Activity activity, TGSDKAD sgsdkAD, TGSDKADConfig config, ITGPreloadListener listener) {
        if (listener != null) {
            this.preloadListener = listener;
        }
        // The flag is set first, so start-up, delegate registration and the onCreate and onStart
        // calls happen once per instance, on the first preload's activity. Later preloads only
        // request caching.
        if (!this.hasInited) {
            this.hasInited = true;
            // The id and signature are read here, so changing them after the first preload has no
            // effect.
            Chartboost.startWithAppId(activity, sgsdkAD.getFromSGPROMO("ChartboostAppId"), sgsdkAD.getFromSGPROMO("ChartboostAppSignature"));
            Chartboost.setDelegate(this);
            Chartboost.setAutoCacheAds(true);
            Chartboost.onCreate(activity);
            Chartboost.onStart(activity);
        }
        switch (config.type) {
            case TGAdType3rdCP:
            case TGAdType3rdPop: {
                Chartboost.cacheInterstitial("Default");
            }
            break;
            case TGAdType3rdAward:
            case TGAdType3rdVideo: {
                Chartboost.cacheRewardedVideo("Default");
            }
            break;
            // Other types cache nothing and log no warning; couldShow warns about them later.
            default:
                break;
        }
    }

    @Override
    public void reloadAd(Activity activity, TGSDKAD sgsdkAD) {
        // Requests both kinds, whichever were preloaded, but only the ones not already cached.
        if (!Chartboost.hasInterstitial("Default")) {
            Chartboost.cacheInterstitial("Default");
        }
        if (!Chartboost.hasRewardedVideo("Default")) {
            Chartboost.cacheRewardedVideo("Default");
        }
    }

    @Override
    public void setADListener(ITGADListener listener) {
        if (listener != null) {
            this.listener = listener;
        }
    }

    @Override
    public void setADMonitorListener(ITGADMonitorListener listener) {
        if (listener != null) {
            this.monitorListener = listener;
        }
    }

    @Override
    public void setRewardVideoADListener(ITGRewardVideoADListener listener) {
        if (listener != null) {
            this.rewardAdListener = listener;
        }
    }

    @Override
    public void show(Activity activity, TGSDKAD sgsdkAD, TGSDKADConfig config) {
        // Cleared before the readiness check, so even a failed show leaves no reward state behind.
        this.couldReward = false;
        if (!this.couldShow(config)) {
            // Unsupported types and ads not yet cached both end here with onShowFailed.
            if (this.listener != null)
                this.listener.onShowFailed(this.name(), "couldShow return false");
            return;
        }
        switch (config.type) {
            case TGAdType3rdCP:
            case TGAdType3rdPop: {
                // The outcome arrives later through the didDisplay, didClick and didClose
                // callbacks.
                Chartboost.showInterstitial("Default");
            }
            break;
            case TGAdType3rdAward:
            case TGAdType3rdVideo: {
                Chartboost.showRewardedVideo("Default");
            }
            break;
            default: {
                TGSDKUtil.warning(this.name() + " not support [" + config.scene + "] AD type");
                if (this.listener != null) this.listener.onShowFailed(this.name(), "Chartboost unknow ad type");
            }
        }
    }
}
