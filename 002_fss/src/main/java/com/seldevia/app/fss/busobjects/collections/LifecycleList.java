package com.seldevia.app.fss.busobjects.collections;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.busobjects.ILifecycle;

import org.w3c.dom.Element;

public class LifecycleList extends AbstractBusObjectList
{
    public LifecycleList()
    {
        super(XML_ELEMENT_LIFECYCLE_LIST);
    }

    /**
     * Adds the specified lifecycle to the list.
     * 
     * @param theLifecycle
     *            the lifecycle to add to the list.
     */
    public void add(ILifecycle theLifecycle)
    {
        myList.add(theLifecycle);
    }

    /**
     * Gets the life cycle at the specified theIndex.
     * 
     * @param theIndex
     *            the index for which to get the life cycle.
     * @return the life cycle at the specified theIndex.
     */
    public ILifecycle get(int theIndex)
    {
        return (ILifecycle) myList.get(theIndex);
    }

    private String myObjectType;

    /**
     * Gets the object type to which this list applies.
     * 
     * @return the object type to which this list applies.
     */
    public String getObjectType()
    {
        return myObjectType;
    }

    /**
     * Sets the object type to which this list applies.
     * 
     * @param theObjectType
     *            the specified object type to which this list applies.
     *  
     */
    public void setObjectType(String theObjectType)
    {
        myObjectType = theObjectType;
    }

    public static final String XML_ELEMENT_LIFECYCLE_LIST = "LifecycleList";

    public static final String XML_ATTR_OBJECT_TYPE = "objecttype";

    /**
     * Gets an Xml element representation of this object.
     * 
     * @return an Xml element representation of this object.
     */
    public Element toXmlElement()
    {
        Element theXmlElement = null;
        try
        {
            // Returns null if this throws, and a partial element if a later step fails; errors are
            // logged, not rethrown.
            theXmlElement = super.toXmlElement();

            // The object type is written as an attribute before the lifecycle child elements.
            addXmlAttribute(theXmlElement, XML_ATTR_OBJECT_TYPE,
                    getObjectType());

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
}
