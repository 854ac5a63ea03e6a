package com.seldevia.app.fss.components.services.smb.filecachemonitor;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.services.smb.util.FSSPathConverter;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * State codes: 1 creating, 2 opening, 3 writing, 4 closing, 5 ready, 6 deleting, 7 stop
 * monitoring, 8 truncating, 10 setting file info. File-server events set the state. A timer
 * started on the first write moves idle states to ready or deleting. Reaching 5 fires the ready
 * event and stops the timer.
 */
public class DefaultFileMonitor extends ABaseFileMonitorImpl
{
    private Timer myTimer;
    private CheckWriteActivityMonitor myChecker;
    /**
     * Running total for the life of the monitor and never reset, so after any write a later close
     * still goes to closing. As an int it wraps negative past Integer.MAX_VALUE; only the zero
     * test reads it.
     */
    protected int myBytesWritten = 0;


    /**
     * Constructor
     * 
     * @param theKey the session key
     * @param theFilename the smb filename
     */
    public DefaultFileMonitor(FSSSessionKey theKey, String theFilename)
    {
        super(theKey, theFilename);
        myCacheFilename = FSSPathConverter.SMBToCache(theKey, theFilename);
    }

    /**
     * Notification from the file server that a file has been added
     *
     */
    public void creatingFile()
    {
        Log.logInform(this, "creatingFile( )");
        Log.logVerboseDebug(this, new StringBuffer().append("Creating File : ").append(getFilename()).toString());

        // This runs before the final-state check, so it also happens when the event itself is
        // ignored.
        removeFileFromDeleteManager(getFilename());

        // In a final state the event is only logged and the state stays as it is.
        if (isInFinalState() == false)
        {
            Log.logVerboseDebug(this, new StringBuffer().append("Got an create while in ").append(stateToString(myState)).append(
                    " state, setting state to CREATING").toString());

            myState = CREATING;
            setLastActivityTime(System.currentTimeMillis());
        } else
        {
            Log.logVerboseDebug(this, "Currently in final state ignoring the create");
        }
        Log.logInform(this, "done creatingFile( )");
    }



    /**
     * Notification from the file server that a SMB Create Directory command has been 
     * issued. The directory is marked ready right away.
     *
     */
    public void creatingDirectory()
    {
        Log.logInform(this, "creatingDirectory()");
        Log.logVerboseDebug(this, new StringBuffer().append("Creating Directory : ").append(getFilename()).toString());
        // Directories skip write tracking: they are ready at once, and later open and close calls
        // on them are ignored.
        myFileIsDirectory = true;

        removeDirectoryFromDeleteManager(getFilename());

        setLastActivityTime(System.currentTimeMillis());
        myState = READY;
        sendFileReadyEvent();

        Log.logInform(this, "done creatingDirectory( )");
    }


    /**
     * Notification from the file server that a file is being opened
     *
     */
    public void openingFile()
    {
        Log.logInform(this, "openingFile( )");
        Log.logVerboseDebug(this, new StringBuffer().append("Opening File : ").append(getFilename()).toString());

        removeFileFromDeleteManager(getFilename());

        // An Open on a directory is ignored.
        if (isDirectory() == false)
        {
            if (isInFinalState() == false)
            {
                Log.logVerboseDebug(this, new StringBuffer().append("Got an OPEN while in ").append(stateToString(myState)).append(
                        " state, setting state to OPENING").toString());

                myState = OPENING;
                setLastActivityTime(System.currentTimeMillis());
            } else
            {
                Log.logVerboseDebug(this, "Currently in final state ignoring the open");
            }
        } else
        {
            Log.logVerboseDebug(this, "Got an OPEN on a directory ignoring it.");
        }
        Log.logInform(this, "done openingFile( )");
    }


    /**
     * Notification from the file server that the file is being read
     *
     */
    public void readingFile()
    {
        // Don't do anything.
    }

    /**
     * Notification from the file server that data has been written into
     * the file.
     * @param theBytes number of written bytes in this write
     */
    public void writingFile(int theBytes)
    {
        Log.logInform(this, "writingFile( )");
        Log.logVerboseDebug(this, new StringBuffer().append("Writing File : ").append(getFilename()).toString());
        Log.logVerboseDebug(this, new StringBuffer().append("Bytes written = ").append(theBytes).toString());

        if (isInFinalState() == false)
        {
            Log.logVerboseDebug(this, new StringBuffer().append("Got a WRITE while in ").append(stateToString(myState)).append(
                    " state, setting state to WRITING").toString());

            myState = WRITING;

            myBytesWritten += theBytes;

            // Start a timer to do a quiet state check on
            startTimer();
            setLastActivityTime(System.currentTimeMillis());
        } else
        {
            Log.logVerboseDebug(this, "Currently in final state ignoring the write");
        }

        Log.logInform(this, "done writingFile( )");
    }

