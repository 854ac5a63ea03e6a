// Stand-in for the embedded SMB server library's optional driver interface reporting disk size.
package com.starla.server.filesys;

import java.io.IOException;

public interface DiskSizeInterface
{
	public void getDiskInformation(DiskDeviceContext ctx, SrvDiskInfo diskInfo) throws IOException;
}
