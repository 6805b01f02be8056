/*
 * Adapts the AppLovin SDK to the TGSDK ad interface. Reward ads go through an incentivized
 * interstitial, and CP, Pop and Video ads go through one shared interstitial dialog. The instance
 * registers itself as every AppLovin listener, so load, display, click, playback and reward events
 * from both ads arrive at the same methods. Those methods pass the events on to whichever TGSDK
 * listeners are set. preload must run before couldShow or show can succeed, because it creates the
 * shared SDK instance and the ad objects. show checks readiness through couldShow first, and
 * closing either ad requests the next reward ad.
 */
package com.ixderia.sgsdk.adsdk;

import android.app.Activity;
import android.content.Intent;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADMonitorListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGPreloadListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGRewardVideoADListener;
import com.ixderia.sgsdk.tgsdklib.ad.TGAdType;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADConfig;

import java.util.Map;

public class TGSDKADApplovin extends TGSDKADApplovinVersion implements AppLovinAdDisplayListener, AppLovinAdLoadListener, AppLovinAdClickListener, AppLovinAdRewardListener, AppLovinAdVideoPlaybackListener {
    /**
     * Receives click, show-success, complete and close events from both ads. The setter assigns it
     * directly, so passing null clears it.
     */
    private ITGADListener listener = null;
    /**
     * preload replaces this only when it is given a non-null listener, so a later preload with
     * null keeps the earlier one.
     */
    private ITGPreloadListener preloadListener = null;
    private ITGRewardVideoADListener rewardAdListener = null;
    private ITGADMonitorListener monitorListener = null;

    /**
     * Created on the first preload only, and used to build both ad objects.
     */
    private AppLovinSdk sdk = null;
    /**
     * Shared by CP, Pop and Video, and null until one of those types is preloaded. couldShow
     * treats null as not ready.
     */
    private AppLovinInterstitialAdDialog ad = null;
    /**
     * Null until a reward-type preload, and couldShow treats null as not ready.
     */
    private AppLovinIncentivizedInterstitial rewardAd = null;

    @Override
    public void adClicked(AppLovinAd appLovinAd) {
        TGSDKUtil.debug("applovin onADClick");
        // Fires for both ads, because this instance is the dialog's click listener and is also
        // passed to rewardAd.show.
        if (this.listener != null) this.listener.onADClick(this.name());
    }

    @Override
    public void adDisplayed(AppLovinAd appLovinAd) {
        TGSDKUtil.debug("applovin onShowSuccess");
        if (this.listener != null) this.listener.onShowSuccess(this.name());
    }

    @Override
    public void adHidden(AppLovinAd appLovinAd) {
        // Both ads report their close here. So the next reward ad is requested after either one is
        // hidden, before the close is forwarded.
        if (this.rewardAd != null) {
            this.rewardAd.preload(this);
        }
        TGSDKUtil.debug("applovin onADClose");
        if (this.listener != null) this.listener.onADClose(this.name());
    }

    @Override
    public void adReceived(AppLovinAd appLovinAd) {
        TGSDKUtil.debug("applovin onVideoADLoaded: " + appLovinAd.getAdIdNumber());
        // One load callback can report both kinds because it checks each ad's readiness. If the
        // reward ad and the interstitial are both ready, onVideoADLoaded and onCPADLoaded are both
        // sent. Nothing is sent when no preload listener is set.
        if (this.preloadListener != null) {
            if (this.rewardAd != null && this.rewardAd.isAdReadyToDisplay()) {
                this.preloadListener.onVideoADLoaded(this.name());
            }
            if (this.ad != null && this.ad.isAdReadyToDisplay()) {
                this.preloadListener.onCPADLoaded(this.name());
            }
        }
    }

    @Override
    public void back(Activity activity) {

    }

    @Override
    public boolean checkADSDK(TGSDKAD sgsdkAD) {
        // Passes only if the AppLovin interstitial activity is available to the app, as checked by
        // the factory.
        return TGSDKADSDKFactory.checkADSDKActivity(this.name(), "com.applovin.adview.AppLovinInterstitialActivity");
    }

    @Override
    public boolean checkParams(TGSDKAD sgsdkAD) {
        // Needs the ApplovinSDKKey parameter plus the declared activity.
        return TGSDKADSDKFactory.checkADSDKParams(name(), "ApplovinSDKKey") &&
                this.checkADSDK(sgsdkAD);
    }

