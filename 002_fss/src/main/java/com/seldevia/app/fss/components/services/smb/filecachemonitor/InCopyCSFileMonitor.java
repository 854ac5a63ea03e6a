package com.seldevia.app.fss.components.services.smb.filecachemonitor;

import com.seldevia.app.common.util.OSAnalyzer;
import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionManager;
import com.seldevia.app.fss.components.services.security.authentication.IFSSSession;
import com.seldevia.app.fss.components.services.smb.sharedcache.SharedFileCache;
import com.seldevia.app.fss.components.services.smb.util.OSUtils;

import java.io.File;

/**
*
* This class is responsible for managing the state of a particular file. It provides the ability to track the state of a file
* and provides a means to notify clients of state changes of interest. There are a number of state change events that
* allow for clients of this class to know when the file has changed, or when the file is determined to be ready to import
* back into the repository.
*
* On Windows clients the presence of a "~name~*.idlk" lock file next to the file puts the monitor into the
* APP_SAVE state, in which opens and writes are ignored and a close makes the file ready.
*
* @see DefaultFileMonitor
*
*/

public class InCopyCSFileMonitor extends DefaultFileMonitor
{
	/**
	* Variable to count number of times setFileInformation( ) is called (used on Mac only).
	*/
	private int mySetInfoCount = 0;

	/**
	 * Boolean variable that indicates whether the system timer associated with this file can be started (used on Mac only)
	 */
	private boolean myTimerCanBeStarted = true;

	/**
	 * Boolean variable that indicates whether the file is a resource fork (used on Mac only)
	 */
	private boolean myFileIsResourceFork;

	/**
	 * Boolean variable that indicates whether the OS is Mac
	 */
	private boolean myClientOsIsMac;

	/**
	 * Constants associated with this state monitor class.
	 */
	public static final int APP_SAVE = 1001;

   /**
    * Member variable to hold onto the lock filename prefix.  Based on the monitored filename with
    * any short extension removed.
    */
	private String myLockFilenamePrefix;
	/**
	 * Directory scanned by lockFileExists( ); it is fixed here in the constructor and never
	 * changes afterwards.
	 */
	private File myLockFileDirectory;

	/**
	 * Counts Windows closes and is never reset. Once it is above zero, the timer starts only while
	 * a lock file exists.
	 */
	private int myCloseCount = 0;

	/**
	 * Counts Windows set info calls and is never reset. Once it is above one, every ready event is
	 * passed on.
	 */
	private int myInfoCount = 0;

	/**
	 * The constructor for a InCopyCSFileMonitor.
	 *
	 * @see DefaultFileMonitor
	 *
	 * @param theKey The session key for the user that owns this file
	 * @param theFilename The name of the file we are managing the state for.
	 *
	 */
	public InCopyCSFileMonitor( FSSSessionKey theKey, String theFilename )
	{
		super( theKey, theFilename );

		// The client OS is read once, so the Mac or Windows path is fixed for the life of this
		// monitor.
		IFSSSession theSession = FSSSessionManager.getSession( theKey );
		String theClientOs = theSession.getClientOs();
		myClientOsIsMac = OSAnalyzer.isMacOSX( theClientOs );

		myFileIsResourceFork = OSUtils.isMacOSResourceForkFile( theClientOs, theFilename );

		Log.logVerboseDebug( this, "myFileIsResourceFork = " + myFileIsResourceFork );

		// The lock file prefix is "~" plus at most the first 18 characters of the
		// filename without extension, followed by "~".

		File theInCopyFile = new File( myCacheFilename );
		String theInCopyFilename = getFilenameWithoutExtension( theInCopyFile.getName() );
		// The prefix keeps at most 18 characters of the name without extension. For example,
		// "MyStoryFile_Chapter01_Final.incd" becomes "MyStoryFile_Chapter01_Final", which gives
		// the prefix "~MyStoryFile_Chapte~". A short name such as "Intro.incd" gives "~Intro~".
		if ( theInCopyFilename.length() > 18 )
		{
			myLockFilenamePrefix = "~" + theInCopyFilename.substring( 0, 18 ) + "~";
		}
		else
		{
			myLockFilenamePrefix = "~" + theInCopyFilename + "~";
		}

		Log.logVerboseDebug( this, "myLockFilenamePrefix = " + myLockFilenamePrefix );

		// A sample lock filename used to ask whether lock files live in the shared cache
		String theTestLockFile = "~XXXX~abc123.idlk";

		// Only the fixed lock filename pattern is tested, so where lock files are looked for does
		// not depend on this file's own name.
		boolean isSharedFile = SharedFileCache.isSharedFiled( theClientOs, theTestLockFile );

		myLockFileDirectory = null;
		if ( isSharedFile )
		{
			// Lock files are then looked for beside the shared cache copy, not beside the
			// per-session cache copy.
			File theSharedCacheFilename = new File( SharedFileCache.getSharedCacheRoot( getSessionKey() ), getFilename() );
			myLockFileDirectory = theSharedCacheFilename.getParentFile();
		}
		else
		{
			myLockFileDirectory = ( new File( myCacheFilename ) ).getParentFile();
		}

		Log.logVerboseDebug( this, "myLockFileDirectory = " + myLockFileDirectory );

	}

