package com.seldevia.app.fss.busobjects;

/**
 * Represents nextMinorVersion and nextMajor version of a docbase object.
 *
 */
public interface IVersionPolicy extends IBusObject {

    public static final String XML_ELEMENT_VERSION_POLICY = "VersionPolicy";
    /**
     * One attribute per checkin choice, matching the SAME, MINOR and MAJOR values in
     * IFileImportObject.
     */
    public static final String XML_ATTR_SAME = "same";
    public static final String XML_ATTR_MINOR = "minor";
    public static final String XML_ATTR_MAJOR = "major";


    /**
     * Returns the 'same' version.
     *
     * @return String The 'same' version
     */
    String getSameVersion();

    /**
     * Returns the next minor version.
     *
     * @return String The next minor version
     */
    String getNextMinorVersion();

    /**
     * Returns the next major version.
     *
     * @return String The next major version
     */
    String getNextMajorVersion();

}
