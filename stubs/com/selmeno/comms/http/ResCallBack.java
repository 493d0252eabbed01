/*
 * Stand-in for the maker's SDK (com.selmeno.comms), which is not published.
 */
package com.selmeno.comms.http;

public interface ResCallBack {
    /**
     * Runs on the main thread; resObj is null when the request failed.
     */
    void resData(Object resObj);
}
