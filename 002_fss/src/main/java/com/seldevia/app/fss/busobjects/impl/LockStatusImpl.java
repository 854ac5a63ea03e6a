package com.seldevia.app.fss.busobjects.impl;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.busobjects.ILockStatus;

import org.w3c.dom.Element;

/**
 * Concrete Implementation of Interface ILockStatus.
 * @see ILockStatus
 */
public class LockStatusImpl extends AbstractBusObjectImpl
	implements ILockStatus
{
	/** Instance variables */
	private boolean myIsLocked;
	private String myLocker;

	/**
	 * The constructor, defaults lockstatus to UnLocked
	 */
	public LockStatusImpl()
	{
		// Defaults to unlocked with an empty locker, so isLockedByMe is false.
		this( false, "" );
	}

	/**
	 * The constructor, sets the lock state and the locker.
	 */
	public LockStatusImpl( boolean theIsLocked, String theLocker )
	{
		super( "LockStatus" );
		myIsLocked = theIsLocked;
		myLocker = theLocker;
	}

	/**
	 * Asks whether this object is locked or not.
	 * @return boolean true if the object is locked, false if not.
	 */
	public boolean isLocked()
	{
		return myIsLocked;
	}

	/**
	 * Gets the locker who has locked this object.
	 * @return String The name/id of the locker.
	 */
	public String getLocker()
	{
		return myLocker;
	}

    /**
     * Asks whether the locker is marked as "LockedByMe".
     */
    public boolean isLockedByMe()
    {
        // This checks only the locker text and does not look at isLocked. A null locker gives
        // false, without throwing.
        return "LockedByMe".equals(myLocker);
    }

    /**
	 * Returns the xml element representing this object.
	 * @return Element An Xml object representing this object.
	 */
	public Element toXmlElement()
	{
    	Element theXmlElement = null;
    	try
    	{
        	theXmlElement = super.toXmlElement();

            // The lock flag is written as "true" or "false".
            addXmlAttribute( theXmlElement,"islocked", String.valueOf( isLocked() ) );
			addXmlAttribute( theXmlElement,"locker",  getLocker()  );
    	}
    	catch( Exception theError )
    	{
        	// Failures are logged and swallowed. A null return means the base element could not be
        	// built.
        	Log.logError(this,theError);
    	}

    	return theXmlElement;
	}

    public String toString()
    {
        StringBuffer theBuffer = new StringBuffer();
        theBuffer.append( "Lock Status:"  );
        theBuffer.append( " [Is Locked: "  );
        theBuffer.append( isLocked() );
        theBuffer.append( " ," );
        theBuffer.append( "Locker: "  );
        theBuffer.append( getLocker() );
        theBuffer.append( "]"  );
        return theBuffer.toString();
    }
}
