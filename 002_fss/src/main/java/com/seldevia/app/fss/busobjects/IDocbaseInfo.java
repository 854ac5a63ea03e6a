package com.seldevia.app.fss.busobjects;

/**
 * A name valued object representing docbase providing access to a Content Server.
 *
 */
public interface IDocbaseInfo extends INamedObject {

    public static String XML_ELEMENT_DOCBASE = "Docbase";
    public static String XML_ATTR_VERSION = "version";
    /**
     * Carries the login state read by isLoggedIn and written by setLoggedIn.
     */
    public static String XML_ATTR_CONNECTED = "connected";    // one of TRUE /FALSE

    String getVersion();

    boolean isLoggedIn();

    void setLoggedIn(boolean theIsLoggedIn);
}
