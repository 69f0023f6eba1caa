package com.mellelor.utils;

/**
 * The servers the app talks to. They all stand under one address, the system property
 * mellelor.server (http://localhost:8080/ when it is not set).
 */
public class Config {
    /**
     * Read once when the class loads, so changing the property later does not move the endpoints.
     * Every constant below appends its path directly, so the value must end with a slash.
     */
    public static final String SERVER = System.getProperty("mellelor.server", "http://localhost:8080/");
    /** The app's own server: account, home, notes, points and posts. */
    public static final String ENDPOINT = SERVER + "api/";
    /** The shop: goods, cart and orders. */
    public static final String ENDPOINT_WEI_XIN = SERVER + "shop/";
    /** WeChat's sign-in server. */
    public static final String ENDPOINT_WEI_XIN_USER = SERVER + "weixin/";
    /** The mall's after-sales server. */
    public static final String ENDPOINT_WAN_JIA = SERVER + "wanjia/";
    /** The property server that opens doors. */
    public static final String ENDPOINT_JAJ = SERVER + "jaj/";
    /** The web mall's pages. */
    public static final String ENDPOINT_HTML = SERVER + "html";
    /**
     * Full page addresses, unlike ENDPOINT_HTML above, which has no trailing slash.
     */
    public static final String ENDPOINT_HTML_SERVICE = SERVER + "html/service.html";
    public static final String ENDPOINT_HTML_PRIVACY = SERVER + "html/privacy.html";
    /** The first page of every paged list. */
    public static final int INIT_PAGE = 1;
}
