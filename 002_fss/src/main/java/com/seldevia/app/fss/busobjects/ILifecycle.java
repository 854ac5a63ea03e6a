package com.seldevia.app.fss.busobjects;

/**
 * A named lifecycle of a docbase object.
 */
public interface ILifecycle extends INamedObject {

    /**
     * Only the element name is defined here. Name, description and id come from INamedObject.
     */
    public static final String XML_ELEMENT_LIFECYCLE = "Lifecycle";
}
