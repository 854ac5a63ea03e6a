package com.seldevia.app.fss.components.services.smb.drivers.win32;

import com.seldevia.app.fss.components.services.smb.drivers.BaseCabinetDiskDriver;

/**
 * Win32CabinetDiskDriver is the cabinet disk driver for Windows clients,
 * backed by the Win32 cache file disk driver.
 */
public class Win32CabinetDiskDriver extends BaseCabinetDiskDriver
{
	/**
	 * Each cabinet driver gets its own Win32 cache driver; no cache driver instance is shared
	 * between drivers.
	 */
	public Win32CabinetDiskDriver()
	{
		setCacheDiskDriver(new Win32CacheFileDiskDriver());
	}	
}
