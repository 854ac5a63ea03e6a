/*
 * Keeps an ordered list of metadata templates on top of AbstractBusObjectList, adding typed add
 * and get methods over the inherited myList. toXmlElement nests each template's XML inside a
 * MetadataTemplateList element, in list order. getObjectType reports the object type name taken
 * from the first template only.
 */
package com.seldevia.app.fss.components.services.template.impl;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.busobjects.collections.AbstractBusObjectList;
import com.seldevia.app.fss.components.services.template.IMetadataTemplate;

import org.w3c.dom.Element;

public class MetadataTemplateList extends AbstractBusObjectList 
{
     ////////////////////////////////////////////////////////////////////////
     // Static fields
     ////////////////////////////////////////////////////////////////////////

     public static final String XML_ELEMENT_METADATA_TEMPLATE_LIST = "MetadataTemplateList";
     
     ////////////////////////////////////////////////////////////////////////
     // Initialization
     ////////////////////////////////////////////////////////////////////////

    public MetadataTemplateList()
    {
    	super(XML_ELEMENT_METADATA_TEMPLATE_LIST);
    }

     ////////////////////////////////////////////////////////////////////////
     // Public
     ////////////////////////////////////////////////////////////////////////
    
    public void add(IMetadataTemplate theTemplate)
    {
    	myList.add(theTemplate);
    }
   
    public IMetadataTemplate get(int theIndex)
    {
    	return (IMetadataTemplate)myList.get(theIndex);
    }

     ////////////////////////////////////////////////////////////////////////
     // Interface IXmlObject
     ////////////////////////////////////////////////////////////////////////

     public Element toXmlElement()
     {
    	Element theXmlElement = null;
     
    	try
        {
            //
        	// Create the element
            //
            theXmlElement = super.toXmlElement();
        
            //
            // Add each value to the list
            //
            
            int theSize = getSize();
            // Index order is insertion order from add, so the XML children appear in the order the
            // templates were added.
            for (int i = 0; i < theSize; i++)
            {
            	addXmlElement(theXmlElement, get(i));
            }
        }
        catch (Exception theError)
        {
            // On failure the partially built element, or null, is returned after logging.
            Log.logError(this, theError);
        }
    
        return theXmlElement;
     }
    

     public String getObjectType()
     {
     	String theObjectType = "";
     	
     	// An empty list yields an empty string. Otherwise only index 0 is read: if the first
     	// template's type is named "document", the result is "document" whatever the other entries
     	// hold. A template with no object type set throws NullPointerException here.
     	if (getSize() > 0)
        {
     		theObjectType = ((IMetadataTemplate)get(0)).getObjectType().getName();
        }
     	
     	return theObjectType;
     }

}
