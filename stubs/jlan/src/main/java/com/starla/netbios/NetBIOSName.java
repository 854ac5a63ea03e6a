// Stand-in for the embedded SMB server library's NetBIOS name with the addresses found for it.
package com.starla.netbios;

import java.util.Vector;

public class NetBIOSName
{
	private String m_name;
	private char m_type;
	private boolean m_group;
	private Vector m_addresses = new Vector();

	public NetBIOSName(String name, char type, boolean group)
	{
		m_name = name;
		m_type = type;
		m_group = group;
	}

	public final int numberOfAddresses()
	{
		return m_addresses.size();
	}

	public final String getIPAddressString(int idx)
	{
		return (String) m_addresses.elementAt(idx);
	}

	public String toString()
	{
		return m_name + "<" + Integer.toHexString(m_type) + ">";
	}
}
