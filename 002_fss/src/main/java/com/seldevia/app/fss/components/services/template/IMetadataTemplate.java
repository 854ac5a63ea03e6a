package com.seldevia.app.fss.components.services.template;

import com.seldevia.app.fss.busobjects.INamedObject;
import com.seldevia.app.fss.busobjects.IObjectType;
import com.seldevia.app.fss.busobjects.collections.AttributeList;

/**
 * This interface represents the meta data tempate to be used when displaying the new
 * file dialog.
 */
public interface IMetadataTemplate extends INamedObject
{
    /** The XML element name to represent the meta data template */
    public static final String XML_ELEMENT_METADATATEMPLATE =  "MetadataTemplate";

    /**
     * Returns the object type used to classify the object.
     *
     * @return Returns the object type used to classify the object.
     */
    public IObjectType getObjectType();
    /**
     * Returns a list of attributes that were extracted from the object's attributes.
     *
     * @return Returns a list of attributes that were extracted from the object's attributes.
     */
    public AttributeList getAttributes();

}
