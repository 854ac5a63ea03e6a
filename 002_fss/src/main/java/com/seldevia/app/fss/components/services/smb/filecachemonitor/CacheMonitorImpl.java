package com.seldevia.app.fss.components.services.smb.filecachemonitor;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.busobjects.FileSetManifest;
import com.seldevia.app.fss.busobjects.collections.StringList;
import com.seldevia.app.fss.components.services.preferences.impl.FSSPreferencesService;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionManager;
import com.seldevia.app.fss.components.services.security.authentication.IFSSSession;
import com.seldevia.app.fss.components.services.smb.drivers.jlan.FSSFileInfo;
import com.seldevia.app.fss.components.tasks.progress.display.IDisplayProgressTaskContext;
import com.seldevia.app.fss.events.FileSetReadyEventImpl;
import com.seldevia.uc.framework.components.services.event.IEvent;
import com.seldevia.uc.framework.components.services.event.IEventContext;
import com.seldevia.uc.framework.components.task.ITask;
import com.seldevia.uc.framework.components.task.TaskProcessException;
import com.seldevia.uc.framework.config.IComponentConfig;
import com.seldevia.uc.impl.components.BaseComponentImpl;
import com.seldevia.uc.impl.components.services.event.EventService;
import com.seldevia.uc.impl.components.services.kernel.Kernel;

import java.io.File;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;

