// Stand-in for the embedded SMB server library's Win32 NetBIOS constants and error texts.
package com.starla.netbios.win32;

public class NetBIOS
{
	/** Error code: the LANA number is not valid. */
	public static final int NRC_BRIDGE = 0x23;

	/**
	 * Return the text for a NetBIOS error code.
	 */
	public static String getErrorString(int err)
	{
		if (err == NRC_BRIDGE)
			return "Invalid LANA number";
		return "NetBIOS error 0x" + Integer.toHexString(err);
	}
}
