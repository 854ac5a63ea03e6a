/*
 * Tracks a cached file for one session, reading the client OS once at construction, and lets Mac
 * clients end monitoring early. readingFile notes that a read happened, and a later
 * setFileInformation then stops the timer and marks the state FINISHED.
 */
package com.seldevia.app.fss.components.services.smb.filecachemonitor;

import com.seldevia.app.common.util.OSAnalyzer;
import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionManager;
import com.seldevia.app.fss.components.services.security.authentication.IFSSSession;

public class MacOSXPowerPointFileMonitor extends DefaultFileMonitor
{
	/**
	 * Set only when a Mac client reads and never cleared, so every later setFileInformation call
	 * finishes the monitor.
	 */
	private boolean myFileReceivedRead = false;
	private String myClientOs;
	
	public MacOSXPowerPointFileMonitor( FSSSessionKey theKey, String theFilename )
	{
		super( theKey, theFilename );

		IFSSSession theSession = FSSSessionManager.getSession( getSessionKey() );
		myClientOs = theSession.getClientOs();
	}
 
	@Override
	public void readingFile( )
	{
		Log.logInform( this, "readingFile( )" );

		if ( OSAnalyzer.isMac( myClientOs ) )
		{
			myFileReceivedRead = true;
		}

		super.readingFile( );

		Log.logInform( this, "Done readingFile( )" );
	}

	@Override
	public void setFileInformation( )
	{
		super.setFileInformation( );

		// On Mac clients, a file that has been read is finalized once its
		// file information is set.
		if ( ( OSAnalyzer.isMac( myClientOs ) ) && ( myFileReceivedRead ) )
		{
			stopTimer( );
			this.myState = FINISHED;
		}
	}
}
