/*
 * Wraps GarleNo's interstitial, interstitial video and rewarded video ads behind the TGSDK adapter
 * calls. preload initializes GarleNo, then builds and loads one ad object for the configured type;
 * couldShow asks that object whether it is available, and show plays it. Results arrive
 * asynchronously through three anonymous GarleNo listeners. These forward them to whichever TGSDK
 * listeners were registered through the setters, and reload the same ad object after each ad ends.
 * preload must run for a type before couldShow or show, because until then that type's ad field is
 * null and show does nothing.
 */
package com.ixderia.sgsdk.adsdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADMonitorListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGPreloadListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGRewardVideoADListener;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADConfig;
import com.garleno.ai.sdk.YAErrorCode;
import com.garleno.ai.sdk.GarleNo;
import com.garleno.ai.sdk.ads.YAInterstitialAd;
import com.garleno.ai.sdk.ads.YAInterstitialAd.InterstitialAdListener;
import com.garleno.ai.sdk.ads.YAInterstitialVideoAd;
import com.garleno.ai.sdk.ads.YAInterstitialVideoAd.InterstitialVideoAdListener;
import com.garleno.ai.sdk.ads.YARewardedVideoAd;
import com.garleno.ai.sdk.ads.YARewardedVideoAd.RewardedVideoAdListener;

/**
 * Adapter that maps GarleNo interstitial, interstitial video and rewarded video ads onto the TGSDK
 * ad interfaces. Each ad type keeps one ad object, created in preload and reused for every later
 * show.
 */
public class TGSDKADGarleno extends TGSDKADGarlenoVersion {

	/**
	 * Each ad object stays null until preload runs for its type with a non-empty id, which is why
	 * couldShow checks for null before calling isAvailable.
	 */
	YAInterstitialAd interstitialAd;
	YAInterstitialVideoAd interstitialVideoAd;	
	YARewardedVideoAd rewardedVideoAd;

	/**
	 * The setters ignore null, so once a listener is registered it can be replaced but never
	 * cleared. Every callback null-checks these fields before using them.
	 */
	ITGADListener listener = null;
	ITGPreloadListener preloadListener =null;
	ITGRewardVideoADListener rewardAdListener =null;
	ITGADMonitorListener monitorListener =null;
	/**
	 * Per-show reward state for the rewarded video, and show clears both. hasCalledRewardEvent
	 * lets award success fire at most once per show. couldReward records whether onRewarded or
	 * onCardClick happened, and onAdEnded reports an award failure while it is still false.
	 */
	boolean hasCalledRewardEvent=false;
	boolean couldReward=false;
	/**
	 * Turns a GarleNo error code into its name for log and listener messages. Any code not listed
	 * here comes back as "unknow".
	 */
	final String getYaErrorByCode(YAErrorCode code){
		String error="unknow";
		// A switch on an enum value throws NullPointerException when the code is null, so callers
		// must pass a non-null code.
		switch (code){
			case NO_LOAD: error="NO_LOAD";break;
			case NO_FILL: error="NO_FILL";break;
			case INVALID_TOKEN: error="INVALID_TOKEN";break;
			case AD_UNIT_INACTIVE: error="AD_UNIT_INACTIVE";break;
			case WARMING_UP: error="WARMING_UP";break;
			case EXPIRED: error="EXPIRED";break;
			case SERVER_ERROR: error="SERVER_ERROR";break;
			case PRELOAD_ERROR: error="PRELOAD_ERROR";break;
			case AD_IS_ALREADY_SHOWING: error="AD_IS_ALREADY_SHOWING";break;
			case PLAYBACK_ERROR: error="PLAYBACK_ERROR";break;
			case OTHER: error="OTHER";break;
			default:
		}
		return error;
	}

	@Override
	public String name() {
		return "garleno";
	}

	@Override
	public String platformId() {
		return ADPlatform.PLATFORM_GARLENO;
	}

	@Override
	public boolean checkParams(TGSDKAD ad) {
		// Only the app token and the rewarded video id are required. The interstitial ids are
		// optional, and preload skips any type whose id is empty.
		return TGSDKADSDKFactory.checkADSDKParams(name(), "GarlenoAppToken")
				&& TGSDKADSDKFactory.checkADSDKParams(name(), "GarlenoRewardedVideoId")
				&& checkADSDK(ad);
	}

