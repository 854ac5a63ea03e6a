package com.seldevia.app.fss.components.services.smb.filecachemonitor;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionManager;
import com.seldevia.app.fss.components.services.security.authentication.IFSSSession;
import com.seldevia.app.fss.components.services.smb.managers.delete.FileDeleteManager;
import com.seldevia.app.fss.components.services.smb.managers.delete.FileDeleteManagerFactory;
import com.seldevia.app.fss.components.services.smb.util.FSSPathConverter;
import com.seldevia.app.fss.events.FileReadyEventImpl;
import com.seldevia.uc.framework.components.services.event.IEvent;
import com.seldevia.uc.framework.components.services.event.IEventContext;
import com.seldevia.uc.framework.config.IComponentConfig;
import com.seldevia.uc.impl.components.BaseComponentImpl;
import com.seldevia.uc.impl.components.services.event.EventService;

import java.io.File;

/**
 * Base for monitors that track one SMB file of a session. It keeps a numeric state, a
 * last-activity time and per-OS timing settings, and publishes a file-ready event once the file
 * reaches its final state.
 */
public abstract class ABaseFileMonitorImpl extends BaseComponentImpl implements
		IFileMonitor
{
	private FSSSessionKey mySessionKey;

	private String myFilename;

	/**
	 * Starts at 0, which matches no state constant, so stateToString reports UNKNOWN until a
	 * subclass assigns a state.
	 */
	protected int myState = 0;

	protected String myCacheFilename;

	protected boolean myFileIsDirectory = false;

	private long myLastActivityTime;

	private FileWriteRecord myRecord;

	// internal states
	public static final int CREATING = 1;

	public static final int OPENING = 2;

	public static final int WRITING = 3;

	public static final int CLOSING = 4;

	public static final int READY = 5;

	public static final int FINISHED = 6;

	public static final int NEVER_WRITTEN = 7;

	public static final int TRUNCATING = 8;

	public static final int READING = 9;

	public static final int SETTING_FILE_INFO = 10;

	/**
	 * Subclasses number their own states from here upwards; stateToString reports them as UNKNOWN.
	 */
	public static final int USER_DEFINED = 1000;

	// the period to look for "finished" files
	private static final int CHECKER_PERIOD = 1000;

	/**
	 * Stays 0 rather than CHECKER_PERIOD when getConfig returns null, since only getCheckerPeriod
	 * applies the default.
	 */
	private int myCheckerPeriod;

	// the minimum wait time to set a file as ready
	private static final int FILE_WAIT_TIME = 2000;

	/**
	 * Stays 0 rather than FILE_WAIT_TIME when getConfig returns null, since only
	 * getFileActivityTimeout applies the default.
	 */
	private int myFileWaitTime;

	// indicates if the object is in its final state (ready or finished)
	private boolean myStateIsFinal = false;

	public ABaseFileMonitorImpl(FSSSessionKey theKey, String theFilename)
	{
		mySessionKey = theKey;
		myFilename = theFilename;
		setComponentId("FileMonitor");
		// A session must already exist for theKey. Its client OS string prefixes the per-OS
		// property names read in setDefaults.
		IFSSSession theSession = FSSSessionManager.getSession(theKey);
		setDefaults(theSession.getClientOs());
		// The activity clock starts at construction, so a file that is never touched still ages
		// from this moment.
		myLastActivityTime = System.currentTimeMillis();
	}

	private void setDefaults(String theClientOs)
	{
		IComponentConfig theConfig = this.getConfig();
		if (theConfig != null)
		{
			// Set the values from the config file if available otherwise
			// set them to the default values defined above.

			myFileWaitTime = getFileActivityTimeout(theConfig, theClientOs);
			myCheckerPeriod = getCheckerPeriod(theConfig, theClientOs);
		}
	}

	/**
	 * Retrieve the checker thread period; The default checker thread period
	 * defined in the properties file overrides the checker thread period
	 * defined for the client os. If neither are set then 1000ms is used.
	 * 
	 * @return the checker thread period (in milliseconds)
	 */
	private int getCheckerPeriod(
			IComponentConfig theConfig,
			String theClientOs)
	{
		// Precedence: the built-in default, then "<os>.CheckerThreadPeriod", then the global
		// "CheckerThreadPeriod", with the last valid value winning. For example, an OS value of
		// 500 and a global value of 1500 give 1500. No range check is made, so 0 or a negative
		// number is accepted as given.
		int theCheckerPeriod = CHECKER_PERIOD;
		String theTimeoutStr
				= theConfig.getPropertyValue(theClientOs + ".CheckerThreadPeriod");
		if (theTimeoutStr != null)
		{
			try
			{
				// A valid checker thread period has been found for
				// the client os.

				theCheckerPeriod = Integer.parseInt(theTimeoutStr);
			}
			catch (Exception theError)
			{
				// An invalid timeout value has been specified so
				// default to the default value.

				Log.logWarning(
						this,
						"Invalid checker thread period : " + theTimeoutStr);
				Log.logWarning(this, theError);
			}
		}

		// Retrieve the default CheckerPeriod from the properties file
		// and override the current value if one is found.

		theTimeoutStr
				= theConfig.getPropertyValue("CheckerThreadPeriod");
		// An unparsable global value leaves the per-OS value (or the default) in place.
		if (theTimeoutStr != null)
		{
			try
			{
				// A valid checker thread period (i.e. overriding
				// the CheckerThreadPeriod specified on a
				// per OS basis) has been found.

				theCheckerPeriod = Integer.parseInt(theTimeoutStr);
			}
			catch (Exception theError)
			{
				// An invalid timeout value has been specified so
				// default to the current value.

				Log.logWarning(
						this, "Invalid checker thread period : " + theTimeoutStr);
				Log.logWarning(this, theError);
			}
		}

		return theCheckerPeriod;
	}

	/**
	 * Retrieve the file activity timeout; The default file activity timeout
	 * defined in the properties file overrides the file activity timeout
	 * defined for the client os. If neither are set then 2000ms is used.
	 * 
	 * @return the file activity timeout (in milliseconds)
	 */
	private int getFileActivityTimeout(
			IComponentConfig theConfig,
			String theClientOs)
	{
		// Same precedence as getCheckerPeriod: the default of 2000, then
		// "<os>.FileActivityTimeout", then the global "FileActivityTimeout". For example, an OS
		// value of 3000 with no global value gives 3000. Values are not range checked.
		int theFileActivityTimeout = FILE_WAIT_TIME;
		String theTimeoutStr
				= theConfig.getPropertyValue(theClientOs + ".FileActivityTimeout");
		if (theTimeoutStr != null)
		{
			try
			{
				// A valid file activity timeout value has been found
				// for the client os.

				theFileActivityTimeout = Integer.parseInt(theTimeoutStr);
			}
			catch (Exception theError)
			{
				// An invalid timeout value has been specified so
				// default to the default value.

				Log.logWarning(
						this, "Invalid file activity timeout : " + theTimeoutStr);
				Log.logWarning(this, theError);
			}
		}

		// Retrieve the default FileActivityTimeout from the properties file
		// and override the current value if one is found.

		theTimeoutStr =
				theConfig.getPropertyValue("FileActivityTimeout");
		// An unparsable global value leaves the per-OS value (or the default) in place.
		if (theTimeoutStr != null)
		{
			try
			{
				// A valid file activity timeout value (i.e. overriding
				// the FileActivityTimeout specified on a per OS
				// basis) has been found.

				theFileActivityTimeout = Integer.parseInt(theTimeoutStr);
			}
			catch (Exception theError)
			{
				// An invalid timeout value has been specified so
				// default to the current value.

				Log.logWarning(
						this, "Invalid file activity timeout : " + theTimeoutStr);
				Log.logWarning(this, theError);
			}
		}

		return theFileActivityTimeout;
	}

	protected FSSSessionKey getSessionKey()
	{
		return mySessionKey;
	}

	public String getFilename()
	{
		return myFilename;
	}

	/**
	 * Returns the actual file in the cache associated with this file monitor.
	 * Note that it may not exist or it may be partially filled in
	 * 
	 * @return the cache file
	 */
	public File getFile()
	{
		// The cache path is recomputed from the SMB name on every call.
		String theCacheFilename =
				FSSPathConverter.SMBToCache(mySessionKey, myFilename);
		return new File(theCacheFilename);
	}

	protected int getCheckerPeriod()
	{
		return myCheckerPeriod;
	}

	protected int getFileWaitTime()
	{
		return myFileWaitTime;
	}

	protected long getLastActivityTime()
	{
		return myLastActivityTime;
	}

	protected void setLastActivityTime(long theLastActivityTime)
	{
		myLastActivityTime = theLastActivityTime;
	}

	protected void removeFileFromDeleteManager(String theFilename)
	{
		FileDeleteManager theDeleteMgr =
				FileDeleteManagerFactory.getDeleteManager(getSessionKey());
		// A session may have no delete manager; then there is no pending delete to cancel.
		if (theDeleteMgr != null)
			theDeleteMgr.undeleteFile(theFilename);
	}

	/**
	 * Same as removeFileFromDeleteManager, but cancels a pending delete of a whole directory.
	 */
	protected void removeDirectoryFromDeleteManager(String theDirectory)
	{
		FileDeleteManager theDeleteMgr =
				FileDeleteManagerFactory.getDeleteManager(getSessionKey());
		if (theDeleteMgr != null)
			theDeleteMgr.undeleteDirectory(theDirectory);
	}

	public boolean isReady()
	{
		return (myState == READY);
	}

	public boolean isFinished()
	{
		return (myState == FINISHED);
	}

	/**
	 * Returns true if the monitor is in the NEVER_WRITTEN state.
	 * 
	 * @return true if the file was never written
	 */
	public boolean isNeverWritten()
	{
		return (myState == NEVER_WRITTEN);
	}

	public boolean isDirectory()
	{
		return myFileIsDirectory;
	}

	public int getState()
	{
		return myState;
	}

	/**
	 * Returns the FileWriteRecord for this object
	 * 
	 * @return the FileWriteRecord
	 */
	public FileWriteRecord getFileWriteRecord()
	{
		return myRecord;
	}

	/**
	 * Sets the FileWriteRecord for this object
	 * 
	 * @param theRecord The file record
	 */
	public void setFileWriteRecord(FileWriteRecord theRecord)
	{
		myRecord = theRecord;
	}

	/**
	 * The monitor is marked final before the event is published, so a listener that reacts at once
	 * already sees isInFinalState() as true.
	 */
	protected void sendFileReadyEvent()
	{
		// setup the file monitor so it is in a final state
		setInFinalState(true);

		// publish the event
		IEvent theEvent = new FileReadyEventImpl();
		IEventContext theCtxt = theEvent.getContext();
		theCtxt.setProperty("filename", getFilename());
		// The session key travels as its string form; listeners receive no key object.
		theCtxt.setProperty("sessionKey", getSessionKey().toString());
		theEvent.setContext(theCtxt);
		EventService.publish(theEvent);
	}

	/**
	 * Maps the built-in state codes to names. Any other code, including 0 and codes from
	 * USER_DEFINED upwards, gives UNKNOWN.
	 */
	public String stateToString(int theState)
	{
		String theStateStr = "UNKNOWN";
		switch (theState)
		{
			case CREATING:
				theStateStr = "CREATING";
				break;
			case OPENING:
				theStateStr = "OPENING";
				break;
			case WRITING:
				theStateStr = "WRITING";
				break;
			case CLOSING:
				theStateStr = "CLOSING";
				break;
			case READY:
				theStateStr = "READY";
				break;
			case FINISHED:
				theStateStr = "FINISHED";
				break;
			case NEVER_WRITTEN:
				theStateStr = "NEVER_WRITTEN";
				break;
			case TRUNCATING:
				theStateStr = "TRUNCATING";
				break;
			case READING:
				theStateStr = "READING";
				break;
			case SETTING_FILE_INFO:
				theStateStr = "SETTING_FILE_INFO";
				break;
			default:
				theStateStr = "UNKNOWN";
				break;
		}
		return theStateStr;
	}

	public boolean isInFinalState()
	{
		return myStateIsFinal;
	}

	/**
	 * This flag is separate from myState. isReady and isFinished test the state code, not this
	 * flag.
	 */
	public void setInFinalState(boolean isFinal)
	{
		myStateIsFinal = isFinal;
	}
}
