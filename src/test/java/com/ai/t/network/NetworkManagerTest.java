/*
 * Tests NetworkManager against an HttpServer on the loopback interface. The server records each
 * request's method and URI in received. It answers /echo with status 200 and the request body, and
 * any other path with 404 and no body. The tests check four things: a JSON POST comes back
 * decoded, callbacks added to a request run newest first, a true return ends the chain, and a 404,
 * an unreachable port and a cancelled request all reach onFailure. send adds a callback that puts
 * whatever arrives into a queue, then waits for it.
 */
package com.ai.t.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class NetworkManagerTest {
    private HttpServer server;
    private String base;
    private final List<String> received = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, and a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            received.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            boolean echo = exchange.getRequestURI().getPath().equals("/echo");
            // A length of -1 tells HttpServer that no body follows, so a 404 goes out empty.
            exchange.sendResponseHeaders(echo ? 200 : 404, echo ? body.length : -1);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Reads the port actually bound, since the server was created with port 0.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Enqueues the request and waits for what reaches a callback added to it. */
    private static Object send(Request<?> request) throws InterruptedException {
        BlockingQueue<Object> result = new LinkedBlockingQueue<>();
        request.addCallback(new Callback() {
            // Both methods return false, so any callbacks added earlier still run after this one.
            public boolean onResponse(Response response) { result.add(response); return false; }
            public boolean onFailure(FailureResponse failure) { result.add(failure); return false; }
        });
        NetworkManager.getInstance().enqueue(request);
        // Gives null if nothing arrives within 10 seconds, and the caller's asserts then fail on
        // it.
        return result.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void jsonBodyGoesOutAndTheDecodedAnswerComesBack() throws Exception {
        Request<Map> request = Request.newBuilder(Map.class).setMethod("POST").setBaseUrl(base).setUrl("echo")
                .setBody(Collections.singletonMap("name", "value")).build();
        Response<?> response = (Response<?>) send(request);
        assertEquals(200, response.getStatusCode());
        assertEquals(Collections.singletonMap("name", "value"), response.getBody());
        // Exactly one request reached the server, so nothing was retried or sent twice.
        assertEquals(List.of("POST /echo"), received);
    }

    @Test
    public void lastAddedCallbackRunsFirstAndTrueStopsTheRest() throws Exception {
        List<String> calls = new CopyOnWriteArrayList<>();
        RequestBuilder<Map> builder = Request.newBuilder(Map.class).setMethod("POST").setBaseUrl(base).setUrl("echo").setBody("{}");
        for (String name : new String[]{"A", "B"}) {
            builder.addCallback(new Callback<Map>() {
                // B was added last and returns true, so the chain ends with B and A never runs.
                public boolean onResponse(Response<Map> response) { calls.add(name); return name.equals("B"); }
                public boolean onFailure(FailureResponse failure) { return false; }
            });
        }
        NetworkManager.getInstance().enqueue(builder.build());
        send(Request.newBuilder(Map.class).setBaseUrl(base + "/echo").build()); // runs after the first is done
        // Only B ran, which shows both the newest-first order and the stop on true.
        assertEquals(List.of("B"), calls);
    }

    @Test
    public void failuresReachOnFailure() throws Exception {
        // A request with no method set is sent as GET, as the recorded "GET /missing" shows.
        FailureResponse notFound = (FailureResponse) send(Request.newBuilder(Map.class).setBaseUrl(base + "/missing").build());
        assertEquals(404, notFound.getStatusCode());

        // Nothing listens on loopback port 1, so the failure carries an IOException instead of a
        // status code.
        FailureResponse unreachable = (FailureResponse) send(Request.newBuilder(Map.class).setBaseUrl("http://127.0.0.1:1").build());
        assertTrue(unreachable.getError() instanceof IOException);

        Request<Map> cancelled = Request.newBuilder(Map.class).setBaseUrl(base + "/echo").build();
        // Cancelled before it is enqueued; its failure carries a CancellationException.
        cancelled.cancel();
        assertTrue(((FailureResponse) send(cancelled)).getError() instanceof CancellationException);
        // Only /missing was recorded: the unreachable port never reached this server, and the
        // cancelled request was never sent.
        assertEquals(List.of("GET /missing"), received);
    }
}
