/*
 * Collects a Request's settings through chained setters that each return this builder; build then
 * hands the builder to the Request constructor. Defaults are method GET, retryable true, cacheable
 * false, zero for counts and delay, and null for maps, callbacks and strings until set.
 */
package com.ai.t.network;

import java.util.HashMap;
import java.util.Stack;

public class RequestBuilder<T> {
    /**
     * Zero unless set; the code that queues the request uses it to tell its kinds of request apart.
     */
    int requestCode;
    String url;
    Object body;
    Class responseType;
    Object tag;
    /**
     * Stays null unless addCallback is called, which Request's pop and peek treat as empty.
     */
    Stack<Callback<T>> callbacks;
    HashMap<String,String> queryParams;
    String  baseUrl;
    String method;
    int maxRetries;
    int retryCount;
    boolean followRedirects;
    int retryDelay;
    String  path;
    HashMap<String, String> headers;
    boolean retryable = true;
    boolean cacheable = false;

    /**
     * Leaves responseType null; use the typed constructor or setResponseType to set it.
     */
    public RequestBuilder(){
        this.method = "GET";
    }

    public  RequestBuilder(Class<T> type){
        this.responseType = type;
        this.method = "GET";
    }

    public RequestBuilder<T> setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public RequestBuilder<T>  addCallback(Callback<T> callback) {
        if(callback != null) {
            if(this.callbacks == null){
                this.callbacks = new Stack<Callback<T>>();
            }

            this.callbacks.push(callback);
        }
        return  this;
    }

    /**
     * Accepts any class and stores it raw, so nothing ties it to T, yet Request returns it as
     * Class<T>.
     */
    public RequestBuilder<T> setResponseType(Class<? extends Object> type){
        this.responseType = type;
        return  this;
    }

    public RequestBuilder<T>  setBody(Object body){
        this.body = body;
        return  this;
    }

    public RequestBuilder<T> setUrl(String url){
        this.url = url;
        return  this;
    }


    /**
     * The map is created on the first call, and adding the same key again replaces the earlier
     * value.
     */
    public RequestBuilder<T> addHeader(String key, String value) {
        if(headers == null){
            headers = new HashMap<String, String>();
        }

        headers.put(key,value);
        return this;
    }

    public RequestBuilder<T>setRetryable(boolean flag){
        this.retryable = flag;
        return  this;
    }

    /**
     * Each call makes a new Request, but all of them share this builder's callback stack and
     * header map.
     */
    public Request<T> build(){
        return new Request<>(this);
    }

    /**
     * Negative counts are clamped, so setRetryCount(-2) stores 0; maxRetries gets no such check.
     */
    public RequestBuilder<T> setRetryCount(int count){
        this.retryCount  = count;
        if(retryCount < 0){
            this.retryCount = 0;
        }
        return  this;
    }

    public  RequestBuilder<T> setMethod(String method){
        this.method = method;
        return  this;
    }

    public  RequestBuilder<T>  setCacheable(boolean flag){
        this.cacheable = flag;
        return this;
    }

    public  RequestBuilder<T>  setMaxRetries(int maxRetries){
        this.maxRetries = maxRetries;
        return this;
    }

    public  RequestBuilder<T> setBaseUrl(String baseUrl){
        this.baseUrl = baseUrl;
        return this;
    }


}
