// Stand-in for the embedded SMB server library's disk share, tying a share name to its driver and device context.
package com.starla.server.filesys;

import com.starla.server.core.SharedDevice;

public class DiskSharedDevice extends SharedDevice
{
	private DiskInterface m_driver;

	public DiskSharedDevice(String name, DiskInterface driver, DiskDeviceContext ctx)
	{
		super(name, DISK, ctx);
		m_driver = driver;
	}

	public final DiskInterface getDiskInterface()
	{
		return m_driver;
	}
}
