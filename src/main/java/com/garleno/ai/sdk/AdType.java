package com.garleno.ai.sdk;

import com.garleno.ai.sdk.net.model.AdProductItem;
import com.garleno.ai.sdk.net.model.ProductItem;

/**
 * The ad formats the server serves: a card, a rewarded video and an interstitial video.
 */
public enum AdType {
    CARD,
    REWARDED_VIDEO,
    VIDEO;

    /**
     * The class the ad response is read into; every format's ad carries the same fields.
     */
    public Class<? extends ProductItem<?>> getProductClass() {
        // Every format maps to AdProductItem, the concrete subclass Gson can fill because its type
        // argument is bound.
        return AdProductItem.class;
    }
}
