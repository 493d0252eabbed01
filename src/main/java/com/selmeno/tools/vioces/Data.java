package com.selmeno.tools.vioces;

/**
 * Addresses on the app's server. The server is a setting: the system property "vioces.server",
 * for example http://127.0.0.1:8888.
 */
public class Data {

    private static String getServer() {
        return System.getProperty("vioces.server", "http://203.0.113.10:8888");
    }

    /**
     * The address of an API call, for example getApiUrl("getKey") is .../pdftools/getKey.
     */
    public static String getApiUrl(String name) {
        return getServer() + "/pdftools/" + name;
    }

    /**
     * The address of an agreement page on the server.
     */
    public static String getYs(String path) {
        return getServer() + "/" + path;
    }
}
