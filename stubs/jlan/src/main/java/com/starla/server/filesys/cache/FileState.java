// Stand-in for the embedded SMB server library's shared state of one file: open count, sharing mode and locks.
package com.starla.server.filesys.cache;

import com.starla.locking.FileLock;
import com.starla.locking.LockConflictException;
import com.starla.locking.NotLockedException;
import com.starla.server.filesys.FileOpenParams;

import java.util.Vector;

public class FileState
{
	private String m_path;
	private int m_openCount;
	private int m_sharedAccess = FileOpenParams.SHARED_READWRITE;
	private Vector m_locks = new Vector();

	public FileState(String path)
	{
		m_path = path;
	}

	public final synchronized int getOpenCount()
	{
		return m_openCount;
	}

	public final synchronized void incrementOpenCount()
	{
		m_openCount++;
	}

	public final synchronized void decrementOpenCount()
	{
		if (m_openCount > 0)
			m_openCount--;
	}

	public final synchronized void setSharedAccess(int access)
	{
		m_sharedAccess = access;
	}

	/**
	 * Check whether a new open fits the sharing mode of the opens already held: the access asked
	 * for must be shared by the current opens. With no open, any open is allowed.
	 */
	public final synchronized boolean allowsOpen(FileOpenParams params)
	{
		if (m_openCount == 0)
			return true;

		boolean wantsRead = !params.isWriteOnlyAccess();
		boolean wantsWrite = !params.isReadOnlyAccess();

		if (wantsRead && (m_sharedAccess & FileOpenParams.SHARED_READ) == 0)
			return false;
		if (wantsWrite && (m_sharedAccess & FileOpenParams.SHARED_WRITE) == 0)
			return false;
		return true;
	}

	/**
	 * Add a byte range lock; a lock overlapping one already held conflicts.
	 */
	public final synchronized void addLock(FileLock lock) throws LockConflictException
	{
		for (int i = 0; i < m_locks.size(); i++)
		{
			if (((FileLock) m_locks.elementAt(i)).hasOverlap(lock))
				throw new LockConflictException("Lock conflict on " + m_path + " " + lock);
		}
		m_locks.addElement(lock);
	}

	/**
	 * Remove the lock with the same range and owner.
	 */
	public final synchronized void removeLock(FileLock lock) throws NotLockedException
	{
		for (int i = 0; i < m_locks.size(); i++)
		{
			if (((FileLock) m_locks.elementAt(i)).matches(lock))
			{
				m_locks.removeElementAt(i);
				return;
			}
		}
		throw new NotLockedException("Not locked " + m_path + " " + lock);
	}

	public String toString()
	{
		return "[" + m_path + ",opens=" + m_openCount + ",shared=" + m_sharedAccess + ",locks=" + m_locks.size() + "]";
	}
}
