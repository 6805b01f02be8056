package com.DORTERA.BreakFree;

/**
 * Integer resource IDs, resolved through the app's resources at runtime.
 */
public final class R$integer {
  public static final int google_play_services_version = 0x7f030000;
}
