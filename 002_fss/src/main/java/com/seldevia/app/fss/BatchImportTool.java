/*
 * Runs a batch import task on the host named by the first argument, or on localhost, with the
 * current OS user name. It starts the framework, fills the task's context as remote and
 * synchronous, then processes it. Whatever happens, the finally block stops the framework and asks
 * the "Batch Import Tool" application to quit through AppleScript.
 */
package com.seldevia.app.fss;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.components.tasks.batchimport.ILaunchBatchImportTaskContext;
import com.seldevia.app.fss.util.OSAScript;
import com.seldevia.uc.framework.components.task.ITask;
import com.seldevia.uc.impl.UCF;
import com.seldevia.uc.impl.components.services.kernel.Kernel;

/**
 * Entry point that launches the batch import tool through the framework.
 */
public class BatchImportTool
{
    /**
     * @param        theArgs optional host address to launch the batch import on
     */
    public static void main ( String theArgs[] )
    {
        try
        {
            Log.init(UCF.createStartupLog("BatchImportTool.log","BatchImportTool",false));
            Log.setSeverityLevel(UCF.getLoggingLevel());
            
            // Start UCF
            UCF.start ( theArgs );
            
            Log.logDebug("BatchImportTool: About to launch batch import tool");

            // Default to LOCALHOST
            String theAddr = "localhost";
            
            // Look for an address on the command line to use
            if ( theArgs != null && theArgs.length >= 1 )
            {
                theAddr = theArgs[0];
            }
            
            Log.logDebug("BatchImportTool: Launching launch batch " + 
                           "import on host : " + 
                           theAddr);
            Log.logDebug("BatchImportTool: Launching launch batch " + 
                          "import as user : " + 
                          System.getProperty("user.name")); 

            // Launch the batch import task synchronously on the target host
            ITask    theLaunchBTTask = Kernel.createTask ( "LaunchBatchImportTask" );
            // If the created task's context is not this type, the ClassCastException is handled by
            // the catch below.
            ILaunchBatchImportTaskContext theCtxt = 
                                ( ILaunchBatchImportTaskContext ) theLaunchBTTask.getContext();
            theCtxt.setRemote(true);
            theCtxt.setSynchronous(true);
            theCtxt.setRemoteAddress( theAddr );
            theCtxt.setUsername(System.getProperty("user.name"));
            // The context is filled in before this call because process receives that same object.
            theLaunchBTTask.process( theCtxt );
            Log.logInform ( "BatchImportTool: launched" );
        }
        catch ( Exception theError )
        {
            // Any exception prints this usage line, including failures inside the task, not only
            // bad arguments.
            System.out.println("Usage : BatchImportTool [<ipaddress>]");
            theError.printStackTrace(System.out);
            Log.logDebug("Unable to launch the batch import tool");
            Log.logDebug(theError);
            // The finally block still runs after this return, so shutdown and the quit script
            // happen on failure too.
            return;
        }
        finally
        {
            Log.logDebug("Shutting down the framework");
            try {
                UCF.stop();
            }
            catch (Exception theError) {
                // A failed stop is only logged, so the quit script below still runs.
                Log.logWarning("Unable to shutdown the framework gracefully.");
            }
            
            // Joining with the platform line separator gives a three-line tell, quit, end tell
            // script.
            String lineSep = System.getProperty("line.separator");
            StringBuffer script = new StringBuffer();
            script.append("tell application \"Batch Import Tool\"" + lineSep);
            script.append("   quit" + lineSep);
            script.append("end tell" + lineSep);
            OSAScript.executeAppleScript(script.toString());
        }
    }
}
