/*
 * Holds the settings of one HTTP call: method, URL parts, headers, query parameters, body,
 * expected response type and retry limits. The constructor is package-private and copies every
 * value from a RequestBuilder. Callbacks sit on a stack, so popCallback returns the newest one
 * first and returns null once none remain. Path, URLs and retry delay can still be changed after
 * building. cancel raises an atomic flag that other threads can read through isCancelled.
 */
package com.ai.t.network;

import java.io.InputStream;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.atomic.AtomicBoolean;

public class Request<T>{
    private String method;
    private int requestCode;
    private Class<T> responseType;
    private Object body;
    private String url;
    private String baseUrl;
    private Object tag;
    private Stack<Callback> callbacks;
    private String path;
    private Map<String,String>  queryParams;
    private  Map<String,String> headers;
    private boolean  followRedirects;
    private  int maxRetries;
    private  int retryCount;
    private InputStream stream;
    /**
     * Atomic so that a cancel from one thread is seen by another thread checking isCancelled;
     * nothing in this class clears it once set.
     */
    private  AtomicBoolean cancelled = new AtomicBoolean(false);
    private  boolean retryable = true;
    private boolean cacheable = false;
    int retryDelay;

    /**
     * Copies references, not contents, so the callback stack and the header and query maps stay
     * shared with the builder; later builder changes, or a second build from it, reach this
     * request too.
     */
    Request(RequestBuilder builder){
        this.tag = builder.tag;
        this.url = builder.url;
        this.callbacks = builder.callbacks;
        this.responseType = builder.responseType;
        this.method = builder.method;
        this.requestCode = builder.requestCode;
        this.path  = builder.path;
        this.body = builder.body;
        this.headers  = builder.headers;
        this.retryDelay = builder.retryDelay;
        this.baseUrl = builder.baseUrl;
        this.queryParams = builder.queryParams;
        this.followRedirects = builder.followRedirects;
        this.maxRetries = builder.maxRetries;
        this.retryCount = builder.retryCount;
        this.retryable = builder.retryable;
        this.cacheable = builder.cacheable;
    }

    public static <T> RequestBuilder<T> newBuilder(Class<T> type){
        return new RequestBuilder<T>(type);
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    /**
     * A null callback is ignored and the stack is created on first use; Stack.add appends to the
     * top just as push does, so this callback is the next one popped.
     */
    public Request addCallback(Callback<T> callback) {
        if(callback != null) {
            if(this.callbacks == null){
                this.callbacks = new Stack<Callback>();
            }

            this.callbacks.add(callback);
        }
        return  this;
    }

    /**
     * The delay stays settable after building, and nothing here checks its range.
     */
    @SuppressWarnings("WeakerAccess")
    public void setRetryDelay(int retryDelay){
        this.retryDelay = retryDelay;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public Class<T> getResponseType(){
        return this.responseType;
    }

    public void setUrl(String url) {
        this.url  = url;
    }

    public int getRequestCode() {
        return requestCode;
    }

    /**
     * Removes and returns the newest callback: after adding A then B, successive calls give B,
     * then A, then null.
     */
    public Callback  popCallback(){
         return  callbacks != null && !callbacks.empty() ? callbacks.pop() : null;
    }

    /**
     * Chooses the same callback popCallback would, but leaves the stack unchanged.
     */
    public Callback peekCallback(){
        return callbacks != null && !callbacks.empty() ? callbacks.peek() : null;
    }

    public Object getBody() {
        return body;
    }

    public String getMethod() {
        return method;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Stack<Callback> getCallbacks() {
        return callbacks;
    }

    /**
     * The base URL, or the full URL when the request has no url of its own.
     */
    public String getBaseUrl() {
        return baseUrl;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getQueryParams() {
        return queryParams;
    }

    public InputStream getStream() {
        return stream;
    }

    public void cancel(){
        this.cancelled.set(true);
    }

    public int getRetryDelay(){
        return this.retryDelay;
    }

    public int getRetryCount(){
        return  this.retryCount;
    }

    public boolean isCancelled(){
        return this.cancelled != null && this.cancelled.get();
    }

    public boolean getRetryable(){
        return this.retryable;
    }

    public boolean getCacheable(){
        return  this.cacheable;
    }
}
