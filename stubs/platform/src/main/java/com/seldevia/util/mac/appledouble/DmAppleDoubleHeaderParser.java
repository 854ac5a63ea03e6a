// Stand-in for the maker's Mac utility class DmAppleDoubleHeaderParser: reads an AppleDouble (or AppleSingle) file.
package com.seldevia.util.mac.appledouble;

import java.io.IOException;
import java.io.RandomAccessFile;

public class DmAppleDoubleHeaderParser
{
    public DmAppleDoubleHeaderParser()
    {
    }

    /** Reads the header and the data of every entry of the named file. */
    public DmAppleDoubleHeader parse(String theFilename) throws IOException
    {
        RandomAccessFile theFile = new RandomAccessFile(theFilename, "r");
        try
        {
            int theMagic = theFile.readInt();
            if (theMagic != DmAppleDoubleHeader.APPLE_DOUBLE_MAGIC
                && theMagic != DmAppleDoubleHeader.APPLE_SINGLE_MAGIC)
            {
                throw new IOException(theFilename + " is not an AppleDouble file");
            }
            theFile.readInt(); // version
            byte[] theFiller = new byte[16];
            theFile.readFully(theFiller);
            DmAppleDoubleHeader theHeader = new DmAppleDoubleHeader();
            theHeader.setFiller(theFiller);

            int theCount = theFile.readUnsignedShort();
            int[][] theTable = new int[theCount][3];
            for (int i = 0; i < theCount; i++)
            {
                theTable[i][0] = theFile.readInt();
                theTable[i][1] = theFile.readInt();
                theTable[i][2] = theFile.readInt();
            }
            for (int i = 0; i < theCount; i++)
            {
                long theEnd = (theTable[i][1] & 0xFFFFFFFFL) + (theTable[i][2] & 0xFFFFFFFFL);
                if (theTable[i][1] < 0 || theTable[i][2] < 0 || theEnd > theFile.length())
                {
                    throw new IOException("Entry " + theTable[i][0] + " of " + theFilename
                        + " lies outside the file");
                }
                byte[] theData = new byte[theTable[i][2]];
                theFile.seek(theTable[i][1]);
                theFile.readFully(theData);
                theHeader.setEntry(theTable[i][0], theData);
            }
            return theHeader;
        }
        finally
        {
            theFile.close();
        }
    }
}
