package com.seldevia.app.fss.util;

import com.seldevia.app.common.util.logging.Log;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** Converts between mapped drive letters and the UNC shares behind them (Windows). */
public class Win32MappedDriveConverter
{
    /** Prints one "X:<tab>\\server\share" line per mapped network drive. */
    private static final String LIST_SCRIPT =
        "Set theDrives = CreateObject(\"WScript.Network\").EnumNetworkDrives\r\n"
        + "For i = 0 To theDrives.Count - 1 Step 2\r\n"
        + "  WScript.Echo theDrives.Item(i) & vbTab & theDrives.Item(i + 1)\r\n"
        + "Next\r\n";

    private Win32MappedDriveConverter()
    {
    }

    /**
     * The UNC share a path's drive is mapped to, e.g. "\\server\docbase" for "X:\Cabinet\a.doc".
     * Null if the drive is not a mapped network drive.
     */
    public static String getPathForMappedPath(String thePath)
    {
        if (thePath == null || thePath.length() < 2 || thePath.charAt(1) != ':')
        {
            return null;
        }
        return (String) getMappedDrives().get(thePath.substring(0, 2).toUpperCase());
    }

    /** The drive letter ("X:") mapped to the UNC share, or null if none is. */
    public static String getMappedDriveForPath(String theUncPath)
    {
        for (Iterator it = getMappedDrives().entrySet().iterator(); it.hasNext();)
        {
            Map.Entry theEntry = (Map.Entry) it.next();
            if (((String) theEntry.getValue()).equalsIgnoreCase(theUncPath))
            {
                return (String) theEntry.getKey();
            }
        }
        return null;
    }

    private static Map getMappedDrives()
    {
        Map theDrives = new HashMap();
        try
        {
            ToolRunner theRunner = new ToolRunner();
            if (theRunner.runVBScript(LIST_SCRIPT, new String[0]) == 0)
            {
                BufferedReader theReader = new BufferedReader(new StringReader(theRunner.getOutput()));
                String theLine;
                while ((theLine = theReader.readLine()) != null)
                {
                    int theTab = theLine.indexOf('\t');
                    if (theTab > 0)
                    {
                        theDrives.put(theLine.substring(0, theTab).trim().toUpperCase(),
                            theLine.substring(theTab + 1).trim());
                    }
                }
            }
        }
        catch (Exception theError)
        {
            Log.logWarning("Win32MappedDriveConverter", theError);
        }
        return theDrives;
    }
}
