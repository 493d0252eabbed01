/*
 * Stand-in for the maker's SDK (com.selmeno.comms), which is not published.
 */
package com.selmeno.comms.ap.inter;

public interface InitCallBack {
    void initBack(boolean initStatus);
}
