// Stand-in for the embedded SMB server library's packet handler for SMB over a TCP socket.
package com.starla.smb.server;

import java.io.IOException;
import java.net.Socket;

public class TcpipSMBPacketHandler extends PacketHandler
{
	private Socket m_socket;

	public TcpipSMBPacketHandler(Socket sock) throws IOException
	{
		m_socket = sock;
	}

	public String getRemoteName()
	{
		return m_socket.getInetAddress().getHostName();
	}

	public void closeHandler() throws IOException
	{
		m_socket.close();
	}
}
