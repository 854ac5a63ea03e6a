/*
 * Describes one attribute definition as plain settable state: type and size settings, behaviour
 * flags, valid and default values, a constraint and conditional links to other attribute names.
 * The only derived answers are isMandatory and hasValidValues. toXmlElement extends the id-bearing
 * element from AbstractPersistentObjectImpl, with the scalar settings as attributes and the nested
 * objects as child elements. Two orderings exist: NAME_COMPARATOR sorts by actual name ignoring
 * case, while compareTo sorts by display name with case.
 */
package com.seldevia.app.fss.busobjects.impl;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.busobjects.IAttributeConstraint;
import com.seldevia.app.fss.busobjects.IAttributeDefinition;
import com.seldevia.app.fss.busobjects.IAttributeName;
import com.seldevia.app.fss.busobjects.collections.AttributeNameList;
import com.seldevia.app.fss.busobjects.collections.StringList;
import com.seldevia.app.fss.busobjects.collections.ValidValueList;

import java.io.Serializable;
import java.util.Comparator;

import org.w3c.dom.Element;

/**
 * This is an implementation of a Documentum attribute definition.
 *
 */
public class AttributeDefinitionImpl extends AbstractPersistentObjectImpl implements IAttributeDefinition, Comparable, Serializable
{
    /**
     * Starts as IAttributeDefinition.UNDEFINED, so an unset type is written as that constant's
     * number.
     */
    private int myDataType = IAttributeDefinition.UNDEFINED;
    private boolean myAttributeIsRepeating;
    /**
     * Starts as a new AttributeNameImpl rather than null.
     */
    private IAttributeName myName = new AttributeNameImpl(); 
    private boolean myAttributeIsRequired;
    private boolean myAttributeIsNotNull;
    /**
     * Zero until set; nothing here checks it against the data type.
     */
    private int myLength;
    private boolean myAttributeIsReadOnly;
    private boolean myAttributeIsHidden;
    private boolean myAttributeIsIgnoreImmutable;
    private String myInputMask;
    /**
     * This field and the ones below stay null until set; toXmlElement passes each to addXmlElement
     * or addXmlAttribute as it is.
     */
    private ValidValueList myValidValues;
    private IAttributeConstraint myAttrConstraint;
    private AttributeNameList myConditionalParentAttrbibutes;
    private AttributeNameList myConditionalChildrenAttrbibutes;
    private StringList myDefaultValues;
    private String myObjectType;
    private String myCategory;
    
    /**
     * Orders definitions by the actual name string, ignoring case; both arguments must be
     * IAttributeDefinition instances with non-null names, or the casts and calls throw.
     */
    private static class NameComparator implements Comparator {
    	public int compare(Object o1, Object o2) {
    		IAttributeDefinition theAttrDefn1 = (IAttributeDefinition)o1;
    		IAttributeDefinition theAttrDefn2 = (IAttributeDefinition)o2;
    		IAttributeName theAttrName1 = theAttrDefn1.getName();
    		IAttributeName theAttrName2 = theAttrDefn2.getName();
    		return theAttrName1.getActualString().compareToIgnoreCase(theAttrName2.getActualString());
    	}
    }
    
    /**
     * Shared instance of the case-insensitive actual-name ordering; compareTo orders by display
     * name instead, so a sort with this comparator can differ from the natural order.
     */
    public static Comparator NAME_COMPARATOR = new NameComparator();

    public AttributeDefinitionImpl()
    {
        super("AttributeDefinition");
    }
    
    public int getDatatype()
    {
        return myDataType;
    }
    
    public void setDatatype(int datatype)
    {
        myDataType = datatype;
    }
    
    public boolean isRepeating()
    {
        return myAttributeIsRepeating;
    }
    
    public void setRepeating(boolean repeating)
    {
        myAttributeIsRepeating = repeating;
    }
    
    public IAttributeName getName()
    {
        return myName;
    }
    
    public void setName(IAttributeName theName)
    {
        myName = theName;
    }

    public boolean isRequired()
    {
        return myAttributeIsRequired;
    }
    
    public void setRequired(boolean theAttributeIsRequired)
    {
        myAttributeIsRequired = theAttributeIsRequired;
    }

    public boolean isNotNull()
    {
        return myAttributeIsNotNull;
    }
    
    public void setNotNull(boolean theAttributeIsNotNull)
    {
        myAttributeIsNotNull = theAttributeIsNotNull;
    }

    public int getLength()
    {
        return myLength;
    }

    public void setLength(int theLength)
    {
        myLength = theLength;
    }
    
    public boolean isReadOnly()
    {
        return myAttributeIsReadOnly;
    }
    
    public void setReadOnly(boolean theAttributeIsReadOnly)
    {
        myAttributeIsReadOnly = theAttributeIsReadOnly;
    }

    public boolean isHidden()
    {
        return myAttributeIsHidden;
    }
    
    public void setHidden(boolean theAttributeIsHidden)
    {
        myAttributeIsHidden = theAttributeIsHidden;
    }

    public boolean isIgnoreImmutable()
    {
        return myAttributeIsIgnoreImmutable;
    }
    
    public void setIgnoreImmutable(boolean theAttributeIsIgnoreImmutable)
    {
        myAttributeIsIgnoreImmutable = theAttributeIsIgnoreImmutable;
    }