    /**
     * Notification from the file server that the file should
     * be deleted
     *
     */
    public void deletingFile()
    {
        Log.logInform(this, "deletingFile( )");
        Log.logVerboseDebug(this, new StringBuffer().append("Deleting File : ").append(getFilename()).toString());
        stopTimer();

        // Set without the final-state check. checkFiles leaves FINISHED alone.
        myState = FINISHED;

        setLastActivityTime(System.currentTimeMillis());

        Log.logInform(this, "done deletingFile( )");
    }


    /**
     * Notification from the file server that the file
     * has been closed. 
     *
     */
    public void closingFile()
    {
        Log.logInform(this, "closingFile( )");
        Log.logVerboseDebug(this, new StringBuffer().append("Closing File : ").append(getFilename()).toString());

        if (isDirectory() == false)
        {
            if (isInFinalState() == false)
            {
                // A close with nothing ever written stops monitoring (NEVER_WRITTEN), so no ready
                // event follows for this file.
                if (myBytesWritten == 0)
                {
                    stopTimer();
                    myState = NEVER_WRITTEN; // stop monitoring
                    Log.logVerboseDebug(this, new StringBuffer().append("No bytes written. Stop monitoring: ").append(myCacheFilename).toString());
                } else
                {
                    Log.logVerboseDebug(this, new StringBuffer().append("Got a CLOSE while in ").append(stateToString(myState)).append(
                                        " state, setting state to CLOSING").toString());

                    // The timer started by the first write later promotes closing to ready once
                    // the wait time has passed.
                    myState = CLOSING;
                }
                setLastActivityTime(System.currentTimeMillis());
            } else
            {
                Log.logVerboseDebug(this, "Currently in final state ignoring the close");
            }
        } else
        {
            Log.logVerboseDebug(this, "Got an CLOSE on a directory ignoring it.");
        }

        Log.logInform(this, "done closingFile( )");


    }


    /**
     * Notification from the file server that the file has been
     * renamed.
     *
     */
    public void renamingFile()
    {
        Log.logInform(this, "renamingFile( )");
        Log.logVerboseDebug(this, new StringBuffer().append("Renaming File : ").append(getFilename()).toString());

        removeFileFromDeleteManager(getFilename());

        // A rename fires the ready event immediately, whatever the current state.
        myState = READY;
        sendFileReadyEvent();

        Log.logInform(this, "done renamingFile( )");
    }


    /**
     * Notification from the file server that the file has been
     * truncated. 
     *
     */
    public void truncatingFile()
    {
        Log.logInform(this, "truncatingFile( )");
        Log.logVerboseDebug(this, new StringBuffer().append("Truncating File : ").append(getFilename()).toString());

        removeFileFromDeleteManager(getFilename());

        if (isInFinalState() == false)
        {
            Log.logVerboseDebug(this, new StringBuffer().append("Got an TRUNCATING while in ").append(stateToString(myState)).append(
                    " state, setting state to TRUNCATING").toString());

            // checkFiles does not handle TRUNCATING, so the state stays until another event
            // arrives.
            myState = TRUNCATING;
            setLastActivityTime(System.currentTimeMillis());
        } else
        {
            Log.logVerboseDebug(this, "Currently in final state ignoring the truncate");
        }
        Log.logInform(this, "done truncatingFile( )");
    }
    

    /**
     * Notification from the file server that the file information has
     * changed
     */
    public void setFileInformation()
    {
        Log.logInform(this, "setFileInformation( )");
        Log.logVerboseDebug(this, new StringBuffer().append("Setting File Info: ").append(getFilename()).toString());

        removeFileFromDeleteManager(getFilename());

        if (isInFinalState() == false)
        {
            Log.logVerboseDebug(this, new StringBuffer().append("Got an SETTING_FILE_INFO while in ").append(stateToString(myState)).append(
                    " state, setting state to SETTING_FILE_INFO").toString());

            myState = SETTING_FILE_INFO;
            setLastActivityTime(System.currentTimeMillis());
        } else
        {
            Log.logVerboseDebug(this, "Currently in final state ignoring the truncate");
        }
        Log.logInform(this, "done setFileInformation( )");
    }    

