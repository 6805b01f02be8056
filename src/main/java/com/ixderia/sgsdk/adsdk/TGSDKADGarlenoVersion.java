package com.ixderia.sgsdk.adsdk;

import com.ixderia.sgsdk.tgsdklib.ad.ITGSDKAD;

public abstract class TGSDKADGarlenoVersion implements ITGSDKAD  {

	@Override
	public String version() {
		// Version string reported through ITGSDKAD for the Garleno adapter.
		return "1.7.0";
	}
}
