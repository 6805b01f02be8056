package com.garleno.ai.sdk.net.model;

import com.google.gson.annotations.SerializedName;

/**
 * The server's answer to an ad request; its ad is null when there is no fill.
 */
public class ProductItem<T extends AdItem> {
    /**
     * The class is generic, so Gson needs the bound subclass AdProductItem to know the ad's class.
     */
    @SerializedName("ad")
    private T ad;

    public T getAd() {
        return ad;
    }
}
