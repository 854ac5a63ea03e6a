package com.seldevia.app.fss.components.services.smb.filecachemonitor;

import com.seldevia.app.common.util.OSAnalyzer;
import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionManager;
import com.seldevia.app.fss.components.services.security.authentication.IFSSSession;
import com.seldevia.app.fss.components.services.smb.drivers.jlan.FSSFileInfo;

/**
 * Monitors a cached file on disk to see if it is ready. When a cache file is
 * created a monitor is attached to it and is responsible for notifying the
 * application once the file is ready to be handled. This class handles
 * Excel files.
 */
public class Win32ExcelFileMonitor extends DefaultFileMonitor
{
	/**
	 * State used only by this monitor. stateToString maps it to its name and passes every other
	 * value to the superclass.
	 */
	public static final int APP_WRITE_FROM_OPEN = 1001;
	
	public Win32ExcelFileMonitor( FSSSessionKey theKey, String theFilename )
	{
		super( theKey, theFilename );
	}

	@Override
	public void writingFile( int theBytes )
	{
		Log.logError( this, "writingFile( )" );
		Log.logVerboseDebug( this, "Writing File : " + getFilename( ) );
		Log.logVerboseDebug( this, "Bytes written = " + theBytes );

		IFSSSession theSession = FSSSessionManager.getSession( getSessionKey( ) );
		String theClientOs = theSession.getClientOs( );

		// Mac clients get the superclass write handling unchanged. The state checks below apply
		// only to other clients.
		if ( OSAnalyzer.isMac( theClientOs ) )
		{
			super.writingFile( theBytes );
		}
		else
		{
			if ( !isInFinalState( ) )
			{
				// A write counts only from CREATING, TRUNCATING or SETTING_FILE_INFO. From any other
				// non-final state it just moves to APP_WRITE_FROM_OPEN, without adding bytes, starting
				// the timer or updating activity time.
				if ( ( myState != CREATING ) && 
					 ( myState != TRUNCATING ) && 					 
					 ( myState != SETTING_FILE_INFO ) )
				{
					Log.logError( this, "Got a WRITE while in " +
						stateToString( myState ) + " state, setting state to APP_WRITE_FROM_OPEN" );
					
					myState = APP_WRITE_FROM_OPEN;
				}
				else
				{
					Log.logError( this, "Got a WRITE while in " +
							stateToString( myState ) + " state, setting state to WRITING" );
					myState = WRITING;
					myBytesWritten += theBytes;
	
					// The timer is started on every counted write, not just the first.
					startTimer( );
							
					setLastActivityTime( System.currentTimeMillis( ) );				
				}
			}
			else
			{
				Log.logVerboseDebug( this, "Currently in final state ignoring the write" );
			}
		}
		
		Log.logInform( this, "Done writingFile( )" );
	}
	
	@Override
	public void renamingFile( )
	{
		Log.logInform( this, "renamingFile( )" );
		Log.logVerboseDebug( this, "Renaming File : " + getFilename( ) );

		IFSSSession theSession = FSSSessionManager.getSession( getSessionKey( ) );
		String theClientOs = theSession.getClientOs( );
		
		// On Windows clients, clear the modify time kept in the file's write record.
		if ( OSAnalyzer.isWindows( theClientOs ) )
		{
			// Either the record or its file information may be null, and either skips the reset.
			FileWriteRecord theRecord = getFileWriteRecord( );
			
			if ( theRecord != null )
			{
				FSSFileInfo theFileInfo = theRecord.getFileInformation( );
				
				if ( theFileInfo != null )
				{
					theFileInfo.setModifyDateTime( null );					
				}
			}
		}
		
		// Called after the clear, so the cleared modify time is already in place when the
		// superclass rename runs.
		super.renamingFile( );
		
		Log.logInform( this, "done renamingFile( )" );
	}

	public String stateToString( int theState )
	{
		String theStateString = null;
		if ( theState == APP_WRITE_FROM_OPEN )
		{
			theStateString = "APP_WRITE_FROM_OPEN";
		}
		else
		{
			theStateString = super.stateToString( theState );
		}
		
		return theStateString;
	}
}
