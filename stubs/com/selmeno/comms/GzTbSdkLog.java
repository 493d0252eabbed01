/*
 * Stand-in for the maker's SDK (com.selmeno.comms), which is not published: its log call writes
 * to Logcat.
 */
package com.selmeno.comms;

import android.util.Log;

public class GzTbSdkLog {
    public static void d(String msg) {
        Log.d("GzTbSdk", String.valueOf(msg));
    }
}
