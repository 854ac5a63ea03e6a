// Stand-in for the embedded SMB server library's base class of a file opened by a client.
package com.starla.server.filesys;

import com.starla.locking.FileLock;

import java.io.IOException;
import java.util.Vector;

/**
 * Holds a client-opened file's names, granted access, attributes, size, dates, closed flag and a
 * list of byte-range locks, leaving closing to subclasses; isDirectory tests the directory
 * attribute bit.
 */
public abstract class NetworkFile
{
	/** Granted access values. */
	public static final int READONLY = 0;

	/** Attribute bit of a directory. */
	public static final int ATTR_DIRECTORY = 16;

	private String m_name;
	private String m_fullName;
	private int m_grantedAccess = READONLY;
	private int m_attrib;
	private long m_fileSize;
	private long m_createDate;
	private long m_modifyDate;
	private long m_accessDate;
	private boolean m_closed = true;
	private boolean m_deleteOnClose;
	private Vector m_locks = new Vector();

	protected NetworkFile(String name)
	{
		m_name = name;
	}

	public abstract void closeFile() throws IOException;

	public String getName()
	{
		return m_name;
	}

	public void setName(String name)
	{
		m_name = name;
	}

	public String getFullName()
	{
		return m_fullName;
	}

	public void setFullName(String name)
	{
		m_fullName = name;
	}

	public int getGrantedAccess()
	{
		return m_grantedAccess;
	}

	public void setGrantedAccess(int access)
	{
		m_grantedAccess = access;
	}

	public void setAttributes(int attrib)
	{
		m_attrib = attrib;
	}

	public boolean isDirectory()
	{
		return (m_attrib & ATTR_DIRECTORY) != 0;
	}

	public void setFileSize(long siz)
	{
		m_fileSize = siz;
	}

	public void setCreationDate(long date)
	{
		m_createDate = date;
	}

	public void setModifyDate(long date)
	{
		m_modifyDate = date;
	}

	public void setAccessDate(long date)
	{
		m_accessDate = date;
	}

	public void setClosed(boolean closed)
	{
		m_closed = closed;
	}

	public boolean hasDeleteOnClose()
	{
		return m_deleteOnClose;
	}

	public boolean hasLocks()
	{
		return m_locks.size() > 0;
	}

	public int numberOfLocks()
	{
		return m_locks.size();
	}

	public FileLock getLockAt(int idx)
	{
		return (FileLock) m_locks.elementAt(idx);
	}

	public void addLock(FileLock lock)
	{
		m_locks.addElement(lock);
	}

	public void removeLock(FileLock lock)
	{
		m_locks.removeElement(lock);
	}

	public String toString()
	{
		return m_fullName;
	}
}
