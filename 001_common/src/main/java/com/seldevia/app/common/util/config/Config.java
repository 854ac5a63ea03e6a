package com.seldevia.app.common.util.config;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Provides access to the config file data.
 * This is a singleton.
 */
public final class Config {

    /**
     * The actual provider of the configuration data
     */
    private static IConfigSource ourConfigProvider = null;

    /**
     * Initializes the Config singleton
     * @param theConfigProvider The actual source of configuration data.
     */
    public static void init(IConfigSource theConfigProvider) {
        // Rejecting null here keeps the getters from reaching a null provider once init has run.
        // init must run before any getter, and calling it again replaces the provider.
        if (theConfigProvider == null) {
            throw new IllegalArgumentException("Config: null provider.");
        }

        ourConfigProvider = theConfigProvider;
    }

    /**
     * Gets the single value from the specified configuration parameter.
     * @param theParamName The name of the parameter to be read.
     * @return The parameter value as a String.
     */
    public static String getString(String theParamName) {
        return ourConfigProvider.getString(theParamName);
    }

    /**
     * Gets the multiple values from the specified configuration parameter.
     * @param theParamName The name of the parameter to be read.
     * @return An array of parameter values as Strings.
     */
    public static String[] getStrings(String theParamName) {
        return ourConfigProvider.getStrings(theParamName);
    }

    /**
     * Gets the single value from the specified configuration parameter
     * and converts it to a <i>Boolean</i>.
     * @param theParamName The name of the parameter to be read.
     * @return The parameter value as a Boolean.
     */
    public static Boolean getBoolean(String theParamName) {
        // Only "true", in any letter case, gives TRUE. A missing parameter or any other text gives
        // FALSE.
        return Boolean.valueOf(getString(theParamName));
    }

    /**
     * Gets the single value from the specified configuration parameter
     * and converts it to an <i>Integer</i>.
     * @param theParamName The name of the parameter to be read.
     * @return The parameter value as an Integer.
     * @see #getInteger(String,int)
     */
    public static Integer getInteger(String theParamName) throws NumberFormatException {
        // A missing parameter makes the Integer constructor throw NumberFormatException, as
        // non-numeric text does. getInteger(String,int) relies on this to fall back to its
        // default.
        return new Integer(getString(theParamName));
    }

    /**
     * Gets the single value from the specified configuration parameter
     * and converts it to an Internet address.
     * @param theParamName The name of the parameter to be read.
     * @return The parameter value converted into a <b>InetAddress</b>.
     * @see #getInetAddress(String,InetAddress)
     */
    public static InetAddress getInetAddress(String theParamName) throws UnknownHostException {
        String theAddress = getString(theParamName);
        // InetAddress.getByName(null) would return the loopback address, so a missing parameter is
        // turned into an error instead.
        if (theAddress == null) {
            throw new UnknownHostException("Null IP Address.");
        }
        return InetAddress.getByName(theAddress);
    }

    /**
     * Gets the single value from the specified configuration parameter
     * and gets a File object to that value (whether it exists or not).
     * @param theParamName The name of the parameter to be read.
     * @return A File. May be non-existent.
     * @see #getFile(String,File)
     */
    public static File getFile(String theParamName) {
        File theFile = null;
        try {
            // new File(null) throws NullPointerException. Catching it makes a missing parameter
            // return null, which getFile(String,File) uses to pick its default.
            theFile = new File(getString(theParamName));
        } catch (NullPointerException eNull) {
        }
        return theFile;
    }

    /**
     * Gets the single value from the specified configuration parameter.
     * @param theParamName The name of the parameter to be read.
     * @return The parameter value as a String or <i>theDefault</i> as a default if
     * parameter isn't set.
     */
    public static String getString(String theParamName, String theDefault) {
        String theParamValue = getString(theParamName);
        if (theParamValue == null) {
            theParamValue = theDefault;
        }

        return theParamValue;
    }

    /**
     * Gets the single value from the specified configuration parameter
     * and <b>converts</b> it to a Boolean. The string value "true" will do the trick.
     * @param theParamName The name of the parameter to be read.
     * @return The parameter value as a Boolean or <i>theDefault</i> as a default if
     * parameter isn't set.
     */
    public static Boolean getBoolean(String theParamName, boolean theDefault) {
        String theRawValue = getString(theParamName);
        Boolean theParamValue = Boolean.FALSE;

        if (theRawValue == null) {
            theParamValue = new Boolean(theDefault);
        } else {
            theParamValue = Boolean.valueOf(theRawValue);
        }

        return theParamValue;
    }

    /**
     * Gets the single value from the specified configuration parameter
     * and <b>converts</b> it to an Integer.
     * @param theParamName The name of the parameter to be read.
     * @return The parameter value as an Integer or <i>theDefault</i> as a default if
     * parameter isn't set or isn't a number.
     */
    public static Integer getInteger(String theParamName, int theDefault) {
        // Text is parsed exactly as stored, so "12" gives 12 while "12a" or a missing parameter
        // gives theDefault.
        Integer theParamValue = new Integer(theDefault);
        try {
            theParamValue = getInteger(theParamName);
        } catch (NumberFormatException eNum) {
        }

        return theParamValue;
    }

    /**
     * Gets the single value from the specified configuration parameter
     * and <b>converts</b> it to an Internet address.
     * @param theParamName The name of the parameter to be read.
     * @return The parameter value converted into a <b>InetAddress</b> or <i>theDefault</i> as a default if
     * parameter isn't set or can't be resolved.
     */
    public static InetAddress getInetAddress(String theParamName, InetAddress theDefault) {
        // A missing or unresolvable address returns theDefault; no exception escapes.
        String theRawAddress = getString(theParamName);
        InetAddress theParamValue = theDefault;
        if (theRawAddress != null) {
            try {
                theParamValue = InetAddress.getByName(theRawAddress);
            } catch (UnknownHostException eHost) {
            }
        }

        return theParamValue;
    }

    /**
     * Gets the single value from the specified configuration parameter
     * and gets a File object to that value (whether it exists or not).
     * @param theParamName The name of the parameter to be read.
     * @return A File that may not exist or <i>theDefault</i> as a default if the parameter isn't set.
     * See also {@link #getFile(String)}
     */
    public static File getFile(String theParamName, File theDefault) {
        // theDefault is used only when the parameter is unset. A path that does not exist is still
        // returned as a File.
        File theParamValue = getFile(theParamName);
        if (theParamValue == null) {
            theParamValue = theDefault;
        }

        return theParamValue;
    }
}
