package com.seldevia.app.fss.busobjects;

/**
 * XMLApp.
 */
public interface IXMLApp extends INamedObject {

    public static final String XML_ELEMENT_XML_APP = "XMLApp";
    /**
     * default backs isDefault and marks the preselected app.
     */
    public static final String XML_ATTR_DEFAULT = "default";

    /**
     * Return whether this XML App is the defult selection
     */
    boolean isDefault();
}
