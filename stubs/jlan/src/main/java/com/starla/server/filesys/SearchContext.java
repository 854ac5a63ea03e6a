// Stand-in for the embedded SMB server library's base class of an active folder search.
package com.starla.server.filesys;

public abstract class SearchContext
{
	public SearchContext()
	{
	}

	public abstract boolean nextFileInfo(FileInfo info);

	public abstract String nextFileName();

	public abstract int getResumeId();

	public abstract boolean hasMoreFiles();

	public abstract boolean restartAt(FileInfo info);

	public abstract boolean restartAt(int resumeId);
}