public class CacheMonitorImpl
extends BaseComponentImpl
implements ICacheMonitor
{
	public CacheMonitorImpl(FSSSessionKey theKey)
	{
		myKey = theKey;
		myLastActivityTime = System.currentTimeMillis( );
		myRecords = Collections.synchronizedMap(new HashMap( ));
		
		myUserIsWaitingForTimeout	= false;
		
		setComponentId("CacheMonitor");
		
		// Look up the resources
		try
		{
			// A missing bundle is logged and construction carries on with myResources left null.
			myResources = ResourceBundle.getBundle("com.seldevia.app.fss.resources.CacheMonitorResources", myKey.getLocale( ));
		}
		catch(MissingResourceException theError)
		{
			Log.logError(this, "Couldn't find resource bundle for: " + this.getClass( ).getName( ));
			Log.logError(theError);
		}
		
		// The session's client OS picks the per-OS config keys, so setDefaults needs it.
		IFSSSession theSession = FSSSessionManager.getSession(myKey);
		setDefaults(theSession.getClientOs( ));
	}
	
	/**
	 * When getConfig() returns null both fields stay 0 rather than taking the class defaults.
	 */
	private void setDefaults(String theClientOs)
	{
		IComponentConfig theConfig = getConfig( );
		if(theConfig != null)
		{
			myClientActivityTimeout	= getClientActivityTimeout(theConfig, theClientOs);
			myCheckerPeriod			= getCheckerPeriod(theConfig, theClientOs);
		}
	}
	
	/**
	 * The OS-specific key is read first and the global key second, so the global key wins when
	 * both are set. A value that does not parse is logged and the earlier value kept.
	 */
	private int getCheckerPeriod(IComponentConfig theConfig, String theClientOs)
	{
		int theCheckerPeriod = CHECKER_PERIOD;
		
		String theTimeoutStr = theConfig.getPropertyValue(theClientOs + ".CheckerThreadPeriod");
		if(theTimeoutStr != null)
		{
			try
			{
				theCheckerPeriod = Integer.parseInt(theTimeoutStr);
			}
			catch(Exception theError)
			{
				Log.logWarning(this, "Invalid checker thread period : " + theTimeoutStr);
				Log.logWarning(this, theError);
			}
		}
		
		theTimeoutStr = theConfig.getPropertyValue("CheckerThreadPeriod");
		if(theTimeoutStr != null)
		{
			try
			{
				theCheckerPeriod = Integer.parseInt(theTimeoutStr);
			}
			catch(Exception theError)
			{
				Log.logWarning(this, "Invalid checker thread period : " + theTimeoutStr);
				Log.logWarning(this, theError);
			}
		}
		
		return theCheckerPeriod;
	}
	
	/**
	 * Same precedence as getCheckerPeriod. The value is compared in checkFiles with an elapsed
	 * time in ms.
	 */
	private int getClientActivityTimeout(IComponentConfig theConfig, String theClientOs)
	{
		int theClientActivityTimeout = ACTIVITY_WAIT_TIME;
		
		String theTimeoutStr = theConfig.getPropertyValue(theClientOs + ".ClientActivityTimeout");
		if(theTimeoutStr != null)
		{
			try
			{
				theClientActivityTimeout = Integer.parseInt(theTimeoutStr);
			}
			catch(Exception theError)
			{
				Log.logWarning(this, "Invalid client activity timeout : " + theTimeoutStr);
				Log.logWarning(this, theError);
			}
		}
		
		theTimeoutStr = theConfig.getPropertyValue("ClientActivityTimeout");
		if(theTimeoutStr != null)
		{
			try
			{
				theClientActivityTimeout = Integer.parseInt(theTimeoutStr);
			}
			catch(Exception theError)
			{
				Log.logWarning(this, "Invalid client activity timeout : " + theTimeoutStr);
				Log.logWarning(this, theError);
			}
		}
		
		return theClientActivityTimeout;
	}
	
	/**
	 * The record is not touched here. The call only starts the checker, and it does nothing more
	 * while a timer is already running.
	 */
	public void setFileReady(String theFilename)
	{
		Log.logInform(this, "setFileReady()");
		Log.logVerboseDebug(this, "setFileReady(): " + theFilename);
		startTimer( );
		
		Log.logInform(this, "Done setFileReady()");
	}
	
	public boolean isFileReady(String theFilename)
	{
		boolean isReady = false;
		FileWriteRecord theRecord = (FileWriteRecord)myRecords.get(theFilename);
		if(theRecord != null)
		{
			isReady = theRecord.isReady( );
		}
		return isReady;
	}
	
	/**
	 * When no record exists, createFileWriteMonitor always adds one, even without a monitor, so
	 * the record is never null below.
	 */
	public synchronized void setFileHidden(String theFilename)
	{
		Log.logVerboseDebug(this, " Hiding file: " + theFilename);
		
		FileWriteRecord theRecord = (FileWriteRecord)myRecords.get(theFilename);
		if(theRecord == null)
		{
			createFileWriteMonitor(theFilename);
			theRecord = (FileWriteRecord)myRecords.get(theFilename);
		}
		
		theRecord.setHidden( );
	}
	
	public boolean isFileHidden(String theFilename)
	{
		boolean isHidden = false;
		FileWriteRecord theRecord = (FileWriteRecord)myRecords.get(theFilename);
		if(theRecord != null)
		{
			isHidden = theRecord.isHidden( );
		}
		
		Log.logVerboseDebug(this, theFilename + " is hidden = " + isHidden);
		
		return isHidden;
	}
	
	public void creatingFile(String theFilename)
	{
		Log.logInform(this, "creatingFile()");
		
		Log.logVerboseDebug(this, "creatingFile(): " + theFilename);
		
		Log.logVerboseDebug(this, "creatingFile(): " + myRecords);
		
		IFileMonitor theMonitor = getFileWriteMonitor(theFilename);
		
		if(theMonitor == null)
		{
			theMonitor = createFileWriteMonitor(theFilename);
		}
		
		if(theMonitor != null)
		{
			theMonitor.creatingFile( );
			myLastActivityTime = System.currentTimeMillis( );
		}
		else
		{
			Log.logFatalError(this, "Unable to create a file write monitor for: " + theFilename);
		}
	}
	
	public void creatingDirectory(String theFilename)
	{
		Log.logInform(this, "creatingDirectory()");
		
		Log.logVerboseDebug(this, "creatingDirectory(): " + theFilename);
		
		
		IFileMonitor theMonitor = getFileWriteMonitor(theFilename);
		
		if(theMonitor == null)
		{
			theMonitor = createFileWriteMonitor(theFilename);
		}
		
		if(theMonitor != null)
		{
			theMonitor.creatingDirectory( );
			myLastActivityTime = System.currentTimeMillis( );
		}
		else
		{
			Log.logFatalError(this, "Unable to create a file write monitor for: " + theFilename);
		}
	}
	
	public void openingFile(String theFilename)
	{
		Log.logInform(this, "openingFile()");
		
		Log.logVerboseDebug(this, "openingFile(): " + theFilename);
		
		Log.logVerboseDebug(this, "openingFile(): " + myRecords);
		
		IFileMonitor theMonitor = getFileWriteMonitor(theFilename);
		
		if(theMonitor == null)
		{
			theMonitor = createFileWriteMonitor(theFilename);
		}
		
		if(theMonitor != null)
		{
			theMonitor.openingFile( );
			myLastActivityTime = System.currentTimeMillis( );
		}
		else
		{
			Log.logFatalError(this, "Unable to create a file write monitor for: " + theFilename);
		}
	}
	
	/**
	 * Reads, writes, deletes, truncates and info updates on a file with no record are dropped and
	 * do not count as activity.
	 */
	public void readingFile(String theFilename)
	{
		IFileMonitor theMonitor = getFileWriteMonitor(theFilename);
		if(theMonitor != null)
		{
			theMonitor.readingFile( );
			myLastActivityTime = System.currentTimeMillis( );
		}
	}
	
	public void writingFile(String theFilename, int theBytes)
	{
		Log.logInform(this, "writingFile()");
		
		Log.logVerboseDebug(this, "writingFile(): " + theFilename);
		
		Log.logVerboseDebug(this, "writingFile(): " + myRecords);

		IFileMonitor theMonitor = getFileWriteMonitor(theFilename);
		if(theMonitor != null)
		{
			theMonitor.writingFile(theBytes);
			myLastActivityTime = System.currentTimeMillis( );
		}
	}
	
	public void deletingFile(String theFilename)
	{
		IFileMonitor theMonitor = getFileWriteMonitor(theFilename);
		if(theMonitor != null)
		{
			theMonitor.deletingFile( );
			myLastActivityTime = System.currentTimeMillis( );
		}
	}
	
	public void closingFile(String theFilename)
	{
		Log.logInform(this, "closingFile()");
		
		Log.logVerboseDebug(this, "closingFile(): " + theFilename);
		
		Log.logVerboseDebug(this, "closingFile(): " + myRecords);
		
		IFileMonitor theMonitor = getFileWriteMonitor(theFilename);
		if(theMonitor != null)
		{
			theMonitor.closingFile( );
			myLastActivityTime = System.currentTimeMillis( );
			
			// A non-hidden file closed without any write is set aside rather than removed, so
			// later activity on it can bring it back.
			if(theMonitor.isNeverWritten( ) && !isFileHidden(theFilename))
			{
				Log.logVerboseDebug(this, theFilename + " was never wrriten to and is not hidden so we are removing it.");

				FileWriteRecord theRecord = (FileWriteRecord)myRecords.get(theFilename);
				
				theRecord.setIgnored(true);
			}
		}
	}
	
	public void renamingFile(String theFilename)
	{
		IFileMonitor theMonitor = getFileWriteMonitor(theFilename);
		if(theMonitor == null)
		{
			theMonitor = createFileWriteMonitor(theFilename);
		}
		
		if(theMonitor != null)
		{
			theMonitor.renamingFile( );
			myLastActivityTime = System.currentTimeMillis( );
		}
		else
		{
			Log.logFatalError(this, "Unable to create a file write monitor for: " + theFilename);
		}
	}
	
	public void setFileInformation(String theFilename, FSSFileInfo theFileInfo)
	{
		IFileMonitor theMonitor = getFileWriteMonitor(theFilename);
		if(theMonitor != null)
		{
			FileWriteRecord theRecord = (FileWriteRecord)myRecords.get(theFilename);
			if(theRecord != null)
			{
				theRecord.setFileInformation(theFileInfo);
			}
			
			theMonitor.setFileInformation( );
			myLastActivityTime = System.currentTimeMillis( );
		}
	}
	
	public void truncatingFile(String theFilename)
	{
		Log.logInform(this, "truncatingFile()");
		Log.logVerboseDebug(this, "truncatingFile(): " + theFilename);
		
		IFileMonitor theMonitor = getFileWriteMonitor(theFilename);
		if(theMonitor != null)
		{
			theMonitor.truncatingFile( );
			myLastActivityTime = System.currentTimeMillis( );
		}
	}
	
	/**
	 * Only data files count.
	 */
	public boolean hasWriteActivity( )
	{
		boolean hasWriteActivity = false;
		
		Iterator theFilesItr = myRecords.values( ).iterator( );
		while(theFilesItr.hasNext( ))
		{
			FileWriteRecord theRecord = (FileWriteRecord)theFilesItr.next( );
			if(theRecord.isDataFile( ) && theRecord.hasWriteActivity( ))
			{
				hasWriteActivity = true;
				break;
			}
		}
		
		return hasWriteActivity;
	}
	
	/**
	 * The "._" companion is removed too. For "a/b.jpg" that is "a/._b.jpg".
	 */
	public void removeRecord(String theFilename)
	{
		Log.logInform(this, "removeRecord()");
		
		Log.logVerboseDebug(this, "removeRecord: " + theFilename);
		myRecords.remove(theFilename);
		
		String theOSXResourceFilename = getOSXResourceFilename(theFilename);
		Log.logVerboseDebug(this, "removeRecord: " + theOSXResourceFilename);
		myRecords.remove(theOSXResourceFilename);
		
		Log.logInform(this, "done removeRecord()");
	}
	
	/**
	 * The timer stops before the map is emptied, so no check runs over a half-cleared map.
	 */
	public void clear( )
	{
		Log.logInform(this, "clear()");
		
		stopTimer( );
		myRecords.clear( );
		
		Log.logInform(this, "Done clear()");
	}
	
	public String dump( )
	{
		StringBuffer theBuffer = new StringBuffer( );
		
		Iterator theIterator = myRecords.values( ).iterator( );
		
		while(theIterator.hasNext( ))
		{
			FileWriteRecord theRecord = (FileWriteRecord)theIterator.next( );
			theBuffer.append(theRecord);
			theBuffer.append(System.getProperty("line.separator"));
		}
		
		return theBuffer.toString( );
	}
	
	public boolean isMonitored(String theFilename)
	{
		boolean isMonitored = myRecords.containsKey(theFilename);
		
		Log.logVerboseDebug(this, theFilename + " is monitored = " + isMonitored);
		
		return isMonitored;
	}
	
	// Returns the "._" resource fork path that OS X writes next to a data fork
	private String getOSXResourceFilename(String theSmbDataForkFilename)
	{ 
		File theFile = new File(theSmbDataForkFilename);
		
		File theRfPath = new File(theFile.getParent( ), "._" + theFile.getName( ));
		
		return theRfPath.getPath( );
	}
	
	/**
	 * Every lookup clears the record's ignored flag, so any new activity on a file brings back a
	 * record that closingFile or sendIngestDialog had set aside.
	 */
	private synchronized IFileMonitor getFileWriteMonitor(String theFilename)
	{
		IFileMonitor theMonitor = null;
		FileWriteRecord theRecord = (FileWriteRecord)myRecords.get(theFilename);
		if(theRecord != null)
		{
			theRecord.setIgnored(false);
			
			theMonitor = theRecord.getMonitor( );
		}
		
		return theMonitor;
	}
	
	/**
	 * The record goes into the map before the service lookup. Without a FileWriteMonitorService it
	 * stays there with no monitor and null is returned. The record and the monitor are linked both
	 * ways.
	 */
	private synchronized IFileMonitor createFileWriteMonitor(String theFilename)
	{
		FileWriteRecord theRecord = new FileWriteRecord( );
		myRecords.put(theFilename, theRecord);
		IFileMonitor theMonitor = null;
		IFileMonitorService theService = (IFileMonitorService)Kernel.getService("FileWriteMonitorService");
		if(theService != null)
		{
			theMonitor = theService.getMonitor(myKey, theFilename);
			theRecord.setMonitor(theMonitor);
			theMonitor.setFileWriteRecord(theRecord);
		}
		
		return theMonitor;
	}
	
	/**
	 * Runs on the timer thread. Any visible, unfinished, non-ignored record that has no monitor or
	 * has been written blocks the ingest until it reports ready. The idle test is strict: with a
	 * 2000 ms timeout, 2000 ms idle does not fire but 2001 ms does.
	 */
	synchronized void checkFiles( )
	{
		Log.logInform(this, "checkFiles()");
		Log.logVerboseDebug(this, "checkFiles(): myUserIsWaitingForTimeout = " + myUserIsWaitingForTimeout);
		
		// Assume the user is waiting for a timeout message
		myUserIsWaitingForTimeout = true;
		
		// Iterate through each file in the watch list and see if the monitor
		// is idle.
		// If all monitors for all files are idle, send the ingest dialog
		Iterator theIterator = myRecords.values( ).iterator( );
		while(theIterator.hasNext( ))
		{
			FileWriteRecord theRecord = (FileWriteRecord)theIterator.next( );
			
			Log.logVerboseDebug(this, "Checking file " + theRecord);
			
			if( !theRecord.isHidden( )    &&
				!theRecord.isFinished( )  &&
				!theRecord.isIgnored( )   &&
				(theRecord.getMonitor( ) == null || !theRecord.getMonitor( ).isNeverWritten( )))
			{
				// If one file is not ready then don't display the ingest dialog
				if( !theRecord.isReady( ) )
				{
					// Set the flag and break
					myUserIsWaitingForTimeout = false;
					break;
				}
			}
		}
		
		// Now see if we should send up the ingest dialog
		if(myUserIsWaitingForTimeout)
		{
			// How long since we have seen any activity
			long theCurrentTime	= System.currentTimeMillis( );
			long theInactiveTime	= theCurrentTime - myLastActivityTime;
			
			Log.logVerboseDebug(this, "checkFiles(): theInactiveTime = " + theInactiveTime);
			
			// Have we been idle too long?
			if(theInactiveTime > myClientActivityTimeout)
			{
				// Yes.  Send the ingest dialog
				Log.logVerboseDebug(this, "Activity Timeout from the client...sending ingest dialog");
				// Stopping first makes this check the last one. Cancelling the timer from inside
				// its own task is allowed and lets the current run finish. setFileReady starts a
				// new timer.
				stopTimer( );
				
				sendIngestDialog( );
			}
		}
		
		Log.logInform(this, "done checkFiles()");
	}
	
	/**
	 * isBeingImported stops a record from being sent twice across calls, because records stay in
	 * the map after they are sent. A record that was never written is marked ignored here until
	 * activity on it clears the flag.
	 */
	private synchronized void sendIngestDialog( )
	{
		Log.logInform(this, "sendIngestDialog()");
		
		Log.logVerboseDebug(this, "sendIngestDialog(): " + myRecords);
		
		int theFolderCount = 0;
		
		IngestFileSet theIngestFileSet = new IngestFileSet(myKey);
		
		Iterator theIterator = myRecords.values( ).iterator( );
		while(theIterator.hasNext( ))
		{
			FileWriteRecord theRecord = (FileWriteRecord)theIterator.next( );
			
			// If we already added it, then don't add it again
			if(theRecord.isBeingImported( ))
			{
				continue;
			}
			
			// If this was never written, we'll just ignore it
			if(theRecord.getMonitor( ) != null && theRecord.getMonitor( ).isNeverWritten( ))
			{
				theRecord.setIgnored(true);
			}
			
			if( theRecord.isHidden( )   ||
				theRecord.isFinished( ) ||
				theRecord.isIgnored( ))
			{
				continue;
			}
			
			// Send it down
			theIngestFileSet.addRecord(theRecord);
			
			// mark it as being imported.
			theRecord.setIsBeingImported(true);
			
			// Are we doing a single folder?
			if(theRecord.isDirectory( ) || theRecord.isCabinet( ))
			{
				theFolderCount++;
			}
			
			Log.logVerboseDebug(this, "Sending ingest dialog for: " + theRecord);
		}
		
		Log.logVerboseDebug(this, "theFolderCount = " + theFolderCount);
		Log.logVerboseDebug(this, "theIngestFileSet.getCount( ) = " + theIngestFileSet.getCount( ));
		
		// A lone folder is imported silently even when the preference is off.
		boolean isSingleFolderImport = theFolderCount == 1 && theIngestFileSet.getCount( ) == 1;
		Log.logVerboseDebug(this, "isSingleFolderImport = " + isSingleFolderImport);
		
		boolean hasRecords = theIngestFileSet.hasDataForks( );
		Log.logVerboseDebug(this, "hasRecords = " + hasRecords);
		
		// Records are marked as being imported above, before this check, so they stay marked even
		// when no event is published.
		myUserIsWaitingForTimeout = false;
		
		// Read the preference to see if we should display the
		// import progress dialog
		Boolean isSilentBoolean = FSSPreferencesService.getBoolean(myKey, "ingest", "silent ingest", Boolean.FALSE);
		
		Log.logVerboseDebug(this, "isSilentBoolean = " + isSilentBoolean);
		
		boolean isSilent = isSilentBoolean.booleanValue( ) || isSingleFolderImport;
		
		Log.logVerboseDebug(this, "isSilent = " + isSilent);
		
		if(hasRecords)
		{
			// determine if we need to invoke the progress dialog
			String theProgressKey = null;
			if( !isSilent )
			{
				ITask theDisplayProgressTask = Kernel.createTask("DisplayProgressTask");

				Log.logDebug(this, "Created the DisplayProgressTask");

				IDisplayProgressTaskContext theDisplayProgressCtxt = (IDisplayProgressTaskContext)theDisplayProgressTask.getContext( );
				theDisplayProgressCtxt.setSynchronous(false);
				theDisplayProgressCtxt.setRemote(true);
				theDisplayProgressCtxt.setRemoteAddress(myKey.getClientIpAddress( ));
				// The current time in ms is the key that ties the progress dialog to the event
				// published below.
				theProgressKey = String.valueOf(System.currentTimeMillis( ));
				theDisplayProgressCtxt.setKey(theProgressKey);
				theDisplayProgressCtxt.setIndeterminate(true);
				theDisplayProgressCtxt.setStatusMessage(myResources.getString("ProgressDialogStatusMessageText"));
				theDisplayProgressCtxt.setTitle(myResources.getString("ProgressDialogTitle"));
				theDisplayProgressCtxt.setDisplayElapsedTime(false);
				theDisplayProgressCtxt.setMaximumValue(100);
				theDisplayProgressCtxt.setAlwaysOnTop(true);
				theDisplayProgressCtxt.setLocale(myKey.getLocale( ));

				try
				{
					theDisplayProgressTask.process(theDisplayProgressCtxt);
				}
				catch(TaskProcessException theError)
				{
					Log.logWarning(this, theError);
				}
			}
			
			// Send up all the files in the watch list as a fileset
			FileSetManifest theFileSetManifest = theIngestFileSet.getFileSetManifest( );
			
			FSSSessionManager.getSession(myKey);
			IEvent theEvent = new FileSetReadyEventImpl();
			IEventContext theCtxt = theEvent.getContext();
			theCtxt.setProperty("fileSet", theFileSetManifest);
			theCtxt.setProperty("remoteAddress", myKey.getClientIpAddress());
			theCtxt.setProperty("docbaseName", myKey.getDocbase());
			theCtxt.setProperty("username", myKey.getUser());
			theCtxt.setProperty("PostscriptResolutionList", new StringList());
			theCtxt.setProperty("isSilentImport", new Boolean(isSilent));
			
			if(theProgressKey != null)
			{
				theCtxt.setProperty("ProgressKey", theProgressKey);
			}
			
			theEvent.setContext(theCtxt);
			EventService.publish(theEvent);
		}
		
		
		Log.logInform(this, "Done sendIngestDialog()");
	}
	
	/**
	 * The first check runs at once, then every myCheckerPeriod ms at a fixed rate.
	 */
	private void startTimer( )
	{
		Log.logInform(this, "startTimer()");
		
		if(myTimer == null)
		{
			myTimer		= new Timer( );
			myChecker	= new CheckFilesReadyJob(this, this);
			myTimer.scheduleAtFixedRate(myChecker, new Date( ), myCheckerPeriod);
		}
		
		Log.logInform(this, "Done startTimer()");
	}
	
	private void stopTimer( )
	{
		Log.logInform(this, "stopTimer()");
		
		// cancel() also nulls the job's manager, so any later run() of this job does nothing.
		if(myChecker != null)
		{
			myChecker.cancel( );
			myChecker = null;
		}
		if(myTimer != null)
		{
			myTimer.cancel( );
			myTimer = null;
		}
		
		Log.logInform(this, "Done stopTimer()");
	}
	
	/**
	 * run() calls checkFiles on myMgr until cancel() nulls it.
	 */
	public static class CheckFilesReadyJob extends TimerTask
	{
		public CheckFilesReadyJob(CacheMonitorImpl theCacheMonitor, CacheMonitorImpl theManager)
		{
			myCacheMonitor	= theCacheMonitor;
			myMgr			= theManager;
		}
		
		public boolean cancel( )
		{
			myMgr = null;
			return super.cancel( );
		}
		
		public void run( )
		{
			if(myMgr != null)
			{
				myMgr.checkFiles( );
			}
		}
		
		private final CacheMonitorImpl myCacheMonitor;
		private CacheMonitorImpl myMgr;
	}
	
	private FSSSessionKey myKey;
	private Map myRecords;
	private Timer myTimer;
	private CheckFilesReadyJob myChecker;
	
	private long myLastActivityTime;
	
	/**
	 * Set true at the start of each check. It goes false when a record is not ready or once the
	 * dialog is sent.
	 */
	private boolean myUserIsWaitingForTimeout;
	
	/**
	 * Default checker period in ms.
	 */
	private static final int CHECKER_PERIOD = 1000;
	
	private int myCheckerPeriod;
	
	private ResourceBundle myResources;
	
	
	/**
	 * Default client idle time in ms before ingest.
	 */
	private static final int ACTIVITY_WAIT_TIME = 2000;
	
	private int myClientActivityTimeout;
	
	/**
	 * Shows the resource fork path derivation. With "\" as separator this prints
	 * "\cabinet\folder1\folder2\._abc.jpg". With "/" the string has no parent, so it prints
	 * "._\cabinet\folder1\folder2\abc.jpg".
	 */
	public static void main(String[] args)
	{
		String theSmbPath = "\\cabinet\\folder1\\folder2\\abc.jpg";
		File theFile = new File(theSmbPath);
		
		File theRfPath = new File(theFile.getParent( ), "._" + theFile.getName( ));
		
		System.out.println("theRfPath = " + theRfPath.getPath( ));
	}
}
