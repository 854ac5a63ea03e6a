package com.seldevia.app.fss.components.services.smb.filecachemonitor;

import com.seldevia.app.common.util.PBMSearch;
import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionManager;
import com.seldevia.app.fss.components.services.security.authentication.IFSSSession;
import com.seldevia.app.fss.components.services.smb.util.OSUtils;

import java.io.File;
import java.io.RandomAccessFile;

/**
 * Monitor for PS files.  On close, the end of the cached file is searched
 * for the "%%EOF" marker to determine whether the file is complete.
 */
public class PostscriptFileMonitor extends DefaultFileMonitor
{
	private static final String EOF_MARKER = "%%EOF";
	
	/** True when the monitored file is a Mac OS resource fork file. */
	private boolean myFileIsResourceFork;
	
	public PostscriptFileMonitor( FSSSessionKey theKey, String theFilename )
	{
		super( theKey, theFilename );

		IFSSSession theSession = FSSSessionManager.getSession( theKey );
		String theClientOs = theSession.getClientOs( );
		// Evaluated once. It decides whether a close in a final state is ignored.
		myFileIsResourceFork = OSUtils.isMacOSResourceForkFile( theClientOs, theFilename );
		Log.logVerboseDebug( this, "myFileIsResourceFork = " + myFileIsResourceFork );
	}
	
	@Override
	public void writingFile( int theBytes )
	{
		Log.logInform( this, "writingFile( )" );
		Log.logVerboseDebug( this, "Writing File : " + getFilename( ) );
		Log.logVerboseDebug( this, "Bytes written = " + theBytes );

		if ( !isInFinalState( ) )
		{
			Log.logVerboseDebug( this, "Got a WRITE while in " +
					                   stateToString( myState ) + " state, setting state to WRITING" );
			myState = WRITING;
			
			// The superclass write handling is not called. Every write outside a final state sets
			// WRITING and adds its bytes, without starting the timer.
			myBytesWritten += theBytes;

			setLastActivityTime( System.currentTimeMillis( ) );
		}
		else
		{
			Log.logVerboseDebug( this, "Currently in final state ignoring the write" );
		}
		
		Log.logInform( this, "done writingFile( )" );
	}

	@Override
	public void closingFile( )
	{
		Log.logInform( this, "closingFile( )" );
		Log.logVerboseDebug( this, "Closing File : " + getFilename( ) );
		super.closingFile( );
		
		// Only a resource-fork file already in a final state skips the check. Any other file is
		// rescanned on every close, even after reaching a final state.
		if ( isInFinalState( ) && myFileIsResourceFork )
		{
			Log.logVerboseDebug( this, "Currently in final state ignoring the close" );
			
			// No-op
		}
		else
		{
			File thePSFile = new File( myCacheFilename );
			long thePSFileSize = thePSFile.length( );
	
			// Search the last bytes of the file for the EOF marker.
			// If we find it, the file is ready for publish
			if ( thePSFile.exists( ) && ( thePSFileSize > 0 ) )
			{
				try
				{	
					RandomAccessFile theRaf = new RandomAccessFile( thePSFile, "r" );
					
					PBMSearch thePBMSearch = new PBMSearch( EOF_MARKER.getBytes( ) );
					// The offset passed is the file size minus 50, e.g. 950 for a 1000-byte file.
					// A non-negative result is taken as the marker being found.
					long theMarkerOffset = thePBMSearch.search( theRaf, (int) ( thePSFileSize - 50 ) );
					
					theRaf.close( );
					
					if ( theMarkerOffset >= 0 )
					{
						Log.logVerboseDebug( this, "PS File is ready: " + getFilename( ) );
						// Ready is signalled only when the marker is found. Otherwise the state
						// left by the superclass close stands, and a later close scans again.
						this.myState = READY;
						sendFileReadyEvent();					
					}
				}
				catch ( Exception e )
				{
					// Search errors are only logged, and the state stays as the superclass close
					// left it.
					Log.logError( this, e );
				}
			}
		}

		Log.logInform( this, "Done closingFile( )" );
	}
}
