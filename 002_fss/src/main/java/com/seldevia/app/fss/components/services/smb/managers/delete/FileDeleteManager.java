package com.seldevia.app.fss.components.services.smb.managers.delete;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionManager;
import com.seldevia.app.fss.components.services.security.authentication.IFSSSession;
import com.seldevia.app.fss.components.services.smb.dtdcache.FSSDtdObjectCache;
import com.seldevia.app.fss.components.services.smb.filecachemonitor.FSSFileCacheMonitor;
import com.seldevia.app.fss.components.services.smb.filecachemonitor.ICacheMonitor;
import com.seldevia.app.fss.components.services.smb.hiddencache.FSSHiddenObjectCache;
import com.seldevia.app.fss.components.services.smb.objectcache.FSSObjectCache;
import com.seldevia.app.fss.components.services.smb.util.DocbaseObject;
import com.seldevia.app.fss.components.tasks.displaymessage.IDisplayMessageTaskContext;
import com.seldevia.app.fss.util.Mutex;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfList;
import com.seldevia.operations.DfDeleteOperation;
import com.seldevia.operations.IDfDeleteNode;
import com.seldevia.operations.IDfDeleteOperation;
import com.seldevia.operations.IDfOperation;
import com.seldevia.operations.IDfOperationError;
import com.seldevia.uc.framework.components.task.ITask;
import com.seldevia.uc.framework.components.task.TaskProcessException;
import com.seldevia.uc.framework.config.IComponentConfig;
import com.seldevia.uc.impl.components.BaseComponentImpl;
import com.seldevia.uc.impl.components.services.kernel.Kernel;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TreeMap;

