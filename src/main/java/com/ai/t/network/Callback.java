package com.ai.t.network;

/**
 * Receives a request's result. Callbacks run on the network thread, most recently added first;
 * returning true means handled, so the callbacks below it are not called.
 */
public interface Callback<T> {
    /**
     * The body is already decoded to the request's response type, or null when it asks for none.
     */
    boolean onResponse(Response<T> response);

    boolean onFailure(FailureResponse failureResponse);
}
