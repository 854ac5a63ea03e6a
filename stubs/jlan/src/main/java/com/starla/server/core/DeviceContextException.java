// Stand-in for the embedded SMB server library's error raised when a share's device context cannot be created.
package com.starla.server.core;

public class DeviceContextException extends Exception
{
	public DeviceContextException(String msg)
	{
		super(msg);
	}
}
