package com.DORTERA.BreakFree;

public final class R {
}
