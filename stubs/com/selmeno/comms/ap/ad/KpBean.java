/*
 * Stand-in for the maker's SDK (com.selmeno.comms), which is not published: the splash ad. Ads
 * are not rebuilt here, so it shows nothing and hands straight on.
 */
package com.selmeno.comms.ap.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.selmeno.comms.ap.inter.InterKpNext;

public class KpBean {
    public void loadKp(Activity activity, ViewGroup container, InterKpNext next) {
        next.goToMainActivity(9);
    }
}
