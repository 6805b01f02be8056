package com.DORTERA.BreakFree;

/**
 * String resource IDs; each value is unique within the 0x7f04 string type.
 */
public final class R$string {
  public static final int app_name = 0x7f040007;
  public static final int common_google_play_services_unknown_issue = 0x7f040000;
  public static final int s1 = 0x7f040001;
  public static final int s2 = 0x7f040002;
  public static final int s3 = 0x7f040003;
  public static final int s4 = 0x7f040004;
  public static final int s5 = 0x7f040005;
  public static final int s6 = 0x7f040006;
}
