/*
 * Holds one named, typed attribute and its values, with behaviour set by whether it is repeating.
 * All values share one list. setValue keeps a single entry for non-repeating attributes, while
 * addValue and setValues serve repeating ones, and each throws IllegalStateException on the wrong
 * kind. Read-only and internal status come from the prefix of the actual name. equals and hashCode
 * use only the name, so attributes with equal names but different values compare equal.
 */
package com.seldevia.app.fss.busobjects.impl;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.busobjects.IAttribute;
import com.seldevia.app.fss.busobjects.IAttributeDefinition;
import com.seldevia.app.fss.busobjects.IAttributeName;
import com.seldevia.app.fss.busobjects.IValidValue;
import com.seldevia.app.fss.busobjects.collections.ValidValueList;

import org.w3c.dom.Element;

/**
 * Implementation of the interface for an attribute.
 */
public class AttributeImpl
  extends AbstractBusObjectImpl
  implements IAttribute
{
  private IAttributeName myName = new AttributeNameImpl();
  private int myType = IAttributeDefinition.UNDEFINED;
  private boolean myIsRepeating = false;
  private ValidValueList myValues = new ValidValueList();

  public AttributeImpl()
  {
    super("Attribute");
  }

  public AttributeImpl(IAttributeDefinition theDefinition)
  {
    // Runs the default constructor first so the base setup and the empty value list exist before
    // the definition's name, data type and repeating flag are copied in; no values are taken from
    // the definition.
    this();
    if(theDefinition==null)
      throw new IllegalArgumentException("Attribute definition cannot be nuill");
    myName = new AttributeNameImpl(theDefinition.getName());
    myType = theDefinition.getDatatype();
    myIsRepeating = theDefinition.isRepeating();
  }

  public IAttributeName getName()
  {
    return myName;
  }

  public void setName(IAttributeName theName)
  {
    myName = theName;
  }

  public int getType()
  {
    return myType;
  }

  public boolean isRepeating()
  {
    return myIsRepeating;
  }

  public boolean isReadOnly()
  {
    // A name such as "r_size" makes the attribute read-only; the check uses the actual string, not
    // the display string.
    return (myName.getActualString().startsWith("r_"));
  }

  public boolean isInternal()
  {
    return (myName.getActualString().startsWith("i_"));
  }

  public IValidValue getValue()
  {
    // Returns the first stored value, or null when no value has been set.
    IValidValue theValue = null;
    if (!myValues.isEmpty())
    {
      theValue = myValues.get(0);
    }

    return theValue;
  }

  public ValidValueList getValues()
  {
    return myValues;
  }

  public void addValue(IValidValue value)
  {
    if (!isRepeating())
    {
      throw new IllegalStateException("Cannot add a value to a non-repeating attribute.");
    }

    myValues.add(value);
  }

  public void setValue(IValidValue value)
  {
    if (isRepeating())
    {
      throw new IllegalStateException("Cannot set single value for a repeating attribute.");
    }

    // Clearing first leaves exactly one entry, which is what getValue then returns.
    myValues.removeAllElements();
    myValues.add(value);
  }

  public void setValues(ValidValueList values)
  {
    if (!isRepeating())
    {
      throw new IllegalStateException(
          "Cannot set multiple values for a non-repeating attribute.");
    }

    // A null list empties the current list. Any other list is stored itself, not copied, so later
    // changes the caller makes to it show in this attribute.
    if (values == null)
    {
      myValues.removeAllElements();
    }
    else
    {
      myValues = values;
    }
  }

  public Element toXmlElement()
  {
    Element theXmlElement = null;

    try
    {
      // If any step throws, the error is logged and the element built so far is returned, which is
      // null when the base call itself fails.
      theXmlElement = super.toXmlElement();

      addXmlElement(theXmlElement, getName());
      addXmlAttribute(theXmlElement, "repeating", String.valueOf(isRepeating()));
      addXmlAttribute(theXmlElement, "type", String.valueOf(getType()));
      addXmlElement(theXmlElement, getValues());
    } catch (Exception theError)
    {
      Log.logError(this, theError);
    }

    return theXmlElement;
  }

  public String toString()
  {
    StringBuffer buf = new StringBuffer();

    buf.append(getName());
    buf.append(" = ");
    if (isRepeating())
    {
      // TODO: Fix this up to deal with repeating values.
      buf.append(getValue());
    }
    else
    {
      buf.append(getValue());
    }

    return buf.toString();
  }

  public void setType(int theType)
  {
    myType = theType;
  }

  public void setRepeating(boolean isRepeating)
  {
    myIsRepeating = isRepeating;
  }

  public int hashCode()
  {
    return myName.hashCode();
  }

  public boolean equals(Object theOtherObject)
  {
    if (theOtherObject == this)
    {
      return true;
    }
    else if (!(theOtherObject instanceof AttributeImpl))
    {
      return false;
    }

    AttributeImpl theOtherAttribute = (AttributeImpl) theOtherObject;
    return (myName.equals(theOtherAttribute.myName));
  }

}
