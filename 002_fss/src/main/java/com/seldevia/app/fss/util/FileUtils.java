package com.seldevia.app.fss.util;

import com.seldevia.app.common.util.logging.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File operations used by the import, cache and session code. Failures are logged, not thrown,
 * except when reading a text file.
 */
public class FileUtils
{
    private FileUtils()
    {
    }

    /** Copies the bytes of theSrc to theDest, replacing it. The modification time is kept. */
    public static void copyFile(File theSrc, File theDest)
    {
        InputStream theIn = null;
        OutputStream theOut = null;
        try
        {
            theIn = new FileInputStream(theSrc);
            theOut = new FileOutputStream(theDest);
            byte[] theBuffer = new byte[65536];
            int theCount;
            while ((theCount = theIn.read(theBuffer)) != -1)
            {
                theOut.write(theBuffer, 0, theCount);
            }
        }
        catch (IOException theError)
        {
            Log.logError("FileUtils.copyFile", "Unable to copy " + theSrc + " to " + theDest);
            Log.logError("FileUtils.copyFile", theError);
        }
        finally
        {
            close(theIn);
            close(theOut);
        }
        theDest.setLastModified(theSrc.lastModified());
    }

    /** Deletes the directory and everything in it. Returns true if it is gone. */
    public static boolean deleteDirectory(File theDirectory)
    {
        deleteDirectoryContents(theDirectory);
        if (theDirectory.exists() && !theDirectory.delete())
        {
            Log.logWarning("FileUtils.deleteDirectory", "Unable to delete " + theDirectory);
        }
        return !theDirectory.exists();
    }

    /** Deletes everything in the directory and keeps the directory itself. */
    public static void deleteDirectoryContents(File theDirectory)
    {
        File[] theChildren = theDirectory.listFiles();
        if (theChildren == null)
        {
            return;
        }
        for (int i = 0; i < theChildren.length; i++)
        {
            if (theChildren[i].isDirectory())
            {
                deleteDirectory(theChildren[i]);
            }
            else if (!theChildren[i].delete())
            {
                Log.logWarning("FileUtils.deleteDirectoryContents", "Unable to delete " + theChildren[i]);
            }
        }
    }

    /** Reads the whole file as text in the platform encoding. */
    public static String readTextFile(File theFile) throws IOException
    {
        InputStream theIn = new FileInputStream(theFile);
        try
        {
            byte[] theBytes = new byte[(int) theFile.length()];
            int theOffset = 0;
            int theCount;
            while (theOffset < theBytes.length
                && (theCount = theIn.read(theBytes, theOffset, theBytes.length - theOffset)) != -1)
            {
                theOffset += theCount;
            }
            return new String(theBytes, 0, theOffset);
        }
        finally
        {
            close(theIn);
        }
    }

    private static void close(Object theStream)
    {
        try
        {
            if (theStream instanceof InputStream)
            {
                ((InputStream) theStream).close();
            }
            else if (theStream instanceof OutputStream)
            {
                ((OutputStream) theStream).close();
            }
        }
        catch (IOException theError)
        {
            Log.logWarning("FileUtils.close", theError);
        }
    }
}
