/*
 * Extends the FSS task context with an object type, kept as a parameter under the OBJECT_TYPE key.
 */
package com.seldevia.app.fss.components.tasks.lifecycle;

import com.seldevia.app.fss.components.tasks.IFSSTaskContext;

public interface ILifecycleTaskContext extends IFSSTaskContext
{
	public String OBJECT_TYPE = "ObjectType";
	
	public String getObjectType();
	public void setObjectType(String theObjectType);
}
