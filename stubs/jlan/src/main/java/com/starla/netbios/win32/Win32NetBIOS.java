// Stand-in for the embedded SMB server library's Win32 NetBIOS access; this machine has no NetBIOS adapters.
package com.starla.netbios.win32;

import com.starla.netbios.NetBIOSName;

public class Win32NetBIOS
{
	/**
	 * Return the LAN adapter numbers that have NetBIOS enabled: none here.
	 */
	public static int[] LanaEnum()
	{
		return new int[0];
	}

	/**
	 * Find a NetBIOS name using the given LAN adapter. There are no adapters, so the LANA is never
	 * valid and the negated error code is returned.
	 */
	public static int FindName(int lana, NetBIOSName nbName)
	{
		return -NetBIOS.NRC_BRIDGE;
	}

	/**
	 * Return the adapter name for a LANA, or null as there is no such adapter.
	 */
	public static String getAdapterNameForLANA(int lana)
	{
		return null;
	}

	/**
	 * Return the IP address bound to a LANA, or null as there is no such adapter.
	 */
	public static String getIPAddressForLANA(int lana)
	{
		return null;
	}
}
