/*
 * Checks one attribute against the validator that the data dictionary supplies for its object
 * type, and records the outcome in the task result. It reads the attribute and type name from the
 * validation context and fetches the session's dictionary from the DataDictionaryService kernel
 * service. It then stores the boolean and any error message in the result.
 */
package com.seldevia.app.fss.components.tasks.datadictionary.validate;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.busobjects.IAttribute;
import com.seldevia.app.fss.components.services.datadictionary.IDataDictionary;
import com.seldevia.app.fss.components.services.datadictionary.IDataDictionaryService;
import com.seldevia.app.fss.components.services.datadictionary.ITypeValidator;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.uc.framework.components.task.ITask;
import com.seldevia.uc.framework.components.task.ITaskContext;
import com.seldevia.uc.impl.components.services.kernel.Kernel;
import com.seldevia.uc.impl.components.tasks.BaseTaskImpl;

public class ValidateAttributeTaskImpl
extends BaseTaskImpl
implements ITask
{
	public ValidateAttributeTaskImpl() 
	{
		super();
	}
	
	public void processImpl(ITaskContext theContext) 
	{
		Log.logInform(this, "processImpl()");
		// The context must be an IValidateAttributeTaskContext, or this cast throws
		// ClassCastException.
		IValidateAttributeTaskContext theCtxt = ( IValidateAttributeTaskContext)theContext;
		IAttribute theAttr = theCtxt.getAttribute();
		String theObjectTypeName = theCtxt.getObjectTypeName();
		
		//Get the validator.
		FSSSessionKey theKey = theCtxt.getSessionKey();
		// These lookups run outside the try below, so their failures propagate out of processImpl.
		IDataDictionaryService theDataDictService = (IDataDictionaryService)Kernel.getService( "DataDictionaryService" );
		IDataDictionary theDataDictionary = theDataDictService.getDataDictionary( theKey );
		ITypeValidator theValidator = theDataDictionary.getValidator( theObjectTypeName );
		
		//Validate the attr.
		IValidateAttributeTaskResult theResult = (IValidateAttributeTaskResult)getContext().getResult();
		// Stays false when the validator throws, so a failed check is reported as invalid together
		// with the exception message.
		boolean isValid = false;
		try
		{
			isValid = theValidator.isValid( theAttr );
		}
		catch ( Exception theError )
		{
			theResult.setErrorMessage( theError.getMessage() );
		}
		theResult.setIsValid( isValid );
		
		Log.logInform(this, "Done processImpl()");
	}	
}
