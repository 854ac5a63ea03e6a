/*
 * Collects per-method wall-clock timings in a static table keyed by "class::method", but only when
 * the JVM was started with the KEEP_TIME system property set to true; otherwise every public
 * method returns at once. Callers bracket code with startTimer and stopTimer using the same class
 * and method arguments. Both map through getIndex to one TimerRecord, which adds up call count,
 * total, minimum and maximum times. dump then logs either every record or one chosen record
 * through output.
 */
package com.seldevia.app.common.util;

import com.seldevia.app.common.util.logging.Log;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;

public class TimeKeeper {

    /**
     * Created lazily by the first startTimer; until then stopTimer and both dump methods find null
     * and do nothing.
     */
    private static Hashtable ourTimingRecords;

    /**
     * TimeKeeper runs when the system property KEEP_TIME is set. It ignores all requests to keep time unless this system
     * property is set to "TRUE".
     */
    private static boolean myTimeKeeperIsKeepingTime = Boolean.getBoolean( "KEEP_TIME" );

    /**
     * Creates the record for this key on first use and stamps its start time; each key holds a
     * single start time, so a second start before the stop restarts that key's clock.
     */
    public static void startTimer( Object theClass, String theMethodName ) {
        // Preconditions
        if( isKeepingTime() == false )
            return;

        // Debugging
        Log.logInform( "TimeKeeper", "startTimer( )" );

        // Create the record if necessary
        if( ourTimingRecords == null )
            ourTimingRecords = new Hashtable(  );

        String theIndex = getIndex( theClass, theMethodName );
        TimerRecord theRecord = (TimerRecord) ourTimingRecords.get( theIndex );
        if( theRecord == null ) {
            theRecord = new TimerRecord( theIndex );
            ourTimingRecords.put( theIndex, theRecord );
        }

        // Start
        theRecord.startTimer(  );

        // Debugging
        Log.logInform( "TimeKeeper", "done startTimer( )" );
    }

    /**
     * A key never passed to startTimer has no record, and the call is ignored; otherwise one call
     * is counted, measured from the latest start.
     */
    public static void stopTimer( Object theClass, String theMethodName ) {
        // Preconditions
        if( isKeepingTime() == false )
            return;

        // Debugging
        Log.logInform( "TimeKeeper", "stopTimer( )" );

        if( ourTimingRecords != null ) {
            String theIndex = getIndex( theClass, theMethodName );
            TimerRecord theRecord = (TimerRecord) ourTimingRecords.get( theIndex );
            if( theRecord != null ) {
                theRecord.stopTimer(  );
            }
        }

        // Debugging
        Log.logInform( "TimeKeeper", "done stopTimer( )" );
    }

    public static void dump(  ) {
        // Preconditions
        if( isKeepingTime() == false )
            return;

        // Debugging
        Log.logInform( "TimeKeeper", "dump( )" );

        if( ourTimingRecords != null ) {

            // Logs every record in the table's key order, which Hashtable leaves unspecified.
            Enumeration theKeys = ourTimingRecords.keys(  );
            while( theKeys.hasMoreElements(  ) ) {
                String theKey = (String) theKeys.nextElement(  );
                TimerRecord theRecord = (TimerRecord) ourTimingRecords.get( theKey );
                output( theRecord );
            }
        }

        // Debugging
        Log.logInform( "TimeKeeper", "done dump( )" );
    }

    /**
     * Looks up one record by the same key rule as startTimer; an unknown key logs nothing beyond
     * the debug lines.
     */
    public static void dump( Object theClass, String theMethodName ) {
        // Preconditions
        if( isKeepingTime() == false )
            return;

        // Debugging
        Log.logInform( "TimeKeeper", "dump( )" );

        Log.logDebug( "TimeKeeper", "theClass = " + theClass );
        Log.logDebug( "TimeKeeper", "theMethodName = " + theMethodName );
        if( ourTimingRecords != null ) {
            String theIndex = getIndex( theClass, theMethodName );
            TimerRecord theRecord = (TimerRecord) ourTimingRecords.get( theIndex );
            if( theRecord != null ) {
                output( theRecord );
            }
        }

        // Debugging
        Log.logInform( "TimeKeeper", "done dump( )" );
    }

    private static boolean isKeepingTime(  ) {
        return myTimeKeeperIsKeepingTime;
    }

