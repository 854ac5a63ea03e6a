package com.seldevia.app.fss.components.tasks.connectionmanager.connect;

import com.seldevia.app.common.util.OSAnalyzer;
import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.components.services.clientshutdown.IClientShutdownService;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.tasks.connectionmanager.getservername.IGetServerNameTaskResult;
import com.seldevia.app.fss.util.MountInfo;
import com.seldevia.app.fss.util.OSXAppleScript;
import com.seldevia.app.fss.util.ShortcutUtils;
import com.seldevia.uc.framework.components.task.ITask;
import com.seldevia.uc.framework.components.task.ITaskContext;
import com.seldevia.uc.framework.components.task.TaskProcessException;
import com.seldevia.uc.impl.components.services.kernel.Kernel;
import com.seldevia.uc.impl.components.tasks.BaseTaskImpl;
import com.seldevia.uc.impl.util.DctmRuntime;

import java.io.IOException;

public class ConnectTaskImpl extends BaseTaskImpl implements ITask
{

	/**
	 * Resolves the server name, connects in an OS-specific way, registers the connection for
	 * shutdown, and stores the outcome in the task result.
	 */
	public void processImpl(ITaskContext taskContext)
	{
		IConnectTaskContext theCtxt     = (IConnectTaskContext) taskContext;
		String              theServerIp = theCtxt.getServerIpAddress();
		String              theDocbase  = theCtxt.getDocbaseName();
		String              theUsername = theCtxt.getUsername();

		Log.logDebug(this, "theServerIp = " + theServerIp);
		Log.logDebug(this, "theDocbase = " + theDocbase);
		Log.logDebug(this, "theUsername = " + theUsername);
        
        // The name stays empty if the lookup fails, and processing carries on with it.
        String theServerName = "";
        try {
            theServerName = getServerName(theServerIp);
        }
        catch (TaskProcessException theError) {
            Log.logError(this, theError);
        }
        
        // The local host address becomes the client part of the session key, or empty if it cannot
        // be resolved.
        String theClientIPAddress = "";
        try {
        theClientIPAddress = java.net.InetAddress.getLocalHost().getHostAddress();
    	} catch (java.net.UnknownHostException e) {
    		Log.logError(this, e);
    	}

		FSSSessionKey       theKey      = new FSSSessionKey(theClientIPAddress, theDocbase, theUsername);
		String              clientOS    = System.getProperty("os.name");
        // This value is stored unchanged when the OS is neither Mac OS X nor Windows.
        long                  theResult           = -9999;

		if (OSAnalyzer.isMacOSX(clientOS)) {
			theResult = connectOSX(theKey, theServerIp);
		}
		else if (OSAnalyzer.isWindows(clientOS)) {
			theResult = connectWin32(theServerName, theDocbase);
		}
		else {
			Log.logError(this, "Unable to connect to the following OS: " + clientOS);
		}

		/* Register the connection with the ClientShutdownService.
		 */
		IClientShutdownService theClientShutdownService =
			(IClientShutdownService)
			Kernel.getService("ClientShutdownService");
		// Registration happens whatever the connect result was, and is skipped when the service is
		// absent.
		if (theClientShutdownService != null) {
			theClientShutdownService.addClient(theKey, theServerIp, theServerName);
		}

		IConnectTaskResult taskResult = (IConnectTaskResult) theCtxt.getResult();
		taskResult.setResult(theResult);
	}

	/**
	 * Ejects any volume with the docbase name first so the mount starts from a clean state.
	 */
	private long connectOSX(FSSSessionKey theKey, String theServerIp)
	{
		/* Eject any existing connection to the docbase before
		 * creating a new one.
		 */
		disconnectOSX(theKey);

		long result = 0;

		String lineSep = System.getProperty("line.separator");
		StringBuffer scriptText = new StringBuffer();
		scriptText.append("tell application \"Finder\"" + lineSep);
		scriptText.append("   activate" + lineSep);
		// Each value is escaped so a quote or backslash cannot end the AppleScript string literal
		// early.
		scriptText.append("   mount volume \"smb://" + escapeAppleScriptString(theKey.getUser()) + ":dctm@" + escapeAppleScriptString(theServerIp) + "/" + escapeAppleScriptString(theKey.getDocbase()) + "\"" + lineSep);
		scriptText.append("end tell" + lineSep);
		
		Log.logDebug(this, "Connect OS/X AppleScript = " + scriptText.toString());
		// Trimming drops the trailing line separator.
		result = OSXAppleScript.executeAppleScript(scriptText.toString().trim());
		Log.logDebug(this, "Connect OS/X AppleScript Execution Result = " + result);
		
		return result;
	}
	
