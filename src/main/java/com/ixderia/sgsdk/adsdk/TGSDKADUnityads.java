/*
 * Adapts the Unity Ads SDK to the host ad framework for two ad types, plain third-party video and
 * rewarded video, each mapped to its own placement. preload must run first: on its first call it
 * reads the game id, optional placement overrides and a debug switch from the promo config, then
 * initializes Unity Ads with this object as the callback listener. couldShow and show both pick
 * the placement from the config's ad type and ask Unity Ads whether that placement is ready; show
 * then either starts the ad or reports a show failure. Later results arrive through the Unity Ads
 * callbacks, which forward them to whichever preload, show, reward and monitor listeners are
 * stored in fields.
 */
package com.ixderia.sgsdk.adsdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADMonitorListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGPreloadListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGRewardVideoADListener;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADConfig;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAds.FinishState;
import com.unity3d.ads.UnityAds.PlacementState;
import com.unity3d.ads.UnityAds.UnityAdsError;

public class TGSDKADUnityads extends TGSDKADUnityadsVersion implements IUnityAdsListener{
    // 自定义广告是否初始化
    private boolean hasInit = false;
    // 广告位ID
    private String rewardedVideoZone = "rewardedVideoZone";
    /**
     * Placement ids start as these literals and are replaced in preload only by non-empty config
     * values; show, couldShow and the debug state logs read them.
     */
    private String defaultZone = "defaultZone";

    /**
     * Listeners are kept in fields because Unity Ads reports through this object's callbacks
     * rather than through the calls that started the work; any of them may be null, and every use
     * checks for that.
     */
    private ITGADListener listener = null;
    private ITGPreloadListener preloadListener = null;
    private ITGRewardVideoADListener rewardAdListener = null;
    private ITGADMonitorListener monitorListener = null;

    /**
     * Turns a placement's Unity Ads state into a name for debug logs; any state outside the five
     * listed cases yields "unknow".
     */
    private String showPlacementState(String placement){
        String state = "unknow";
        PlacementState ps = UnityAds.getPlacementState(placement);
        switch (ps){
            case DISABLED:
                state = "DISABLED";
                break;
            case NO_FILL:
                state = "NO_FILL";
                break;
            case NOT_AVAILABLE:
                state = "NOT_AVAILABLE";
                break;
            case READY:
                state = "READY";
                break;
            case WAITING:
                state = "WAITING";
                break;

            default:
                break;
        }
        return state;
    }

    /**
     * Setup happens in preload instead, which receives the Activity that UnityAds.initialize
     * needs.
     */
    @Override
    public void init(TGSDKAD adSDKData){
    }

    @Override
    public String platformId() {
        return "5";
    }

    @Override
    public void preload(Activity activity, TGSDKAD adSDKData, TGSDKADConfig config, ITGPreloadListener listener) {

        // A null listener keeps the one stored by an earlier preload rather than clearing it.
        if(listener!=null){
            preloadListener = listener;
        }

        // Initialization runs once per adapter instance; later preloads only update the listener,
        // so config values changed after the first call are not read.
        if(!hasInit){
            String gameId = adSDKData.getFromSGPROMO("UnityadsGameId");
            String player_default_zone = adSDKData.getFromSGPROMO("UnityadsDefaultZone");
            // An absent or empty override keeps the current placement; for example, an empty
            // UnityadsDefaultZone leaves defaultZone as "defaultZone".
            if( (player_default_zone!=null) && (player_default_zone.length()>0)){
                defaultZone = player_default_zone;
            }
            String player_reward_zone = adSDKData.getFromSGPROMO("UnityadsRewardZone");
            if( (player_reward_zone!=null)&&(player_reward_zone.length()>0)){
                rewardedVideoZone = player_reward_zone;
            }
            // Registering this object routes the ready, start, finish and error events to the
            // onUnityAds methods below; the SDK-wide debug flag is passed as the test-mode
            // argument.
            UnityAds.initialize(activity,gameId,this, TGSDK.getInstance().debugEnv);
            String debugMode = adSDKData.getFromSGPROMO("UnityadsDebugMode");
            //调试模式
            if(!TextUtils.isEmpty(debugMode) && debugMode.equalsIgnoreCase("yes")){
            	UnityAds.setDebugMode(true);
            }
            // Errors reported later through onUnityAdsError do not reset this flag, so
            // initialization is not attempted again.
            hasInit = true;
        }
    }

