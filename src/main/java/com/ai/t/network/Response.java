package com.ai.t.network;

/**
 * A successful result: the request, its HTTP status and its decoded body.
 */
public class Response<T> {
    private final Request request;
    private final int statusCode;
    /**
     * Null when the request has no response type, or the open InputStream when that is the type
     * asked for.
     */
    private final T body;

    public Response(Request request, int statusCode, T body) {
        this.request = request;
        this.statusCode = statusCode;
        this.body = body;
    }

    public Request getRequest() {
        return request;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public T getBody() {
        return body;
    }
}
