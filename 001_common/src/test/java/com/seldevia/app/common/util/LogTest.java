/*
 * Routes Log through a log4j Logger whose only appender collects events into myEvents, then checks
 * which calls reach it at two severity levels, with which log4j level, message and throwable.
 * Messages come out prefixed with their tag in brackets, or with the caller's class name when an
 * object is passed. The After method resets Log to a null logger and level 9, so Log's static
 * state does not carry into other tests.
 */
package com.seldevia.app.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Vector;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.After;
import org.junit.Test;

import com.seldevia.app.common.util.logging.Log;

/** The log writes only messages at or below its severity level. */
public class LogTest {

    private final Vector myEvents = new Vector();

    @After
    public void reset() {
        Log.init(null);
        Log.setSeverityLevel(9);
    }

    @Test
    public void writesOnlyMessagesWithinTheSeverityLevel() {
        Logger theLogger = Logger.getLogger("LogTest");
        // Without additivity, events reach only the collecting appender and not the appenders of
        // parent loggers.
        theLogger.setAdditivity(false);
        // Level.ALL lets log4j pass everything, which leaves all filtering to Log's own severity
        // level.
        theLogger.setLevel(Level.ALL);
        theLogger.addAppender(new AppenderSkeleton() {
            protected void append(LoggingEvent theEvent) {
                myEvents.addElement(theEvent);
            }
            public void close() {
            }
            public boolean requiresLayout() {
                return false;
            }
        });
        Log.init(theLogger);

        // At level 9 only the warning, error, fatal and system calls get through, which makes four
        // events; verbose debug, inform and debug are dropped.
        Log.setSeverityLevel(9);
        Log.logVerboseDebug(this, "verbose");
        Log.logInform("tag", "inform");
        Log.logDebug(this, "debug");
        Log.logWarning(this, "warning");
        RuntimeException theError = new RuntimeException("boom");
        Log.logError(theError);
        Log.logFatalError("tag", "fatal");
        Log.logSystem(this, "always");
        assertEquals(4, myEvents.size());
        assertEquals("[" + LogTest.class.getName() + "] warning", event(0).getMessage());
        assertEquals(Level.WARN, event(0).getLevel());
        // logError attaches the exception itself to the event as its throwable.
        assertSame(theError, event(1).getThrowableInformation().getThrowable());
        assertEquals("[tag] fatal", event(2).getMessage());
        assertEquals(Level.FATAL, event(2).getLevel());
        assertEquals("[" + LogTest.class.getName() + "] always", event(3).getMessage());

        myEvents.clear();
        // At 15, inform and debug pass while verbose debug is still dropped; printStackTrace at
        // level 12 is written with the exception attached, which makes three events.
        Log.setSeverityLevel(15);
        Log.logVerboseDebug(this, "verbose");
        Log.logInform("tag", "inform");
        Log.logDebug(this, "debug");
        Log.printStackTrace(this, theError, 12);
        assertEquals(3, myEvents.size());
        assertEquals("[tag] inform", event(0).getMessage());
        assertEquals(Level.INFO, event(0).getLevel());
        assertEquals(Level.DEBUG, event(1).getLevel());
        assertSame(theError, event(2).getThrowableInformation().getThrowable());
    }

    private LoggingEvent event(int theIndex) {
        return (LoggingEvent) myEvents.elementAt(theIndex);
    }
}
