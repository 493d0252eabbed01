/*
 * Debug logging helper that joins its arguments with single spaces under the tag vioces; d("a", 1)
 * logs "a 1", and a Throwable shows only its toString.
 */
package com.selmeno.tools.vioces.utils;

import android.util.Log;

/**
 * Writes its arguments to Logcat, joined by spaces.
 */
public class log {

    private static final String TAG = "vioces";

    public static void d(Object... args) {
        StringBuilder builder = new StringBuilder();
        for (Object arg : args) {
            if (builder.length() > 0) builder.append(' ');
            builder.append(arg);
        }
        Log.d(TAG, builder.toString());
    }
}
