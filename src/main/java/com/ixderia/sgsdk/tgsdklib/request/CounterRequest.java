package com.ixderia.sgsdk.tgsdklib.request;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A counter report: the URL it goes to and its parameters. A persistent one is kept in the
 * CounterQueue, as JSON, until it can be sent.
 */
public class CounterRequest {
    public boolean persistent;
    public long id;
    public String url;
    public Map<String, String> params;

    public CounterRequest(String url, Map<String, String> params, boolean persistent) {
        this.url = url;
        this.params = params;
        this.persistent = persistent;
    }

    public String toJson() {
        try {
            // Only url and params are written. A request read back has id 0 and persistent false.
            return new JSONObject().put("url", url).put("params", new JSONObject(params)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static CounterRequest fromJson(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        JSONObject p = o.getJSONObject("params");
        // LinkedHashMap keeps params in the order the keys come out of the JSON.
        Map<String, String> params = new LinkedHashMap<>();
        for (Iterator<String> keys = p.keys(); keys.hasNext(); ) {
            String key = keys.next();
            params.put(key, p.getString(key));
        }
        // persistent is always false here, and id is left at 0.
        return new CounterRequest(o.getString("url"), params, false);
    }
}
