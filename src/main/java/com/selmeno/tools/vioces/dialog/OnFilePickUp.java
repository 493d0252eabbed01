/*
 * Receives a picker result: the request code used and the chosen Uri.
 */
package com.selmeno.tools.vioces.dialog;

import android.net.Uri;

public interface OnFilePickUp {
    void onPickUp(int request, Uri file);
}
