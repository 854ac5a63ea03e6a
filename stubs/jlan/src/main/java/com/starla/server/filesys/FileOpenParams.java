// Stand-in for the embedded SMB server library's parameters of a client's file open or create request.
package com.starla.server.filesys;

public class FileOpenParams
{
	/** Access modes (low 3 bits of the open mode). */
	public static final int READONLY = 0;
	public static final int WRITEONLY = 1;
	public static final int READWRITE = 2;

	/** Shared access values: which other opens are allowed. */
	public static final int SHARED_NONE = 0;
	public static final int SHARED_READ = 1;
	public static final int SHARED_WRITE = 2;
	public static final int SHARED_READWRITE = 3;

	private String m_path;
	private int m_openAction;
	private int m_origAccess;
	private int m_accessMode;
	private int m_sharedAccess;
	private int m_attr;
	private int m_origShare = -1;
	private boolean m_converted;

	/**
	 * Open request with an SMB open mode: bits 0-2 give the access (0 read, 1 write, 2 read/write)
	 * and bits 4-6 the sharing mode (0 compatibility, 1 deny all, 2 deny write, 3 deny read,
	 * 4 deny none).
	 */
	public FileOpenParams(String path, int openAction, int accessMode, int attr)
	{
		m_path = path;
		m_openAction = openAction;
		m_origAccess = accessMode;
		m_accessMode = accessMode & 0x07;
		m_attr = attr;

		switch ((accessMode >> 4) & 0x07)
		{
		case 1:
			m_sharedAccess = SHARED_NONE;
			break;
		case 2:
			m_sharedAccess = SHARED_READ;
			break;
		case 3:
			m_sharedAccess = SHARED_WRITE;
			break;
		default:
			m_sharedAccess = SHARED_READWRITE;
			break;
		}
	}

	/**
	 * Open request of an NT create, with an access mask (FILE_READ_DATA 0x1, FILE_WRITE_DATA 0x2,
	 * FILE_APPEND_DATA 0x4, GENERIC_ALL 0x10000000, GENERIC_WRITE 0x40000000, GENERIC_READ
	 * 0x80000000...) converted to an access mode, and a share access (SHARED_* bits).
	 */
	public FileOpenParams(String path, int openAction, int accessMask, int sharedAccess, int attr)
	{
		m_path = path;
		m_openAction = openAction;
		m_origAccess = accessMask;
		m_origShare = sharedAccess;
		m_sharedAccess = sharedAccess & SHARED_READWRITE;
		m_attr = attr;
		m_converted = true;

		boolean read = (accessMask & 0x90000001) != 0;
		boolean write = (accessMask & 0x50000006) != 0;
		m_accessMode = write ? (read ? READWRITE : WRITEONLY) : READONLY;
	}

	public final String getPath()
	{
		return m_path;
	}

	public final int getOpenAction()
	{
		return m_openAction;
	}

	/**
	 * Return the access mode: READONLY, WRITEONLY or READWRITE.
	 */
	public final int getMode()
	{
		return m_accessMode;
	}

	public final int getAttributes()
	{
		return m_attr;
	}

	public final int getSharedAccess()
	{
		return m_sharedAccess;
	}

	/**
	 * Return the open mode as the client sent it.
	 */
	public final int getOriginalAccessMode()
	{
		return m_origAccess;
	}

	/**
	 * Return the share access as the client sent it, or -1 when it came inside the open mode.
	 */
	public final int getOriginalShareAccessMode()
	{
		return m_origShare;
	}

	/**
	 * True when the access mode was converted from an access mask; open modes need no conversion.
	 */
	public final boolean isAccessModeConverted()
	{
		return m_converted;
	}

	public final boolean isReadOnlyAccess()
	{
		return m_accessMode == READONLY;
	}

	public final boolean isReadWriteAccess()
	{
		return m_accessMode == READWRITE;
	}

	public final boolean isWriteOnlyAccess()
	{
		return m_accessMode == WRITEONLY;
	}

	public String toString()
	{
		return "[" + m_path + ",action=" + m_openAction + ",mode=0x" + Integer.toHexString(m_origAccess) + ",attr=0x" + Integer.toHexString(m_attr) + "]";
	}
}
