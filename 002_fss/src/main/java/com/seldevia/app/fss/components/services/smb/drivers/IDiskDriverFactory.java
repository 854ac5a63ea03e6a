/*
 * Declares how callers obtain an IFSSDiskInterface driver, either per session key and dmClId or
 * without arguments, and a BaseSearcher search context.
 */
package com.seldevia.app.fss.components.services.smb.drivers;

import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;

import java.io.FileNotFoundException;
import java.io.IOException;

public interface IDiskDriverFactory
{

public abstract IFSSDiskInterface getDiskDriver(FSSSessionKey key, String dmClId)
        throws IOException;

public abstract IFSSDiskInterface getDiskDriver()
        throws IOException;

/**
 * Declares FileNotFoundException, a narrower IOException, for search failures.
 */
public abstract BaseSearcher getSearchContext(FSSSessionKey key, String filename, int attr)
        throws FileNotFoundException;
}
