// Stand-in for the embedded SMB server library's error raised for a bad server configuration.
package com.starla.server.config;

public class InvalidConfigurationException extends Exception
{
	public InvalidConfigurationException(String msg)
	{
		super(msg);
	}

	public InvalidConfigurationException(String msg, Throwable cause)
	{
		super(msg, cause);
	}
}
