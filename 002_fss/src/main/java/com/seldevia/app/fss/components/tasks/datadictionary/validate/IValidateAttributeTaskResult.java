/*
 * Declares the result of attribute validation, a boolean flag held under the IS_VALID parameter
 * key.
 */
package com.seldevia.app.fss.components.tasks.datadictionary.validate;

import com.seldevia.uc.framework.components.task.ITaskResult;

public interface IValidateAttributeTaskResult
extends ITaskResult
{
	public final static String IS_VALID = "IsValid";
	
	public boolean isValid();
	
	public void setIsValid( boolean isValid );
}
