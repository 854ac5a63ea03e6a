// Stand-in for the embedded SMB server library's packet handler for SMB over Win32 NetBIOS on a LAN adapter.
package com.starla.smb.server.win32;

import com.starla.smb.server.PacketHandler;

public class Win32NetBIOSPacketHandler extends PacketHandler
{
	private int m_lana;
	private String m_remoteName;

	public final int getLANA()
	{
		return m_lana;
	}

	public String getRemoteName()
	{
		return m_remoteName;
	}

	public void closeHandler()
	{
	}
}
