package com.seldevia.app.common.util.version;

/**
 * Reads the version that a class's jar manifest declares.
 */
public final class VersionHelper {

    private static final String UNKNOWN_VERSION = "unknown";

    private VersionHelper() {
        super();
    }

    /**
     * Gets the implementation version of the class's package, else its specification version,
     * else "unknown".
     */
    public static String getVersion(Class theClass) {
        Package thePackage = (theClass == null) ? null : theClass.getPackage();
        if (thePackage == null) {
            return UNKNOWN_VERSION;
        }
        String theVersion = thePackage.getImplementationVersion();
        if (theVersion == null) {
            theVersion = thePackage.getSpecificationVersion();
        }
        return (theVersion == null) ? UNKNOWN_VERSION : theVersion;
    }
}
