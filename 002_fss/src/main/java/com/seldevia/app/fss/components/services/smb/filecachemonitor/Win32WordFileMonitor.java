package com.seldevia.app.fss.components.services.smb.filecachemonitor;

import com.seldevia.app.common.util.OSAnalyzer;
import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionManager;
import com.seldevia.app.fss.components.services.security.authentication.IFSSSession;

/**
 * Monitors a cached file on disk to see if it is ready. When a cache file is
 * created a monitor is attached to it and is responsible for notifying the
 * application once the file is ready to be handled.
 */
public class Win32WordFileMonitor extends DefaultFileMonitor
{
	public Win32WordFileMonitor( FSSSessionKey theKey, String theFilename )
	{
		super( theKey, theFilename );
	}

	/**
	 * On Windows clients, starts the timer once the file has been opened.
	 */
	public void openingFile( )
	{
		Log.logError( this, "openingFile( )" );
		Log.logVerboseDebug( this, "Opening File : " + getFilename( ) );

		// The OS is read before the superclass open, but the timer starts only after it and only
		// for Windows clients. Other clients get the default open unchanged.
		IFSSSession theSession = FSSSessionManager.getSession( getSessionKey( ) );
		String theClientOs = theSession.getClientOs( );
		 
		super.openingFile( );

		if ( OSAnalyzer.isWindows( theClientOs ) )
		{
			startTimer( );
		}
	}
}
