package com.seldevia.app.fss.busobjects;

import com.seldevia.app.fss.busobjects.collections.StringList;

/**
 * Represents an instance of a fss import object.
 *
 */
public interface IImportObject
        extends INamedObject, IAttributable {

    /**
     * XML names for the state flags below. XML_ATTR_VALID_ERROR_DESC carries the messages from
     * getValidationErrorMessages.
     */
    public static String XML_ATTR_IS_VALID = "isValid";
    public static String XML_ATTR_IS_INITIALIZED = "isInitialized";
    public static String XML_ATTR_VALID_ERROR_DESC = "validationErros";
    public static String XML_ATTR_CAN_UPDATE = "canUpdate";

    /**
     * Return the boolean value representing whether this object is
     * persistent.
     * <br/><b>NOTE: </b> persistent is defined as whether the object
     * actually exists in the docbase.
     *
     * @return boolean
     */
    boolean isPersistent();

    /**
     * Return the lifecycle information of this node in the tree.
     *
     * @return ILifecycle
     */
    ILifecycle getLifecycle();

    /**
     * Return this import Object's ObjectType.
     *
     * @return IObjectType
     */
    IObjectType getObjectType();

    /**
     * This object's type
     *
     * @return ImportObjectType
     * @see ImportObjectType
     */
    ImportObjectType getType();

    IRendition getPrimaryRendition();

    /**
     * Initialized and valid states have setters. canUpdate is read-only here.
     */
    void setIsInitialized(boolean theIsInitialized);

    boolean isInitialized();

    StringList getValidationErrorMessages();

    boolean isValid();

    void setIsValid(boolean theIsValid);

    boolean isCanUpdate();
}