    @Override
    public void cleanCache() {
        TGSDKUtil.debug(this.name() + " not support cleanCache");
    }

    @Override
    public boolean couldShow(TGSDKADConfig config) {
        // Unsupported types fall to default and return false, which show turns into onShowFailed.
        boolean ready = false;
        // The Video type is served by the interstitial, as CP and Pop are.
        switch (config.type) {
            case TGAdType3rdAward: {
                if (this.rewardAd != null && this.rewardAd.isAdReadyToDisplay()) {
                    ready = true;
                }
            }
            break;
            case TGAdType3rdCP:
            case TGAdType3rdPop:
            case TGAdType3rdVideo: {
                if (this.ad != null && this.ad.isAdReadyToDisplay()) {
                    ready = true;
                }
            }
            break;
            default: {
                TGSDKUtil.warning(this.name() + " not support [" + config.scene + "] AD type");
            }
        }
        return ready;
    }

    @Override
    public void failedToReceiveAd(int errorCode) {
        TGSDKUtil.debug("applovin failedToReceiveAd : " + errorCode);
        // Load failures go to the monitor listener only. The preload listener is told nothing.
        if (this.monitorListener != null)
            this.monitorListener.onADFetchFailed(this.name(), "applovin failedToReceiveAd : " + errorCode);
    }

    @Override
    public void init(TGSDKAD sgsdkAD) {

    }

