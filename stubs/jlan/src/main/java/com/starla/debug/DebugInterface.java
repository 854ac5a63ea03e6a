// Stand-in for the embedded SMB server library's debug output interface; the class is named in the configuration file.
package com.starla.debug;

import com.starla.util.NameValueList;

public interface DebugInterface
{
	public void initialize(NameValueList params) throws Exception;

	public void close();
}
