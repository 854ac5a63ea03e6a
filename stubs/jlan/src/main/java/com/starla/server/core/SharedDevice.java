// Stand-in for the embedded SMB server library's shared device (a share the server publishes).
package com.starla.server.core;

public class SharedDevice
{
	/** Share types. UNKNOWN matches any type in lookups. */
	public static final int UNKNOWN = -1;
	public static final int DISK = 0;

	private String m_name;
	private int m_type;
	private DeviceContext m_context;
	private String m_comment;

	public SharedDevice(String name, int type, DeviceContext ctx)
	{
		m_name = name;
		m_type = type;
		m_context = ctx;
	}

	public final String getName()
	{
		return m_name;
	}

	public final int getType()
	{
		return m_type;
	}

	public final DeviceContext getContext()
	{
		return m_context;
	}

	public final void setComment(String comment)
	{
		m_comment = comment;
	}

	public String toString()
	{
		return "[" + m_name + ",type=" + m_type + "]";
	}
}
