package com.DORTERA.BreakFree;

/**
 * Drawable resource IDs; values share the 0x7f02 type prefix.
 */
public final class R$drawable {
  public static final int app_banner = 0x7f020000;
  public static final int app_icon = 0x7f020001;
}
