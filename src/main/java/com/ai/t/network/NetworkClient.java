package com.ai.t.network;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Sends one Request over HttpURLConnection, decodes the answer with its JsonCodec and hands the
 * result to the request's callbacks.
 */
public class NetworkClient {

    /**
     * Turns request bodies into JSON and JSON answers into objects.
     */
    public interface JsonCodec {
        <T> T fromJson(Reader reader, Class<T> type);

        <T> T fromJson(String data, Class<T> type);

        String toJson(Object o);
    }

    private final JsonCodec codec;

    public NetworkClient(JsonCodec codec) {
        this.codec = codec;
    }

    /**
     * The base URL, then "/" and the request's url when it has one, then the query parameters.
     */
    static String buildUrl(Request request) throws UnsupportedEncodingException {
        // Example: base "B", url "ads" and params {a=1, b=x y} give "B/ads?a=1&b=x+y". Keys and
        // values are form-encoded, so a space becomes "+".
        StringBuilder url = new StringBuilder(request.getBaseUrl());
        if (request.getUrl() != null) {
            url.append('/').append(request.getUrl());
        }
        Map<String, String> query = request.getQueryParams();
        if (query != null) {
            // The first parameter opens with '?' and each later one with '&', in the map's
            // iteration order.
            char separator = '?';
            for (Map.Entry<String, String> param : query.entrySet()) {
                url.append(separator).append(URLEncoder.encode(param.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
                separator = '&';
            }
        }
        return url.toString();
    }

    /**
     * Sends the request once. An InputStream answer is handed on open, so the callbacks run before
     * the connection is let go; a status of 400 or more, or an exception, is a failure.
     */
    @SuppressWarnings("unchecked")
    public void execute(Request request) {
        HttpURLConnection connection = null;
        Object result;
        try {
            connection = (HttpURLConnection) new URL(buildUrl(request)).openConnection();
            connection.setRequestMethod(request.getMethod());
            if (request.getHeaders() != null) {
                for (Map.Entry<String, String> header : ((Map<String, String>) request.getHeaders()).entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            Object body = request.getBody();
            if (body != null) {
                // A String body is sent as it is; anything else is turned into JSON by the codec.
                String text = body instanceof String ? (String) body : codec.toJson(body);
                // Must be set before getOutputStream, which throws on a connection that does not
                // allow output.
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(text.getBytes(StandardCharsets.UTF_8));
                }
            }
            // Waits for the status line; an I/O error here ends in the catch as status -1.
            int status = connection.getResponseCode();
            Class<?> type = request.getResponseType();
            // Checked before the response type, so an error body is never decoded, and the failure
            // carries only the status message.
            if (status >= 400) {
                result = new FailureResponse(request, status, connection.getResponseMessage());
            } else if (type == InputStream.class) {
                // Left open: the callbacks must read it before deliver returns, because disconnect
                // follows.
                result = new Response<>(request, status, connection.getInputStream());
            } else if (type != null) {
                // The reader is closed once decoding ends, so the response holds only the decoded
                // object.
                try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                    result = new Response<>(request, status, codec.fromJson(reader, type));
                }
            } else {
                // With no response type, the request succeeds with a null body.
                result = new Response<>(request, status, null);
            }
        } catch (Exception e) {
            // Any exception, a codec failure included, becomes a failure with status -1.
            result = new FailureResponse(request, -1, e);
        }
        // Delivery comes before disconnect, and the finally lets go of the connection even when a
        // callback throws.
        try {
            deliver(request, result);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Pops the request's callbacks, most recently added first, until one returns true.
     */
    @SuppressWarnings("unchecked")
    static void deliver(Request request, Object result) {
        Callback callback;
        while ((callback = request.popCallback()) != null) {
            // Anything that is not a Response must be a FailureResponse, or this cast throws.
            boolean handled = result instanceof Response
                    ? callback.onResponse((Response) result)
                    : callback.onFailure((FailureResponse) result);
            // A true result stops delivery, so the remaining callbacks are not called.
            if (handled) {
                break;
            }
        }
    }
}
