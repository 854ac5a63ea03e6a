package com.seldevia.app.fss.util;

import com.seldevia.app.common.util.logging.Log;

import java.util.Vector;

/** Asks the Finder to update the given items, so new or changed files show up. */
public class MacintoshRefresher
{
    private MacintoshRefresher()
    {
    }

    /**
     * @param thePaths POSIX paths on Mac OS X, HFS paths otherwise
     * @param isOSX whether the paths are POSIX paths
     */
    public static void refresh(Vector thePaths, boolean isOSX)
    {
        if (thePaths == null || thePaths.isEmpty())
        {
            return;
        }
        String lineSep = System.getProperty("line.separator");
        StringBuffer theScript = new StringBuffer();
        theScript.append("tell application \"Finder\"" + lineSep);
        for (int i = 0; i < thePaths.size(); i++)
        {
            String thePath = escape((String) thePaths.elementAt(i));
            theScript.append("   try" + lineSep);
            theScript.append(isOSX
                ? "      update (POSIX file \"" + thePath + "\")" + lineSep
                : "      update alias \"" + thePath + "\"" + lineSep);
            theScript.append("   end try" + lineSep);
        }
        theScript.append("end tell");
        long theResult = OSXAppleScript.executeAppleScript(theScript.toString());
        Log.logDebug("MacintoshRefresher.refresh", "Finder update result = " + theResult);
    }

    private static String escape(String theValue)
    {
        return theValue.replaceAll("([\\\\\"])", "\\\\$1");
    }
}
