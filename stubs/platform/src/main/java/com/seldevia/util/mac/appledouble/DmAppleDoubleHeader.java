// Stand-in for the maker's Mac utility class DmAppleDoubleHeader: the header and entries of an AppleDouble file.
package com.seldevia.util.mac.appledouble;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * An AppleDouble file in memory: the filler of its header and its entries (id to data). Entries
 * are kept in file order; {@link #write(RandomAccessFile)} lays them out again.
 */
public class DmAppleDoubleHeader
{
    static final int APPLE_SINGLE_MAGIC = 0x00051600;
    static final int APPLE_DOUBLE_MAGIC = 0x00051607;
    static final int VERSION_2 = 0x00020000;

    static final int ENTRY_RESOURCE_FORK = 2;
    static final int ENTRY_REAL_NAME = 3;
    static final int ENTRY_FILE_DATES = 8;
    static final int ENTRY_FINDER_INFO = 9;

    /** Dates are seconds from 2000-01-01 00:00:00 GMT; this value marks an unknown date. */
    static final int UNKNOWN_DATE = 0x80000000;
    private static final long EPOCH_2000_MS;
    static
    {
        Calendar theCal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        theCal.clear();
        theCal.set(2000, Calendar.JANUARY, 1, 0, 0, 0);
        EPOCH_2000_MS = theCal.getTimeInMillis();
    }

    private byte[] myFiller = new byte[16];
    private final Map myEntries = new LinkedHashMap();

    DmAppleDoubleHeader()
    {
    }

    void setFiller(byte[] theFiller)
    {
        myFiller = new byte[16];
        System.arraycopy(theFiller, 0, myFiller, 0, Math.min(16, theFiller.length));
    }

    void setEntry(int theId, byte[] theData)
    {
        myEntries.put(new Integer(theId), theData);
    }

    byte[] getEntry(int theId)
    {
        return (byte[]) myEntries.get(new Integer(theId));
    }

    /** The Finder information; an all-zero one if the file holds none. */
    public DmFinderInfo getFinderInfo()
    {
        return new DmFinderInfo(getEntry(ENTRY_FINDER_INFO));
    }

    /** Sets the modification date of the file dates entry, adding that entry if missing. */
    public void setModificationDate(Calendar theDate)
    {
        byte[] theDates = getEntry(ENTRY_FILE_DATES);
        if (theDates == null || theDates.length < 16)
        {
            theDates = new byte[16];
            for (int i = 0; i < 4; i++)
            {
                putInt(theDates, i * 4, UNKNOWN_DATE);
            }
            setEntry(ENTRY_FILE_DATES, theDates);
        }
        long theSeconds = (theDate.getTimeInMillis() - EPOCH_2000_MS) / 1000L;
        putInt(theDates, 4, (int) theSeconds);
    }

    static void putInt(byte[] theBytes, int theOffset, int theValue)
    {
        theBytes[theOffset] = (byte) (theValue >>> 24);
        theBytes[theOffset + 1] = (byte) (theValue >>> 16);
        theBytes[theOffset + 2] = (byte) (theValue >>> 8);
        theBytes[theOffset + 3] = (byte) theValue;
    }

    /** Writes this header and all its entries from the start of the file, and cuts off the rest. */
    public void write(RandomAccessFile theFile) throws IOException
    {
        theFile.seek(0);
        theFile.writeInt(APPLE_DOUBLE_MAGIC);
        theFile.writeInt(VERSION_2);
        theFile.write(myFiller);
        theFile.writeShort(myEntries.size());
        int theOffset = 26 + 12 * myEntries.size();
        for (Iterator it = myEntries.entrySet().iterator(); it.hasNext();)
        {
            Map.Entry theEntry = (Map.Entry) it.next();
            byte[] theData = (byte[]) theEntry.getValue();
            theFile.writeInt(((Integer) theEntry.getKey()).intValue());
            theFile.writeInt(theOffset);
            theFile.writeInt(theData.length);
            theOffset += theData.length;
        }
        for (Iterator it = myEntries.values().iterator(); it.hasNext();)
        {
            theFile.write((byte[]) it.next());
        }
        theFile.setLength(theFile.getFilePointer());
    }
}
