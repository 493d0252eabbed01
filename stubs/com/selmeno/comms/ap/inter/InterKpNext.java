/*
 * Stand-in for the maker's SDK (com.selmeno.comms), which is not published: what the splash ad
 * calls when it ends; codes up to 4 ask for another load.
 */
package com.selmeno.comms.ap.inter;

public interface InterKpNext {
    void goToMainActivity(int code);
}
