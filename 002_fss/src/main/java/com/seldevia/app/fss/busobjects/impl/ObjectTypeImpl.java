package com.seldevia.app.fss.busobjects.impl;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.busobjects.ILifecycle;
import com.seldevia.app.fss.busobjects.IObjectType;

import java.io.Serializable;

import org.w3c.dom.Element;

/**
 * This class represents a Documentum Object Type which has a name, id and
 * default lifecycle.
 */
public class ObjectTypeImpl extends NamedObjectImpl
	implements IObjectType, Comparable, Serializable
{
    private ILifecycle myDefaultLifecycle;

    public ObjectTypeImpl()
	{
		super("ObjectType");
	}

	/**
	 * Object types sort by description. Any argument that is not an ObjectTypeImpl throws
	 * ClassCastException.
	 */
	public int compareTo (Object theObject)
	{
	    ObjectTypeImpl theObjectType = (ObjectTypeImpl) theObject;
	    return getDescription().compareTo( theObjectType.getDescription() );
	}

	public void setDefaultLifecycle( ILifecycle theDefaultLifecycle)
	{
		myDefaultLifecycle = theDefaultLifecycle;
	}

	public ILifecycle getDefaultLifecycle()
	{
		return myDefaultLifecycle;
	}
	
	 /**
	 * Returns the xml element representing this object.
	 * @return Element An Xml object representing this object.
	 */
	public Element toXmlElement()
	{
    	Element theXmlElement = null;
    	try
    	{
        	theXmlElement = super.toXmlElement();

		    // The default lifecycle is nested as a child element rather than written as
		    // attributes.
		    addXmlElement( theXmlElement,myDefaultLifecycle );

    	}
    	catch( Exception theError )
    	{
        	Log.logError(this,theError);
    	}

    	return theXmlElement;
	}

}