    @Override
    public String name() {
        return "applovin";
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public String platformId() {
        return "6";
    }

    @Override
    public void preload(Activity activity, TGSDKAD sgsdkAD, TGSDKADConfig config, ITGPreloadListener listener) {
        if (listener != null) this.preloadListener = listener;
        // The key is read only on this first call. Later preloads reuse the same SDK even if the
        // configured key changes. The settings ask AppLovin to auto-preload interstitial-size
        // regular and reward ads.
        if (this.sdk == null) {
            final String appKey = sgsdkAD.getFromSGPROMO("ApplovinSDKKey");
            AppLovinSdkSettings settings = new AppLovinSdkSettings();
            settings.setAutoPreloadSizes("INTER");
            settings.setAutoPreloadTypes("REGULAR,REWARD");
            this.sdk = AppLovinSdk.getInstance(appKey, settings, activity);
            this.sdk.initialize(appKey, settings, activity);
        }
        switch (config.type) {
            case TGAdType3rdAward: {
                // The reward ad is created once, but each reward preload requests a fresh load.
                // This instance is the load listener, so the outcome arrives at adReceived or
                // failedToReceiveAd.
                if (this.rewardAd == null) {
                    this.rewardAd = AppLovinIncentivizedInterstitial.create(this.sdk);
                }
                this.rewardAd.preload(this);
            }
            break;
            case TGAdType3rdCP:
            case TGAdType3rdPop:
            case TGAdType3rdVideo: {
                // The listeners are wired only when the ad is first created. A second CP, Pop or
                // Video preload does nothing further.
                if (this.ad == null) {
                    this.ad = AppLovinInterstitialAd.create(this.sdk, activity);
                    this.ad.setAdClickListener(this);
                    this.ad.setAdDisplayListener(this);
                    this.ad.setAdLoadListener(this);
                    this.ad.setAdVideoPlaybackListener(this);
                }
            }
            break;
            default: {
                // For an unknown type no ad object is created, so couldShow stays false for it.
                TGSDKUtil.warning("applovin unknow ad type");
            }
        }
    }

    @Override
    public void reloadAd(Activity activity, TGSDKAD sgsdkAD) {
        // Requests another reward ad only if one was created by an earlier reward preload.
        if (this.rewardAd != null) {
            this.rewardAd.preload(this);
        }
        // Replaces the dialog with a new one bound to the given activity and wires the same
        // listeners again. This runs only when a CP, Pop or Video preload created a dialog
        // earlier.
        if (this.ad != null) {
            this.ad = AppLovinInterstitialAd.create(this.sdk, activity);
            this.ad.setAdClickListener(this);
            this.ad.setAdDisplayListener(this);
            this.ad.setAdLoadListener(this);
            this.ad.setAdVideoPlaybackListener(this);
        }
    }

    @Override
    public void setADListener(ITGADListener listener) {
        // A plain assignment, so null clears the listener, unlike the Chartboost adapter which
        // ignores null.
        this.listener = listener;
    }

    @Override
    public void setADMonitorListener(ITGADMonitorListener listener) {
        this.monitorListener = listener;
    }

    @Override
    public void setRewardVideoADListener(ITGRewardVideoADListener listener) {
        this.rewardAdListener = listener;
    }

    @Override
    public void show(Activity activity, TGSDKAD sgsdkAD, TGSDKADConfig config) {
        // Covers unsupported types and ads not yet created, so the branches below can use rewardAd
        // and ad without a null check.
        if (!this.couldShow(config)) {
            if (this.listener != null)
                this.listener.onShowFailed(this.name(), this.name() + " not ready");
            return;
        }
        if (TGAdType.TGAdType3rdAward == config.type) {
            // Readiness is read again after couldShow. A failure here reports an empty network
            // name, not this.name().
            if (this.rewardAd.isAdReadyToDisplay()) {
                // Passes this instance as the reward, playback, display and click listener for
                // this one showing.
                this.rewardAd.show(activity, this, this, this, this);
            } else {
                if (this.listener != null)
                    this.listener.onShowFailed("", "applovin not ready");
            }
        } else if (TGAdType.TGAdType3rdVideo == config.type
                || TGAdType.TGAdType3rdCP == config.type
                || TGAdType.TGAdType3rdPop == config.type) {
            if (this.ad.isAdReadyToDisplay()) {
                // The dialog already holds this instance as its listeners from preload or
                // reloadAd, so show needs no arguments.
                this.ad.show();
            } else {
                if (this.listener != null)
                    this.listener.onShowFailed("", "applovin not ready");
            }
        }
    }

    @Override
    public void userDeclinedToViewAd(AppLovinAd appLovinAd) {
        // Each reward failure callback follows the same pattern: it sends onADAwardFailed with a
        // reason to the reward listener and onADAward(false) to the monitor.
        TGSDKUtil.debug("applovin onADAwardFailed : userDeclinedToViewAd");
        if (this.rewardAdListener != null) this.rewardAdListener.onADAwardFailed(this.name(), "userDeclinedToViewAd");
        if (this.monitorListener != null) this.monitorListener.onADAward(false, this.name());
    }

    @Override
    public void userOverQuota(AppLovinAd appLovinAd, Map map) {
        TGSDKUtil.debug("applovin onADAwardFailed : userOverQuota");
        if (this.rewardAdListener != null) this.rewardAdListener.onADAwardFailed(this.name(), "userOverQuota");
        if (this.monitorListener != null) this.monitorListener.onADAward(false, this.name());
    }

    @Override
    public void userRewardRejected(AppLovinAd appLovinAd, Map map) {
        TGSDKUtil.debug("applovin onADAwardFailed : userReqardRejected");
        if (this.rewardAdListener != null) this.rewardAdListener.onADAwardFailed(this.name(), "userRewardRejected");
        if (this.monitorListener != null) this.monitorListener.onADAward(false, this.name());
    }

    @Override
    public void userRewardVerified(AppLovinAd appLovinAd, Map map) {
        TGSDKUtil.debug("applovin onADAwardSuccess : applovin");
        // userRewardVerified is the only success path: the reward listener gets onADAwardSuccess
        // and the monitor gets onADAward(true).
        if (this.rewardAdListener != null) this.rewardAdListener.onADAwardSuccess(this.name());
        if (this.monitorListener != null) this.monitorListener.onADAward(true, this.name());
    }

    @Override
    public void validationRequestFailed(AppLovinAd appLovinAd, int errorCode) {
        TGSDKUtil.debug("applovin onADAwardFailed : validationRequestFailed");
        if (this.rewardAdListener != null)
            this.rewardAdListener.onADAwardFailed(this.name(), "validationRequestFailed : " + errorCode);
        if (this.monitorListener != null) this.monitorListener.onADAward(false, this.name());
    }

    @Override
    public void videoPlaybackBegan(AppLovinAd appLovinAd) {
        // Only logged; nothing is forwarded when playback starts.
        TGSDKUtil.debug("applovin videoPlaybackBegan");
    }

    @Override
    public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean fullyWatched) {
        // Sent whenever playback ends, for either ad, whatever percentViewed or fullyWatched
        // report.
        TGSDKUtil.debug("applovin onADComplete");
        if (this.listener != null) this.listener.onADComplete(this.name());
    }
}
