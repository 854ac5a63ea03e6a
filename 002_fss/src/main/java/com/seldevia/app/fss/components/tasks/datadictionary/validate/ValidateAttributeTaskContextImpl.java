/*
 * Carries the inputs of the attribute validation task as context parameters: the attribute as its
 * XML string and the object type name as plain text.
 */
package com.seldevia.app.fss.components.tasks.datadictionary.validate;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.common.xmlhandler.XMLHandler;
import com.seldevia.app.common.xmlhandler.XMLHandlingException;
import com.seldevia.app.fss.busobjects.IAttribute;
import com.seldevia.app.fss.components.tasks.BaseFSSTaskContextImpl;

public class ValidateAttributeTaskContextImpl
extends BaseFSSTaskContextImpl
implements IValidateAttributeTaskContext
{
	
	public ValidateAttributeTaskContextImpl()
	{
	}
	
	
	/**
	 * Get the IAttribute for the context.
	 * 
	 * @return IAttribute, or null if the XML could not be parsed
	 */
	public IAttribute getAttribute()
	{
		String theAttrXml = getParameter( IValidateAttributeTaskContext.ATTRIBUTE );
		IAttribute theAttr = null;		
		
		//Parse the XML attribute.
		XMLHandler xmlHander = new XMLHandler();
		try
		{
			// Each call parses the stored XML into a new object, so edits to the returned
			// attribute are kept only if it is passed back through setAttribute.
			theAttr = (IAttribute)xmlHander.parse( theAttrXml );
		}
		catch ( XMLHandlingException theError )
		{
			// A parse failure is logged rather than thrown, and the method then returns null.
			Log.logError( this, theError );
		}
		
		return theAttr;
	}

	public void setAttribute( IAttribute theAttr )
	{
		// The attribute must not be null, since it is serialised with toXmlString so that
		// getAttribute can rebuild it.
		setParameter( IValidateAttributeTaskContext.ATTRIBUTE, 	theAttr.toXmlString() );  
	}

	public String getObjectTypeName()
	{
		return getParameter( IValidateAttributeTaskContext.OBJECT_TYPE );
	}


	public void setObjectTypeName( String theObjectTypeName )
	{
		setParameter( IValidateAttributeTaskContext.OBJECT_TYPE,  theObjectTypeName );
	}
}
