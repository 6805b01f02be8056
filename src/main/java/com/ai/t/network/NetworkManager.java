/*
 * Runs queued requests one at a time, in the order queued, on a single daemon worker thread. The
 * work goes through a NetworkClient with a GsonJsonCodec, owned by a lazily created shared
 * instance. enqueue records each request in a concurrent set of unfinished requests before handing
 * it to the worker. The worker removes the request once its callbacks have run or its send has
 * ended, so cancelAll only marks requests that are still queued or in flight.
 */
package com.ai.t.network;

import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Sends the queued requests one at a time, in the order queued, on one background thread. A
 * request cancelled before its turn is not sent: its callbacks get a failure instead.
 */
public final class NetworkManager {
    private static NetworkManager instance;

    private final NetworkClient client;
    private final Set<Request> unfinished = ConcurrentHashMap.newKeySet();
    /**
     * With one thread, requests never overlap and run in queue order; as a daemon it does not keep
     * the JVM alive for pending work.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "NetworkManager");
            thread.setDaemon(true);
            return thread;
        }
    });

    private NetworkManager(NetworkClient client) {
        this.client = client;
    }

    public static synchronized NetworkManager getInstance() {
        if (instance == null) {
            instance = new NetworkManager(new NetworkClient(new GsonJsonCodec()));
        }
        return instance;
    }

    public void enqueue(final Request request) {
        // The request is added before it is handed to the worker, so a cancelAll that arrives
        // between the two steps still sees it.
        unfinished.add(request);
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Cancellation is checked only when the task starts; a cancel after this point
                    // does not stop a send that is already under way.
                    if (request.isCancelled()) {
                        NetworkClient.deliver(request, new FailureResponse(request, -1, new CancellationException("cancelled")));
                    } else {
                        client.execute(request);
                    }
                } finally {
                    // This runs in finally, so a callback that throws still takes the request out
                    // of the set.
                    unfinished.remove(request);
                }
            }
        });
    }

    /**
     * Cancels every request not yet finished.
     */
    public static void cancelAll() {
        // The concurrent key set can be iterated while the worker removes entries from it.
        for (Request request : getInstance().unfinished) {
            request.cancel();
        }
    }
}
