// Stand-in for the embedded SMB server library's network file backed by a local file through java.io.
package com.starla.smb.server.disk;

import com.starla.server.filesys.NetworkFile;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class JavaNetworkFile extends NetworkFile
{
	/** The local file. */
	protected File m_file;

	/** The open file, or null while closed. */
	protected RandomAccessFile m_io;

	/** Current file position. */
	protected long m_filePos;

	/**
	 * Network file for a local file, known to the client by the given network path.
	 */
	public JavaNetworkFile(File file, String netPath)
	{
		super(file.getName());
		m_file = file;
		setFullName(netPath);
	}

	/**
	 * Network file for the named local file, known to the client by the given network path.
	 */
	public JavaNetworkFile(String name, String netPath)
	{
		this(new File(name), netPath);
	}

	/**
	 * Network file for the named local file with the given granted access.
	 */
	public JavaNetworkFile(String name, int acc)
	{
		this(new File(name), name);
		setGrantedAccess(acc);
	}

	/**
	 * Open the local file if it is not open yet: read-only for read-only access (the file must
	 * exist), else read/write (a missing file is created).
	 */
	public void openFile(boolean createFlag) throws IOException
	{
		if (m_io != null)
			return;

		m_io = new RandomAccessFile(m_file, getGrantedAccess() == READONLY && !createFlag ? "r" : "rw");
		m_filePos = 0;
		setClosed(false);
	}

	/**
	 * Read up to len bytes at file offset fileOff into buf, starting at buf[pos]. Returns the
	 * number of bytes read, or -1 at the end of the file.
	 */
	public int readFile(byte[] buf, int len, int pos, long fileOff) throws IOException
	{
		openFile(false);
		m_io.seek(fileOff);
		int rdlen = m_io.read(buf, pos, len);
		m_filePos = rdlen > 0 ? fileOff + rdlen : fileOff;
		return rdlen;
	}

	/**
	 * Write len bytes from buf[pos] at the current file position.
	 */
	public void writeFile(byte[] buf, int len, int pos) throws IOException
	{
		writeFile(buf, len, pos, m_filePos);
	}

	/**
	 * Write len bytes from buf[pos] at file offset fileOff.
	 */
	public void writeFile(byte[] buf, int len, int pos, long fileOff) throws IOException
	{
		openFile(false);
		m_io.seek(fileOff);
		m_io.write(buf, pos, len);
		m_filePos = fileOff + len;
		setFileSize(m_io.length());
	}

	/**
	 * Move the file position: typ 0 from the start, 1 from the current position, 2 from the end.
	 * Returns the new position.
	 */
	public long seekFile(long pos, int typ) throws IOException
	{
		openFile(false);
		switch (typ)
		{
		case 1:
			m_filePos += pos;
			break;
		case 2:
			m_filePos = m_io.length() + pos;
			break;
		default:
			m_filePos = pos;
			break;
		}
		m_io.seek(m_filePos);
		return m_filePos;
	}

	public void flushFile() throws IOException
	{
		if (m_io != null)
			m_io.getFD().sync();
	}

	public void truncateFile(long siz) throws IOException
	{
		openFile(false);
		m_io.setLength(siz);
		if (m_filePos > siz)
			m_filePos = siz;
		setFileSize(siz);
	}

	public void closeFile() throws IOException
	{
		if (m_io != null)
		{
			m_io.close();
			m_io = null;
			setClosed(true);
		}
	}

	public long currentPosition()
	{
		return m_filePos;
	}

	public boolean isEndOfFile() throws IOException
	{
		long len = m_io != null ? m_io.length() : m_file.length();
		return m_filePos >= len;
	}
}
