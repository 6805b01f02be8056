/*
 * Records each host event as one string in arrival order, so an adapter test can check a whole
 * sequence with a single list comparison.
 */
package com.ixderia.sgsdk.adsdk;

import com.ixderia.sgsdk.tgsdklib.ad.ITGADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADMonitorListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGPreloadListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGRewardVideoADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGSDKAD;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A host listener of every kind: records each event as "event" or "event:detail", and prints it
 * with the adapter's name when asked to.
 */
public class EventLog implements ITGADListener, ITGPreloadListener, ITGRewardVideoADListener, ITGADMonitorListener {
    /**
     * CopyOnWriteArrayList, because callbacks may add events from other threads while a test reads
     * the list.
     */
    public final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * When true, each event is also printed to standard output; the tests pass false.
     */
    private final boolean print;

    public EventLog(boolean print) {
        this.print = print;
    }

    /** Sets this log as every listener of the adapter. */
    public EventLog attach(ITGSDKAD adapter) {
        // Returns this so that construction and wiring fit in one expression; the preload listener
        // is still passed to each preload.
        adapter.setADListener(this);
        adapter.setADMonitorListener(this);
        adapter.setRewardVideoADListener(this);
        return this;
    }

    /**
     * Only the event string is stored. The adapter's name is printed but not kept, so the expected
     * sequences do not depend on it.
     */
    private void add(String name, String event) {
        events.add(event);
        if (print) System.out.println("[" + name + "] " + event);
    }

    public void onShowSuccess(String name) { add(name, "onShowSuccess"); }
    /**
     * The error follows a colon, so the not-ready case reads "onShowFailed:applovin not ready".
     */
    public void onShowFailed(String name, String error) { add(name, "onShowFailed:" + error); }
    public void onADClick(String name) { add(name, "onADClick"); }
    public void onADClose(String name) { add(name, "onADClose"); }
    public void onADComplete(String name) { add(name, "onADComplete"); }
    public void onCPADLoaded(String name) { add(name, "onCPADLoaded"); }
    public void onVideoADLoaded(String name) { add(name, "onVideoADLoaded"); }
    public void onADAwardSuccess(String name) { add(name, "onADAwardSuccess"); }
    public void onADAwardFailed(String name, String error) { add(name, "onADAwardFailed:" + error); }
    public void onADFetchFailed(String name, String error) { add(name, "onADFetchFailed:" + error); }
    /**
     * The boolean becomes the detail, giving either "onADAward:true" or "onADAward:false".
     */
    public void onADAward(boolean success, String name) { add(name, "onADAward:" + success); }
    public void onADSkip(String name) { add(name, "onADSkip"); }
}
