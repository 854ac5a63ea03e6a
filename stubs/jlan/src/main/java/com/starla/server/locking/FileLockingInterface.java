// Stand-in for the embedded SMB server library's optional driver interface giving the lock manager.
package com.starla.server.locking;

import com.starla.server.SrvSession;
import com.starla.server.filesys.TreeConnection;

public interface FileLockingInterface
{
	public LockManager getLockManager(SrvSession sess, TreeConnection tree);
}
