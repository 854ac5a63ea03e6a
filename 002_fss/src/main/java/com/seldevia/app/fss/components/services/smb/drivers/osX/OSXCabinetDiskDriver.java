/*
 * Cabinet disk driver that hands its cache disk work to an OSXCacheFileDiskDriver.
 */
package com.seldevia.app.fss.components.services.smb.drivers.osX;

import com.seldevia.app.fss.components.services.smb.drivers.BaseCabinetDiskDriver;

public class OSXCabinetDiskDriver extends BaseCabinetDiskDriver
{

	public OSXCabinetDiskDriver() {
		// Set at construction, so every driver instance uses this cache driver.
		setCacheDiskDriver(new OSXCacheFileDiskDriver());
	}

 }
