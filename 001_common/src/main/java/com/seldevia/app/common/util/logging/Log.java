package com.seldevia.app.common.util.logging;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Static log facade. Each message has a severity: 2 fatal, 6 error, 9 warning, 12 debug,
 * 15 inform, 18 verbose debug. A message is written when its severity is at or below the level
 * set with setSeverityLevel. Messages go to the log4j logger given to init, or to System.err
 * until init is called.
 */
public final class Log {

    public static final int FATAL = 2;
    public static final int ERROR = 6;
    public static final int WARNING = 9;
    public static final int DEBUG = 12;
    public static final int INFORM = 15;
    public static final int VERBOSE = 18;

    private static volatile Logger myLogger = null;

    private static volatile int mySeverityLevel = WARNING;

    private Log() {
        super();
    }

    /**
     * Sends all further messages to the given logger.
     */
    public static void init(Logger theLogger) {
        myLogger = theLogger;
    }

    /**
     * Sets the highest severity that is still written.
     */
    public static void setSeverityLevel(int theLevel) {
        mySeverityLevel = theLevel;
    }

    public static void logFatalError(Object theSource, Object theMessage) {
        log(FATAL, theSource, theMessage);
    }

    public static void logFatalError(Object theMessage) {
        log(FATAL, null, theMessage);
    }

    public static void logError(Object theSource, Object theMessage) {
        log(ERROR, theSource, theMessage);
    }

    public static void logError(Object theMessage) {
        log(ERROR, null, theMessage);
    }

    public static void logWarning(Object theSource, Object theMessage) {
        log(WARNING, theSource, theMessage);
    }

    public static void logWarning(Object theMessage) {
        log(WARNING, null, theMessage);
    }

    public static void logDebug(Object theSource, Object theMessage) {
        log(DEBUG, theSource, theMessage);
    }

    public static void logDebug(Object theMessage) {
        log(DEBUG, null, theMessage);
    }

    public static void logInform(Object theSource, Object theMessage) {
        log(INFORM, theSource, theMessage);
    }

    public static void logInform(Object theMessage) {
        log(INFORM, null, theMessage);
    }

    public static void logVerboseDebug(Object theSource, Object theMessage) {
        log(VERBOSE, theSource, theMessage);
    }

    public static void logVerboseDebug(Object theMessage) {
        log(VERBOSE, null, theMessage);
    }

    /**
     * Writes the message whatever the severity level.
     */
    public static void logSystem(Object theSource, Object theMessage) {
        write(Level.INFO, theSource, theMessage);
    }

    /**
     * Writes the throwable with its stack trace at the given severity.
     */
    public static void printStackTrace(Object theSource, Throwable theError, int theSeverity) {
        log(theSeverity, theSource, theError);
    }

    private static void log(int theSeverity, Object theSource, Object theMessage) {
        if (theSeverity > mySeverityLevel) {
            return;
        }
        write(toLevel(theSeverity), theSource, theMessage);
    }

    private static Level toLevel(int theSeverity) {
        if (theSeverity <= FATAL) {
            return Level.FATAL;
        }
        if (theSeverity <= ERROR) {
            return Level.ERROR;
        }
        if (theSeverity <= WARNING) {
            return Level.WARN;
        }
        if (theSeverity == INFORM) {
            return Level.INFO;
        }
        return Level.DEBUG;
    }

    private static void write(Level theLevel, Object theSource, Object theMessage) {
        StringBuffer theText = new StringBuffer();
        if (theSource instanceof String) {
            theText.append('[').append(theSource).append("] ");
        } else if (theSource != null) {
            theText.append('[').append(theSource.getClass().getName()).append("] ");
        }
        Throwable theError = null;
        if (theMessage instanceof Throwable) {
            theError = (Throwable) theMessage;
        }
        theText.append(theMessage);

        Logger theLogger = myLogger;
        if (theLogger != null) {
            theLogger.log(theLevel, theText.toString(), theError);
        } else {
            System.err.println(theLevel + " " + theText);
            if (theError != null) {
                theError.printStackTrace();
            }
        }
    }
}