// Collects the delete requests of a session and deletes the objects
// from the docbase once the client is idle and has no write activity.
public class FileDeleteManager
	extends BaseComponentImpl
{
	/**
	 * The idle check and the write monitor share this one timer slot. At most one of them runs at
	 * a time, and each start method does nothing while the slot is taken.
	 */
	private Timer						myTimer;
	private DeleteTimeoutMonitor		myDeleteTimeoutMonitor;
	private WriteActivityMonitor		myWriteMonitor;
	private FSSSessionKey				mySessionKey;
	private IFSSSession					mySession;
	/**
	 * Keyed by SMB name in case-insensitive order, so "A.DOC" and "a.doc" share one record.
	 */
	private Map							myFiles;
	/**
	 * Guards compound use of myFiles, such as check-then-put and iteration. The synchronized map
	 * covers only single calls.
	 */
	private Mutex						myFilesMutex;
	/**
	 * Reset after every delete or undelete request, even one that failed. The idle check measures
	 * from here.
	 */
	private long						myLastActivityTime;

	public static final int             PENDING_DELETE          = 1;
	public static final int             DELETE                  = 2;

	// timer polling rate in milliseconds
	private static final int     CHECKER_PERIOD       				= 1000;
	private int							myCheckerPeriod 	= CHECKER_PERIOD; 

	// timeout effectively set to about 10sec
	private static final int     ACTIVITY_WAIT_TIME   				= 10000;
	private int							myActivityWaitTime 	= ACTIVITY_WAIT_TIME;

	private static final int     MUTEX_WAIT_TIME      				= 2000;
	private int							myMutexWaitTime	 	= MUTEX_WAIT_TIME;
	private static final int     MUTEX_ATTEMPTS       				= 5;
	private int							myMutexAttempts 	= MUTEX_ATTEMPTS;

	private static final int     DELETE_RETRY_COUNT   				= 2;
	private int 						myDeleteRetryCount 	= DELETE_RETRY_COUNT;

	public FileDeleteManager(FSSSessionKey theKey)
	{
		setComponentId( "FileDeleteManager" );
		mySessionKey = theKey;
		mySession = FSSSessionManager.getSession(theKey);

		// Needs mySession, so it must follow the session lookup. Without a config the constant
		// defaults stay.
		setDefaults(mySession.getClientOs());

		myFiles = Collections.synchronizedMap(new TreeMap( String.CASE_INSENSITIVE_ORDER ));
		myFilesMutex = new Mutex();
		myLastActivityTime = System.currentTimeMillis();

	}
	
	private void setDefaults(String theClientOs)
	{
		IComponentConfig theConfig = getConfig();
		if (theConfig != null)
		{
			// get client idle activity check times
			myActivityWaitTime = getClientActivityTimeout( theConfig, theClientOs );
			myMutexWaitTime = getMutexAttemptTimeout( theConfig, theClientOs );
			myMutexAttempts = getMutexAttemptCount( theConfig, theClientOs );
			// The period must be positive, because scheduleAtFixedRate rejects zero or negative
			// values when a timer starts.
			myCheckerPeriod = getCheckerPeriod( theConfig, theClientOs );
		}
	}
	

	// Reads the period specific to our client's os, then the general
	// CheckerThreadPeriod, which takes precedence when present.
	private int getCheckerPeriod(IComponentConfig theConfig, String theClientOs)
	{
		int theCheckerPeriod = CHECKER_PERIOD;
		String theTimeoutStr = theConfig.getPropertyValue(theClientOs+".CheckerThreadPeriod");
		if (theTimeoutStr != null)
		{
			try 
			{
				theCheckerPeriod = Integer.parseInt(theTimeoutStr);
			} 
			catch (Exception theError) 
			{
				Log.logWarning(this,"Invalid checker thread period : "+theTimeoutStr);
				Log.logWarning(this,theError);
			}
		}

		// Example: an os-specific value of 500 with a general value of "abc" keeps 500 and logs a
		// warning. A value that fails to parse never replaces the earlier one.
		theTimeoutStr = theConfig.getPropertyValue("CheckerThreadPeriod");
		if (theTimeoutStr != null)
		{
			try 
			{
				theCheckerPeriod = Integer.parseInt(theTimeoutStr);
			} 
			catch (Exception theError) 
			{
				Log.logWarning(this,"Invalid checker thread period : "+theTimeoutStr);
				Log.logWarning(this,theError);
			}
		}

		return theCheckerPeriod;
	}

	// Reads the count specific to our client's os, then the general
	// MutexAttemptCount, which takes precedence when present.
	private int getMutexAttemptCount(IComponentConfig theConfig, String theClientOs)
	{
		int theMutexAttempts = MUTEX_ATTEMPTS;
		String theTimeoutStr = theConfig.getPropertyValue(theClientOs+".MutexAttemptCount");
		if (theTimeoutStr != null)
		{
			try 
			{
				theMutexAttempts = Integer.parseInt(theTimeoutStr);
			} 
			catch (Exception theError) 
			{
				Log.logWarning(this,"Invalid mutex attempts count : "+theTimeoutStr);
				Log.logWarning(this,theError);
			}
		}

		theTimeoutStr = theConfig.getPropertyValue("MutexAttemptCount");
		if (theTimeoutStr != null)
		{
			try 
			{
				theMutexAttempts = Integer.parseInt(theTimeoutStr);
			} 
			catch (Exception theError) 
			{
				Log.logWarning(this,"Invalid mutex attempts count : "+theTimeoutStr);
				Log.logWarning(this,theError);
			}
		}

		return theMutexAttempts;
	}

	// Reads the timeout specific to our client's os, then the general
	// MutexAttemptTimeout, which takes precedence when present.
	private int getMutexAttemptTimeout(IComponentConfig theConfig, String theClientOs)
	{
		int theMutexTimeout = MUTEX_WAIT_TIME;
		String theTimeoutStr = theConfig.getPropertyValue(theClientOs+".MutexAttemptTimeout");
		if (theTimeoutStr != null)
		{
			try 
			{
				theMutexTimeout = Integer.parseInt(theTimeoutStr);
			} 
			catch (Exception theError) 
			{
				Log.logWarning(this,"Invalid mutex attempt timeout : "+theTimeoutStr);
				Log.logWarning(this,theError);
			}
		}

		theTimeoutStr = theConfig.getPropertyValue("MutexAttemptTimeout");
		if (theTimeoutStr != null)
		{
			try 
			{
				theMutexTimeout = Integer.parseInt(theTimeoutStr);
			} 
			catch (Exception theError) 
			{
				Log.logWarning(this,"Invalid mutex attempt timeout : "+theTimeoutStr);
				Log.logWarning(this,theError);
			}
		}

		return theMutexTimeout;
	}

	// Reads the timeout specific to our client's os, then the general
	// ClientActivityTimeout, which takes precedence when present.
	private int getClientActivityTimeout( IComponentConfig theConfig, String theClientOs)
	{
		int theClientActivityTimeout = ACTIVITY_WAIT_TIME;
		String theTimeoutStr = theConfig.getPropertyValue(theClientOs+".ClientActivityTimeout");
		if (theTimeoutStr != null)
		{
			try 
			{
				theClientActivityTimeout = Integer.parseInt(theTimeoutStr);
			} 
			catch (Exception theError) 
			{
				Log.logWarning(this,"Invalid client activity timeout : "+theTimeoutStr);
				Log.logWarning(this,theError);
			}
		}

		theTimeoutStr = theConfig.getPropertyValue("ClientActivityTimeout");
		if (theTimeoutStr != null)
		{
			try 
			{
				theClientActivityTimeout = Integer.parseInt(theTimeoutStr);
			} 
			catch (Exception theError) 
			{
				Log.logWarning(this,"Invalid client activity timeout : "+theTimeoutStr);
				Log.logWarning(this,theError);
			}
		}

		return theClientActivityTimeout;
	}

	/**
	 * Records a delete request, hides the name and starts the idle timer. A repeated request for a
	 * name already listed, in any case, only refreshes the activity time.
	 */
	public void deletingFile(String theSMBFilename)
	{
		Log.logInform(this, "deletingFile( )");
		boolean			isMutexed;

		Log.logVerboseDebug(this,"Deleting File : "+theSMBFilename);

		try
		{
			isMutexed = acquireFilesMutex();

			// Create new delete record
			if (isMutexed && !myFiles.containsKey( theSMBFilename))
			{
				Log.logVerboseDebug(this,"Creating new delete record");
				FileDeleteRecord theRecord = new FileDeleteRecord(theSMBFilename);

				myFiles.put (theSMBFilename, theRecord);
				FSSHiddenObjectCache.hide( mySessionKey, theSMBFilename );

				startDeleteTimeoutTimer();
			}
		}
		catch (Exception theError)
		{
			Log.logError( theError );
		}
		finally
		{
			myFilesMutex.release();
			Log.logDebug(this, "Released Files Mutex");
			myLastActivityTime = System.currentTimeMillis();
		}
		Log.logInform( this, "done deletingFile( )");
	}


	private void startDeleteTimeoutTimer( )
	{
		// create our timer if it doesn't already exist
		if( myTimer == null )
		{
			myTimer = new Timer();
			myDeleteTimeoutMonitor = new DeleteTimeoutMonitor(this);
			// Set our timer to poll at myCheckerPeriod intervals
			myTimer.scheduleAtFixedRate(myDeleteTimeoutMonitor, new Date(), myCheckerPeriod );
		}
	}
	
	private void stopDeleteTimeoutTimer( )
	{
		// destroy our timer if it exists
		if( myTimer != null )
		{
			myDeleteTimeoutMonitor.cancel();
			myDeleteTimeoutMonitor = null;

			myTimer.cancel();
			myTimer = null;
		}
	}

	/**
	 * Runs on the idle timer's thread. Once the idle wait expires it hands over to the write
	 * monitor. If undeletes emptied the list meanwhile, it just stops until the next delete
	 * request.
	 */
	void checkDeleteTimeout( )
	{
		Log.logInform( this, "checkDeleteTimeout( )");
		
		boolean isActivityTimeout = false;
		
		// What time is it?
		long theCurrentTime = System.currentTimeMillis();
		
		// How long has the client been inactive?
		long theInactiveTime = theCurrentTime-myLastActivityTime;
		
		Log.logVerboseDebug(this,mySessionKey+" has been inactive for "+theInactiveTime+"ms");
		
		// if that is too long then lets get to work
		isActivityTimeout = theInactiveTime > myActivityWaitTime;
		
		// The comparison is strictly greater. With the default 10000 ms wait and 1000 ms polling,
		// deletion starts on the first tick more than 10 s after the last request, roughly 10 to
		// 11 s later.
		if( isActivityTimeout )
		{
			Log.logDebug(this,"Stopping delete timeout timer and starting write activity monitor");
			// Must come before the start below, since the write monitor starts only while the
			// shared timer slot is empty. Timer.cancel from within its own task lets this run
			// finish and stops later ones.
			stopDeleteTimeoutTimer();
			if(!myFiles.isEmpty())
			{
				startWriteActivityMonitor();
			}
		}
		
		Log.logInform( this, "done checkDeleteTimeout( )");
	}

	private void startWriteActivityMonitor( )
	{
		// create our timer if it doesn't already exist
		if( myTimer == null )
		{
			myTimer = new Timer();
			myWriteMonitor = new WriteActivityMonitor(this);
			// Set our timer to poll at myCheckerPeriod intervals
			myTimer.scheduleAtFixedRate(myWriteMonitor, new Date(), myCheckerPeriod );
		}
	}
	
	private void stopWriteActivityMonitor( )
	{
		// destroy our timer if it exists
		if( myTimer != null )
		{
			myWriteMonitor.cancel();
			myWriteMonitor = null;

			myTimer.cancel();
			myTimer = null;
		}
	}

	/**
	 * Runs on the write monitor's thread. Deletes only once the session's cache monitor reports no
	 * write activity; otherwise the next tick checks again.
	 */
	void checkWriteActivity( )
	{
		Log.logInform( this, "checkWriteActivity( )");
		boolean						isActivityTimeout;
		ICacheMonitor				theCacheMonitor;

		theCacheMonitor = FSSFileCacheMonitor.getCacheMonitor(mySessionKey);
		isActivityTimeout = !(theCacheMonitor.hasWriteActivity());

		if( isActivityTimeout )
		{
			try
			{
				boolean isMutexed = acquireFilesMutex();
				if (isMutexed)
				{
					// Stopped before deleting while the mutex is held, so no further tick repeats
					// the run. A delete request arriving afterwards starts a fresh idle timer.
					stopWriteActivityMonitor();
					try
					{
						deleteOperation();
					}
					catch (Exception theError)
					{
						Log.logError(this, theError);
					}
				}
				else
				{
					Log.logWarning(this,"Couldn't get mutex, will try again later");
				}
			}
			finally
			{
				myFilesMutex.release();
				Log.logDebug(this, "Released Files Mutex");
			}
		}
		
		Log.logInform( this, "done checkWriteActivity( )");
	}


	/**
	 * Called with the files mutex held. Builds one operation from every record that is not pending
	 * checkin and whose cached object is persistent, then runs it with one retry. Finally it
	 * clears the whole list, skipped and failed entries included.
	 */
	private void deleteOperation( ) 
		throws DfException
	{
		Log.logInform( this, "deleteOperation( )");
		Set					theFailures;
		String 				theErrorMsg;

		IDfDeleteOperation theOp = new DfDeleteOperation();
		theOp.setVersionDeletionPolicy(2);
		theOp.enableDeepDeleteVirtualDocumentsInFolders(false);
		theOp.setDeepFolders(true);
		
		HashMap theMap = new HashMap();
		Iterator theFileItr = myFiles.values().iterator();
		FileDeleteRecord theRecord;
		try
		{
			// Paired with releaseDocbaseSession in the finally block, which runs even when the
			// operation throws.
			IDfSession theDocbaseSession = mySession.getDocbaseSession();
			while(theFileItr.hasNext())
			{
				theRecord = (FileDeleteRecord)theFileItr.next();
				String theSMBFilename = theRecord.getName();
				
				if(theRecord.isPendingCheckin())
				{
					Log.logDebug(this,theSMBFilename+" is pending checkin we are not going to delete it");
				}
				else
				{
					IDfSysObject theObject = null;
					try
					{
						// A lookup failure is taken to mean the object is already gone, and the
						// name is left out of the operation.
						DocbaseObject theDbObj = FSSObjectCache.get( mySessionKey, theSMBFilename );
						if(theDbObj.isPersistent())
						{
							theObject = theDbObj.getSysObject( theDocbaseSession );
						}
					}
					catch(Exception theError)
					{
						Log.logWarning(this,theSMBFilename+" already deleted, possibly by another client");
						Log.logWarning(this,theError);
					}
					if(theObject != null)
					{
						Log.logDebug(this,"Deleting "+theSMBFilename+" from docbase");
						theOp.add(theObject);
						// Maps each name to its object, so the cleanup below can match names
						// against the failure set.
						theMap.put(theSMBFilename,theObject);
					}
				}
			}
			
			// now that we know how many objects to delete lets run the op.
			theFailures = new HashSet();
			theErrorMsg = executeOperation( theOp, theFailures);

			// Report errors in the log and to the client
			if( theErrorMsg != null)
			{
				Log.logError(this,theErrorMsg);
				sendDialog(theErrorMsg);
			}

			//Release the objects that were successfully deleted
			Iterator theSysObjectItr = theMap.keySet().iterator();
			while( theSysObjectItr.hasNext())
			{
				String theSMBFilename = (String)theSysObjectItr.next();
				IDfSysObject theObject = (IDfSysObject)theMap.get( theSMBFilename );
				// Only objects that did not fail the second pass lose their object, hidden and DTD
				// cache entries.
				if( !theFailures.contains( theObject ) )
				{
					FSSObjectCache.remove(mySessionKey, theSMBFilename);
					FSSHiddenObjectCache.unhide(mySessionKey, theSMBFilename);
					FSSDtdObjectCache.remove(mySessionKey, theSMBFilename);
				}
			}

			myFiles.clear();
		}
		finally
		{
			mySession.releaseDocbaseSession();
		}

		Log.logInform( this, "done deleteOperation( )");
	}

	//This routine is to be called by deleteOperation() to allow clients to be updated
	//on the status of their delete request.
	private void sendDialog( String messageText )
	{

		// Asynchronous and sent to the client's address. A processing failure is only logged, so
		// the delete run continues.
		ITask displayMessageTask = Kernel.createTask("DisplayMessageTask");

		Log.logDebug(this, "Created the DisplayMessageTask");

		IDisplayMessageTaskContext context = (IDisplayMessageTaskContext)displayMessageTask.getContext();
		context.setLocale( mySessionKey.getLocale() );
		context.setMessageText(messageText);
		context.setMessageType(0);
		context.setTitle("Delete");
		context.setRemoteAddress(mySessionKey.getClientIpAddress());
		context.setSynchronous(false);
		context.setRemote(true);

		try
		{
			displayMessageTask.process(context);
		}
		catch (TaskProcessException theError)
		{
			Log.logError( this, theError );
		}
	}

	//This routine is the delete transaction.  
	//This routine executes and handles errors from the DfDeleteOperation.
	private String executeOperation( 
									IDfOperation theOp
									, Set theFailures
										)
		throws DfException
	{
		// Returns null on success. Otherwise it returns one line per second-pass error, each
		// prefixed with a newline, e.g. "\nmsg: cause", and adds the failed objects to
		// theFailures.
		boolean                 wasSuccessful;
		String					result = null;

		theOp.disableRegistryUpdates( true );
		
		// attempt the deletes
		wasSuccessful = theOp.execute();

		// if we succeeded we're done!!!
		if( !wasSuccessful )
		{
			IDfList theErrorList;

			// Create a second delete operation 
			// to handle objects 
			// that failed on the first pass
			IDfDeleteOperation the2ndPassOp = new DfDeleteOperation();
			// Keep these settings identical to those in deleteOperation, so the retry deletes the
			// same way.
			the2ndPassOp.setVersionDeletionPolicy(2);
			the2ndPassOp.enableDeepDeleteVirtualDocumentsInFolders(false);
			the2ndPassOp.setDeepFolders(true);

			theErrorList = theOp.getErrors();
			
			int theErrorCount = theErrorList.getCount();

			// Loop thru 1st pass errors and add failures
			// to 2nd pass operation
			for( int i = 0; i < theErrorCount; i++ )
			{
				// get the next error
				IDfOperationError theError = (IDfOperationError)theErrorList.get(i);
				IDfDeleteNode theNode = (IDfDeleteNode)theError.getNode();
				the2ndPassOp.add( theNode.getObject() );
			}
			
			wasSuccessful = the2ndPassOp.execute();
			
			// if this pass failed we're sunk...
			if( !wasSuccessful )
			{
				// fill buffer with error information and return
				StringBuffer theMessageBuffer = new StringBuffer();
				theErrorList = the2ndPassOp.getErrors();
				theErrorCount = theErrorList.getCount();
				
				// Loop thru 2nd pass errors
				for( int i = 0; i < theErrorCount; i++ )
				{
					// get the next error
					IDfOperationError theError = (IDfOperationError)theErrorList.get(i);
					theMessageBuffer.append("\n");
					theMessageBuffer.append( theError.getMessage() );
					if(theError.getException() != null)
					{
						theMessageBuffer.append( ": ");
						theMessageBuffer.append( theError.getException().getMessage() );
					}
					// Log the error details
					Log.logDebug(this, "Error Number " + ( i + 1 ));
					Log.logDebug(this, "Error Message = " + theError.getMessage());
					Log.logDebug(this, "Error Code = " + theError.getErrorCode());
					Log.logDebug(this, "Error Exception = " + theError.getException());

					IDfDeleteNode theFailure = (IDfDeleteNode)theError.getNode();
					theFailures.add( theFailure.getObject() );
				}
				result = theMessageBuffer.toString();
			}
		}

		return result;
	}

	/**
	 * Cancels a pending delete for the name, matched case-insensitively by the map, and unhides
	 * it. It has no effect once a delete run has cleared the list.
	 */
	public void undeleteFile(String theSMBFilename)
	{
		Log.logInform( this, "undeleteFile( )");
		boolean 		isMutexed;

		Log.logVerboseDebug(this,"Undeleting File : "+theSMBFilename);

		try
		{
			isMutexed = acquireFilesMutex();

			// Remove the file from the delete list
			if (isMutexed && myFiles.containsKey( theSMBFilename))
			{
				Log.logVerboseDebug(this,"Removing delete record");
				myFiles.remove(theSMBFilename);
				FSSHiddenObjectCache.unhide( mySessionKey, theSMBFilename );
			}
		}
		catch (Exception theError)
		{
			Log.logError( theError );
		}
		finally
		{
			myFilesMutex.release();
			Log.logDebug(this, "Released Files Mutex");
			myLastActivityTime = System.currentTimeMillis();
		}

		Log.logInform( this, "done undeleteFile( )");
	}

	/**
	 * Cancels a directory delete. The directory's own record is removed and unhidden, and every
	 * name starting with it is kept but marked pending checkin so the delete run skips it.
	 */
	public void undeleteDirectory(String theSMBDirectoryName)
	{
		Log.logInform( this, "undeleteDirectory( )");
		boolean			isMutexed;

		Log.logVerboseDebug(this,"Undeleting Directory : "+theSMBDirectoryName);

		try 
		{
			isMutexed = acquireFilesMutex();
			if (isMutexed)
			{
				Iterator theFileItr = myFiles.values().iterator();
				FileDeleteRecord theRecord;
				while(theFileItr.hasNext())
				{
					theRecord = (FileDeleteRecord)theFileItr.next();
					String theSMBFilename = theRecord.getName();
					
					// Remove the exact file from the delete list
					if (theSMBFilename.equals( theSMBDirectoryName ))
					{
						Log.logVerboseDebug(this,"Removing delete record: "+theSMBFilename);
						// Removing through the iterator avoids a ConcurrentModificationException
						// from the TreeMap.
						theFileItr.remove();
						FSSHiddenObjectCache.unhide( mySessionKey, theSMBFilename );
						
					}
					else if( theSMBFilename.startsWith( theSMBDirectoryName ) )
					{
						// Entries inside the directory stay in the list but are marked as pending checkin,
						// so they are not deleted.
						Log.logVerboseDebug(this,"Removing delete record: "+theSMBFilename);
						theRecord.setPendingCheckin(true);
					}
				}
			}
		}
		catch (Exception theError)
		{
			Log.logError( theError );
		}
		finally
		{
			myFilesMutex.release();
			Log.logDebug(this, "Released Files Mutex");
			myLastActivityTime = System.currentTimeMillis();
		}

		Log.logInform( this, "done undeleteDirectory( )");
	}

	/**
	 * Makes up to myMutexAttempts tries, each given myMutexWaitTime ms, so with the defaults of 5
	 * × 2000 ms a caller can block about 10 s. An exception counts as a failed try, and zero
	 * attempts returns false at once.
	 */
	private boolean acquireFilesMutex()
	{
		Log.logInform( this, "acquireFilesMutex( )");
		boolean isAcquired = false;
		for( int i = 0; i < myMutexAttempts && !isAcquired; i ++ )
		{
			try
			{
				Log.logDebug(this, "Attempting to acquire files mutex");
				isAcquired = myFilesMutex.attempt( myMutexWaitTime );
			}
			catch( Exception theError )
			{
				Log.logError(this, "Unable to get files mutex, trying again...");
				Log.logError(this, theError );
			}
		}

		// Log results
		Log.logVerboseDebug(this, "acquired files mutex?"+isAcquired );
		Log.logInform( this, "done acquireFilesMutex( )" );
		return isAcquired;
	}
}
