// Stand-in for the embedded SMB server library's volume details reported to clients.
package com.starla.server.filesys;

import java.util.Date;

public class VolumeInfo
{
	private String m_label;
	private int m_serial;
	private Date m_created;

	public VolumeInfo(String label, int serial, Date created)
	{
		m_label = label;
		m_serial = serial;
		m_created = created;
	}
}
