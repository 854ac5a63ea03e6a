/*
 * Context contract for the conditional-attribute task, with typed getters and setters for object
 * type, attribute name and attribute list, plus string constants naming those three parameters.
 */
package com.seldevia.app.fss.components.tasks.datadictionary.conditionalattr;

import com.seldevia.app.fss.busobjects.IAttributeName;
import com.seldevia.app.fss.busobjects.collections.AttributeList;
import com.seldevia.app.fss.components.tasks.IFSSTaskContext;

public interface IConditionalAttributeTaskContext extends IFSSTaskContext
{
    /**
     * ConditionAttributesTaskContextImpl passes these key strings to getParameter and
     * setParameter.
     */
    public static final String OBJECT_TYPE = "ObjectType";
    public static final String ATTRIBUTE_NAME = "AttributeName";
    public static final String ATTRIBUTE_LIST = "AttributeList";

    public String getObjectType();
    public void setObjectType(String theObjectType);
    public IAttributeName getAttributeName();
    public void setAttributeName(IAttributeName theAttrName);
    public AttributeList getAttributeList();
    public void setAttributeList(AttributeList theAttrList);
}
