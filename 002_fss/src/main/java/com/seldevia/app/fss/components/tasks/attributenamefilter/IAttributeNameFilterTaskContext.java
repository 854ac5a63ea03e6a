package com.seldevia.app.fss.components.tasks.attributenamefilter;

import com.seldevia.app.fss.components.tasks.IFSSTaskContext;

/**
 * Interface for attribute name filtering <code>ITaskContext</code>
 * implementations.
 */
public interface IAttributeNameFilterTaskContext extends IFSSTaskContext
{

    /** Context parameter: object type name used to filter attributes **/
    public static final String OBJECT_TYPE = "ObjectType";

    /**
     * Sets object type name in a task context.
     * @param theName The object type name constraint to use
     */
    public void setObjectType(String theName);

    /**
     * Get object type name in a task context
     * @return The object type name constraint to use
     */
    public String getObjectType();
    
}
