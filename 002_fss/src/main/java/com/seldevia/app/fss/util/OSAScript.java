package com.seldevia.app.fss.util;

/** Runs AppleScript; the work is done by {@link OSXAppleScript}. */
public class OSAScript
{
    private OSAScript()
    {
    }

    /** @see OSXAppleScript#executeAppleScript(String) */
    public static long executeAppleScript(String theScript)
    {
        return OSXAppleScript.executeAppleScript(theScript);
    }
}