	@Override
	public boolean checkADSDK(TGSDKAD ad) {
		// Also fails when the GarleNo ad activity is not declared, as reported by the factory
		// helper.
		return TGSDKADSDKFactory.checkADSDKActivity(name(), "com.garleno.ai.sdk.AdActivity");
	}

	@Override
	public void preload(Activity activity, TGSDKAD ad, TGSDKADConfig adConfig, ITGPreloadListener listener) {
		// A null listener keeps the preload listener from an earlier call rather than clearing it.
		if (listener != null) {
			this.preloadListener = listener;
		}

		// Runs on every preload call, before any ad object is built, because GarleNo.getInstance()
		// below relies on it.
		GarleNo.init(activity, ad.getFromSGPROMO("GarlenoAppToken"));

		// TGAdType3rdCP and TGAdType3rdPop share the single interstitialAd, so preloading either
		// one replaces the object built for the other. Calling preload again for the same type
		// also builds a new object and drops the old one from the field.
		switch (adConfig.type){
			case TGAdType3rdCP:
			case TGAdType3rdPop:
				String interstitialAdId=ad.getFromSGPROMO("GarlenoInterstitialAdId");
				// An empty or missing id skips this type without any preload or fetch-failure
				// callback, and couldShow then stays false for it.
				if(!TextUtils.isEmpty(interstitialAdId)){
					interstitialAd = GarleNo.getInstance().interstitialAd(interstitialAdId);
					// The listener is attached before load so that the load result reaches
					// interstitialAdListener.
					interstitialAd.setInterstitialAdListener(interstitialAdListener);
					interstitialAd.load();
				}
				break;
			case TGAdType3rdVideo:
				String interstitialVideoAdId=ad.getFromSGPROMO("GarlenoInterstitialVideoId");
				if(!TextUtils.isEmpty(interstitialVideoAdId)){
					interstitialVideoAd = GarleNo.getInstance().interstitialVideoAd(interstitialVideoAdId);
					interstitialVideoAd.setInterstitialVideoAdListener(interstitialVideoAdListener);
					interstitialVideoAd.load();
				}
				break;
			case TGAdType3rdAward:
				String rewardedVideoAdId=ad.getFromSGPROMO("GarlenoRewardedVideoId");
				if(!TextUtils.isEmpty(rewardedVideoAdId)){
					rewardedVideoAd = GarleNo.getInstance().rewardedVideoAd(rewardedVideoAdId);
					rewardedVideoAd.setRewardedVideoAdListener(rewardedVideoAdListener);
					rewardedVideoAd.load();
				}
				break;
			default:

		}

	}

	/**
	 * Left empty because each ad reloads itself in its onAdEnded callback.
	 */
	@Override
	public void reloadAd(Activity activity, TGSDKAD ad) {
	}

	@Override
	public boolean couldShow(TGSDKADConfig adConfig) {
		// Defaults to false, so a type that was never preloaded, or whose ad is not yet loaded,
		// reports not showable.
		boolean couldShow=false;
		switch (adConfig.type){
			case TGAdType3rdCP:
			case TGAdType3rdPop:
				if(interstitialAd!=null && interstitialAd.isAvailable()){
					couldShow=true;
				}
				break;
			case TGAdType3rdVideo:
				if(interstitialVideoAd!=null && interstitialVideoAd.isAvailable()){
					couldShow=true;
				}
				break;
			case TGAdType3rdAward:
				if(rewardedVideoAd!=null && rewardedVideoAd.isAvailable()){
					couldShow =true;
				}
				break;
			default:
				// Native and unknown types reach this branch; the warning text uses the scene, not
				// the type.
				TGSDKUtil.warning(name() + " not support [" + adConfig.scene + "] AD type");
		}
		return couldShow;
	}

	@Override
	public void show(Activity activity, TGSDKAD ad, TGSDKADConfig adConfig) {
		// Clears the previous show's reward outcome so it cannot leak into this rewarded video.
		hasCalledRewardEvent=false;
		couldReward=false;
		String errorInfo;

		switch (adConfig.type) {
			case TGAdType3rdCP:
			case TGAdType3rdPop:
				// When no ad is available, show returns without notifying the listener. Only the
				// native and unknown types reach the onShowFailed call below.
				if(couldShow(adConfig)) {
					interstitialAd.show();
				}
				return;
			case TGAdType3rdVideo:
				if(couldShow(adConfig)) {
					interstitialVideoAd.show();
				}
				return;
			case TGAdType3rdAward:
				if(couldShow(adConfig)) {
					rewardedVideoAd.show();
				}
				return;
			// Native ads break out of the switch so that the listener receives this reason.
			case TGAdType3rdNative:
				errorInfo="native not support";
				break;
			default:
				errorInfo="unknow ad type";
		}
		if (listener != null) {
			listener.onShowFailed(name(),errorInfo);
		}

	}

