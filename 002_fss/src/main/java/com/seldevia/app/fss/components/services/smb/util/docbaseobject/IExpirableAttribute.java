package com.seldevia.app.fss.components.services.smb.util.docbaseobject;

/**
 * setValue restarts the age that isExpired checks against the timeout. Instances come from
 * ExpireableAttributeFactory, which picks the timeout by attribute name.
 */
public interface IExpirableAttribute
{
  /**
   * This method returns the name of the attribute.
   * 
   * @return a string indicating the name of the attribute
   */
  public String getName();

  /**
   * This method returns the value of the attribute.
   * 
   * @return the value of the attribute
   */
  public Object getValue();

  /**
   * This method sets the value of the attribute.
   * 
   * @param theValue the new value of the attribute.
   */
  public void setValue(Object theValue);

  /**
   * Returns a boolean that indicates whether this attribute has expired.
   * 
   * @return a boolean indicating whether this attribute has expired.
   */
  public boolean isExpired();
}
