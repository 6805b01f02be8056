/*
 * Holds the body that AdNetworkClient.sendLogs posts to the log endpoint: a batch of log entries
 * plus device and SDK details, serialized by Gson under the annotated names.
 */
package com.garleno.ai.sdk.logic.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class LogPayload implements Serializable {
    /**
     * sendLogs fills this with the app id.
     */
    @SerializedName("accessToken")
    private String accessToken;

    /**
     * sendLogs sets a fixed-size list backed by its varargs array.
     */
    @SerializedName("logs")
    private List<LogEntry> logs;

    @SerializedName("deviceOs")
    private String deviceOs;

    @SerializedName("deviceId")
    private String deviceId;

    @SerializedName("deviceModel")
    private String deviceModel;

    /**
     * Carried as text; sendLogs converts the integer OS version, so 30 becomes "30".
     */
    @SerializedName("deviceOsVersion")
    private String deviceOsVersion;

    @SerializedName("deviceType")
    private String deviceType;

    @SerializedName("sdkVersion")
    private String sdkVersion;

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setLogs(List<LogEntry> logs) {
        this.logs = logs;
    }

    public void setDeviceOs(String deviceOs) {
        this.deviceOs = deviceOs;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceOsVersion(String deviceOsVersion) {
        this.deviceOsVersion = deviceOsVersion;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }
}
