/*
 * Holds the state shared by every kind of import object: attributes keyed by name, a lifecycle, an
 * object type, a primary rendition, and flags for initialization, validity and updatability with
 * their validation messages. These are plain settable fields that nothing here checks against each
 * other, while persistence is worked out from the id instead of being stored. toXmlElement extends
 * the element from NamedObjectImpl, adding the flags as attributes and the related objects as
 * child elements, and toString builds a one-line summary.
 */
package com.seldevia.app.fss.busobjects.impl;

import com.seldevia.app.common.busobjects.StringId;
import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.busobjects.IAttribute;
import com.seldevia.app.fss.busobjects.IAttributeName;
import com.seldevia.app.fss.busobjects.IImportObject;
import com.seldevia.app.fss.busobjects.ILifecycle;
import com.seldevia.app.fss.busobjects.IObjectType;
import com.seldevia.app.fss.busobjects.IRendition;
import com.seldevia.app.fss.busobjects.ImportObjectType;
import com.seldevia.app.fss.busobjects.collections.AttributeList;
import com.seldevia.app.fss.busobjects.collections.AttributeMap;
import com.seldevia.app.fss.busobjects.collections.StringList;

import org.w3c.dom.Element;

/**
 * This is the base class for import objects, containing attributes that are common to
 * all import object types.
 * 
 */
abstract public class AbstractBaseImportObjectImpl extends NamedObjectImpl implements IImportObject
{
    /**
     * Attributes indexed by IAttributeName; addAttribute and removeAttribute take the key from the
     * attribute's own getName.
     */
    private AttributeMap myAttributes = new AttributeMap();
    private ILifecycle myLifecycle = null;
    /**
     * Stays UNKNOWN until setType is called.
     */
    private ImportObjectType myType = ImportObjectType.UNKNOWN;
    /**
     * Protected so subclasses can reach it directly; toXmlElement reads this field and not
     * getPrimaryRendition, so overriding the getter does not change the XML.
     */
    protected IRendition myPrimaryRendition;
    private IObjectType myObjectType;
    /**
     * New objects start uninitialized, valid and updatable; the message list below stays null
     * until setValidationErrorMessages is called.
     */
    private boolean myIsInitialized = false;
    private boolean myIsValid = true;
    private StringList myValidationErrorMessages;
    private boolean myCanUpdate = true;
                
    public AbstractBaseImportObjectImpl(String theXmlElement) {
        super(theXmlElement);
    }

    /**
     * Persistent only when there is an id that is neither null nor a null StringId; no separate
     * flag is stored.
     */
    public boolean isPersistent() {
        boolean isPersistent = true;
        StringId theId = getId();
        if (theId == null || theId.isNull()) {
            isPersistent = false;
        }
        return isPersistent;
    }

    public ILifecycle getLifecycle() {
        return myLifecycle;
    }

    public void setLifecycle(ILifecycle theLifecycle) {
    	myLifecycle = theLifecycle;
    }
    
    public IObjectType getObjectType() {
        return myObjectType;
    }

    public void setObjectType(IObjectType theObjectType) {
      myObjectType = theObjectType;
    }
    
    public IRendition getPrimaryRendition()
    {
        return myPrimaryRendition;
    }
    
    public void setPrimaryRendition(IRendition theRendition)
    {
    	myPrimaryRendition = theRendition;
    }

    public IAttribute getAttribute(IAttributeName theName) {
        return myAttributes.get(theName);
    }

    /**
     * The attribute must be non-null, because its name is read first to build the key.
     */
    public void addAttribute(IAttribute attribute) {
       myAttributes.put(attribute.getName(), attribute);
    }

    public AttributeList getAttributes() {
        return myAttributes.getValues();
    }
    
    /**
     * Looks up each requested name in order and keeps only those found, so for names a, b, c with
     * only a and c set the result is [a, c]; a new list is built on each call.
     */
    public AttributeList getAttributes(IAttributeName[] theNames) {
        AttributeList theAttributeList = new AttributeList();
    	for (int i = 0; i < theNames.length; i++) {
            IAttributeName theName = theNames[i];
            IAttribute theAttribute = getAttribute(theName);
             if (theAttribute != null) {
                 theAttributeList.add(theAttribute);
             }
        }
        return theAttributeList;
    }
    
    @Override
    public void removeAttribute(IAttribute theAttribute) {
        myAttributes.remove(theAttribute.getName());
    }
    
    @Override
    public void removeAllAttributes() {
        myAttributes.removeAll();
    }
 
    public void setType(ImportObjectType theType) {
        myType = theType;
    }
    
    public ImportObjectType getType() {
        return myType;
    }
    
    public void setIsInitialized(boolean theIsIntialized)
    {
        myIsInitialized = theIsIntialized;
    }
    
    public boolean isInitialized()
    {
        return myIsInitialized;
    }
    
    public boolean isValid()
    {
        return myIsValid;
    }
    
    public void setIsValid(boolean theIsValid)
    {
        myIsValid = theIsValid;
    }
    
    public StringList getValidationErrorMessages()
    {
        return myValidationErrorMessages;
    }
    
    public void setValidationErrorMessages(StringList theMessages)
    {
        myValidationErrorMessages = theMessages;
    }
    
    public boolean isCanUpdate()
    {
        return myCanUpdate;
    }

    public void setCanUpdate(boolean theCanUpdate)
    {
        myCanUpdate = theCanUpdate;
    }
    
    public Element toXmlElement()
    {
        Element theXmlElement = null;
        try
        {
            // The base element comes first; if building it throws, the catch returns null and
            // nothing below runs.
            theXmlElement = super.toXmlElement();
            addXmlAttribute(theXmlElement, "isInitialized", String.valueOf(isInitialized()));
            addXmlAttribute(theXmlElement, "isValid", String.valueOf(isValid()));

            // Child elements follow in a fixed order: object type, primary rendition, attributes,
            // lifecycle, then validation messages.
            addXmlElement(theXmlElement, getObjectType());
            addXmlElement(theXmlElement, myPrimaryRendition);
            addXmlElement(theXmlElement, getAttributes());
            addXmlElement(theXmlElement, getLifecycle());
            addXmlElement(theXmlElement, getValidationErrorMessages());
            // Set after the children, so a failure in any earlier step leaves this attribute out
            // of the returned element.
            addXmlAttribute(theXmlElement, "canUpdate", String.valueOf(isCanUpdate()));
        }
        catch (Exception theError)
        {
            Log.logError(this, theError);
        }
        return theXmlElement;
    }
    
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("Persistent: ");
        buf.append(isPersistent());
        buf.append(" ");
        buf.append(super.toString());
        buf.append(" ");
        buf.append("Lifecycle: ");
        buf.append(getLifecycle());
        buf.append(" ");
        buf.append("Attributes: ");
        buf.append(" ");
        // Each attribute's own toString is appended, followed by a space.
        AttributeList attribs = myAttributes.getValues();
        for (int i = 0; i < attribs.getSize(); i++) {
            IAttribute iAttribute = attribs.get(i);
            buf.append(iAttribute);
            buf.append(" ");
        }
        return buf.toString();
    }


}
