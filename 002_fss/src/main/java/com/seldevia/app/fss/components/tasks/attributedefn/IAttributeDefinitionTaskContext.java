package com.seldevia.app.fss.components.tasks.attributedefn;

import com.seldevia.app.fss.components.tasks.IFSSTaskContext;

/**
 * The task context interface for tasks that generate an attribute definition
 * xml for an object type.
 * 
 */
public interface IAttributeDefinitionTaskContext extends IFSSTaskContext
{
    /**
     * The getter and setter share this parameter name, so changing it changes where the value is
     * stored.
     */
    public static final String OBJECT_TYPE = "ObjectType";

    public String getObjectType();

    public void setObjectType(String theObjectType);
}
