// Stand-in for the client's AppleDouble parser: reads the magic number, version and entry table of an AppleDouble file.
package com.seldevia.fc.util.appledouble;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;

public class DfAppleDoubleHeaderParser
{
	public static final int MAGIC = 0x00051607;

	public DfAppleDoubleHeader parse(String theFile)
		throws IOException
	{
		DataInputStream theIn = new DataInputStream(new FileInputStream(theFile));
		try
		{
			if (theIn.readInt() != MAGIC)
			{
				throw new IOException(theFile + " is not an AppleDouble file");
			}
			theIn.readInt();
			theIn.skipBytes(16);
			int theCount = theIn.readUnsignedShort();
			DfAppleDoubleHeader theHeader = new DfAppleDoubleHeader(theFile);
			for (int i = 0; i < theCount; i++)
			{
				theHeader.myEntries.add(new long[] {theIn.readInt() & 0xffffffffL, theIn.readInt() & 0xffffffffL,
					theIn.readInt() & 0xffffffffL});
			}
			return theHeader;
		}
		finally
		{
			theIn.close();
		}
	}
}
