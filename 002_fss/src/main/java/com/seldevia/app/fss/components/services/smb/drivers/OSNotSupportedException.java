/*
 * Subclasses IOException, so existing IOException handlers also catch it; both constructors just
 * delegate to the superclass.
 */
package com.seldevia.app.fss.components.services.smb.drivers;

import java.io.IOException;

public class OSNotSupportedException extends IOException {
	
	public OSNotSupportedException()
	{
		super();
	}
	
	public OSNotSupportedException(String theMessage)
	{
		super(theMessage);
	}
}