    @Override
    public void show(Activity activity, TGSDKAD adSDKData, TGSDKADConfig adConfig) {

        // Every branch either assigns a placement that is ready or returns, so UnityAds.show only
        // receives a placement that was ready when it was checked.
        String showZone = defaultZone;
        switch (adConfig.type){
            // 3rdparty video AD
            case TGAdType3rdVideo:
                // If the placement is not ready, the call ends with onShowFailed naming that
                // placement, and no ad is shown.
                if( UnityAds.isReady(defaultZone)){
                    showZone = defaultZone;
                }else{
                    if(listener!=null){
                        listener.onShowFailed(name(),"UnityAds AD " + defaultZone +" not ready");
                    }
                    return;
                }
                break;
            // 3rdparty reward AD
            case TGAdType3rdAward:
                if( UnityAds.isReady(rewardedVideoZone)){
                    showZone = rewardedVideoZone;
                }else{
                    if(listener!=null){
                        listener.onShowFailed(name(),"UnityAds AD " + rewardedVideoZone +" not ready");
                    }
                    return;
                }
                break;
            // Any other ad type is refused with a show failure, and Unity Ads is never called.
            default:
                TGSDKUtil.debug("I am UnityAds, I could to play video ad.");
                if(listener!=null){
                    listener.onShowFailed(name(),"I am UnityAds, I could to play video ad.");
                }
                return;
        }
        // The outcome arrives later: onUnityAdsStart reports a successful show, onUnityAdsFinish
        // reports the reward and close, and onUnityAdsError reports failure.
        UnityAds.show(activity,showZone);
    }

    @Override
    public void back(Activity activity) {

    }

    @Override
    public void cleanCache() {
        TGSDKUtil.debug(name()+" not support cleanCache");
    }

    @Override
    public boolean couldShow(TGSDKADConfig adConfig) {
        // Picks the placement the same way show does, so a true result means show would go ahead
        // unless readiness changes in between.
        String showZone = defaultZone;
        switch (adConfig.type){
        // 3rdparty video AD
            case TGAdType3rdVideo:
            	// The placement state is queried for the log only when the SDK debug flag is on.
            	if(TGSDK.getInstance().debugEnv){
            		TGSDKUtil.debug("UnityAds Video AD " +  defaultZone + " State : " +showPlacementState(defaultZone));
            	}
                showZone = defaultZone;
                break;
            // 3rdparty reward AD
            case TGAdType3rdAward:
            	if(TGSDK.getInstance().debugEnv){
            		TGSDKUtil.debug("UnityAds Reward AD " +  rewardedVideoZone + " State : " +showPlacementState(rewardedVideoZone));
            	}
                showZone = rewardedVideoZone;
            	break;
            default:
                // Unsupported types return false before Unity Ads is consulted.
                TGSDKUtil.warning(name()+" not support "+"["+adConfig.scene+"]"+" AD type");
                return false;
        }

        return UnityAds.isReady(showZone);
    }

	@Override
	public boolean checkADSDK(TGSDKAD adSDKData){
		return TGSDKADSDKFactory.checkADSDKActivity(name(), "com.unity3d.ads.adunit.AdUnitActivity");
	}
	
	@Override
	public boolean checkParams(TGSDKAD adSDKData){
		// Both checks must pass; the activity check runs only when the game id parameter check
		// returns true, because && short-circuits.
		return TGSDKADSDKFactory.checkADSDKParams(name(), "UnityadsGameId") && checkADSDK(adSDKData);
	}

    @Override
    public void reloadAd(Activity activity, TGSDKAD adSDKData) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public String name() {
        // This name is the source passed to every listener callback and used in log messages.
        return "unityads";
    }

    @Override
	public void onStop(Activity activity) {
		
    }

    @Override
	public void onDestroy(Activity activity) {
		
    }

    @Override
	public void onPause(Activity activity) {
		
	}

    @Override
	public void onResume(Activity activity) {
		
	}

	
	@Override
	public void setADListener(ITGADListener listener) {
		this.listener = listener;
		
	}

	
	@Override
	public void setRewardVideoADListener(ITGRewardVideoADListener listener) {
		this.rewardAdListener = listener;
		
	}

