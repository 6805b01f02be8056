/*
 * Holds one log record that Gson serializes under the name in each SerializedName annotation;
 * AdNetworkClient.sendLogs sends these inside a LogPayload.
 */
package com.garleno.ai.sdk.logic.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LogEntry implements Serializable {
    @SerializedName("logDate")
    private long logDate;

    @SerializedName("tag")
    private String tag;

    @SerializedName("message")
    private String message;

    @SerializedName("level")
    private String level;

    @SerializedName("responseId")
    private String responseId;

    /**
     * Only setters exist, so values leave this object through serialization.
     */
    public void setLogDate(long logDate) {
        this.logDate = logDate;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setResponseId(String responseId) {
        this.responseId = responseId;
    }
}
