// Stand-in for the embedded SMB server library's list of shares, kept in the order they were added.
package com.starla.server.core;

import java.util.Enumeration;
import java.util.Vector;

public class SharedDeviceList
{
	private Vector m_shares = new Vector();

	public SharedDeviceList()
	{
	}

	public final void addShare(SharedDevice share)
	{
		m_shares.addElement(share);
	}

	public final int numberOfShares()
	{
		return m_shares.size();
	}

	public final Enumeration enumerateShares()
	{
		return m_shares.elements();
	}

	/**
	 * Find a share by name and type (SharedDevice.UNKNOWN matches any type), comparing names
	 * exactly or, when nocase is set, ignoring case. Returns null if there is none.
	 */
	public final SharedDevice findShare(String name, int type, boolean nocase)
	{
		for (int i = 0; i < m_shares.size(); i++)
		{
			SharedDevice share = (SharedDevice) m_shares.elementAt(i);
			boolean nameMatch = nocase ? share.getName().equalsIgnoreCase(name) : share.getName().equals(name);
			if (nameMatch && (type == SharedDevice.UNKNOWN || share.getType() == type))
				return share;
		}
		return null;
	}
}
