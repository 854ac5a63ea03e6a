// Stand-in for the embedded SMB server library's file system error (FileSharingException).
package com.starla.server.filesys;

import java.io.IOException;

public class FileSharingException extends IOException
{
	public FileSharingException(String msg)
	{
		super(msg);
	}
}
