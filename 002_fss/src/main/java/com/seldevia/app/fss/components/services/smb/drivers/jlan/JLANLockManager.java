package com.seldevia.app.fss.components.services.smb.drivers.jlan;

import com.starla.locking.FileLock;
import com.starla.locking.LockConflictException;
import com.starla.locking.NotLockedException;
import com.starla.server.SrvSession;
import com.starla.server.filesys.NetworkFile;
import com.starla.server.filesys.TreeConnection;
import com.starla.server.filesys.cache.FileState;
import com.starla.server.locking.LockManager;

import java.io.IOException;

/**
 * Records each lock on both the shared FileState and the FSSNetworkFile. Lock and unlock accept
 * only FSSNetworkFile instances.
 */
public class JLANLockManager implements LockManager
{

  /**
  * lockFile()
  * 
  * Lock a section of a file for exclusive access.
  * 
  * @param theSrvSess SrvSession で ファイルをロックしているセッション・オブジェクト
  * @param theTreeConn TreeConnection でアクセスされたファイル
  * @param theNetworkFile NetworkFile ロックしたいネットワーク・ファイル。
  * @param theFileLock FileLock ファイルをロックするオブジェクト。
  */
  public void lockFile( SrvSession theSrvSess,
        TreeConnection theTreeConn,
        NetworkFile theNetworkFile,
        FileLock theFileLock)
        throws LockConflictException, IOException
	{
		if (theNetworkFile instanceof FSSNetworkFile)
		{
			FSSNetworkFile theFssNetworkFile = (FSSNetworkFile)theNetworkFile;

      // A file with no file state records no lock and raises no conflict; the call just returns.
      if (theFssNetworkFile.hasFileState())
      {
        FileState theFileState = theFssNetworkFile.getFileState();
        // The file state receives the lock before the network file does. If the state's addLock
        // throws, the network file never gets the lock.
        theFileState.addLock(theFileLock);
        theFssNetworkFile.addLock(theFileLock);
      }
		}
		else
		{
			// Other NetworkFile types throw IllegalArgumentException, not LockConflictException.
			throw new IllegalArgumentException("Invalid NetworkFile class: " + theNetworkFile.getClass().getName());
		}
	}


  /**
  * unlockFile()
  * 
  * Unlock a section of a file that was locked for exclusive access.
  * 
  * @param theSrvSess SrvSession アンロックを開始しているセッション・オブジェクト。
  * @param theTreeConn TreeConnection ファイル・アンロック・リクエストのツリー・コネクション。
  * @param theNetworkFile NetworkFile アンロックされるローカル・システムのファイル・アクセス。
  * @param theFileLock FileLock アンロックされるファイル・ロックの記述。
  */
  public void unlockFile( SrvSession theSrvSess,
        TreeConnection theTreeConn,
        NetworkFile theNetworkFile,
        FileLock theFileLock)
        throws NotLockedException, IOException
	{
		if (theNetworkFile instanceof FSSNetworkFile)
		{
			FSSNetworkFile theFssNetworkFile = (FSSNetworkFile)theNetworkFile;
    	
			if (theFssNetworkFile.hasFileState())
    	{
    		FileState theFileState = theFssNetworkFile.getFileState();
    		// Removal follows the same order as locking: file state first, then the network file.
    		theFileState.removeLock(theFileLock);
    		theFssNetworkFile.removeLock(theFileLock);
    	}
		}
		else
		{
			throw new IllegalArgumentException("Invalid NetworkFile class: " + theNetworkFile.getClass().getName());
		}
	}


  /**
  * createLockObject()
  * 
  * Create a file lock object to be used to lock/unlock files. The FileLock object
  * can be extended to store addition information relating to the lock.
  * 
  * @param theSrvSess SrvSession で ファイルロックを開始したセッション・オブジェクト。
  * @param theTreeConn TreeConnection でアクセスしているファイルのツリーコネクション。
  * @param theNetworkFile NetworkFile ロックされるファイルのアクセス。
  * @param theOffset long ロックの初期のオフセット。
  * @param theLength long　ロックされているファイル部分の長さ。
  * @param thePid int ロックするプロセス ID。
  * @return theFileLock FileLock クラスのインスタンスオブジェクト
  */
  public FileLock createLockObject( SrvSession theSrvSess,
        TreeConnection theTreeConn,
        NetworkFile theNetworkFile,
        long theOffset,
        long theLength,
        int thePid)
	{
		// The lock holds only offset, length and pid; the session and tree connection are not
		// stored in it.
		FileLock theFileLock = new FileLock(theOffset, theLength, thePid);
		return(theFileLock);		
	}
	

  /**
  * releaseLocksForFile()
  * 
  * Release all of the locks on a file.
  * 
  * @param theSrvSess SrvSession で ファイルロックをリリースするセッション・オブジェクト。
  * @param theTreeConn TreeConnection でアクセスされたファイルのツリーコネクション。
  * @param theNetworkFile NetworkFile ロックされているファイルのアクセス。
  */
  public void releaseLocksForFile(SrvSession theSrvSess,
        TreeConnection theTreeConn, NetworkFile theNetworkFile)
	{
		if (theNetworkFile.hasLocks())
		{
			FileLock theFileLock;
			
			// The file is held for the whole drain, so other code synchronizing on it never sees a
			// partly emptied lock list.
			synchronized(theNetworkFile)
			{
				// The loop ends only once each unlockFile call has removed the lock at index 0
				// from the network file.
				while (theNetworkFile.numberOfLocks() > 0)
				{
					theFileLock = theNetworkFile.getLockAt(0);
					try
					{
						// Exceptions are ignored so that one failed unlock does not stop the
						// remaining locks from being released.
						this.unlockFile(theSrvSess, theTreeConn, theNetworkFile, theFileLock);
					}
					catch(Exception theError)
					{
						// Ignore exceptions
					}
				}
			}
		}
	}
}
