package com.DORTERA.BreakFree;

/**
 * Holds attribute resource IDs; this build defines none.
 */
public final class R$attr {
}
