// Stand-in for the embedded SMB server library's byte range lock on a file.
package com.starla.locking;

public class FileLock
{
	private long m_offset;
	private long m_length;
	private int m_pid;

	public FileLock(long offset, long len, int pid)
	{
		m_offset = offset;
		m_length = len;
		m_pid = pid;
	}

	/**
	 * Check if this lock covers any byte of the other lock's range.
	 */
	public final boolean hasOverlap(FileLock lock)
	{
		return m_offset < lock.m_offset + lock.m_length && lock.m_offset < m_offset + m_length;
	}

	/**
	 * Check if the other lock has the same range and owner.
	 */
	public final boolean matches(FileLock lock)
	{
		return m_offset == lock.m_offset && m_length == lock.m_length && m_pid == lock.m_pid;
	}

	public String toString()
	{
		return "[Lock offset=" + m_offset + " len=" + m_length + " pid=" + m_pid + "]";
	}
}
