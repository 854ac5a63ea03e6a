// Stand-in for the embedded SMB server library's NetBIOS session class; this machine has no NetBIOS, so name lookups fail.
package com.starla.netbios;

import java.io.IOException;

public class NetBIOSSession
{
	/**
	 * Look up a NetBIOS name on the network. No NetBIOS name service is available here, so
	 * nothing is broadcast and the lookup fails.
	 */
	public static NetBIOSName FindName(String name, char type, int timeout) throws IOException
	{
		throw new IOException("NetBIOS name " + name + " not found, no NetBIOS name service available");
	}
}