	private long disconnectOSX(FSSSessionKey theKey)
	{
		long theResult = 0;
		Log.logInform(this, "disconnectOSX()");

		String lineSep = System.getProperty("line.separator");
		StringBuffer scriptText = new StringBuffer();
		scriptText.append("tell application \"Finder\"" + lineSep);
		scriptText.append("   activate" + lineSep);
		scriptText.append("   eject disk \"" + escapeAppleScriptString(theKey.getDocbase()) + "\"" +lineSep);
		scriptText.append("end tell" + lineSep);
		Log.logDebug(this, "Disconnect OSX AppleScript = " + scriptText.toString());
		theResult = OSXAppleScript.executeAppleScript(scriptText.toString().trim());
		Log.logDebug(this, "Disconnect OSX AppleScript Execution Result = " + theResult);

		// A forced unmount is tried only when the Finder eject returns nonzero and a mount path is
		// known.
		if (theResult != 0) {
			DctmRuntime theRuntime   = new DctmRuntime();
			String      theMountPath = MountInfo.getMountPath(theKey);

			if ((theMountPath != null) && (theMountPath.length() > 0)) {
				theResult = theRuntime.runCommand("umount -f " + theMountPath);
				String theOutput = theRuntime.toString();
				Log.logDebug(this, "Ran command [umount -f " + theMountPath + "], result code = " + theResult + ", output = " + theOutput);
				// The returned code is then the one from disktool, not from umount.
				theResult = theRuntime.runCommand("disktool -r");
				theOutput = theRuntime.toString();
				Log.logDebug(this, "Ran command [disktool -r], result code = " + theResult + ", output = " + theOutput);
			}
		}

		return theResult;
	}


	/**
	 * Prefixes each backslash and double quote with a backslash, so a"b\c becomes a\"b\\c. A null
	 * value becomes the text "null".
	 */
	private static String escapeAppleScriptString(String theValue)
	{
		String theText = String.valueOf(theValue);
		StringBuffer theBuffer = new StringBuffer(theText.length());
		for (int i = 0; i < theText.length(); i++) {
			char c = theText.charAt(i);
			if (c == '\\' || c == '"') {
				theBuffer.append('\\');
			}
			theBuffer.append(c);
		}
		return theBuffer.toString();
	}

	/**
	 * Returns -1 when creating the desktop shortcut throws.
	 */
	private long connectWin32(String theServerName, String theDocbase) {

		// create shortcut to the docbase
		long result = -1;
		String uncName =  null;
		try {
			Log.logDebug(this, "Creating shortcut to " + uncName);
			result = ShortcutUtils.createShortcutOnDesktop(theServerName, theDocbase);
		}
		catch (Exception e) {
			Log.logError(this, new StringBuffer().append("Exception occurred and ignored. Failed to create shortcut ").append(uncName).append(". ").append(e).toString());
		}

		// run "net use" on the UNC name
		String cmd = null;
		try {
			Log.logDebug(this, new StringBuffer().append("call 'net use ").append(uncName).append("'. ").toString());
			cmd = new StringBuffer().append("net use ").append(uncName).toString();
			Runtime.getRuntime().exec(cmd);
			Log.logDebug(this, "cmd = " + cmd);
		}
		catch (IOException e) {
			Log.logDebug(this, "Exception occurred and ignored. " + e);
		}
		return result;
	}
    
     /*
     * Need to map the server IP address to a server name.
     */
    public static String getServerName(String theServerIp) throws TaskProcessException
    {
        // Runs the GetServerName task synchronously, and its TaskProcessException reaches the
        // caller.
        ITask        theTask   = Kernel.createTask("GetServerName");
        ITaskContext theCtxt   = theTask.getContext();

        Log.logVerboseDebug("ConnectTaskImpl.theServerName", "theTask = " + theTask);
        Log.logVerboseDebug("ConnectTaskImpl.theServerName", "theServerIp = " + theServerIp);

        // The server IP is passed as the task's remote address, which is what GetServerName
        // resolves.
        theCtxt.setRemoteAddress(theServerIp);
        theTask.process(theCtxt);

        IGetServerNameTaskResult theResult     = (IGetServerNameTaskResult) theCtxt.getResult();
        String                   theServerName = theResult.getServerName();

        Log.logVerboseDebug("ConnectTaskImpl.theServerName", "theServerName = " + theServerName);
        return theServerName;
    }
}
