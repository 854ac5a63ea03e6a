package com.seldevia.app.fss;

import com.seldevia.app.common.util.logging.Log;

import org.tanukisoftware.wrapper.WrapperListener;
import org.tanukisoftware.wrapper.WrapperManager;

/**
 * This class implements the FSS Service.
 */
public class FSSService implements WrapperListener {
    
    private FSS myFSSInstance;

    // Instances are only created by main().
    private FSSService() {
    }

    /**
     * Start the service.
     * 
     * @param theArgs are the arguments passed into the 'FSS' service from an external
     *            caller (i.e. Main).
     */
    public Integer start(String [] theArgs) {
        Log.logDebug(this, "start()");
        try {
            myFSSInstance = new FSS();
            // FSS.start catches its own failures, so this catch mainly sees errors from creating
            // FSS, such as its static initializer.
            myFSSInstance.start(theArgs);
        }
        catch (Throwable theError) {
            // Returning an Integer exit code below tells the wrapper the start failed; returning
            // null at the end tells it the start succeeded.
            System.out.println("Unable to start framework");
            theError.printStackTrace();
            Log.logError("Unable to start framework");
            Log.logError(theError);
            // we cannot recover so signal the wrapper right away.
            return new Integer(1);
        }
        Log.logDebug(this, "done start()");
        
        // wrapper will consider the application started 
        return null;
    }

    /**
     * Stop the service.
     * 
     * @param theExitCode the exit code to hand back to the wrapper.
     */
    public int stop(int theExitCode) {
        Log.logInform(this, "stop()");
        try {
            myFSSInstance.stop();
        }
        catch (Exception e) {
            Log.logDebug("Unable to stop framework");
            Log.logDebug(e);
        }
        /* stop() should take less than [theWaitHint] milliseconds. */
        int theWaitHint = 5000;
        // This asks the wrapper to wait up to 5000 ms more for this stop to finish.
        WrapperManager.signalStopped(theWaitHint);
        Log.logInform(this, "done stop()");
        // The wrapper's exit code is handed back unchanged.
        return theExitCode;
    }

    /**
     * Respond to control events (ie. console closes, Ctrl+C etc.).
     * 
     * @param theEvent is the type of event received.
     */
    public void controlEvent(int theEvent) {
        // Only stop ourselves when no native wrapper is in control of the JVM.
        if ((!WrapperManager.isControlledByNativeWrapper())
                && ((theEvent == WrapperManager.WRAPPER_CTRL_C_EVENT)
                        || (theEvent == WrapperManager.WRAPPER_CTRL_CLOSE_EVENT)
                        || (theEvent == WrapperManager.WRAPPER_CTRL_SHUTDOWN_EVENT))) {
            
            // Calling stop with an exit code of 0.
            WrapperManager.stop(0);
        }
    }
    
    /**
     * Hands a new service instance to the wrapper.
     * 
     * @param   args are all of the command line arguments provided.
     */
    public static void main( String[] args ) {
        // The wrapper then calls start() with these arguments, sends shutdown to stop(), and sends
        // console events to controlEvent().
        WrapperManager.start( new FSSService(), args );
    }
}
