package com.seldevia.app.fss.busobjects.collections;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.busobjects.IAttributeDefinition;
import com.seldevia.app.fss.busobjects.IAttributeName;
import com.seldevia.app.fss.busobjects.impl.AttributeDefinitionImpl;

import java.util.Iterator;
import java.util.TreeSet;

import org.w3c.dom.Element;

/**
 * Definitions stay in insertion order. The XML form carries the object type and supertype as
 * attributes and one child element per definition.
 */
public class AttributeDefinitionList extends AbstractBusObjectList
{
    public AttributeDefinitionList()
    {
        super(XML_ELEMENT_ATTR_DEFN_LIST);
    }

    /**
     * Adds an attribute definition.
     * 
     * @param theAttributeDefinition
     *            the attribute definition to add.
     */
    public void add(IAttributeDefinition theAttributeDefinition)
    {
        myList.add(theAttributeDefinition);
    }

    /**
     * Gets an attribute definition.
     * 
     * @return the attribute definition.
     */
    public IAttributeDefinition get(int theIndex)
    {
        return (IAttributeDefinition) myList.get(theIndex);
    }

    /** Object type to which this list applies. */
    private String myObjectType;

    /** Super object type to which this list applies. */
    private String mySuperObjectType;

    /** Constant containing the xml element name of this list. */
    public static final String XML_ELEMENT_ATTR_DEFN_LIST = "AttributeDefinitionList";

    /** Constant containing the xml attribute name of the object type. */
    public static final String XML_ATTR_OBJECT_TYPE = "objecttype";

    /** Constant containing the xml attribute name of super the object type. */
    public static final String XML_ATTR_SUPER_OBJECT_TYPE = "supertype";

    /** Constant containing the xml attribute name indicating the list has mandatory attributes. */
    public static final String XML_ATTR_HAS_MANDATORY = "hasMandatory";

    /** Gets the object type. */
    public String getObjectType()
    {
        return myObjectType;
    }

    /** Sets the object type. */
    public void setObjectType(String theObjectType)
    {
        myObjectType = theObjectType;
    }

    /** Gets the super object type. */
    public String getSuperObjectType()
    {
        return mySuperObjectType;
    }

    /** Sets the super object type. */
    public void setSuperObjectType(String theSuperObjectType)
    {
        mySuperObjectType = theSuperObjectType;
    }

    /**
     * Gets this object's Xml representation.
     * 
     * @return this object's Xml representation.
     */
    public Element toXmlElement()
    {
        // Returns null if super.toXmlElement throws, and a partly filled element if a later step
        // throws. In both cases the exception is only logged.
        Element theXmlElement = null;
        try
        {
            theXmlElement = super.toXmlElement();

            addXmlAttribute(theXmlElement, XML_ATTR_OBJECT_TYPE,
                    getObjectType());
            addXmlAttribute(theXmlElement, XML_ATTR_SUPER_OBJECT_TYPE,
                    getSuperObjectType());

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
     * Get the difference of two attribute definition lists.
     * 
     * @param theList
     *            the list whose attribute definitions are excluded.
     * @return the attribute definitions of this list whose names are not in
     *         theList.
     */
    public AttributeDefinitionList difference(AttributeDefinitionList theList)
    {

        // Put Attribute Definitions from myList into a TreeSet.
        final TreeSet theMyListSet = new TreeSet(AttributeDefinitionImpl.NAME_COMPARATOR);       
        // A TreeSet keeps one element per comparator key, so definitions that NAME_COMPARATOR
        // ranks equal collapse into the first one added.
        theMyListSet.addAll(getList());

        // Put Attribute Definitions from theList into a TreeSet.
        final TreeSet theOtherListSet = new TreeSet(AttributeDefinitionImpl.NAME_COMPARATOR);  
        theOtherListSet.addAll(theList.getList());

        final AttributeDefinitionList result = new AttributeDefinitionList();
        // The result follows NAME_COMPARATOR order rather than this list's order, and holds no two
        // definitions the comparator ranks equal. An empty theList returns all of this list,
        // deduplicated that way.
        for (Iterator iterator = theMyListSet.iterator(); iterator.hasNext();)
        {
            IAttributeDefinition theAttrDefn = (IAttributeDefinition) iterator.next();

            // Membership is decided by NAME_COMPARATOR, not equals. A definition in theList that
            // compares equal excludes this one even if the objects differ otherwise.
            if (!theOtherListSet.contains(theAttrDefn))
            {
                result.add(theAttrDefn);
            }
        }
        return result;
    }

    /**
     * Indicates whether the contained list contains a specified attribute
     * definition.
     * 
     * @param theAttrDefn
     *            the specified attribute.
     * @return <code>true</code> if the contained list contains the specified
     *         attribute.
     */
    public boolean contains(IAttributeDefinition theAttrDefn)
    {
        // Matches by equals, unlike difference, which matches by NAME_COMPARATOR.
        return myList.contains(theAttrDefn);
    }

    /**
     * Gets an attribute definition by name.
     * 
     * @param theAttrName
     *            the name of the attribute the caller desires.
     * @return the attribute definition for the specified theAttrName.
     */
    public IAttributeDefinition getByName(IAttributeName theAttrName)
    {
        // Linear scan that returns the first definition whose name equals theAttrName, or null
        // when none match. A definition with a null name throws.
        IAttributeDefinition theReturnedAttrDefn = null;
        for (int i = 0; i < getSize(); ++i)
        {
            IAttributeDefinition theAttrDefn = get(i);
            if (theAttrDefn.getName().equals(theAttrName))
            {
                theReturnedAttrDefn = theAttrDefn;
                break;
            }
        }
        return theReturnedAttrDefn;
    }

    /** Flag to indicate whether this list has mandatory attributes. */
    private boolean myListHasManadatoryAttributes;

    /**
     * Gets whether this list has mandatory attributes.
     * 
     * @return <code>true</code> if this list has mandatory attributes,
     *         otherwise <code>false</code>.
     */
    public boolean getHasMandatoryAttributes()
    {
        return myListHasManadatoryAttributes;
    }

    /**
     * Sets whether this list has mandatory attributes.
     * 
     * @param theListHasMandatoryAttrs
     *            the value whether this list has mandatory attributes.
     *  
     */
    public void setHasMandatoryAttributes(boolean theListHasMandatoryAttrs)
    {
        myListHasManadatoryAttributes = theListHasMandatoryAttrs;
    }
}
