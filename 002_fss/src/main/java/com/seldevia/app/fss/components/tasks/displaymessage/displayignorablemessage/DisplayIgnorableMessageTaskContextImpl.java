/*
 * Extends the message display context with a registry key, stored as a string parameter, that
 * names the entry deciding whether the message is shown again.
 */
package com.seldevia.app.fss.components.tasks.displaymessage.displayignorablemessage;

import com.seldevia.app.fss.components.tasks.displaymessage.DisplayMessageTaskContextImpl;

public class DisplayIgnorableMessageTaskContextImpl
	extends DisplayMessageTaskContextImpl
	implements IDisplayIgnorableMessageTaskContext
{
	public DisplayIgnorableMessageTaskContextImpl()
	{
	}

	public String getIgnorableRegistryKey()
	{
		return getParameter( IGNORABLE_REGISTRY_KEY );
	}

	public void setIgnorableRegistryKey( String theKey )
	{
		setParameter( IGNORABLE_REGISTRY_KEY, theKey );
	}

}
