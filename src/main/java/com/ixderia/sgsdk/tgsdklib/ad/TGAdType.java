package com.ixderia.sgsdk.tgsdklib.ad;

/**
 * The ad formats the host asks the third-party adapters for.
 */
public enum TGAdType {
    TGAdType3rdCP,
    TGAdType3rdPop,
    TGAdType3rdVideo,
    TGAdType3rdAward,
    /**
     * The Garleno adapter answers a show of this type with "native not support".
     */
    TGAdType3rdNative
}
