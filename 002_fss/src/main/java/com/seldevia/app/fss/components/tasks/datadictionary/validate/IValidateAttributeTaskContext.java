package com.seldevia.app.fss.components.tasks.datadictionary.validate;

import com.seldevia.app.fss.busobjects.IAttribute;
import com.seldevia.app.fss.components.tasks.IFSSTaskContext;

/**
 * Context for the validate-attribute task. It holds the attribute and the name of the object type
 * whose validator checks it.
 */
public interface IValidateAttributeTaskContext
extends IFSSTaskContext
{
	/**
	 * The attribute is stored under this key as an XML string, not as the object itself.
	 */
	public final static String ATTRIBUTE = "Attribute";
	public final static String OBJECT_TYPE = "ObjectType";
	
	
	/**
	 * Get the attribute to be validated.
	 * 
	 * @return IAttribute
	 */
	public IAttribute getAttribute();
	
	/**
	 * Set the attribute that should be validated.
	 * 
	 * @param theAttr
	 */
	public void setAttribute( IAttribute theAttr );
		
	/**
	 * Get the name of the object type for the attribute that's being validated.
	 * 
	 * @return String
	 */
	public String getObjectTypeName();
	
	/**
	 * Set the name of the object type that the attribute being validated is defined for.
	 * 
	 * @param theObjectTypeName
	 */
	public void setObjectTypeName( String theObjectTypeName );
}
