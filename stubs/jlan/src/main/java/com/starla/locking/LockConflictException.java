// Stand-in for the embedded SMB server library's file locking error (LockConflictException).
package com.starla.locking;

import java.io.IOException;

public class LockConflictException extends IOException
{
	public LockConflictException(String msg)
	{
		super(msg);
	}
}
