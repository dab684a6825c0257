package com.belvomex.controller.utils;

/**
 * Shared values, and the server setting that every URL the code names goes through.
 */
public class Constant {
    /**
     * Java system property naming the server that replaces the scheme, host and port of every
     * URL, for example "http://127.0.0.1:8080". Unset, the URLs stand as written.
     */
    public static final String SERVER_PROPERTY = "belvomex.server";

    /**
     * Request code of the profile picture pick.
     */
    public static final int LOAD_IMAGE_RESULTS = 1;

    /**
     * "latitude,longitude" of the place last searched on the map.
     */
    public static String LATLONG;

    /**
     * Returns the url with its scheme, host and port replaced by the server setting, its path and
     * query kept as they are (a doubled slash included); the url itself when the setting is unset.
     */
    public static String resolveUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.length() == 0) {
            return url;
        }
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        int schemeEnd = url.indexOf("://");
        int authorityStart = schemeEnd < 0 ? 0 : schemeEnd + 3;
        int pathStart = url.length();
        for (int i = authorityStart; i < url.length(); i++) {
            char c = url.charAt(i);
            if (c == '/' || c == '?' || c == '#') {
                pathStart = i;
                break;
            }
        }
        return server + url.substring(pathStart);
    }
}
