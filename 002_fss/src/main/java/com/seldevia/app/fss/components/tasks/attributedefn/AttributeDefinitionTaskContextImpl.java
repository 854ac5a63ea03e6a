/*
 * Stores the object type in the inherited parameter map under OBJECT_TYPE, which
 * AttributeDefinitionTaskImpl reads back. The session key comes from BaseFSSTaskContextImpl.
 */
package com.seldevia.app.fss.components.tasks.attributedefn;

import com.seldevia.app.fss.components.tasks.BaseFSSTaskContextImpl;

/**
 * Task context implementation for the attribute definition task.
 * 
 */
public class AttributeDefinitionTaskContextImpl extends BaseFSSTaskContextImpl
        implements IAttributeDefinitionTaskContext
{
    public String getObjectType()
    {
        return getParameter(OBJECT_TYPE);
    }

    public void setObjectType(String theObjectType)
    {
        setParameter(OBJECT_TYPE, theObjectType);
    }
}
