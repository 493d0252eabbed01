/*
 * Stand-in for the maker's SDK (com.selmeno.comms), which is not published: the banner ad. Ads are
 * not rebuilt here, so it shows nothing.
 */
package com.selmeno.comms.ap.ad;

import android.app.Activity;
import android.view.ViewGroup;

public class BlsBean {
    public void loadAd(Activity activity, ViewGroup parent, String code, int width, int height) {
    }
}
