// Stand-in for the embedded SMB server library's per-share device context.
package com.starla.server.core;

public class DeviceContext
{
	private String m_devName;

	public DeviceContext()
	{
	}

	public String getDeviceName()
	{
		return m_devName;
	}

	public void setDeviceName(String name)
	{
		m_devName = name;
	}
}
