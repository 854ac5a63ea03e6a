// Stand-in for the embedded SMB server library's disk size details reported to clients.
package com.starla.server.filesys;

public class SrvDiskInfo
{
	private long m_totalUnits;
	private long m_freeUnits;
	private long m_blockSize;
	private long m_blocksPerUnit;

	public final void setTotalUnits(long units)
	{
		m_totalUnits = units;
	}

	public final void setFreeUnits(long units)
	{
		m_freeUnits = units;
	}

	public final void setBlockSize(long size)
	{
		m_blockSize = size;
	}

	public final void setBlocksPerAllocationUnit(long blocks)
	{
		m_blocksPerUnit = blocks;
	}
}
