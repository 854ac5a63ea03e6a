// Stand-in for the embedded SMB server library's NetBIOS name; no name service answers here, so it never holds an address.
package com.starla.netbios;

public class NetBIOSName
{
	private String m_name;
	private char m_type;

	public NetBIOSName(String name, char type, boolean group)
	{
		m_name = name;
		m_type = type;
	}

	public final int numberOfAddresses()
	{
		return 0;
	}

	public final String getIPAddressString(int idx)
	{
		throw new ArrayIndexOutOfBoundsException(idx);
	}

	public String toString()
	{
		return m_name + "<" + Integer.toHexString(m_type) + ">";
	}
}
