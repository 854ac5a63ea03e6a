package com.seldevia.app.fss.components.services.smb.util.docbaseobject;

/**
 * A class used to initialize a IExpirableAttribute.
 * 
 *
 */
public class ExpireableAttributeFactory
{

  /**
   * This single shared instance is built when the class loads. The default timeout and
   * ReadOnlyAttrsExpire are read only then.
   */
  private static ExpireableAttributeFactoryImpl ourImplementation = new ExpireableAttributeFactoryImpl();

  /**
   * This method creates an IExpirableAttribute.
   * 
   * @param theAttrName the name of the attribute.
   * @return a IExpirableAttribute
   */
  public static IExpirableAttribute createAttribute(String theAttrName)
  {
    return ourImplementation.createAttribute(theAttrName);
  }
}
