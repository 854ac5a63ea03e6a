package com.seldevia.app.fss.util;

import com.seldevia.app.common.util.logging.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Runs AppleScript through the system's osascript tool. */
public class OSXAppleScript
{
    /** osascript ends its error report with the AppleScript error number, e.g. "(-1728)". */
    private static final Pattern ERROR_NUMBER = Pattern.compile("\\((-?\\d+)\\)\\s*$");

    private OSXAppleScript()
    {
    }

    /**
     * Runs the script and returns 0 on success, otherwise the AppleScript error number (or
     * osascript's exit code when it reports none). Returns -1 if osascript cannot be run.
     */
    public static long executeAppleScript(String theScript)
    {
        ToolRunner theRunner = new ToolRunner();
        try
        {
            int theExitCode = theRunner.run(new String[] {"osascript", "-"}, theScript);
            if (theExitCode == 0)
            {
                return 0;
            }
            Log.logWarning("OSXAppleScript.executeAppleScript", theRunner.getError().trim());
            Matcher theMatcher = ERROR_NUMBER.matcher(theRunner.getError());
            if (theMatcher.find())
            {
                long theNumber = Long.parseLong(theMatcher.group(1));
                if (theNumber != 0)
                {
                    return theNumber;
                }
            }
            return theExitCode;
        }
        catch (Exception theError)
        {
            Log.logWarning("OSXAppleScript.executeAppleScript", theError);
            return -1;
        }
    }
}
