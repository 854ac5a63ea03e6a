/*
 * Holds one metadata template as a named object with an object type and an attribute list. Both
 * fields are set through setters after construction, and the getters return the stored references.
 * toXmlElement builds on the named-object element from the superclass and appends the attribute
 * list, then the object type. compareTo orders templates by name, so collections of them can be
 * sorted alphabetically.
 */
package com.seldevia.app.fss.components.services.template.impl;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.busobjects.IObjectType;
import com.seldevia.app.fss.busobjects.collections.AttributeList;
import com.seldevia.app.fss.busobjects.impl.NamedObjectImpl;
import com.seldevia.app.fss.components.services.template.IMetadataTemplate;

import org.w3c.dom.Element;

public class FSSMetadataTemplateImpl extends NamedObjectImpl implements IMetadataTemplate, Comparable
                                                                  
{
     ////////////////////////////////////////////////////////////////////////
     // Initialization
     ////////////////////////////////////////////////////////////////////////

    public FSSMetadataTemplateImpl()
    {
    	super(XML_ELEMENT_METADATATEMPLATE);
    }

     ////////////////////////////////////////////////////////////////////////
     // Interface IMetadataTemplate
     ////////////////////////////////////////////////////////////////////////

     public IObjectType getObjectType()
     {
     	// Returns null until setObjectType has been called, because the no-argument constructor
     	// leaves both fields unset.
     	return myType;
     }
    
     public AttributeList getAttributes()
     {
     	return myAttrList;
     }
     
     public void setObjectType(IObjectType theType)
     {
     	myType = theType;
     }

     public void setAttributes(AttributeList theAttrList)
     {
     	myAttrList = theAttrList;
     }



     ////////////////////////////////////////////////////////////////////////
     // Interface IXmlObject
     ////////////////////////////////////////////////////////////////////////

     public Element toXmlElement()
     {
    	Element theXmlElement = null;
     
    	// Any exception while building is logged and swallowed. The caller then gets the element
    	// built so far, or null if super.toXmlElement itself failed.
    	try
        {
            //
        	// Create the element
            //
            theXmlElement = super.toXmlElement();
        

            //
            // Add the attribute list
            //             
            addXmlElement(theXmlElement, getAttributes());
            
            //
            // Add the object type
            //             
            addXmlElement(theXmlElement, getObjectType());
        }
        catch (Exception theError)
        {
            Log.logError(this, theError);
        }
    
        return theXmlElement;
     }


   ////////////////////////////////////////////////////////////////////////
    // Interface Object
    //  - toString
    ////////////////////////////////////////////////////////////////////////
    public String toString()
    {
        // Every template returns an empty string here, so the name does not appear in string
        // output; use getName for it.
        return "";
    }


     ////////////////////////////////////////////////////////////////////////
     // Interface Comparable
     ////////////////////////////////////////////////////////////////////////
    public int compareTo(Object theObject)
    {
        // Throws ClassCastException for any other argument type, and NullPointerException if
        // either name is null. Ordering is String's lexicographic order, so "Invoice" sorts before
        // "Report".
        FSSMetadataTemplateImpl theTemplate = (FSSMetadataTemplateImpl)theObject;
        return getName().compareTo(theTemplate.getName());
    }

     ////////////////////////////////////////////////////////////////////////
     // Implementation
     ////////////////////////////////////////////////////////////////////////

     private IObjectType myType;
     /**
      * The reference is stored without copying, so later changes to the caller's list show up in
      * this template and in its XML.
      */
     private AttributeList myAttrList;

}