	@Override
	public void setADListener(ITGADListener adListener) {
		// Same rule in all three setters: null is ignored and the previous listener is kept.
		if (adListener != null) {
			this.listener = adListener;
		}
	}

	@Override
	public void setADMonitorListener(ITGADMonitorListener adMonitorListener) {
		if (adMonitorListener != null) {
			this.monitorListener = adMonitorListener;
		}
	}

	@Override
	public void setRewardVideoADListener(ITGRewardVideoADListener rewardAdListener) {
		if (rewardAdListener != null) {
			this.rewardAdListener = rewardAdListener;
		}
	}

	@Override
	public void cleanCache() {
		// Only logs, because GarleNo is given no cache to clear here.
		TGSDKUtil.debug(name() + " not support cleanCache");
	}



	@Override
	public void init(TGSDKAD ad) {

	}

	@Override
	public void back(Activity activity) {

	}

	@Override
	public void onStart(Activity activity) {
	}

	@Override
	public void onResume(Activity activity) {
	}

	@Override
	public void onPause(Activity activity) {
	}

	@Override
	public void onStop(Activity activity) {
	}

	@Override
	public void onDestroy(Activity activity) {
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
	}




	/**
	 * Routes rewarded video callbacks: load results go to preloadListener or monitorListener,
	 * playback events go to listener, and the reward outcome goes to rewardAdListener and
	 * monitorListener through the shared flags.
	 */
	private RewardedVideoAdListener rewardedVideoAdListener = new RewardedVideoAdListener() {

		// Called when the AD has loaded successfully
		@Override
		public void onLoadSuccess(String adGuid) {
			TGSDKUtil.debug("Garleno RewardedVideoAdListener onLoadSuccess: "+adGuid);
			if (preloadListener != null) {
				preloadListener.onVideoADLoaded(name());
			}
		}

		// Called when the AD failed to load
		@Override
		public void onLoadFailure(String adGuid, YAErrorCode adErrorType, Exception adErrorTypeException) {
			// The message joins the code name and the exception text, for example "NO_FILL : "
			// followed by the localized message.
			String error=getYaErrorByCode(adErrorType) +" : "+adErrorTypeException.getLocalizedMessage();
			TGSDKUtil.debug("Garleno RewardedVideoAdListener onLoadFailure: "+error);
			if (monitorListener != null) {
				monitorListener.onADFetchFailed(name(),error);
			}

		}

		@Override
		public void onAdStarted(String adGuid) {
			TGSDKUtil.debug("Garleno RewardedVideoAdListener onAdStarted: " + adGuid);
			if(listener != null) {
				listener.onShowSuccess(name());
			}
		}

		@Override
		public void onAdEnded(String adGuid) {
			TGSDKUtil.debug("Garleno RewardedVideoAdListener onAdEnded: " + adGuid);

			// Reloads before reporting the close so the same ad object can become available again
			// for the next couldShow.
			if(rewardedVideoAd!=null) {
				rewardedVideoAd.load();
			}

			// Example: the user skips and never clicks the card, so neither onRewarded nor
			// onCardClick runs and couldReward stays false. The monitor then gets
			// onADAward(false), rewardAdListener gets onADAwardFailed with "could not get reward",
			// and listener still gets onADClose.
			if (monitorListener != null && !couldReward) {
				monitorListener.onADAward(false, name());
			}
			if (rewardAdListener != null && !couldReward) {
				rewardAdListener.onADAwardFailed(name(),"could not get reward");
			}
			if (listener != null) {
				listener.onADClose(name());
			}
		}

		@Override
		public void onShowFailure(String adGuid, YAErrorCode adErrorType, Exception adErrorTypeException) {
			String error=getYaErrorByCode(adErrorType) +" : "+adErrorTypeException.getLocalizedMessage();
			TGSDKUtil.debug("Garleno RewardedVideoAdListener onShowFailure: "+error);

			if(listener != null) {
				listener.onShowFailed(name(),error);
			}

		}

		@Override
		public void onRewarded(String guid) {
			TGSDKUtil.debug("Garleno RewardedVideoAdListener onRewarded: " + guid);
			// Set before the guard, so the failure at ad end is suppressed even when onCardClick
			// already reported success earlier in the same show.
			couldReward=true;
			// If onCardClick already reported success during this show, only couldReward is
			// updated here, so success is never reported twice.
			if(!hasCalledRewardEvent) {
				hasCalledRewardEvent = true;
				if (rewardAdListener != null) {
					rewardAdListener.onADAwardSuccess(name());
				}
				if (monitorListener != null) {
					monitorListener.onADAward(true, name());
				}
			}
		}

		@Override
		public void onCardShow(String guid) {
			TGSDKUtil.debug("Garleno RewardedVideoAdListener onCardShow: "+guid);
		}

		@Override
		public void onCardClick(String guid) {
			TGSDKUtil.debug("Garleno RewardedVideoAdListener onCardClick: "+guid);
			// A card click counts as earning the reward. Example: a click followed by onRewarded
			// yields one onADClick and a single onADAwardSuccess, and onAdEnded reports no
			// failure.
			couldReward=true;
			if(listener != null) {
				listener.onADClick(name());
			}
			if(!hasCalledRewardEvent){
				hasCalledRewardEvent =true;
				if(rewardAdListener != null) {
					rewardAdListener.onADAwardSuccess(name());
				}
				if(monitorListener != null) {
					monitorListener.onADAward(true,name());
				}
			}
		}

		@Override
		public void onCardClose(String guid) {
			TGSDKUtil.debug("Garleno RewardedVideoAdListener onCardClose: "+guid);
		}

		@Override
		public void onVideoStart(String guid) {
			TGSDKUtil.debug("Garleno RewardedVideoAdListener onVideoStart: "+guid);
		}

		@Override
		public void onVideoEnd(String guid) {
			TGSDKUtil.debug("Garleno RewardedVideoAdListener onVideoEnd: "+guid);
			// Completion is reported when the video ends, separately from onADClose, which waits
			// for onAdEnded.
			if(listener != null) {
				listener.onADComplete(name());
			}

		}

		@Override
		public void onVideoSkipped(String guid, int position) {
			TGSDKUtil.debug("Garleno RewardedVideoAdListener onVideoSkipped: "+guid+", "+position);
			// The skip goes only to the monitor; whether the reward succeeded is still decided
			// later in onAdEnded from couldReward.
			if(monitorListener != null) {
				monitorListener.onADSkip(name());
			}

		}
	};

