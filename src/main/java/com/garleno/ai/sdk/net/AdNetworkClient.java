/*
 * Builds and sends requests for ads, log batches and plain URL fetches. Each request goes through
 * enqueue, which adds this client as a callback and gives a request without a base URL the
 * configured one, so relative paths such as ads and log resolve against it. An ad request carries
 * a body made from the device details, the app identity and, when known, the location. Its request
 * code is chosen per ad type.
 */
package com.garleno.ai.sdk.net;

import android.content.res.Configuration;
import android.location.Location;

import com.ai.t.network.Callback;
import com.ai.t.network.FailureResponse;
import com.ai.t.network.NetworkManager;
import com.ai.t.network.Request;
import com.ai.t.network.RequestBuilder;
import com.ai.t.network.Response;
import com.garleno.ai.sdk.AdType;
import com.garleno.ai.sdk.GarleNo;
import com.garleno.ai.sdk.logic.impl.DeviceInfoProvider;
import com.garleno.ai.sdk.logic.model.LogEntry;
import com.garleno.ai.sdk.logic.model.LogPayload;
import com.garleno.ai.sdk.net.model.AdItem;
import com.garleno.ai.sdk.net.model.DeviceOrientation;
import com.garleno.ai.sdk.net.model.ProductItem;
import com.garleno.ai.sdk.net.model.ProductRequestItem;

import java.util.Arrays;

public class AdNetworkClient implements Callback {

    private final DeviceInfoProvider deviceInfo;
    private final String baseUrl;
    private final String appId;
    private final String appName;

    public AdNetworkClient(DeviceInfoProvider deviceInfo, String baseUrl, String appId, String appName) {
        this.deviceInfo = deviceInfo;
        this.baseUrl = baseUrl;
        this.appId = appId;
        this.appName = appName;
    }

    /**
     * Builds the ad request body from device info. A null device id becomes an empty string, and
     * any orientation other than landscape counts as portrait. Without a placement id the section
     * id falls back to the ad type name, for example "rewardedVideo" for REWARDED_VIDEO.
     */
    private ProductRequestItem buildRequest(AdType adType, String placementId) {
        String device = deviceInfo.getDeviceModel();
        int osVersion = deviceInfo.getOsVersion();
        String client = deviceInfo.getUdid();
        String network = deviceInfo.getNetworkType();
        int orientation = deviceInfo.getOrientation();
        String udid = "";
        if (client != null) {
            udid = client;
        }
        String language = deviceInfo.getLanguage();
        String deviceType = deviceInfo.getDeviceType();
        DeviceOrientation deviceOrientation = orientation == Configuration.ORIENTATION_LANDSCAPE ? DeviceOrientation.Landscape
                : DeviceOrientation.Portrait;
        ProductRequestItem.Device d = new ProductRequestItem.Device(device, "android", String.valueOf(osVersion), udid, network, language, deviceType, deviceOrientation);
        String name = getAdTypeName(adType);
        String secId = name;
        if (placementId != null) {
            secId = placementId;
        }
        ProductRequestItem requestItem = new ProductRequestItem(new ProductRequestItem.PublisherApp(appId, appName, name, secId,
                GarleNo.getVersionStr()), d);
        // Without a known location the request goes out with no geo data, and the device info is
        // asked to obtain one.
        Location loc = deviceInfo.getLocation();
        if (loc != null) {
            requestItem.setGeoLocation(new ProductRequestItem.GeoLocation(loc.getLatitude(), loc.getLongitude()));
        } else {
            deviceInfo.requestLocation();
        }

        return requestItem;
    }

    /**
     * A type not listed gives null, which then fills the type name and, when there is no placement
     * id, the section id as well.
     */
    private static String getAdTypeName(AdType adType) {
        String name = null;
        switch (adType) {
            case CARD:
                name = "interstitialAd";
                break;
            case REWARDED_VIDEO:
                name = "rewardedVideo";
                break;
            case VIDEO:
                name = "interstitialVideo";
                break;
        }
        return name;
    }

    private static int getAdTypeCode(AdType adType) {
        // 101, 102 and 103 are passed through setRequestCode and onResponse checks for 101; a type
        // not listed yields -1.
        int code = -1;
        switch (adType) {
            case CARD:
                code = 101;
                break;
            case REWARDED_VIDEO:
                code = 103;
                break;
            case VIDEO:
                code = 102;
                break;
        }
        return code;
    }


    /**
     * The response is parsed into the ad type's own product class. The caller's callback receives
     * it, and enqueue also adds this client.
     */
    public Request requestAd(Callback<ProductItem<? extends AdItem>> callback, AdType adType, String placementId) {
        RequestBuilder builder = new RequestBuilder();
        // The relative URL "ads" gets its base from enqueue, because no base URL is set here.
        Request req = builder
                .setMethod("POST")
                .setUrl("ads")
                .setResponseType(adType.getProductClass())
                .setRequestCode(getAdTypeCode(adType))
                .addHeader("Content-Type", "application/json")
                .setBody(buildRequest(adType, placementId))
                .addCallback(callback)
                .build();
        enqueue(req);
        return req;
    }

    /**
     * Calls the static NetworkManager.cancelAll instead of tracking this client's own requests.
     */
    public void cancelAll() {
        NetworkManager.cancelAll();
    }

    public void enqueue(Request req) {
        // Every request enqueued here, including ones built outside this class, gets this client
        // as an extra callback.
        req.addCallback(this);
        // A request that already has a base URL keeps it; only the others get this client's.
        if (req.getBaseUrl() == null) {
            req.setBaseUrl(baseUrl);
        }
        NetworkManager.getInstance().enqueue(req);
    }

    /**
     * Sends a GET to the given URL with code 105 and no caller callback, so the response reaches
     * only this client's onResponse.
     */
    public void fetchUrl(String url) {
        RequestBuilder builder = new RequestBuilder();
        // The full URL goes in as the base URL, so enqueue leaves it unchanged.
        Request req = builder
                .setMethod("GET")
                .setBaseUrl(url)
                .setUrl(null)
                .setRequestCode(105)
                .build();
        enqueue(req);
    }

    /**
     * Posts all given entries in one payload whose access token is the app id; with no arguments
     * the list is empty but the request is still sent.
     */
    public void sendLogs(LogEntry... logEntries) {
        LogPayload logPayload = new LogPayload();
        logPayload.setAccessToken(this.appId);
        logPayload.setDeviceOs("android");
        logPayload.setDeviceId(deviceInfo.getDeviceId());
        logPayload.setDeviceModel(deviceInfo.getDeviceModel());
        logPayload.setDeviceOsVersion("" + deviceInfo.getOsVersion());
        logPayload.setDeviceType(deviceInfo.getDeviceType());
        logPayload.setSdkVersion(GarleNo.getVersionStr());
        logPayload.setLogs(Arrays.asList(logEntries));


        RequestBuilder builder = new RequestBuilder();
        Request req = builder
                .setMethod("POST")
                .setUrl("log")
                .setRequestCode(106)
                .setBody(logPayload)
                .addHeader("Content-Type", "application/json")
                .build();
        enqueue(req);

    }

    @Override
    public boolean onResponse(Response response) {
        if (response.getRequest().getRequestCode() == 101) {
            ProductItem adResponse = (ProductItem) response.getBody();
        }
        return false;
    }

    @Override
    public boolean onFailure(FailureResponse failureResponse) {
        return false;
    }
}
