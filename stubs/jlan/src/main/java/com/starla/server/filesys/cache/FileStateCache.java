// Stand-in for the embedded SMB server library's cache of file states of one share, keyed by path ignoring case.
package com.starla.server.filesys.cache;

import java.util.Hashtable;

public class FileStateCache
{
	private Hashtable m_states = new Hashtable();

	public FileStateCache()
	{
	}

	/**
	 * Return the state of the file, creating it if asked. SMB paths ignore case, so the path is
	 * compared ignoring case.
	 */
	public final synchronized FileState findFileState(String path, boolean create)
	{
		String key = path.toUpperCase();
		FileState state = (FileState) m_states.get(key);

		if (state == null && create)
		{
			state = new FileState(path);
			m_states.put(key, state);
		}
		return state;
	}
}
