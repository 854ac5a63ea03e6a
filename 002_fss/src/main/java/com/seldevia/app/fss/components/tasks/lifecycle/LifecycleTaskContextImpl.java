/*
 * Keeps the object type in the base context's parameters under OBJECT_TYPE, so getObjectType
 * returns whatever setObjectType last stored there.
 */
package com.seldevia.app.fss.components.tasks.lifecycle;

import com.seldevia.app.fss.components.tasks.BaseFSSTaskContextImpl;

public class LifecycleTaskContextImpl extends BaseFSSTaskContextImpl implements ILifecycleTaskContext
{
	public String getObjectType()
	{
		return this.getParameter(OBJECT_TYPE);
	}
	
	public void setObjectType(String theObjectType)
	{
		this.setParameter(OBJECT_TYPE, theObjectType);
	}
}
