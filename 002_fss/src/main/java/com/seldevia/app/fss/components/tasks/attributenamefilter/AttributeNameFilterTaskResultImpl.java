/*
 * Holds the filtered attribute names as a single String array parameter of the task result; the
 * getter casts the object stored under that key back to String[].
 */
package com.seldevia.app.fss.components.tasks.attributenamefilter;

import com.seldevia.uc.impl.components.tasks.BaseTaskResultImpl;

//Impl class for the IAttributeNameFilterTaskResult interface
public class AttributeNameFilterTaskResultImpl
        extends BaseTaskResultImpl implements IAttributeNameFilterTaskResult
{

    @Override
    public void setAttributeNames(String[] theAttrNames) {
        setParameter(ATTRIBUTE_NAMES, theAttrNames);
    }

    @Override
    public String[] getAttributeNames()
    {
        return (String[])getParameterObject(ATTRIBUTE_NAMES);
    }
}
