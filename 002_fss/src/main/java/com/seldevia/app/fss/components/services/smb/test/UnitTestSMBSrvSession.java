/*
 * SMB server session for tests, backed by a real socket to port 445 on the local host;
 * construction throws IOException when nothing accepts that connection, and shutdown closes the
 * socket.
 */
package com.seldevia.app.fss.components.services.smb.test;

import com.starla.server.auth.ClientInfo;
import com.starla.smb.server.SMBSrvSession;
import com.starla.smb.server.TcpipSMBPacketHandler;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

public class UnitTestSMBSrvSession extends SMBSrvSession
{
  public UnitTestSMBSrvSession() throws IOException
  {
    super(new TcpipSMBPacketHandler(new Socket(InetAddress.getLocalHost(), 445)), null);
  }
  
  public void setClientInfo(ClientInfo client)
  {
    super.setClientInformation(client);
  }
  
  public void shutdown()
  {
    closeSocket();
  }
}
