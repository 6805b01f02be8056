/*
 * Shapes the JSON body of an ad request, and the SerializedName values are the keys written to it.
 * The app and device parts are fixed at construction. The location is set afterwards and stays
 * null when unknown. The nested classes have no getters; they only carry values for Gson to write.
 */
package com.garleno.ai.sdk.net.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body of an ad request: the publisher's app and placement, the device, and its location when
 * known.
 */
public class ProductRequestItem {
    @SerializedName("app")
    private final PublisherApp app;

    @SerializedName("device")
    private final Device device;

    /**
     * Not final because setGeoLocation fills it later; while it is null, Gson by default leaves
     * the geo key out.
     */
    @SerializedName("geo")
    private GeoLocation geoLocation;

    public ProductRequestItem(PublisherApp app, Device device) {
        this.app = app;
        this.device = device;
    }

    public void setGeoLocation(GeoLocation geoLocation) {
        this.geoLocation = geoLocation;
    }

    public static class PublisherApp {
        @SerializedName("appId")
        private final String appId;
        @SerializedName("appName")
        private final String appName;
        @SerializedName("adType")
        private final String adType;
        @SerializedName("sectionId")
        private final String sectionId;
        @SerializedName("sdkVersion")
        private final String sdkVersion;

        public PublisherApp(String appId, String appName, String adType, String sectionId, String sdkVersion) {
            this.appId = appId;
            this.appName = appName;
            this.adType = adType;
            this.sectionId = sectionId;
            this.sdkVersion = sdkVersion;
        }
    }

    public static class Device {
        @SerializedName("model")
        private final String model;
        @SerializedName("os")
        private final String os;
        @SerializedName("osVersion")
        private final String osVersion;
        @SerializedName("udid")
        private final String udid;
        @SerializedName("network")
        private final String network;
        @SerializedName("language")
        private final String language;
        @SerializedName("deviceType")
        private final String deviceType;
        /**
         * Gson writes the enum by its constant name, so the value is Landscape or Portrait.
         */
        @SerializedName("orientation")
        private final DeviceOrientation orientation;

        public Device(String model, String os, String osVersion, String udid, String network, String language,
                      String deviceType, DeviceOrientation orientation) {
            this.model = model;
            this.os = os;
            this.osVersion = osVersion;
            this.udid = udid;
            this.network = network;
            this.language = language;
            this.deviceType = deviceType;
            this.orientation = orientation;
        }
    }

    /**
     * The coordinates are written under the short keys lat and lon. Being primitives, both always
     * appear once a GeoLocation is set.
     */
    public static class GeoLocation {
        @SerializedName("lat")
        private final double latitude;
        @SerializedName("lon")
        private final double longitude;

        public GeoLocation(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }
}