    private static void output( TimerRecord theRecord ) {
        // TODO: reduce this to debug
        // Debugging
        Log.logInform( "TimeKeeper", "output( )" );

        // Passes the record itself to Log.logError, so the text written is TimerRecord.toString.
        Log.logError( "TimeKeeper", theRecord );

        // Debugging
        Log.logInform( "TimeKeeper", "done output( )" );
    }

    /**
     * A String argument is taken as the class name itself, any other object gives its runtime
     * class name, and null becomes "null" through concatenation; e.g. ("a.B", "main") and an
     * instance of a.B with "main" both give "a.B::main".
     */
    private static String getIndex( Object theClass, String theMethodName ) {
        String theClassname = null;
        if( theClass != null ) {
            if( theClass instanceof String )
                theClassname = (String) theClass;
            else
                theClassname = theClass.getClass(  ).getName(  );
        }
        return theClassname + "::" + theMethodName;
    }

    /**
     * Times 140 random sleeps under one key and dumps the result; nothing is recorded unless the
     * JVM is run with -DKEEP_TIME=true.
     */
    public static void main( String[] theArgs ) {
        Log.setSeverityLevel( Log.DEBUG );
        Random theRandom = new Random( System.currentTimeMillis(  ) );

        // Timer to be used in this case
        for( int i = 0; i < 140; i++ ) {
            // Passes the class name as a String so getIndex uses it directly as the key prefix.
            startTimer( "com.seldevia.app.common.util.TimeKeeper", "main" );
            try {
                int theTime = getSleepTime( theRandom );
                Thread.sleep( theTime );
            } catch( InterruptedException e ) {
                Log.logError( e );
            }
            stopTimer( "com.seldevia.app.common.util.TimeKeeper", "main" );
        }

        // Output results
        dump(  );
    }

    /**
     * Random time support methods & classes
     */
    private static int getSleepTime( Random theRandom ) {
        // Dividing by 10,000,000 scales an int magnitude down to milliseconds, e.g. 2,147,483,647
        // gives 214.
        return Math.abs( theRandom.nextInt(  ) ) / 10000000;
    }

    /**
     * Simple class to keep the times
     */
    private static class TimerRecord {
        long myCurrentStartTime;
        long myTotalTime;
        long myCallCount;
        /**
         * Max and min start at the opposite extremes so the first stopTimer replaces both; until
         * then toString prints these sentinel values.
         */
        long myMaxTime = Long.MIN_VALUE;
        long myMinTime = Long.MAX_VALUE;
        String myName;

        TimerRecord( String theName ) {
            // Set the index Key to this
            myName = theName;
            myCurrentStartTime = 0;
            myTotalTime = 0;
            myCallCount = 0;
        }

        public void startTimer(  ) {
            myCurrentStartTime = System.currentTimeMillis(  );
        }

        /**
         * Each duration is the gap since myCurrentStartTime; e.g. calls of 10, 20 and 30 ms leave
         * count 3, total 60, min 10 and max 30.
         */
        public void stopTimer(  ) {
            long theEndTime = System.currentTimeMillis(  );
            long theCallTime = theEndTime - myCurrentStartTime;
            myCallCount++;
            myTotalTime += theCallTime;

            if( theCallTime > myMaxTime )
                myMaxTime = theCallTime;

            if( theCallTime < myMinTime )
                myMinTime = theCallTime;
        }

        public String toString(  ) {
            StringBuffer theMsg = new StringBuffer(  );
            String aNewLine = System.getProperty( "line.separator" );

            theMsg.append( aNewLine );
            theMsg.append( myName );
            theMsg.append( aNewLine );
            theMsg.append( "Method Called " );
            theMsg.append( myCallCount );
            theMsg.append( " times for an average call time of " );
            double theAvgTime = 0;
            // Guards the division when no call has been stopped yet, leaving 0.0; with the example
            // above the average is 60 / 3 = 20.0 ms.
            if( myCallCount > 0 ) {
                theAvgTime = (double) myTotalTime / myCallCount;
            }
            theMsg.append( theAvgTime );
            theMsg.append( "ms" );
            theMsg.append( aNewLine );

            theMsg.append( "The total call time was " );
            theMsg.append( myTotalTime );
            theMsg.append( "ms" );
            theMsg.append( aNewLine );

            theMsg.append( "The minimum call time was " );
            theMsg.append( myMinTime );
            theMsg.append( "ms" );
            theMsg.append( aNewLine );

            theMsg.append( "The maximum call time was " );
            theMsg.append( myMaxTime );
            theMsg.append( "ms" );
            theMsg.append( aNewLine );
            theMsg.append( aNewLine );
            return theMsg.toString();
        }
    }
}
