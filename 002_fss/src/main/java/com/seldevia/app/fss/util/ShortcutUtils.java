package com.seldevia.app.fss.util;

import com.seldevia.app.common.util.logging.Log;

/**
 * Desktop shortcuts to a docbase share, made through the Windows Script Host. The shortcut is
 * named "docbase on server" and points at \\server\docbase.
 */
public class ShortcutUtils
{
    private static final String CREATE_SCRIPT =
        "Set theShell = CreateObject(\"WScript.Shell\")\r\n"
        + "Set theLink = theShell.CreateShortcut(theShell.SpecialFolders(\"Desktop\") & \"\\\" & WScript.Arguments(0))\r\n"
        + "theLink.TargetPath = WScript.Arguments(1)\r\n"
        + "theLink.Save\r\n";

    private static final String DELETE_SCRIPT =
        "Set theShell = CreateObject(\"WScript.Shell\")\r\n"
        + "Set theFso = CreateObject(\"Scripting.FileSystemObject\")\r\n"
        + "thePath = theShell.SpecialFolders(\"Desktop\") & \"\\\" & WScript.Arguments(0)\r\n"
        + "If theFso.FileExists(thePath) Then theFso.DeleteFile thePath\r\n";

    private ShortcutUtils()
    {
    }

    /** Returns 0 on success, the script's exit code otherwise, -1 if it cannot be run. */
    public static long createShortcutOnDesktop(String theServer, String theDocbase)
    {
        return run(CREATE_SCRIPT, new String[] {getShortcutName(theServer, theDocbase),
            "\\\\" + theServer + "\\" + theDocbase});
    }

    /** Returns 0 on success (also when there was no shortcut), -1 if it cannot be run. */
    public static long deleteShortcutOnDesktop(String theServer, String theDocbase)
    {
        return run(DELETE_SCRIPT, new String[] {getShortcutName(theServer, theDocbase)});
    }

    private static String getShortcutName(String theServer, String theDocbase)
    {
        return theDocbase + " on " + theServer + ".lnk";
    }

    private static long run(String theScript, String[] theArgs)
    {
        ToolRunner theRunner = new ToolRunner();
        try
        {
            int theResult = theRunner.runVBScript(theScript, theArgs);
            if (theResult != 0)
            {
                Log.logWarning("ShortcutUtils", theRunner.getOutput() + theRunner.getError());
            }
            return theResult;
        }
        catch (Exception theError)
        {
            Log.logWarning("ShortcutUtils", theError);
            return -1;
        }
    }
}
