// Stand-in for the client's AppleDouble converter: writes the resource fork entry into a Mac OS X file's named fork.
package com.seldevia.fc.util.appledouble;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class DfAppleDoubleConverter
{
	/** Creates the target file if needed and writes the resource fork to target/..namedfork/rsrc (Mac OS X only). */
	public static void convertToOSX(String theTargetFile, DfAppleDoubleHeader theHeader)
		throws IOException
	{
		long[] e = theHeader.entry(DfAppleDoubleHeader.RESOURCE_FORK);
		if (e == null)
		{
			throw new IOException(theHeader.myFile + " has no resource fork entry");
		}
		byte[] theFork = new byte[(int)e[1]];
		RandomAccessFile theIn = new RandomAccessFile(theHeader.myFile, "r");
		try
		{
			theIn.seek(e[0]);
			theIn.readFully(theFork);
		}
		finally
		{
			theIn.close();
		}
		File theTarget = new File(theTargetFile);
		theTarget.createNewFile();
		FileOutputStream theOut = new FileOutputStream(new File(theTarget, "..namedfork/rsrc"));
		try
		{
			theOut.write(theFork);
		}
		finally
		{
			theOut.close();
		}
	}
}
