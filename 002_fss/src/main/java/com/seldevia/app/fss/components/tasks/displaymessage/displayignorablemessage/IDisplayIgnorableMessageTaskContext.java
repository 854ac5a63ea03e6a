package com.seldevia.app.fss.components.tasks.displaymessage.displayignorablemessage;

import com.seldevia.app.fss.components.tasks.displaymessage.IDisplayMessageTaskContext;

public interface IDisplayIgnorableMessageTaskContext
	extends IDisplayMessageTaskContext
{
	/**
	 * The entry under this key holds a Boolean, and false hides the message. If two messages share
	 * a key, opting out of one hides both.
	 */
	public final static String IGNORABLE_REGISTRY_KEY = "RegistryKey";
	
	/**
	 * Get the ignorable registry key. This key uniquely identifies the
	 * registry entry to use for determining if the message should be
	 * displayed again.
	 * 
	 * @return String
	 */
	public String getIgnorableRegistryKey();
	
	
	/**
	 * Set the ignorable registry key. The key uniquely identifies the
	 * registry entry to use.
	 * 
	 * @param theKey
	 */
	public void setIgnorableRegistryKey( String theKey );

}
