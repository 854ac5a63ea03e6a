/*
 * Declares how an object holds attributes: callers fetch the whole AttributeList, one attribute by
 * name, or those matching several names, and can add, remove or clear entries.
 */
package com.seldevia.app.fss.busobjects;

import com.seldevia.app.fss.busobjects.collections.AttributeList;

/**
 * Represents fss objects that can contain AttributeName/ValidValues pairs
 */
public interface IAttributable {

    AttributeList getAttributes();

    IAttribute getAttribute(IAttributeName theAttributeName);

    void addAttribute(IAttribute theAttribute);

    AttributeList getAttributes(IAttributeName[] theAttributeNames);

    void removeAttribute(IAttribute theAttribute);

    void removeAllAttributes();
}