	/**
	 * Notification to the file state object that a file open for write request has been intercepted.
	 *
	 */
	public void openingFile( )
	{
		Log.logInform( this, "openingFile( )" );

		Log.logVerboseDebug( this, "Opening File : " + getFilename() );

		if ( myClientOsIsMac )
		{
			super.openingFile( );
		}
		else
		{
			openingFileWindows( );
		}

		Log.logInform( this, "done openingFile( )" );

	}	// end:openingFile( )


	/**
	 * Notification to the file state object that a file close for write request has been intercepted.  What this means is the file
	 * has changed and should be tested for a potential import back into the repository.
	 *
	 */
	public void closingFile( )
	{
		Log.logInform( this, "closingFile( )" );

		Log.logVerboseDebug( this, "Closing File : " + getFilename() );

		if ( myClientOsIsMac )
		{
			super.closingFile( );
		}
		else
		{
			closingFileWindows( );
		}

		Log.logInform( this, "done closingFile( )" );

	}	// end:closingFile( )


	/**
	 * Notification to the file state object that a file write request has been intercepted.
	 *
	 */
	public void writingFile( int theBytes )
	{
		Log.logInform( this, "writingFile( )" );

		Log.logVerboseDebug( this, "Writing File : " + getFilename() );
		Log.logVerboseDebug( this, "Bytes written = " + theBytes );

		if ( myClientOsIsMac )
		{
			writingFileMac( theBytes );
		}
		else
		{
			writingFileWindows( theBytes );
		}

		Log.logInform( this, "done writingFile( )" );

	}	// end:writingFile( )


	/**
	 * Notification to the file state object that a file set information request has been intercepted.
	 *
	 */
	public void setFileInformation( )
	{
		Log.logInform( this, "setFileInformation( )" );

		Log.logVerboseDebug( this, "Setting File Info : " + getFilename() );

		if ( myClientOsIsMac )
		{
			setFileInformationMac( );
		}
		else
		{
			setFileInformationWindows( );
		}

		Log.logInform( this, "done setFileInformation( )" );

	}	// end: setFileInformation( )


	/**
	 * This timer will start a timer to wait for a state period changes.  The timer will trigger different
	 * actions depending on the current state.
	 *
	 */
	protected void startTimer( )
	{
		if ( myClientOsIsMac )
		{
			startTimerMac( );
		}
		else
		{
			startTimerWindows( );
		}
	}	// end:startTimer( )


	/**
	 * Sends a file ready for import notification to the FileCacheMonitor. This type of notification implies that the
	 * current file has completed all write operations and should be imported back into the repository in its new form.
	 *
	 */
	protected void sendFileReadyEvent( )
	{
		if ( myClientOsIsMac )
		{
			super.sendFileReadyEvent( );
		}
		else
		{
			sendFileReadyEventWindows( );
		}
	}	// sendFileReadyEvent( )


	/**
	 * Checks filesystem file information and decides whether the file needs to be enqueued for later processing.
	 *
	 */
	public synchronized void checkFiles( )
	{
		if ( myClientOsIsMac )
		{
			super.checkFiles( );
		}
		else
		{
			checkFilesWindows( );
		}
	}	// end: checkFiles( );


	/**
	* Notification to the file state object that a file write request has been intercepted on the Mac.
	*
	*/
	private void writingFileMac( int theBytes )
	{
		Log.logInform( this, "writingFile( )" );

		Log.logVerboseDebug( this, "Writing File : " + getFilename() );
		Log.logVerboseDebug( this, "Bytes written = " + theBytes );

		if ( myFileIsResourceFork )
		{
			// It's a resource fork, so just do the default thing...
			super.writingFile( theBytes );
		}
		else
		{
			// Only in SETTING_FILE_INFO, OPENING and TRUNCATING does a write recompute the timer
			// flag. In any other state the flag keeps its last value.
			if ( myState == SETTING_FILE_INFO || myState == OPENING || myState == TRUNCATING )
			{
				// Exactly one set info blocks the timer. Zero, or two or more, allow it.
				if ( mySetInfoCount == 1 )
				{
					// Exactly one set info has been seen so far, so don't allow the timer to start yet
					myTimerCanBeStarted = false;
				}
				else
				{
					myTimerCanBeStarted = true;
				}
			}

			super.writingFile( theBytes );

		}	// end: else it is not a resource fork file...

		Log.logInform( this, "done writingFile( )" );

	}	// end:writingFile( )


