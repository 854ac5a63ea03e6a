/*
 * Declares the base type name in the object-type context, kept under BaseObjectType;
 * ObjectTypeTaskImpl compares it without regard to case.
 */
package com.seldevia.app.fss.components.tasks.objecttype;

import com.seldevia.app.fss.components.tasks.IFSSTaskContext;

public interface IObjectTypeTaskContext 
	extends IFSSTaskContext {

	public final String BASE_OBJECT_TYPE = "BaseObjectType";

	public String getBaseObjectType();
	public void setBaseObjectType(String baseObjectType);
}
