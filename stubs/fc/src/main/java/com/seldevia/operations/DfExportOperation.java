// Stand-in for the client operations framework: the export operation, writing content files to a directory.
package com.seldevia.operations;

import com.seldevia.fc.common.DfException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.regex.Matcher;

public class DfExportOperation
	extends DfOperation
	implements IDfExportOperation
{
	private String myDirectory;
	private String mySystemId;

	public DfExportOperation()
	{
		super("Export");
	}

	public void setDestinationDirectory(String theDirectory)
	{
		myDirectory = theDirectory;
	}

	public void setOperationMonitor(IDfOperationMonitor theMonitor)
	{
		myMonitor = theMonitor;
	}

	/** References are not followed here; only the added objects are exported. */
	public void setIncludeExternalReferences(boolean isIncluded)
	{
	}

	/** Support documents are exported only when added. */
	public void enableManageApplicationSupportDocuments(boolean isEnabled)
	{
	}

	/** The system id written into the DOCTYPE of exported XML files. */
	public void setXMLSystemId(String theSystemId)
	{
		mySystemId = theSystemId;
	}

	/** A node is written to its file path, or to the destination directory under its object name. */
	void run(Node n)
		throws DfException
	{
		String thePath = n.myPath != null ? n.myPath : new File(myDirectory, n.myObject.getObjectName()).getPath();
		String theFormat = n.myFormat != null ? n.myFormat : n.myObject.getContentType();
		n.myObject.getFileEx(thePath, theFormat, 0, false);
		if (mySystemId != null && "xml".equals(theFormat))
		{
			try
			{
				File f = new File(thePath);
				String s = new String(Files.readAllBytes(f.toPath()), "ISO-8859-1");
				String t = s.replaceFirst("(<!DOCTYPE\\s+[^\\s\\[>]+\\s+(SYSTEM|PUBLIC\\s+(\"[^\"]*\"|'[^']*')))\\s+(\"[^\"]*\"|'[^']*')",
					"$1 \"" + Matcher.quoteReplacement(mySystemId) + "\"");
				if (!t.equals(s))
				{
					Files.write(f.toPath(), t.getBytes("ISO-8859-1"));
				}
			}
			catch (IOException theError)
			{
				throw new DfException("Unable to set the system id in " + thePath, theError);
			}
		}
	}
}
