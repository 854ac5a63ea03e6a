// Stand-in for the embedded SMB server library's device context of a disk share, with its optional file state cache.
package com.starla.server.filesys;

import com.starla.server.core.DeviceContext;
import com.starla.server.filesys.cache.FileStateCache;

public class DiskDeviceContext extends DeviceContext
{
	private FileStateCache m_stateCache;

	public DiskDeviceContext()
	{
	}

	public final void enableStateCache(boolean ena)
	{
		if (ena && m_stateCache == null)
			m_stateCache = new FileStateCache();
		else if (!ena)
			m_stateCache = null;
	}

	public final FileStateCache getStateCache()
	{
		return m_stateCache;
	}
}