	/**
	 * Interstitial callbacks carry no reward state. Since one object serves both the CP and Pop
	 * types, these events cannot tell which of the two was shown.
	 */
	private InterstitialAdListener interstitialAdListener= new InterstitialAdListener() {

		// Called when the AD has loaded successfully
		@Override
		public void onLoadSuccess(String adGuid) {
			TGSDKUtil.debug("Yoappi InterstitialAdListener onLoadSuccess: "+adGuid);
			if (preloadListener != null) {
				// Reported as a CP load for both TGAdType3rdCP and TGAdType3rdPop.
				preloadListener.onCPADLoaded(name());
			}
		}

		// Called when the AD failed to load
		@Override
		public void onLoadFailure(String adGuid, YAErrorCode adErrorType, Exception adErrorTypeException) {
			String error=getYaErrorByCode(adErrorType) +" : "+adErrorTypeException.getLocalizedMessage();
			TGSDKUtil.debug("Garleno InterstitialAdListener onLoadFailure: "+error);
			if (monitorListener != null) {
				monitorListener.onADFetchFailed(name(),error);
			}

		}

		@Override
		public void onAdStarted(String adGuid) {
			TGSDKUtil.debug("Garleno InterstitialAdListener onAdStarted: "+ adGuid);
			if(listener != null) {
				listener.onShowSuccess(name());
			}
		}

		@Override
		public void onAdEnded(String adGuid) {
			TGSDKUtil.debug("Garleno InterstitialAdListener onAdEnded: "+adGuid);
			// Reloads the same interstitial object before the close is reported, so it can be
			// shown again.
			if(interstitialAd!=null) {
				interstitialAd.load();
			}
			if(listener != null) {
				listener.onADClose(name());
			}
		}

		@Override
		public void onShowFailure(String adGuid, YAErrorCode adErrorType, Exception adErrorTypeException) {
			String error=getYaErrorByCode(adErrorType) +" : "+adErrorTypeException.getLocalizedMessage();
			TGSDKUtil.debug("Garleno InterstitialAdListener onShowFailure: "+error);
			if(listener != null) {
				listener.onShowFailed(name(),error);
			}
		}

		@Override
		public void onCardShow(String guid) {
			TGSDKUtil.debug("Yoappi InterstitialAdListener onCardShow: "+guid);
		}

		@Override
		public void onCardClick(String guid) {
			TGSDKUtil.debug("Yoappi InterstitialAdListener onCardClick: "+guid);
			if(listener != null) {
				listener.onADClick(name());
			}

		}

		@Override
		public void onCardClose(String guid) {
			TGSDKUtil.debug("Yoappi InterstitialAdListener onCardClose: "+guid);

		}
	};


