package com.seldevia.app.fss.components.tasks.connectionmanager.disconnect;

import com.seldevia.app.common.util.OSAnalyzer;
import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.tasks.authentication.logout.ILogoutTaskContext;
import com.seldevia.app.fss.components.tasks.connectionmanager.connect.ConnectTaskImpl;
import com.seldevia.app.fss.util.MountInfo;
import com.seldevia.app.fss.util.OSXAppleScript;
import com.seldevia.app.fss.util.ShortcutUtils;
import com.seldevia.app.fss.util.Win32MappedDriveConverter;
import com.seldevia.uc.framework.components.task.ITask;
import com.seldevia.uc.framework.components.task.ITaskContext;
import com.seldevia.uc.framework.components.task.TaskProcessException;
import com.seldevia.uc.impl.components.services.kernel.Kernel;
import com.seldevia.uc.impl.components.tasks.BaseTaskImpl;
import com.seldevia.uc.impl.util.DctmRuntime;

import java.io.IOException;

/**
 * Disconnects the repository share on Mac OS X or Windows, then logs the session out on the
 * server. The numeric outcome is stored in the task result.
 */
public class DisconnectTaskImpl
        extends BaseTaskImpl
        implements ITask
{


	public DisconnectTaskImpl()
	{
		super();
	}


	public void processImpl( ITaskContext taskContext )
	{
		IDisconnectTaskContext theCtxt = ( IDisconnectTaskContext ) taskContext;

	    //get the server to disconnect from
	    String server = theCtxt.getServerIpAddress();

	    //get the login to disconnect
		FSSSessionKey theKey = theCtxt.getSessionKey();

		//find the client OS we're on
	    String theClientOs = System.getProperty( "os.name" );

	    // Stays -9999 when the OS is neither Mac OS X nor Windows, so callers can tell an
	    // unsupported platform from a command exit code.
	    long result = -9999;

	    //if this is Mac OSX
	    if ( OSAnalyzer.isMacOSX( theClientOs ) )
	    {
	    	//handle macosx
	    	result = disconnectOSX( server, theKey );
	   	}
	   	//if this is Windows
	   	else if ( OSAnalyzer.isWindows( theClientOs) )
	   	{
	   		//handle win32
	   		result = disconnectWin32( server, theKey );
	   	}
	   	else
	   	{
	   		//operation is not supported
	   		Log.logError( this, "Unable to connect to the following OS: " + theClientOs );
	   	}

	    // Reached on every path, including an unsupported OS, so a result is always set.
	    IDisconnectTaskResult theTaskResult = ( IDisconnectTaskResult ) theCtxt.getResult();
	    theTaskResult.setResult( result );
	}


	/**
	 * Ejects the share through Finder. If the script exits nonzero, it force-unmounts the mount
	 * path and refreshes disks, provided a mount path is known. Returns the last exit code seen.
	 */
	private long disconnectOSX( String server, FSSSessionKey theKey )
	{
		long theResult = 0;

		Log.logInform( this, "disconnectOSX()" );

		//create a new run-time disconnect Apple script
		String lineSep = System.getProperty( "line.separator" );
		StringBuffer scriptText = new StringBuffer();
		scriptText.append( "tell application \"Finder\"" + lineSep );
		scriptText.append( "   activate" + lineSep );
		// The docbase name is escaped so a quote or backslash in it cannot end the AppleScript
		// string early. Example: a"b becomes a\"b.
		scriptText.append( "   eject disk \"" + escapeAppleScriptString( theKey.getDocbase() ) + "\"" + lineSep );
		scriptText.append( "end tell" + lineSep );

		Log.logDebug( this, "Disconnect OSX AppleScript = " + scriptText.toString() );

		//run the apple script
		theResult = OSXAppleScript.executeAppleScript( scriptText.toString().trim() );

		Log.logDebug( this, "Disconnect OSX AppleScript Execution Result = " + theResult );

		//if we failed to run the script
		if ( theResult != 0 )
		{
			//create a new runtime
			DctmRuntime theRuntime = new DctmRuntime();

			//get the mount path we need to use
			String theMountPath = MountInfo.getMountPath( theKey );

			//if we have a mount path
			if ( ( theMountPath != null ) && ( theMountPath.length() > 0 ) )
			{
				//make a command to unmount this mount
				theResult = theRuntime.runCommand( "umount -f " + theMountPath );

				//get the output
				String theOutput = theRuntime.toString();

				// theResult is overwritten by the disktool -r call below, so the umount exit code
				// is only visible in this log line.
				Log.logDebug( this, "Ran command [umount -f " + theMountPath + "], result code = " + theResult + ", output = " + theOutput );

				//refresh the mount
				theResult = theRuntime.runCommand( "disktool -r" );

				//get the output
				theOutput = theRuntime.toString();

				Log.logDebug( this, "Ran command [disktool -r], result code = " + theResult + ", output = " + theOutput );
			}
        }

		//handle logout
		try
		{
			// Logout runs whether or not eject or unmount succeeded. A logout failure is only
			// logged and does not change the returned code.
			executeLogoutTask( theKey, server );
		}
		//handle err
		catch ( TaskProcessException theError )
		{
			Log.logError( this, theError );
		}

    	return( theResult );
	}


	/**
	 * Removes the network connection with net use /DELETE, then logs out, then deletes the desktop
	 * shortcut. Each step runs even if an earlier one failed.
	 */
	private long disconnectWin32( String server, FSSSessionKey theKey )
	{
		long result = 0;
		String cmd = null;
		String[] cmdArgs = null;

		//assume we can't get the server name
		String theServerName = server;

		//get the server name
		try
		{
			// If this throws, theServerName keeps the address passed in, which the shortcut
			// deletion below then uses, and no net use command is built.
			theServerName = ConnectTaskImpl.getServerName( server );

			// Example: server name FS1 and docbase repo give \\FS1\repo.
			String thePath    = "\\\\" + theServerName + "\\" + theKey.getDocbase();

			Log.logDebug( this, "Disonnect Windows delete shortcut to = " + thePath );

			String theDriveLetter = null;

			//get the mapped drive
			try
			{
				theDriveLetter = Win32MappedDriveConverter.getMappedDriveForPath(thePath);
			}
			catch (Exception theError)
			{
				//log the error
				Log.logError(this, theError);
			}

			//if we have a drive letter
			if (theDriveLetter != null)
			{
				cmd = "net use /DELETE " + theDriveLetter;
				// Passing an argument array keeps a path containing spaces as a single argument,
				// with no shell parsing.
				cmdArgs = new String[] { "net", "use", "/DELETE", theDriveLetter };
			}
			// mapping via UNC instead of drive letter
			else
			{
				//create a new command line based on the server and share
				cmd = "net use /DELETE " + thePath;
				cmdArgs = new String[] { "net", "use", "/DELETE", thePath };
			}

			Log.logDebug( this, "cmd = " + cmd );
		}
		catch ( TaskProcessException theError )
		{
			Log.logError( this, theError );
		}

		//run the command that removes the network connection
		if ( cmdArgs != null )
		{
			try
			{
				// exec starts net use without waiting for it to finish, so logout can begin before
				// the connection is removed.
				Runtime.getRuntime().exec( cmdArgs );
			}
			catch (IOException e)
			{
				Log.logDebug( this, e );
			}
		}

		try
		{
			executeLogoutTask( theKey, server );
		}
		catch ( Exception e )
		{
			Log.logError( this, e );
		}

		//try to delete the shortcut on the desktop
		try
		{
			long theDeleteResult = ShortcutUtils.deleteShortcutOnDesktop( theServerName, theKey.getDocbase() );

			Log.logDebug( this, "Disconnect Windows Shortcut deletion Result = " + theDeleteResult );
		}
		catch (Exception e)
		{
			Log.logDebug( this, e );
		}

		return( result );
	}


	/**
	 * Backslash-escapes backslashes and double quotes for use inside an AppleScript string
	 * literal. A null input returns null.
	 */
	private static String escapeAppleScriptString( String value )
	{
		if ( value == null )
		{
			return( null );
		}

		StringBuffer escaped = new StringBuffer();
		for ( int i = 0; i < value.length(); i++ )
		{
			char c = value.charAt( i );
			if ( ( c == '\\' ) || ( c == '"' ) )
			{
				escaped.append( '\\' );
			}
			escaped.append( c );
		}

		return( escaped.toString() );
	}


	/**
	 * Runs LogoutTask synchronously and remotely against the given server address for this session
	 * key. Failures reach the caller as TaskProcessException.
	 */
	private void executeLogoutTask( FSSSessionKey theKey, String server )
		throws TaskProcessException
	{
		//get a logout task
		ITask logoutTask = Kernel.createTask( "LogoutTask" );

		Log.logDebug( this, "Created the LogoutTask: " + logoutTask );

		//get the task context
		ILogoutTaskContext theCtxt = ( ILogoutTaskContext ) logoutTask.getContext();

		//set up the context
		theCtxt.setSessionKey( theKey );

		//synch and remote
		logoutTask.getContext().setSynchronous( true);
		logoutTask.getContext().setRemote( true );

		//set the remote address
		logoutTask.getContext().setRemoteAddress( server );

		//process
		logoutTask.process( logoutTask.getContext() );
	}


}
