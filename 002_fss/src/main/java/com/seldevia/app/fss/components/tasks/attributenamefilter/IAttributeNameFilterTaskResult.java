package com.seldevia.app.fss.components.tasks.attributenamefilter;

import com.seldevia.uc.framework.components.task.ITaskResult;

//Interface for task results that are used for getting filtered attribute names
public interface IAttributeNameFilterTaskResult extends ITaskResult
{
    
    /** Task result parameter name */
    public static final String ATTRIBUTE_NAMES = "AttributeNames";

    /**
     * Sets a String[] of attribute names in a task result.
     * @param theAttrNames String array of attribute names to set
     */
    public void setAttributeNames(String[] theAttrNames);
    
    /**
     * Get the String[] of attribute names from a task result.
     * @return String array of attribute names
     */
    public String[] getAttributeNames();
    
}
