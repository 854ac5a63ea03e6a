package com.seldevia.app.fss.busobjects;

import com.seldevia.app.fss.busobjects.collections.RenditionList;
import com.seldevia.app.fss.busobjects.collections.XMLAppList;

/**
 * Represents a single fss import object.
 *
 */
public interface IFileImportObject extends IImportObject {

    /**
     * A compound object is written as CompoundFile, and any other file as File.
     */
    public static String XML_ELEMENT_COMPOUND = "CompoundFile";
    public static String XML_ELEMENT_FILE = "File";        // not for compound
    /**
     * checkinVersion takes one of the CHECKIN values below.
     */
    public static String XML_ATTR_CHECKIN_VERSION = "checkinVersion";
    public static String XML_ATTR_CONFLICT = "conflict";        // one of TRUE/FALSE
    public static String XML_ATTR_RETAIN_LOCK = "retainLock";
    public static String XML_ATTR_PRINT_POSTSCRIPT = "printPostscript";
    public static String XML_ATTR_POSTSCRIPT_RESULOTION = "postscriptResolution";
    public static final String XML_ATTR_VERSION_LABEL = "versionLabel";
    /**
     * replaceRendition backs setReplaceRendition and isReplaceRendition.
     */
    public static final String XML_ATTR_REPLACE_RENDITION = "replaceRendition";
    /**
     * Allowed values for getCheckinVersion and setCheckinVersion.
     */
    public static String CHECKIN_SAME_VERSION = "SAME";
    public static String CHECKIN_MINOR_VERSION = "MINOR";
    public static String CHECKIN_MAJOR_VERSION = "MAJOR";

    /**
     * True if this object is a compound document, false otherwise.
     *
     * @return True if this object is a compound document, false otherwise.
     */
    boolean isCompound();

    /**
     * The Format of the primary rendition of this content instance.
     */
    IFormat getFormat();

    /**
     * Add a Rendition to this Content.
     */
    void addRendition(IRendition theRendition);

    /**
     * The secondary Renditions of this Content
     */
    RenditionList getRenditions();

    /**
     * The lock status of this content instance.
     */
    ILockStatus getLockStatus();

    /**
     * True if a conflict existed, false otherwise
     */
    boolean isConflict();

    /**
     * Retain lock.
     *
     * @return True if the user requested to retain this lock if one exists on the object already
     */
    boolean isRetainLock();

    /**
     * Checkin version.
     *
     * @return SAME, MINOR, or MAJOR
     */
    String getCheckinVersion();

    /**
     * The VesionPolicy of this content instance.
     */
    IVersionPolicy getVersionPolicy();

    /**
     * Set this object's lockStatus information.
     *
     * @param theLockStatus The LockStatus information to associate with this object.
     */
    void setLockStatus(ILockStatus theLockStatus);

    /**
     * Indicate that a conflict exists with this object.
     *
     * @param theIsConflict True if a conflict exists with this object, false otherwise
     */
    void setConflict(boolean theIsConflict);

    /**
     * Specify the checkin version of the content.
     *
     * @param theVersion SAME, MINOR, or MAJOR
     */
    void setCheckinVersion(String theVersion);

    /**
     * Postscript options. The resolution is kept as a string.
     */
    boolean isPrintPostscript();

    String getPostscriptResolution();

    String getVersionLabel();

    void setReplaceRendition(boolean theReplaceRendition);

    boolean isReplaceRendition();

    /**
     * The selected XML application. IXMLApp.isDefault marks the default in
     * getAvailableXMLAppsList.
     */
    IXMLApp getXMLApp();

    XMLAppList getAvailableXMLAppsList();
}
