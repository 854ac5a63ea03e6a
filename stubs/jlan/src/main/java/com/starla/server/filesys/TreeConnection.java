// Stand-in for the embedded SMB server library's connection of a session to a share.
package com.starla.server.filesys;

import com.starla.server.core.DeviceContext;
import com.starla.server.core.SharedDevice;

public class TreeConnection
{
	private SharedDevice m_share;

	public TreeConnection(SharedDevice share)
	{
		m_share = share;
	}

	public final DeviceContext getContext()
	{
		return m_share.getContext();
	}
}
