/*
 * Stores and reads the object type for an attribute name filter task as a named string parameter
 * in the inherited context, under the OBJECT_TYPE key.
 */
package com.seldevia.app.fss.components.tasks.attributenamefilter;

import com.seldevia.app.fss.components.tasks.BaseFSSTaskContextImpl;

//Impl class for the IAttributeNameFilterTaskContext interface
public class AttributeNameFilterTaskContextImpl
        extends BaseFSSTaskContextImpl implements IAttributeNameFilterTaskContext
{

    @Override
    public String getObjectType() { return getParameter(OBJECT_TYPE); }

    @Override
    public void setObjectType(String theObjectType)
    {
        setParameter(OBJECT_TYPE, theObjectType);
    }
}
