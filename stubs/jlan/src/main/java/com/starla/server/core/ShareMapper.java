// Stand-in for the embedded SMB server library's share mapper interface; the class is named in the configuration file.
package com.starla.server.core;

import com.starla.server.config.InvalidConfigurationException;
import com.starla.server.config.ServerConfiguration;
import com.starla.util.NameValueList;

public interface ShareMapper
{
	public void initializeMapper(ServerConfiguration config, NameValueList params) throws InvalidConfigurationException;
}