	/**
	 * Mirrors the rewarded listener without any reward handling, so card clicks and skips never
	 * change couldReward or hasCalledRewardEvent.
	 */
	private InterstitialVideoAdListener interstitialVideoAdListener= new InterstitialVideoAdListener() {

		// Called when the AD has loaded successfully
		@Override
		public void onLoadSuccess(String adGuid) {
			TGSDKUtil.debug("Yoappi InterstitialVideoAdListener onLoadSuccess: "+adGuid);
			if (preloadListener != null) {
				// Uses the same onVideoADLoaded callback as the rewarded video, so preloadListener
				// receives identical notices for both video types.
				preloadListener.onVideoADLoaded(name());
			}
		}

		// Called when the AD failed to load
		@Override
		public void onLoadFailure(String adGuid, YAErrorCode adErrorType, Exception adErrorTypeException) {
			String error=getYaErrorByCode(adErrorType) +" : "+adErrorTypeException.getLocalizedMessage();
			TGSDKUtil.debug("Yoappi InterstitialVideoAdListener onLoadFailure: "+error);
			if (monitorListener != null) {
				monitorListener.onADFetchFailed(name(),error);
			}

		}

		@Override
		public void onAdStarted(String adGuid) {
			TGSDKUtil.debug("Yoappi InterstitialVideoAdListener onAdStarted: "+adGuid);
			if(listener != null) {
				listener.onShowSuccess(name());
			}
		}

		@Override
		public void onAdEnded(String adGuid) {
			TGSDKUtil.debug("Yoappi InterstitialVideoAdListener onAdEnded: "+adGuid);

			// Reloads before the close is reported, matching the other two ad types.
			if(interstitialVideoAd!=null) {
				interstitialVideoAd.load();
			}

			if(listener != null) {
				listener.onADClose(name());
			}
		}

		@Override
		public void onShowFailure(String adGuid, YAErrorCode adErrorType, Exception adErrorTypeException) {
			String error=getYaErrorByCode(adErrorType) +" : "+adErrorTypeException.getLocalizedMessage();

			TGSDKUtil.debug("Yoappi InterstitialVideoAdListener onShowFailure: "+error);
			if(listener != null) {
				listener.onShowFailed(name(),error);
			}
		}

		@Override
		public void onCardShow(String guid) {
			TGSDKUtil.debug("Yoappi InterstitialVideoAdListener onCardShow: "+guid);

		}

		@Override
		public void onCardClick(String guid) {
			TGSDKUtil.debug("Yoappi InterstitialVideoAdListener onCardClick: "+guid);
			if(listener != null) {
				listener.onADClick(name());
			}

		}

		@Override
		public void onCardClose(String guid) {
			TGSDKUtil.debug("Yoappi InterstitialVideoAdListener onCardClose: "+guid);


		}

		@Override
		public void onVideoStart(String guid) {
			TGSDKUtil.debug("Yoappi InterstitialVideoAdListener onVideoStart: "+guid);
		}

		@Override
		public void onVideoEnd(String guid) {
			TGSDKUtil.debug("Yoappi InterstitialVideoAdListener onVideoEnd: "+guid);
			if(listener != null) {
				// Reported when the video ends; the close follows later, from onAdEnded.
				listener.onADComplete(name());
			}
		}

		@Override
		public void onVideoSkipped(String guid, int position) {
			TGSDKUtil.debug("Yoappi InterstitialVideoAdListener onVideoSkipped: "+guid);
			if(monitorListener != null) {
				// Skips go only to the monitor listener, as they do for the rewarded video.
				monitorListener.onADSkip(name());
			}
		}



	};



}
