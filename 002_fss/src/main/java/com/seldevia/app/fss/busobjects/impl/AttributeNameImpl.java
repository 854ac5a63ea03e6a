/*
 * Holds an attribute name as two strings, a display string and an actual string, both empty by
 * default. Only the actual string counts for equals and hashCode, so names that differ just in
 * display text are equal. toXmlElement writes both strings as the XML attributes "displayname" and
 * "actual".
 */
package com.seldevia.app.fss.busobjects.impl;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.busobjects.IAttributeName;

import org.w3c.dom.Element;

/**
 * Implementation of the interface for an attribute name.
 */
public class AttributeNameImpl
  extends AbstractBusObjectImpl
  implements IAttributeName
{
  private String myDisplayString = "";
  private String myActualString = "";

  public AttributeNameImpl()
  {
    super("AttributeName");
  }

  public AttributeNameImpl(String theActualName)
  {
    super("AttributeName");
    // Display and actual strings start identical; a null name throws NullPointerException from the
    // String constructor.
    myDisplayString = new String(theActualName);
    myActualString = new String(theActualName);
  }

  AttributeNameImpl(IAttributeName theAttributeName)
  {
    // Copies both strings of the other name into new String objects, so this name does not share
    // them with its source.
    this();

    myDisplayString = new String(theAttributeName.getDisplayString());
    myActualString = new String(theAttributeName.getActualString());
  }

  public Element toXmlElement()
  {
    Element theXmlElement = null;

    try
    {
      theXmlElement = super.toXmlElement();

      addXmlAttribute(theXmlElement, "displayname", getDisplayString());
      addXmlAttribute(theXmlElement, "actual", getActualString());
    } catch (Exception theError)
    {
      Log.logError(this, theError);
    }

    return theXmlElement;
  }

  public String getDisplayString()
  {
    return myDisplayString;
  }

  /**
   * Returns the same actual string, typed as Object.
   */
  public Object getActual()
  {
    return myActualString;
  }

  public String getActualString()
  {
    return myActualString;
  }

  public void setActual(String theActualString)
  {
    myActualString = theActualString;
  }

  public void setDisplayString(String theDisplayString)
  {
    myDisplayString = theDisplayString;
  }

  public int hashCode()
  {
    return myActualString.hashCode();
  }

  public boolean equals(Object theOtherObject)
  {
    if (theOtherObject == this)
    {
      return true;
    }
    else if (!(theOtherObject instanceof AttributeNameImpl))
    {
      return false;
    }

    AttributeNameImpl theOtherAttrName = (AttributeNameImpl) theOtherObject;
    return (myActualString.equals(theOtherAttrName.myActualString));
  }

}
