// Stand-in for the embedded SMB server library's base class of an active folder search.
package com.starla.server.filesys;

public abstract class SearchContext
{
	public SearchContext()
	{
	}

	public abstract boolean nextFileInfo(FileInfo info);
}
