// Stand-in for the embedded SMB server library's optional driver interface reporting volume details.
package com.starla.server.filesys;

public interface DiskVolumeInterface
{
	public VolumeInfo getVolumeInformation(DiskDeviceContext ctx);
}
