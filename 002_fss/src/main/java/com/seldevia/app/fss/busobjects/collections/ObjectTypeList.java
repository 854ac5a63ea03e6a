package com.seldevia.app.fss.busobjects.collections;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.busobjects.IObjectType;

import org.w3c.dom.Element;

public class ObjectTypeList extends AbstractBusObjectList
{
    public ObjectTypeList()
    {
        super(XML_ELEMENT_OBJECT_TYPE_LIST);
    }

    /**
     * Adds the specified object type to the list.
     * 
     * @param theObjectType
     *            the object type to add.
     */
    public void add(IObjectType theObjectType)
    {
        myList.add(theObjectType);
    }

    /**
     * Gets the object type at theIndex
     * 
     * @param theIndex
     *            the index at which to obtain the object type.
     * @return the object type at theIndex.
     *  
     */
    public IObjectType get(int theIndex)
    {
        return (IObjectType) myList.get(theIndex);
    }

    private String myBaseObjectType;

    /**
     * Gets the base object type. The base object type is used to get the set of
     * object types which are a subtype and/or supertype of the base object
     * type.
     * 
     * @return the base object type.
     */
    public String getBaseObjectType()
    {
        return myBaseObjectType;
    }

    /**
     * Sets the base object type.
     * 
     * @param theBaseObjectType
     *            the Base Object Type to set
     *  
     */
    public void setBaseObjectType(String theBaseObjectType)
    {
        myBaseObjectType = theBaseObjectType;
    }

    public static final String XML_ELEMENT_OBJECT_TYPE_LIST = "ObjectTypeList";

    public static final String XML_ATTR_BASE_OBJECT_TYPE = "basetype";

    public Element toXmlElement()
    {
        Element theXmlElement = null;
        try
        {
            // Returns null if this throws, and a partial element if a later step fails. The base
            // type is written as an attribute before the children.
            theXmlElement = super.toXmlElement();

            addXmlAttribute(theXmlElement, XML_ATTR_BASE_OBJECT_TYPE,
                    getBaseObjectType());

            int theSize = getSize();
            for (int i = 0; i < theSize; i++)
            {
                addXmlElement(theXmlElement, get(i));
            }
        }
        catch (Exception theError)
        {
            Log.logError(this, theError);
        }
        return theXmlElement;
    }

    /**
     * Gets an object type by name.
     * 
     * @param theName
     *            the name of the object type requested.
     * @return the object type having theName, or null if not found.
     */
    public IObjectType getByName(String theName)
    {
        // Exact, case-sensitive match that returns the first type with that name, or null when
        // none match. A type with a null name throws.
        IObjectType theFoundType = null;
        for (int i = 0; i < getSize(); ++i)
        {
            IObjectType theType = get(i);
            if (theType.getName().equals(theName))
            {
                theFoundType = theType;
                break;
            }
        }
        return theFoundType;
    }
}