    public String getInputMask()
    {
        return myInputMask;
    }
    
    public void setInputMask(String theInputMask)
    {
        myInputMask = theInputMask;
    }

    /**
     * True when either flag is set: required false with not-null true still gives true.
     */
    public boolean isMandatory()
    {
        return (isRequired() || isNotNull());
    }
    
    public ValidValueList getValidValues()
    {
        return myValidValues;
    }
    
    public void setValidValues(ValidValueList theValidValues)
    {
        myValidValues = theValidValues;
    }
    
    /**
     * False for a missing list and for an empty one alike, so callers need not test for null
     * first.
     */
    public boolean hasValidValues()
    {
        return ((myValidValues != null) && (myValidValues.getSize() > 0));
    }
    
    public IAttributeConstraint getAttributeConstraint()
    {
        return myAttrConstraint;
    }
    
    public void setAttributeConstraint(IAttributeConstraint theAttrConstraint)
    {
        myAttrConstraint = theAttrConstraint;
    }
    
    public AttributeNameList getConditionalParentAttributes() {
        return myConditionalParentAttrbibutes;
    }
    
    public void setConditionalParentAttributes(AttributeNameList theCondAttrs) {
        myConditionalParentAttrbibutes = theCondAttrs;
    }

    public void setConditionalChildrenAttributes(AttributeNameList theCondAttrs) {
        myConditionalChildrenAttrbibutes = theCondAttrs;
    }
    
    public AttributeNameList getConditionalChildrenAttributes() {
        return myConditionalChildrenAttrbibutes;
    }
    
    public StringList getDefaultValues()
    {
        return myDefaultValues;
    }

    public void setDefaultValues(StringList theDefaultValues)
    {
        myDefaultValues = theDefaultValues;
    }
    
    public String getObjectType() {
        return myObjectType;
    }
    
    public void setObjectType(String theObjectType) {
        myObjectType = theObjectType;
    }
    
    public String getCategory() {
        return myCategory;
    }
    
    public void setCategory(String theCategory) {
        myCategory = theCategory;
    }
    
    /**
     * Appends the numeric data type and the repeating flag to the ID text from
     * AbstractPersistentObjectImpl; the other settings are left out.
     */
    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        buf.append(super.toString());
        buf.append(" ");
        buf.append("Data Type :");
        buf.append(getDatatype());
        buf.append(" ");
        buf.append("Repeating :");
        buf.append(isRepeating());           
        return buf.toString();
    }
    
    public Element toXmlElement()
    {
        Element theXmlElement = null;
        try
        {
            // The base call adds the id attribute; if it throws, the catch returns null and
            // nothing below is added.
            theXmlElement = super.toXmlElement();
            // The name goes in as a child element, while the scalar settings below become
            // attributes, with booleans and numbers turned into their String.valueOf text such as
            // "true" or "12".
            addXmlElement(theXmlElement, myName);
            addXmlAttribute(theXmlElement, "datatype", String.valueOf(getDatatype()));
            addXmlAttribute(theXmlElement, "repeating", String.valueOf(isRepeating()));
            addXmlAttribute(theXmlElement, "isrequired", String.valueOf(isRequired()));
            addXmlAttribute(theXmlElement, "notnull", String.valueOf(isNotNull()));
            addXmlAttribute(theXmlElement, "length", String.valueOf(getLength()));
            addXmlAttribute(theXmlElement, "readonly", String.valueOf(isReadOnly()));
            addXmlAttribute(theXmlElement, "ishidden", String.valueOf(isHidden()));
            addXmlAttribute(theXmlElement, "ignoreimmutable", String.valueOf(isIgnoreImmutable()));
            addXmlAttribute(theXmlElement, "inputmask", getInputMask());
            addXmlAttribute(theXmlElement, "objecttype", getObjectType());
            addXmlAttribute(theXmlElement, "category", getCategory());
            // Nested objects come last, in this order: valid values, constraint, conditional
            // parents, conditional children, default values; an exception in any one of them drops
            // those after it.
            addXmlElement(theXmlElement, myValidValues);
            addXmlElement(theXmlElement, myAttrConstraint);
            addXmlElement(theXmlElement, myConditionalParentAttrbibutes);
            addXmlElement(theXmlElement, myConditionalChildrenAttrbibutes);
            addXmlElement(theXmlElement, myDefaultValues);
        }
        catch (Exception theError)
        {
            Log.logError(this, theError);
        }
        return theXmlElement;
    }
    
    /**
     * Compare this object with another AttributeDefinitionImpl. A comparison is 
     * performed on the name of the attribute as it will be shown in the client.
     */
    public int compareTo(Object theObject) {
        // The cast throws ClassCastException for anything but an AttributeDefinitionImpl. The
        // comparison is case-sensitive, so display names "Title" and "author" put Title first,
        // because 'T' sorts before 'a' in String.compareTo, while NAME_COMPARATOR on the same
        // actual names puts author first.
        AttributeDefinitionImpl theAttrDefn = (AttributeDefinitionImpl)theObject;
        return getName().getDisplayString().compareTo(theAttrDefn.getName().getDisplayString());
     }
}
