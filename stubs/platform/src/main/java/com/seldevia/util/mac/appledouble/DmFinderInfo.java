// Stand-in for the maker's Mac utility class DmFinderInfo: the 32-byte Finder information of an AppleDouble file.
package com.seldevia.util.mac.appledouble;

import glguerin.io.MacRoman;

/**
 * The Finder information entry: file type and creator (4 bytes each), then flags, location and
 * the extended Finder information.
 */
public class DmFinderInfo
{
    /** Size of the Finder information entry in bytes. */
    static final int LENGTH = 32;

    private final byte[] myBytes = new byte[LENGTH];

    DmFinderInfo(byte[] theBytes)
    {
        if (theBytes != null)
        {
            System.arraycopy(theBytes, 0, myBytes, 0, Math.min(theBytes.length, LENGTH));
        }
    }

    byte[] getBytes()
    {
        return myBytes.clone();
    }

    private int getInt(int theOffset)
    {
        return ((myBytes[theOffset] & 0xFF) << 24) | ((myBytes[theOffset + 1] & 0xFF) << 16)
            | ((myBytes[theOffset + 2] & 0xFF) << 8) | (myBytes[theOffset + 3] & 0xFF);
    }

    /** The file type, e.g. "TEXT". */
    public String getOSFileTypeString()
    {
        return MacRoman.getOSTypeString(getInt(0));
    }

    /** The creator, e.g. "ttxt". */
    public String getOSCreatorString()
    {
        return MacRoman.getOSTypeString(getInt(4));
    }

    public String toString()
    {
        return getOSFileTypeString() + "/" + getOSCreatorString();
    }
}
