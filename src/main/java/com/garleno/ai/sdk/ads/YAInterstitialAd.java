/*
 * Loads and shows one ad for one placement. The card type is the default, and the video subclasses
 * pass their own AdType. load asks the network client for an ad, then has the cache download its
 * files. Only when every file is cached does it store the ad and report success; each failure
 * along the way becomes a load failure with its own code. Listener calls from load are posted to
 * the main thread, while show runs on the caller's thread and hands the ad to AdActivity.
 */
package com.garleno.ai.sdk.ads;

import android.os.Handler;
import android.os.Looper;

import com.ai.t.network.Callback;
import com.ai.t.network.FailureResponse;
import com.ai.t.network.Response;
import com.garleno.ai.sdk.AdActivity;
import com.garleno.ai.sdk.AdType;
import com.garleno.ai.sdk.GarleNo;
import com.garleno.ai.sdk.YAErrorCode;
import com.garleno.ai.sdk.logic.impl.cache.CacheListener;
import com.garleno.ai.sdk.net.model.AdItem;
import com.garleno.ai.sdk.net.model.ProductItem;

/**
 * An interstitial card ad of one placement: load() fetches an ad and caches its files, show()
 * opens it in AdActivity, once. The video ads extend it. Load events reach the listener on the
 * main thread.
 */
public class YAInterstitialAd {

    public interface InterstitialAdListener {
        void onLoadSuccess(String adGuid);

        void onLoadFailure(String adGuid, YAErrorCode code, Exception exception);

        void onAdStarted(String adGuid);

        void onAdEnded(String adGuid);

        void onShowFailure(String adGuid, YAErrorCode code, Exception exception);

        void onCardShow(String guid);

        void onCardClick(String guid);

        void onCardClose(String guid);
    }

    private final String placementId;
    private final AdType adType;
    /**
     * Package-private so the subclasses' setters can store their wider listener types here.
     */
    InterstitialAdListener listener;
    /**
     * The loaded ad, until it is shown.
     */
    private AdItem ad;

    public YAInterstitialAd(String placementId) {
        this(placementId, AdType.CARD);
    }

    YAInterstitialAd(String placementId, AdType adType) {
        this.placementId = placementId;
        this.adType = adType;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        final GarleNo garleNo = GarleNo.getInstance();
        garleNo.getNetworkClient().requestAd(new Callback<ProductItem<? extends AdItem>>() {
            @Override
            public boolean onResponse(Response<ProductItem<? extends AdItem>> response) {
                // A null body and a null ad both mean the server had no ad for this placement.
                AdItem item = response.getBody() == null ? null : response.getBody().getAd();
                if (item == null) {
                    loadFailed(YAErrorCode.NO_FILL, new Exception("no ad for " + placementId));
                    // Returning true marks the result as handled, so no older callback on the
                    // request receives it.
                    return true;
                }
                garleNo.getAdCache().cacheAssets(item, item.getAssetUrls(), new CacheListener() {
                    @Override
                    public void onCached(final AdItem cached) {
                        onMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // The ad is stored inside the posted task, so it becomes available
                                // on the main thread at the same moment the listener hears of it.
                                ad = cached;
                                if (listener != null) {
                                    listener.onLoadSuccess(cached.getId());
                                }
                            }
                        });
                    }

                    @Override
                    public void onCacheFailed(AdItem failed, String url, int status, Throwable error) {
                        // The cache reports the first failing URL and its status; both go into the
                        // message, and the cause is kept.
                        loadFailed(YAErrorCode.PRELOAD_ERROR, new Exception("download of " + url + " failed: " + status, error));
                    }
                });
                return true;
            }

            @Override
            public boolean onFailure(FailureResponse failure) {
                Object error = failure.getError();
                // An exception from the client is passed on as is; otherwise the error was the
                // server's status message, and only the status code goes into the new exception.
                loadFailed(YAErrorCode.SERVER_ERROR, error instanceof Exception ? (Exception) error
                        : new Exception("ad request failed: " + failure.getStatusCode()));
                return true;
            }
        }, adType, placementId);
    }

    private void loadFailed(final YAErrorCode code, final Exception exception) {
        onMainThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // Load failures carry the placement id, since no ad id exists yet.
                    listener.onLoadFailure(placementId, code, exception);
                }
            }
        });
    }

    private static void onMainThread(Runnable runnable) {
        // Posting to the main looper is what moves these callbacks off the network thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * A loaded ad that has not been shown yet.
     */
    public boolean isAvailable() {
        return ad != null;
    }

    public void show() {
        if (ad == null) {
            // Nothing is loaded, or the last ad was already shown; the failure carries the
            // placement id.
            listener.onShowFailure(placementId, YAErrorCode.NO_LOAD, new Exception("no ad loaded for " + placementId));
        } else if (!AdActivity.start(ad, listener)) {
            // Another ad holds AdActivity, and this ad stays loaded, so show can be called again
            // later.
            listener.onShowFailure(ad.getId(), YAErrorCode.AD_IS_ALREADY_SHOWING, new Exception("an ad is already showing"));
        } else {
            // Once AdActivity has taken the ad, its cache entry is dropped and the field cleared,
            // so each load is shown at most once.
            GarleNo.getInstance().getAdCache().remove(ad);
            ad = null;
        }
    }
}
