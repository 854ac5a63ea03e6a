package com.seldevia.app.fss.util;

import java.io.File;
import java.io.IOException;

/** File copies on Mac OS X that keep the resource fork and Finder information. */
public class OSXFileIO
{
    private OSXFileIO()
    {
    }

    /**
     * Copies the file into theDestDir under its own name with the system's ditto tool, which
     * keeps resource forks and Finder information.
     */
    public static void copyFile(String theSrcPath, String theDestDir) throws IOException
    {
        File theDest = new File(theDestDir, new File(theSrcPath).getName());
        ToolRunner theRunner = new ToolRunner();
        int theExitCode = theRunner.run(
            new String[] {"ditto", "--rsrc", theSrcPath, theDest.getAbsolutePath()}, null);
        if (theExitCode != 0)
        {
            throw new IOException("Unable to copy " + theSrcPath + " to " + theDestDir + ": "
                + theRunner.getError().trim());
        }
    }
}
