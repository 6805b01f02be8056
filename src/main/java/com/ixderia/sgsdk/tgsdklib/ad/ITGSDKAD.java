/*
 * Declares what each ad network adapter gives the mediation core: its version, name and platform
 * id; checks on its settings and on the network SDK; init, preload with a preload listener,
 * reload, and show for a placement, with couldShow telling whether a show can go ahead. It also
 * takes the host's event, monitor and reward listeners, clears its cache, and receives the host
 * activity's back press, lifecycle calls, activity results and permission results. The tests set
 * the three listeners before they preload or show.
 */
package com.ixderia.sgsdk.tgsdklib.ad;

import android.app.Activity;
import android.content.Intent;

/**
 * An ad network adapter as the mediation core drives it: set-up checks, preload and show, the
 * host's listeners, and the host activity's lifecycle.
 */
public interface ITGSDKAD {
    String version();

    String name();

    String platformId();

    boolean checkParams(TGSDKAD ad);

    boolean checkADSDK(TGSDKAD ad);

    void init(TGSDKAD ad);

    void preload(Activity activity, TGSDKAD ad, TGSDKADConfig config, ITGPreloadListener listener);

    void reloadAd(Activity activity, TGSDKAD ad);

    boolean couldShow(TGSDKADConfig config);

    void show(Activity activity, TGSDKAD ad, TGSDKADConfig config);

    void setADListener(ITGADListener listener);

    void setADMonitorListener(ITGADMonitorListener listener);

    void setRewardVideoADListener(ITGRewardVideoADListener listener);

    void cleanCache();

    void back(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
