package com.ai.t.network;

/**
 * A failed request: its HTTP status (-1 when none came back) and the error, an exception or the
 * server's status message.
 */
public class FailureResponse {
    private final Request request;
    private final int statusCode;
    /**
     * A Throwable when the request threw or was cancelled, or the server's status message when the
     * status was 400 or more.
     */
    private final Object error;

    public FailureResponse(Request request, int statusCode, Object error) {
        this.request = request;
        this.statusCode = statusCode;
        this.error = error;
    }

    public Request getRequest() {
        return request;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public Object getError() {
        return error;
    }
}
