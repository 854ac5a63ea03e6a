// Stand-in for the embedded SMB server library's file locking error (NotLockedException).
package com.starla.locking;

import java.io.IOException;

public class NotLockedException extends IOException
{
	public NotLockedException(String msg)
	{
		super(msg);
	}
}
