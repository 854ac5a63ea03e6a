// Stand-in for the maker's Mac utility class MacFile: reads a file's Finder type from its AppleDouble companion or its Finder-info attribute.
package com.seldevia.util.mac;

import com.seldevia.util.mac.appledouble.DmAppleDoubleHeaderParser;

import glguerin.io.MacRoman;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.attribute.UserDefinedFileAttributeView;

public class MacFile
{
    private static final String FINDER_INFO_ATTR = "com.apple.FinderInfo";

    private final File myFile;
    private final String myTempPath;

    /**
     * @param theFile the file
     * @param theTempPath a directory for scratch files; may be null (none are needed here)
     */
    public MacFile(File theFile, String theTempPath)
    {
        myFile = theFile;
        myTempPath = theTempPath;
    }

    /**
     * The four-character Finder file type, or null when the file has no Finder information
     * (neither a "._name" AppleDouble file beside it nor a Finder-info extended attribute).
     */
    public String getFileType()
    {
        if (myFile == null)
        {
            return null;
        }
        File theAppleDouble = new File(myFile.getAbsoluteFile().getParentFile(), "._" + myFile.getName());
        if (theAppleDouble.isFile())
        {
            try
            {
                return new DmAppleDoubleHeaderParser().parse(theAppleDouble.getAbsolutePath())
                    .getFinderInfo().getOSFileTypeString();
            }
            catch (Exception theError)
            {
                // not AppleDouble; try the attribute
            }
        }
        try
        {
            UserDefinedFileAttributeView theView =
                Files.getFileAttributeView(myFile.toPath(), UserDefinedFileAttributeView.class);
            if (theView != null && theView.list().contains(FINDER_INFO_ATTR))
            {
                ByteBuffer theBuffer = ByteBuffer.allocate(theView.size(FINDER_INFO_ATTR));
                theView.read(FINDER_INFO_ATTR, theBuffer);
                theBuffer.flip();
                if (theBuffer.remaining() >= 4)
                {
                    return MacRoman.getOSTypeString(theBuffer.getInt());
                }
            }
        }
        catch (Exception theError)
        {
            // no attribute support
        }
        return null;
    }

    public String toString()
    {
        return "MacFile[" + myFile + (myTempPath == null ? "" : ", " + myTempPath) + "]";
    }
}
