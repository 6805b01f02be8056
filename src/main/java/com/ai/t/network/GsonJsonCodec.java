/*
 * Implements the network client's JSON codec by passing every parse and serialize call to one Gson
 * instance, created with default settings when the codec is constructed.
 */
package com.ai.t.network;

import com.google.gson.Gson;

import java.io.Reader;

public class GsonJsonCodec implements NetworkClient.JsonCodec {


    private final Gson gson;

    public GsonJsonCodec(){
        this.gson = new Gson();
    }

    @Override
    public <T> T fromJson(Reader reader, Class<T> type) {
        return gson.fromJson(reader,type);
    }

    @Override
    public <T> T fromJson(String data, Class<T> type) {
        return gson.fromJson(data,type);
    }

    @Override
    public String toJson(Object o) {
        return gson.toJson(o);
    }
}
