// Stand-in for the embedded SMB server library's details of a connected client: user, address and operating system.
package com.starla.server.auth;

public class ClientInfo
{
	private String m_user;
	private byte[] m_password;
	private String m_address;
	private String m_os;

	public ClientInfo(String user, byte[] password)
	{
		m_user = user;
		m_password = password;
	}

	public final String getUserName()
	{
		return m_user;
	}

	public final String getClientAddress()
	{
		return m_address;
	}

	public final void setClientAddress(String addr)
	{
		m_address = addr;
	}

	public final String getOperatingSystem()
	{
		return m_os;
	}

	public final void setOperatingSystem(String os)
	{
		m_os = os;
	}

	public String toString()
	{
		return "[" + m_user + "," + m_address + "," + m_os + "]";
	}
}
