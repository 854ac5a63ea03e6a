package com.seldevia.app.fss;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.components.tasks.connectionmanager.launch.ILaunchConnectionManagerTaskContext;
import com.seldevia.app.fss.util.OSAScript;
import com.seldevia.uc.framework.components.task.ITask;
import com.seldevia.uc.impl.UCF;
import com.seldevia.uc.impl.components.services.kernel.Kernel;

/**
 * @brief FSS Connection Manager class.
 * @class  ConnectionManager
 * 
 * This class provides the 'main' for the FSS Connection Manager process.
 * 
 */
public class ConnectionManager {
    
    /**
     * @brief Launches the connection manager.
     * @param   theArgs [in] optional host address to launch the connection manager on
     */
    public static void main ( String theArgs[] ) {
        // The finally block also runs after the return in the catch, so the shutdown and the quit
        // script run on success and on failure.
        try {
            Log.init(UCF.createStartupLog("ConnectionManager.log","ConnectionManager",false));
            Log.setSeverityLevel(UCF.getLoggingLevel());
            
            // Start UCF
            UCF.start ( theArgs );
            
            Log.logDebug("ConnectionManager: About to launch connection manager");

            // Default to LOCALHOST
            String theAddr = "localhost";
            
            // Look for an address on the command line to use
            if ( theArgs != null && theArgs.length >= 1 ) {
                // Only the first argument is used as the address; the full array was already
                // passed to UCF.start.
                theAddr = theArgs[0];
            }
            
            Log.logDebug("ConnectionManager: Launching connection manager on host : " + 
                           theAddr);
            Log.logDebug("ConnectionManager: Launching connection manager as user : " + 
                          System.getProperty("user.name")); 

            // Launch the connection manager task synchronously on the target host
            ITask    theLaunchCMTask = Kernel.createTask ( "LaunchConnectionManagerTask" );
            ILaunchConnectionManagerTaskContext theCtxt = 
                                ( ILaunchConnectionManagerTaskContext ) theLaunchCMTask.getContext();
            theCtxt.setRemote(true);
            theCtxt.setSynchronous(true);
            theCtxt.setRemoteAddress( theAddr );
            // The task is launched as the account running this JVM, taken from the user.name
            // system property.
            theCtxt.setUsername(System.getProperty("user.name"));
            theLaunchCMTask.process( theCtxt );
            Log.logInform ( "ConnectionManager: launched" );
        }
        catch ( Exception theError ) {
            // This prints for any exception in the try block, including one thrown after the
            // address was read.
            System.out.println("Usage : ConnectionManager [<ipaddress>]");
            theError.printStackTrace(System.out);
            Log.logDebug("Unable to launch the connection manager");
            Log.logDebug(theError);
            return;
        }
        finally {
            Log.logDebug("Shutting down the framework");
            try {
                // This runs even if UCF.start never succeeded. Any error is logged as a warning,
                // so the quit script below is still sent.
                UCF.stop();
            }
            catch (Exception theError) {
                Log.logWarning("Unable to shutdown the framework gracefully.");
            }
            
            String lineSep = System.getProperty("line.separator");
            StringBuffer script = new StringBuffer();
            script.append("tell application \"FSS Connection Manager\"" + lineSep);
            script.append("   quit" + lineSep);
            script.append("end tell" + lineSep);
            OSAScript.executeAppleScript(script.toString());
        }
    }
}