	/**
	 * Notification to the file state object that a file set information request has been intercepted.
	 *
	 */
	private void setFileInformationMac( )
	{
		Log.logInform( this, "setFileInformation( )" );

		Log.logVerboseDebug( this, "Setting File Info : " + getFilename() );

		// Resource forks are not counted, so only data fork set info calls affect the timer flag.
		if ( myFileIsResourceFork )
		{
			// No need to do anything
		}
		else
		{
			Log.logVerboseDebug( this, "Current state = " + myState );
			Log.logVerboseDebug( this, "Current set info count = " + mySetInfoCount );

			// track the number of setFileInformation( ) calls; checked by writingFileMac( )
			++mySetInfoCount;
		}

		// The base class sees every set info, including those on resource forks.
		super.setFileInformation( );

		Log.logInform( this, "done setFileInformation( )" );

	}	// end: setFileInformation( )


	/**
	 * Starts the timer on the Mac, unless writingFileMac( ) has disallowed it.
	 *
	 */
	private void startTimerMac( )
	{
		Log.logInform( this, "startTimer( )" );

		Log.logVerboseDebug( this, "Start timer : " + getFilename() );
		Log.logVerboseDebug( this, "myTimerCanBeStarted : " + myTimerCanBeStarted );

		// A blocked start is skipped, not deferred; only a later write in state 10, 2 or 8 can
		// allow it again.
		if ( myTimerCanBeStarted )
		{
			super.startTimer( );
		}

		Log.logInform( this, "done startTimer( )" );

	}	// end:startTimer( )


	/**
	 * Notification to the file state object that a file open for write request has been intercepted.
	 *
	 */
	private void openingFileWindows( )
	{
		Log.logInform( this, "openingFile( )" );

		Log.logVerboseDebug( this, "Opening File : " + getFilename() );

		// While in APP_SAVE, opens do not reach the base class, so its state is left unchanged.
		if ( myState != APP_SAVE )
		{
			super.openingFile( );
		}
		else
		{
			Log.logVerboseDebug( this, "Got an open while in " + stateToString( myState ) + " state" );
		}

		Log.logInform( this, "done openingFile( )" );

	}	// end:openingFile( )


	/**
	 * Notification to the file state object that a file write request has been intercepted.
	 *
	 */
	private void writingFileWindows( int theBytes )
	{
		Log.logInform( this, "writingFile( )" );

		Log.logVerboseDebug( this, "Writing File : " + getFilename() );
		Log.logVerboseDebug( this, "Bytes written = " + theBytes );

		if ( myState != APP_SAVE )
		{
			super.writingFile( theBytes );
		}
		else
		{
			Log.logVerboseDebug( this, "Got an write while in " + stateToString( myState ) + " state" );
		}

		Log.logInform( this, "done writingFile( )" );

	}	// end:writingFile( )


	/**
	 * Notification to the file state object that a file close for write request has been intercepted.  What this means is the file
	 * has changed and should be tested for a potential import back into the repository.
	 *
	 */
	private void closingFileWindows( )
	{
		Log.logInform( this, "closingFile( )" );

		Log.logVerboseDebug( this, "Closing File : " + getFilename() );

		// Counted before the state check, so a close in any state counts, APP_SAVE included.
		++myCloseCount;

		// A close while in the APP_SAVE state moves the file straight to READY
		// and sends the ready event.

		if ( myState != APP_SAVE )
		{
			super.closingFile( );
		}
		else
		{
			Log.logVerboseDebug( this, "Got an close while in " + stateToString( myState ) + " state, setting state to READY" );

			// READY must be set before the event call, because
			// sendFileReadyEventWindows( ) checks the state.
			myState = READY;

			// This goes through the overridden dispatcher, so the count checks in
			// sendFileReadyEventWindows( ) still decide whether anything is sent.
			sendFileReadyEvent( );
		}

		Log.logInform( this, "done closingFile( )" );

	}	// end:closingFile( )


	/**
	 * Notification to the file state object that a file set information request has been intercepted.
	 *
	 */
	private void setFileInformationWindows( )
	{
		// Keep count of the number of set info calls; checked by sendFileReadyEventWindows( )
		++myInfoCount;

		super.setFileInformation( );
	}	// end: setFileInformation( )


