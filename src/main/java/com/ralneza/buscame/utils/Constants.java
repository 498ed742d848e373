/*
 * Server base URLs, the search radius and image paths, shared as constants.
 */
package com.ralneza.buscame.utils;

public class Constants {
    public static final String API_URL = "http://203.0.113.10/api/";
    public static final String API_URL_V2 = "http://203.0.113.20:1443/api/";

    public static final int RADIO_DISTANCE = 25;

    /**
     * Read once when the class loads; the system property replaces the default address if it is
     * set.
     */
    public static final String IMAGE_URL = System.getProperty("buscame.image.url", "http://203.0.113.10/images/uploads/");
    public static final String IMAGE_URL_V2 = "http://203.0.113.20/images/uploads/";
}
