/*
 * Holds the validation verdict as a boxed Boolean parameter under IS_VALID.
 */
package com.seldevia.app.fss.components.tasks.datadictionary.validate;

import com.seldevia.uc.impl.components.tasks.BaseTaskResultImpl;

public class ValidateAttributeTaskResultImpl
extends BaseTaskResultImpl
implements IValidateAttributeTaskResult
{
	public boolean isValid()
	{
		Boolean theBoolean = (Boolean)getParameterObject( IValidateAttributeTaskResult.IS_VALID );
		// Unboxes the Boolean that setIsValid stores under the same key.
		return theBoolean.booleanValue();
	}

	public void setIsValid( boolean isValid )
	{
		setParameter( IValidateAttributeTaskResult.IS_VALID, new Boolean( isValid ) );
	}
	
}
