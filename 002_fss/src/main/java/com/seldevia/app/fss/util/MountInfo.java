package com.seldevia.app.fss.util;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;

import java.io.BufferedReader;
import java.io.StringReader;

/** Finds where the docbase share of a session is mounted, from the output of the mount tool. */
public class MountInfo
{
    private MountInfo()
    {
    }

    /**
     * The mount point of the share named after the key's docbase, e.g. "/Volumes/docbase" for
     * "//user@server/docbase on /Volumes/docbase (smbfs, ...)". A mount by the key's user is
     * preferred. Returns null when no such share is mounted or mount cannot be run.
     */
    public static String getMountPath(FSSSessionKey theKey)
    {
        String theMountPath = null;
        try
        {
            ToolRunner theRunner = new ToolRunner();
            if (theRunner.run(new String[] {"mount"}, null) != 0)
            {
                return null;
            }
            BufferedReader theReader = new BufferedReader(new StringReader(theRunner.getOutput()));
            String theLine;
            while ((theLine = theReader.readLine()) != null)
            {
                int theOn = theLine.indexOf(" on ");
                int theOpts = theLine.lastIndexOf(" (");
                if (theOn < 0 || theOpts < theOn)
                {
                    continue;
                }
                String theDevice = theLine.substring(0, theOn);
                String theShare = theDevice.substring(theDevice.lastIndexOf('/') + 1);
                if (theDevice.startsWith("//") && theShare.equalsIgnoreCase(theKey.getDocbase()))
                {
                    String thePath = theLine.substring(theOn + 4, theOpts);
                    boolean isUsers = theKey.getUser() != null
                        && theDevice.toLowerCase().startsWith("//" + theKey.getUser().toLowerCase() + "@");
                    if (theMountPath == null || isUsers)
                    {
                        theMountPath = thePath;
                    }
                    if (isUsers)
                    {
                        break;
                    }
                }
            }
        }
        catch (Exception theError)
        {
            Log.logWarning("MountInfo.getMountPath", theError);
        }
        return theMountPath;
    }
}
