package com.seldevia.app.fss.util;

import com.seldevia.app.common.util.logging.Log;

import java.util.Vector;

/** Refreshes the open Explorer windows that show the folders of the given items. */
public class WindowsRefresher
{
    /** Refreshes each shell window whose folder is one of the arguments (case-insensitive). */
    private static final String REFRESH_SCRIPT =
        "For Each theWindow In CreateObject(\"Shell.Application\").Windows\r\n"
        + "  On Error Resume Next\r\n"
        + "  thePath = LCase(theWindow.Document.Folder.Self.Path)\r\n"
        + "  For Each theArg In WScript.Arguments\r\n"
        + "    If thePath = LCase(theArg) Then theWindow.Refresh\r\n"
        + "  Next\r\n"
        + "Next\r\n";

    private WindowsRefresher()
    {
    }

    /** @param theUncPaths UNC paths of new or changed items */
    public static void refresh(Vector theUncPaths)
    {
        Vector theFolders = new Vector();
        for (int i = 0; i < theUncPaths.size(); i++)
        {
            String thePath = (String) theUncPaths.elementAt(i);
            int theIndex = thePath.lastIndexOf('\\');
            String theFolder = (theIndex > 1) ? thePath.substring(0, theIndex) : thePath;
            if (!theFolders.contains(theFolder))
            {
                theFolders.addElement(theFolder);
            }
        }
        if (theFolders.isEmpty())
        {
            return;
        }
        try
        {
            long theResult = new ToolRunner().runVBScript(REFRESH_SCRIPT,
                (String[]) theFolders.toArray(new String[theFolders.size()]));
            Log.logDebug("WindowsRefresher.refresh", "Explorer refresh result = " + theResult);
        }
        catch (Exception theError)
        {
            Log.logWarning("WindowsRefresher.refresh", theError);
        }
    }
}
