// Stand-in for the embedded SMB server library's lock manager interface.
package com.starla.server.locking;

import com.starla.locking.FileLock;
import com.starla.locking.LockConflictException;
import com.starla.locking.NotLockedException;
import com.starla.server.SrvSession;
import com.starla.server.filesys.NetworkFile;
import com.starla.server.filesys.TreeConnection;

import java.io.IOException;

/**
 * Creates, takes and releases byte-range locks on files a session has open.
 */
public interface LockManager
{
	public void lockFile(SrvSession sess, TreeConnection tree, NetworkFile file, FileLock lock) throws LockConflictException, IOException;

	public void unlockFile(SrvSession sess, TreeConnection tree, NetworkFile file, FileLock lock) throws NotLockedException, IOException;

	public FileLock createLockObject(SrvSession sess, TreeConnection tree, NetworkFile file, long offset, long len, int pid);

	public void releaseLocksForFile(SrvSession sess, TreeConnection tree, NetworkFile file);
}
