/*
 * Stand-in for the maker's SDK (com.selmeno.comms), which is not published: the interstitial ad.
 * Ads are not rebuilt here, so it shows nothing.
 */
package com.selmeno.comms.ap.ad;

import android.app.Activity;

public class ShowInsAd {
    public void star(Activity activity, String code, int width, int height) {
    }
}
