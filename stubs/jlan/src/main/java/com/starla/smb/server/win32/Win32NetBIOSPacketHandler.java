// Stand-in for the embedded SMB server library's packet handler for SMB over Win32 NetBIOS on a LAN adapter.
package com.starla.smb.server.win32;

import com.starla.smb.server.PacketHandler;

public class Win32NetBIOSPacketHandler extends PacketHandler
{
	public final int getLANA()
	{
		return 0;
	}

	public String getRemoteName()
	{
		return null;
	}

	public void closeHandler()
	{
	}
}
