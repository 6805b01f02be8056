package com.DORTERA.BreakFree;

/**
 * Style resource IDs, referenced by themes in the manifest.
 */
public final class R$style {
  public static final int UnityThemeSelector = 0x7f050001;
  public static final int VrActivityTheme = 0x7f050000;
}