    /**
     * Whether we are observed any write activity while in the
     * current state (writing, closing or ready).
     *
     */
    public boolean hasWriteActivity()
    {
    	return ((myState==WRITING) || (myState==CLOSING) || (myState==READY));    
    }

    
    /**
     * fire the file ready event. overwritten.
     *
     */
    protected void sendFileReadyEvent()
    {
        // Stopping first means no more scheduled checks run once the file is ready.
        stopTimer();
        super.sendFileReadyEvent();
    }


    /**
     * Start the quite achivity timer
     *
     */
    protected void startTimer()
    {
        // One timer per monitor. It checks at a fixed rate, first right away and then every
        // getCheckerPeriod() ms.
        if (myTimer == null)
        {
            myTimer = new Timer();
            myChecker = new CheckWriteActivityMonitor(this, this);
            myTimer.scheduleAtFixedRate(myChecker, new Date(), getCheckerPeriod());
        }
    }

    /**
     * Stop the quite activity timer
     *
     */
    protected void stopTimer()
    {
        if (myTimer != null)
        {
            // Cancel drops the pending runs, but a check already running still finishes. Nulling
            // the timer lets a later write start a fresh one.
            myTimer.cancel();
            myTimer = null;
        }
    }

    /**
     * Check if the file is in a quiet state
     *
     */
    public synchronized void checkFiles()
    {
        // Runs on the timer thread.
        Log.logInform(this, "checkFiles( )");
        Log.logVerboseDebug(this, new StringBuffer().append("Checking file: ").append(getFilename()).toString());

        long theLastActivityTime = getLastActivityTime();
        long theCurrentTime = System.currentTimeMillis();
        long theInactiveTime = theCurrentTime - theLastActivityTime;

        Log.logVerboseDebug(this, new StringBuffer().append(getFilename()).append(" has been in the ").append(stateToString(myState)).append(
                            " for ").append(theInactiveTime).append("ms.").toString());

        switch (myState)
        {
        	case CREATING:
        		// falls through...
        	case OPENING:
        		// falls through...
            case WRITING:
            	// falls through...
            case SETTING_FILE_INFO:
            	// For example, with a 5000 ms wait time, 6000 ms of inactivity counts as a
            	// timeout.
            	if (theInactiveTime > getFileWaitTime())
            	{
                    // if nothing was ever written, the file is removed
                    // instead of being marked ready
                    if (((myState == OPENING) || (myState == CREATING) || (myState == SETTING_FILE_INFO)) && (myBytesWritten == 0))
                    {
                        Log.logVerboseDebug(this, new StringBuffer().append("Timeout while in ").append(stateToString(myState)).append(
                                " state, never got a WRITE, removing file : ").append(getFilename()).toString());
                        myState = FINISHED;
                    } else
                    {
                        Log.logVerboseDebug(this, new StringBuffer().append("Timeout while in ").append(stateToString(myState)).append(
                                " state, setting ").append("state to READY for ").append(getFilename()).toString());
                        myState = READY;
                    }
                }
                break;
                
            case CLOSING:
                if (theInactiveTime > getFileWaitTime())
                {
                    Log.logVerboseDebug(this, new StringBuffer().append("Timeout while in CLOSED state, setting state to READY for ").append(
                            getFilename()).toString());
                    myState = READY;
                }
                break;

            default:
                break;
        }

        // If the state is Ready we want to send the Ready event.
        if (myState == READY)
        {
            // Also fires when the state was already READY. Since this stops the timer, it fires at
            // most once per timer.
            sendFileReadyEvent();
        }
        Log.logInform(this, "done checkFiles( )");
    }



    /**
     * Keep track of write activity
     *
     */
    static class CheckWriteActivityMonitor extends TimerTask
    {
        /**
         * Cleared on cancel so that a run racing the cancel does not call checkFiles.
         */
        private DefaultFileMonitor myMgr;
        private final DefaultFileMonitor myOwner;

        CheckWriteActivityMonitor(DefaultFileMonitor theOwner, DefaultFileMonitor theManager)
        {
            myOwner = theOwner;
            myMgr = theManager;
        }

        public boolean cancel()
        {
            myMgr = null;
            return super.cancel();
        }

        public void run()
        {
            if (myMgr != null)
            {
                myMgr.checkFiles();
            }
        }

    }

}
