// Stand-in for the embedded SMB server library's file system error (AccessDeniedException).
package com.starla.server.filesys;

import java.io.IOException;

public class AccessDeniedException extends IOException
{
	public AccessDeniedException()
	{
		super();
	}

	public AccessDeniedException(String msg)
	{
		super(msg);
	}
}
