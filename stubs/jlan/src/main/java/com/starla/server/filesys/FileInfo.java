// Stand-in for the embedded SMB server library's file details returned to clients.
package com.starla.server.filesys;

public class FileInfo
{
	private String m_name;
	private long m_size;
	private long m_allocSize;
	private int m_attr;
	private int m_fileId = -1;
	private long m_accessDate;
	private long m_createDate;
	private long m_modifyDate;
	private long m_changeDate;

	public FileInfo()
	{
	}

	public FileInfo(String name, long size, int attr)
	{
		m_name = name;
		m_size = size;
		m_attr = attr;
	}

	public final String getFileName()
	{
		return m_name;
	}

	public final void setFileName(String name)
	{
		m_name = name;
	}

	public final long getFileSize()
	{
		return m_size;
	}

	public final void setFileSize(long size)
	{
		m_size = size;
	}

	public final void setAllocationSize(long size)
	{
		m_allocSize = size;
	}

	public final void setFileAttributes(int attr)
	{
		m_attr = attr;
	}

	public final boolean isDirectory()
	{
		return (m_attr & NetworkFile.ATTR_DIRECTORY) != 0;
	}

	public final void setFileId(int id)
	{
		m_fileId = id;
	}

	public final void setAccessDateTime(long date)
	{
		m_accessDate = date;
	}

	public final void setCreationDateTime(long date)
	{
		m_createDate = date;
	}

	/**
	 * True once a modify date has been set; 0 means none.
	 */
	public final boolean hasModifyDateTime()
	{
		return m_modifyDate != 0L;
	}

	public final long getModifyDateTime()
	{
		return m_modifyDate;
	}

	public final void setModifyDateTime(long date)
	{
		m_modifyDate = date;
	}

	public final void setChangeDateTime(long date)
	{
		m_changeDate = date;
	}

	public String toString()
	{
		return "[" + m_name + ",size=" + m_size + ",attr=0x" + Integer.toHexString(m_attr) + "]";
	}
}