	@Override
	public void setADMonitorListener(ITGADMonitorListener listener) {
        // Unlike the other setters, a null argument does not clear an existing monitor listener.
        if(listener!=null){
            this.monitorListener = listener;
        }
	}

    @Override
    public void onUnityAdsReady(String placementId) {
    	TGSDKUtil.debug("UnityAds onUnityAdsReady");
    	if(preloadListener!=null){
    		preloadListener.onVideoADLoaded(this.name());
    	}

    }

    @Override
    public void onUnityAdsStart(String placementId) {
    	TGSDKUtil.debug("UnityAds onUnityAdsStart");
        if(listener!=null){
            listener.onShowSuccess(name());
        }
    }

    @Override
    public void onUnityAdsFinish(String placementId, FinishState finishState) {
        // Only COMPLETED counts as earned; SKIPPED, for example, logs the skip, tells the monitor
        // about it, and then reports an award failure.
        boolean awardSucc = false;
        switch(finishState) {
            case COMPLETED:
            	TGSDKUtil.debug("UnityAds onUnityAdsFinish: " + placementId + ", COMPLETED");
                awardSucc = true;
                break;
            case ERROR:
            	TGSDKUtil.debug("UnityAds onUnityAdsFinish: " + placementId + ", ERROR");
            	awardSucc = false;
            	break;
            case SKIPPED:
            	TGSDKUtil.debug("UnityAds onUnityAdsFinish: " + placementId + ", SKIPPED");
            	awardSucc = false;
            	if(monitorListener!=null){
                    monitorListener.onADSkip(name());
                }
            	break;
            default:
            	TGSDKUtil.debug("UnityAds onUnityAdsFinish: " + placementId + ", OTHER");
            	awardSucc = false;
            	break;
        }
        // Finish is handled the same way for both placements, so a plain video also produces award
        // callbacks; the monitor's award event is nested here, so without a reward listener the
        // monitor never gets one.
        if(rewardAdListener!=null){
            if(awardSucc){
                rewardAdListener.onADAwardSuccess(name());
                if(monitorListener!=null){
                    monitorListener.onADAward(true,name());
                }
            }else{
                rewardAdListener.onADAwardFailed(name(),"unityads AD not completed");
                if(monitorListener!=null){
                    monitorListener.onADAward(false,name());
                }
            }
        }
    	// Every finish state, ERROR included, ends with complete and then close, in that order.
    	if(listener!=null){
    		listener.onADComplete(this.name());
    		listener.onADClose(this.name());
    	}
    }

    @Override

    public void onUnityAdsError(UnityAdsError unityAdsError, String message) {
    	// Maps the error enum to a name used as the failure reason; any case not listed leaves
    	// "UNKNOW".
    	String error = "UNKNOW";
    	switch (unityAdsError) {
    	case INTERNAL_ERROR:
    		error = "INTERNAL_ERROR";
    		break;
    	case INITIALIZE_FAILED:
    		error = "INITIALIZE_FAILED";
    		break;
    	case INIT_SANITY_CHECK_FAIL:
    		error = "INIT_SANITY_CHECK_FAIL";
    		break;
    	case VIDEO_PLAYER_ERROR:
    		error = "VIDEO_PLAYER_ERROR";
    		break;
    	case AD_BLOCKER_DETECTED:
    		error = "AD_BLOCKER_DETECTED";
    		break;
    	case FILE_IO_ERROR:
    		error = "FILE_IO_ERROR";
    		break;
    	case DEVICE_ID_ERROR:
    		error = "DEVICE_ID_ERROR";
    		break;
    	case SHOW_ERROR:
    		error = "SHOW_ERROR";
    		break;
    	case NOT_INITIALIZED:
    		error = "NOT_INITIALIZED";
    	default:
			break;
    	}
    	TGSDKUtil.debug("UnityAds onUnityAdsError: " + message+", " + error);
    	// Each error is reported both as a show failure and as a fetch failure, whatever its kind,
    	// including initialization errors raised before any show.
    	if(listener!=null){
    		listener.onShowFailed(name(), error);
    	}
        if(monitorListener!=null){
            monitorListener.onADFetchFailed(name(),error);
        }

    }

}
