/*
 * Checks that CounterQueue returns only the persistent counter requests, oldest first and with url
 * and params intact, and keeps at most counterLimit of them, a limit it takes from the TGSDK
 * settings.
 */
package com.ixderia.sgsdk.tgsdklib.counter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.request.CounterRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CounterQueueTest {
    @Test
    public void persistentRequestsComeBackOldestFirstWithinTheLimit() {
        // With counterLimit 3 and four persistent requests (1, 2, 3, 4), request 1 is dropped and
        // 2, 3 and 4 remain; request x is enqueued as non-persistent and never comes back.
        TGSDK.initialize(RuntimeEnvironment.getApplication(), Map.of("counterLimit", "3"));
        // CounterQueue is initialized after TGSDK, whose settings hold counterLimit.
        CounterQueue.initialize(RuntimeEnvironment.getApplication());
        CounterQueue queue = CounterQueue.getInstance();
        for (String n : new String[]{"1", "2", "3", "x", "4"}) {
            queue.enqueue(new CounterRequest("http://counter/" + n, Map.of("n", n), !n.equals("x")));
        }
        for (String n : new String[]{"2", "3", "4"}) {
            CounterRequest request = queue.dequeue();
            assertEquals("http://counter/" + n, request.url);
            assertEquals(Map.of("n", n), request.params);
            assertTrue(request.persistent);
        }
        // Once the three requests are taken, dequeue on the empty queue returns null rather than
        // throwing.
        assertNull(queue.dequeue());
    }
}