	/**
	 * Sends a file ready for import notification to the FileCacheMonitor. This type of notification implies that the
	 * current file has completed all write operations and should be imported back into the repository in its new form.
	 *
	 */
	private void sendFileReadyEventWindows( )
	{
		Log.logInform( this, "sendFileReadyEvent( )" );

		// The event is passed on only after more than one set info call, or after more
		// than one close while in the APP_SAVE or READY state.
		if ( myInfoCount  > 1 )
		{
			super.sendFileReadyEvent( );
		}

		else if ( myCloseCount  > 1 )
		{
			if ( myState == APP_SAVE || myState == READY )
			{
				super.sendFileReadyEvent( );
			}
		}

		Log.logInform( this, "done sendFileReadyEvent( )" );

	}	// sendFileReadyEvent( )


	/**
	 * Checks filesystem file information and decides whether the file needs to be enqueued for later processing.
	 *
	 */
	private synchronized void checkFilesWindows( )
	{
		Log.logInform( this, "checkFiles( )" );

		Log.logVerboseDebug( this, "Checking file: " + getFilename() );

		// Checked on every poll. While a lock file exists, the timer stays stopped and the state
		// stays APP_SAVE, and the base check is not run.
		if ( lockFileExists( ) )
		{
			Log.logVerboseDebug( this, "The lock file exists stopping the timer and setting the state to APP_SAVE" );

			stopTimer( );
			myState = APP_SAVE;
		}
		else
		{
			super.checkFiles( );
		}

		Log.logInform( this, "done checkFiles( )" );

	}	// end: checkFiles( );


	/**
	 * Starts the timer only before the first close or while the lock file exists.
	 *
	 */
	private void startTimerWindows( )
	{
		boolean lockFileExists = lockFileExists( );

		// The directory is scanned even when the close count alone would allow the start.
		if ( ( myCloseCount < 1 ) || lockFileExists )
		{
			super.startTimer( );
		}

		Log.logInform( this, "done startTimer( )" );

	}	// end:startTimer( )


	private boolean lockFileExists( )
	{
		Log.logInform( this, "lockFileExists( )" );

		boolean lockFileExists = false;

		// Now look and see if we have a lock file on the server yet
		File[] theFiles = myLockFileDirectory.listFiles();

		if ( theFiles != null )
		{
			for ( int i = 0; i < theFiles.length; ++i )
			{
				String theFilename = theFiles[i].getName();

				// A name matches only with both the prefix and the ".idlk" ending.
				if ( theFilename.startsWith( myLockFilenamePrefix ) && theFilename.endsWith( ".idlk" ) )
				{
					lockFileExists = true;
					break;
				}

			}	// end:  for ...

		}

		Log.logVerboseDebug( this, "lockFileExists = " + lockFileExists );

		Log.logInform( this, "done lockFileExists( )" );

		return ( lockFileExists );

	}	// end: lockFileExists( )


	// Strips an extension of at most four characters after the last dot
	private String getFilenameWithoutExtension( String theFilename )
	{
		String theLeadingPart = theFilename;
		// The extension length counts the dot. "Report.incd" has length 5 and gives "Report".
		// "notes.backup" has length 7 and is left unchanged. "a.tar.gz" gives "a.tar". A name
		// without a dot is returned as is.
		int theDotIndex = theFilename.lastIndexOf( '.' );

		if ( theDotIndex == -1 )
		{
			return theFilename;
		}

		int theExtLength = theFilename.length() - theDotIndex;
		if ( theExtLength > 5 )
		{
			return theFilename;
		}

		// otherwise we think we have an extension
		theLeadingPart = theFilename.substring( 0, theDotIndex );

		return theLeadingPart;

	}	// end: getFilenameWithoutExtension


	/**
	* I convert a state to its string represenation
	*/
	public String stateToString( int theState )
	{
		String theStateString = null;

		// APP_SAVE is the only state added here; all others are named by the base class.
		if ( theState == APP_SAVE )
		{
			theStateString = "APP_SAVE";
		}
		else
		{
			theStateString = super.stateToString( theState );
		}

		return theStateString;
	}

	/**
	 * Test harness..
	 *
	 */
	public static void main( String[] args )
	{
		String str = "1234567890ABCDEFGHI.incd";
		System.out.println( "str.substring( 0, 18 ) = " + str.substring( 0, 18 ) );

		File theDir = new File( "C:\\Temp\\MyFile.txt" );
		System.out.println( "theDir.getParent() = " + theDir.getParent() );
		System.out.println( "theDir.getParentFile() = " + theDir.getParentFile() );
		System.out.println( "theDir.getPath( ) = " + theDir.getPath() );

	}	// end: main( )

}	// end: class InCopyCSFileMonitor
