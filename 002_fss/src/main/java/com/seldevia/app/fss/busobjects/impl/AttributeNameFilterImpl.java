/*
 * Pairs an object type with a list of attribute names and answers whether a given name is in that
 * list. toXmlElement writes the object type as an XML attribute and the name list as a child
 * element. Both fields stay null until their setters run, so contains needs setAttributeNames
 * first.
 */
package com.seldevia.app.fss.busobjects.impl;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.busobjects.IAttributeNameFilter;
import com.seldevia.app.fss.busobjects.collections.StringList;

import org.w3c.dom.Element;

/**
 * Implementation for an attribute names filter.
 */
public class AttributeNameFilterImpl
  extends AbstractBusObjectImpl
  implements IAttributeNameFilter
{
  /**
   * The object type (essentially the entity name) for the attribute names.
   */
  private String myObjectType;

  /**
   * The list of attribute names.
   */
  private StringList myAttributeNames;

  public AttributeNameFilterImpl()
  {
    super("AttributeNameFilter");
  }

  public String getObjectType()
  {
    return myObjectType;
  }

  public void setObjectType(String theObjectType)
  {
    myObjectType = theObjectType;
  }

  public StringList getAttributeNames()
  {
    return myAttributeNames;
  }

  public void setAttributeNames(StringList theAttributeNames)
  {
    myAttributeNames = theAttributeNames;
  }

  public boolean contains(String theAttrName)
  {
    // Membership follows StringList's own contains.
    return myAttributeNames.contains(theAttrName);
  }

  public Element toXmlElement()
  {
    Element theXmlElement = null;

    try
    {
      // An exception in any step is logged, and the element built so far, or null, is returned.
      theXmlElement = super.toXmlElement();
      addXmlAttribute(theXmlElement, "objectType", getObjectType());
      addXmlElement(theXmlElement, getAttributeNames());
    } catch (Exception theError)
    {
      Log.logError(this, theError);
    }

    return theXmlElement;
  }
}
