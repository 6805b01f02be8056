package com.garleno.ai.sdk.net.model;

import com.garleno.ai.sdk.AdType;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One ad as the server sends it: its id, its format and the creative's URLs.
 */
public class AdItem {
    @SerializedName("id")
    private String id;

    /**
     * Read by name into AdType, so the server's value must match a constant exactly; Gson leaves
     * the field null for an unknown value.
     */
    @SerializedName("type")
    private AdType type;

    @SerializedName("videoUrl")
    private String videoUrl;

    @SerializedName("imageUrl")
    private String imageUrl;

    @SerializedName("clickUrl")
    private String clickUrl;

    public String getId() {
        return id;
    }

    public AdType getAdType() {
        return type;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    /**
     * The files the ad screen shows, which are cached before the ad counts as loaded.
     */
    public List<String> getAssetUrls() {
        // A new list each call, with the video first and then the image. A null URL is left out,
        // so a card ad gives at most one entry.
        List<String> urls = new ArrayList<>();
        if (videoUrl != null) {
            urls.add(videoUrl);
        }
        if (imageUrl != null) {
            urls.add(imageUrl);
        }
        return urls;
    }
}
