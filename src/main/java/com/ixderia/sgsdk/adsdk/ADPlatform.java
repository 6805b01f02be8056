package com.ixderia.sgsdk.adsdk;

/**
 * Platform ids of the adapters that do not write theirs inline.
 */
public final class ADPlatform {
    /**
     * A String, matching the type that ITGSDKAD.platformId returns.
     */
    public static final String PLATFORM_GARLENO = "30";
}
