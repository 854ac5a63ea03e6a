package com.seldevia.app.fss.components.services.smb.util.docbaseobject;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.uc.framework.config.IComponentConfig;
import com.seldevia.uc.impl.components.BaseComponentImpl;

public class ExpireableAttributeFactoryImpl extends BaseComponentImpl
{

  /**
   * This key is used to read the default timeout value from the component configuration.
   */
  private static final String DEFAULT_CONFIG_KEY = "DEFAULT";

  /**
   * The default timeout value used if no timeout is configured for an attribute.
   */
  private static final long DEFAULT_TIMEOUT = 120 * 1000; // 2 minutes

  /**
   * The default timeout value for attributes that were not configured.
   */
  private long myDefaultTimeout;

  /**
   * A boolean indicating that read-only attributes should expire if not configured.
   */
  private boolean myReadOnlyAttrsExpire;

  /**
   * Constructs a new instance of ExpireableAttributeFactoryImpl.
   */
  ExpireableAttributeFactoryImpl()
  {
    // This must be set first. getTimeoutValue(DEFAULT_CONFIG_KEY) falls back to it when DEFAULT is
    // missing or not a number.
    myDefaultTimeout = DEFAULT_TIMEOUT;
    setComponentId("ExpireableAttributeFactory");
    // Read the value of the default timeout property.
    myDefaultTimeout = getTimeoutValue(DEFAULT_CONFIG_KEY);
    IComponentConfig theConfig = getConfig();
    String theValue = theConfig.getPropertyValue("ReadOnlyAttrsExpire");
    // A missing value or anything other than "true" (case-insensitive) gives false. Unconfigured
    // r_ attributes then never expire.
    myReadOnlyAttrsExpire = Boolean.valueOf(theValue).booleanValue();
  }
  
  /**
   * A configured value wins, even for r_ names, and -1 there means never expire. An unconfigured
   * r_ name gets -1 unless ReadOnlyAttrsExpire is set. Anything else gets the default, e.g. 120000
   * when DEFAULT is unset.
   */
  private long getTimeoutValue(String theAttrName)
  {
    long theTimeout = myDefaultTimeout;
    IComponentConfig theConfig = getConfig();
    String theValue = theConfig.getPropertyValue(theAttrName);
    if (theValue != null)
    {
      try
      {
        theTimeout = Long.parseLong(theValue);
      } catch (NumberFormatException theError)
      {
        // Ignore this error, just use the default timeout value
        // and log the error.
        Log.logWarning(this, theError);
      }
    } else if (theAttrName.startsWith("r_") && !myReadOnlyAttrsExpire)
    {
      theTimeout = ExpirableAttributeImpl.NEVER_EXPIRE_VALUE;
    }
    return theTimeout;
  }
  
  /**
   * Returns a new instance of a ExpirableAttribute.
   * 
   * @param theAttrName the name of the attribute
   * @return a new instance of a ExpirableAttribute
   */
  IExpirableAttribute createAttribute(String theAttrName)
  {
    long theTimeout = getTimeoutValue(theAttrName);
    return new ExpirableAttributeImpl(theAttrName, theTimeout);
  }
}
