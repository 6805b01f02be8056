package com.garleno.ai.sdk.net.model;

/**
 * ProductItem with its ad type bound, so that Gson can fill it.
 */
public class AdProductItem extends ProductItem<AdItem> {
}
