package com.seldevia.app.fss.components.services.smb.util.docbaseobject;

/**
 * This holds a cached value whose timeout is in milliseconds. A timeout of NEVER_EXPIRE_VALUE
 * means the value never goes stale.
 */
public class ExpirableAttributeImpl implements IExpirableAttribute
{
  static final long NEVER_EXPIRE_VALUE = -1; // value indicating
                                             // never expire.

  /**
   * The name of this attribute
   */
  private String myName;

  /**
   * The timeout value associated with this attribute.
   */
  private long myTimeout;

  /**
   * The value of the attribute.
   */
  private Object myValue;

  /**
   * The time stamp of updates to myValue.
   */
  private long myUpdateTime;

  /**
   * Constructs a new ExpirableAttributeImpl.
   * 
   * @param theName a string indicating the name of this attribute
   * @param theTimeout the timeout in milliseconds for this attribute.
   */
  ExpirableAttributeImpl(String theName, long theTimeout)
  {
    myName = theName;
    myTimeout = theTimeout;
    // Zero makes isExpired measure age from the epoch. An attribute whose value was never set
    // therefore counts as expired under any ordinary timeout.
    myUpdateTime = 0;
  }

  /**
   * Returns the name of the attribute.
   */
  public String getName()
  {
    return myName;
  }

  /**
   * Returns the value of the attribute.
   */
  public synchronized Object getValue()
  {
    return myValue;
  }

  /**
   * Sets the value of the attribute.
   */
  public synchronized void setValue(Object theValue)
  {
    // Set the value and reset the time stamp for its update.
    myValue = theValue;
    myUpdateTime = System.currentTimeMillis();
  }

  /**
   * Returns a boolean value that indicates whether this attribute has expired.
   * 
   * @return a boolean value that indicates whether this attribute has expired.
   */
  public synchronized boolean isExpired()
  {
    // First, assume that the value is not expiring. Then, calculate
    // the current age of the value.
    boolean isExpired = false;
    // Example: with timeout 120000 and a value set 125000 ms ago, the age 125000 exceeds 120000,
    // so it is expired. An age of exactly 120000 is not expired.
    long theCurrentValueTime = System.currentTimeMillis() - myUpdateTime;

    // Check to see if the timeout is set to a value to indicate that
    // it should never expire. If it has not been set to that value,
    // check to see if the value has exceeded its age limit. Return
    // the calculated value.
    if ((myTimeout != NEVER_EXPIRE_VALUE) && (theCurrentValueTime > myTimeout))
    {
      isExpired = true;
    }
    return isExpired;
  }
}
