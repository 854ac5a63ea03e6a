// Stand-in for the maker's Mac utility class DmAppleDoubleConverter: writes a resource fork file in the Mac OS 9 or OS X AppleDouble layout.
package com.seldevia.util.mac.appledouble;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * The Mac OS 9 layout keeps every entry the source has (real name, file dates, Finder
 * information, resource fork). The Mac OS X layout ("._name" files) holds only the Finder
 * information and the resource fork, under the "Mac OS X" filler.
 */
public class DmAppleDoubleConverter
{
    private static final byte[] OSX_FILLER = "Mac OS X        ".getBytes();

    public static void convertToOS9(String theTargetFile, DmAppleDoubleHeader theSource)
        throws IOException
    {
        DmAppleDoubleHeader theTarget = new DmAppleDoubleHeader();
        copyEntry(theSource, theTarget, DmAppleDoubleHeader.ENTRY_REAL_NAME);
        copyEntry(theSource, theTarget, DmAppleDoubleHeader.ENTRY_FILE_DATES);
        theTarget.setEntry(DmAppleDoubleHeader.ENTRY_FINDER_INFO, theSource.getFinderInfo().getBytes());
        copyResourceFork(theSource, theTarget);
        write(theTargetFile, theTarget);
    }

    public static void convertToOSX(String theTargetFile, DmAppleDoubleHeader theSource)
        throws IOException
    {
        DmAppleDoubleHeader theTarget = new DmAppleDoubleHeader();
        theTarget.setFiller(OSX_FILLER);
        theTarget.setEntry(DmAppleDoubleHeader.ENTRY_FINDER_INFO, theSource.getFinderInfo().getBytes());
        copyResourceFork(theSource, theTarget);
        write(theTargetFile, theTarget);
    }

    private static void copyEntry(DmAppleDoubleHeader theSource, DmAppleDoubleHeader theTarget, int theId)
    {
        byte[] theData = theSource.getEntry(theId);
        if (theData != null)
        {
            theTarget.setEntry(theId, theData);
        }
    }

    private static void copyResourceFork(DmAppleDoubleHeader theSource, DmAppleDoubleHeader theTarget)
    {
        byte[] theFork = theSource.getEntry(DmAppleDoubleHeader.ENTRY_RESOURCE_FORK);
        theTarget.setEntry(DmAppleDoubleHeader.ENTRY_RESOURCE_FORK, theFork == null ? new byte[0] : theFork);
    }

    private static void write(String theTargetFile, DmAppleDoubleHeader theHeader) throws IOException
    {
        RandomAccessFile theFile = new RandomAccessFile(theTargetFile, "rw");
        try
        {
            theHeader.write(theFile);
        }
        finally
        {
            theFile.close();
        }
    }
}
