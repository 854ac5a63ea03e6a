// Stand-in for the embedded SMB server library's base class of the transport a session's packets travel on.
package com.starla.smb.server;

import java.io.IOException;

public abstract class PacketHandler
{
	/**
	 * Return the name of the remote end, or null if unknown.
	 */
	public abstract String getRemoteName();

	public abstract void closeHandler() throws IOException;
}
