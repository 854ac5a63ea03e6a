// Stand-in for the embedded SMB server library's path helpers for SMB ('\') and local paths.
package com.starla.server.filesys;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.StringTokenizer;

public class FileName
{
	/**
	 * Build a path from a device (or root), a path and a file name, each joined by the separator.
	 * The device and the file name are left out when null. Both '\' and '/' in the path and file
	 * name are converted to the separator, and no separator is doubled where the parts meet.
	 */
	public static String buildPath(String dev, String path, String filename, char sep)
	{
		StringBuffer buf = new StringBuffer();

		if (dev != null)
			buf.append(dev);
		if (path != null)
			appendPart(buf, path, sep);
		if (filename != null)
			appendPart(buf, filename, sep);

		return buf.toString();
	}

	private static void appendPart(StringBuffer buf, String part, char sep)
	{
		String conv = part.replace('\\', sep).replace('/', sep);
		if (conv.length() == 0)
			return;

		boolean bufEndsWithSep = buf.length() > 0 && buf.charAt(buf.length() - 1) == sep;
		boolean partStartsWithSep = conv.charAt(0) == sep;

		if (buf.length() > 0 && !bufEndsWithSep && !partStartsWithSep)
			buf.append(sep);
		else if (bufEndsWithSep && partStartsWithSep)
			conv = conv.substring(1);

		buf.append(conv);
	}

	/**
	 * Split a path into its parent path and its last part. A path ending with the separator names
	 * a folder: the parent is the path without the trailing separator and the last part is null.
	 * A path without a separator has an empty parent.
	 */
	public static String[] splitPath(String path, char sep)
	{
		String[] parts = new String[2];

		if (path == null || path.length() == 0)
		{
			parts[0] = "";
			return parts;
		}

		int pos = path.lastIndexOf(sep);
		if (pos == path.length() - 1)
		{
			// Keep a lone root separator as the parent
			parts[0] = pos == 0 ? path : path.substring(0, pos);
		}
		else if (pos == -1)
		{
			parts[0] = "";
			parts[1] = path;
		}
		else
		{
			parts[0] = pos == 0 ? path.substring(0, 1) : path.substring(0, pos);
			parts[1] = path.substring(pos + 1);
		}
		return parts;
	}

	/**
	 * Map an SMB path onto the local file system below the root path, matching each part against
	 * the existing names ignoring case, as SMB clients do. The last part may not exist yet (a new
	 * file or folder); a missing folder on the way throws FileNotFoundException.
	 */
	public static String mapPath(String rootPath, String path) throws FileNotFoundException
	{
		File cur = new File(rootPath);
		StringTokenizer tokens = new StringTokenizer(path, "\\/");

		while (tokens.hasMoreTokens())
		{
			String part = tokens.nextToken();
			boolean last = !tokens.hasMoreTokens();

			if (!cur.isDirectory())
				throw new FileNotFoundException(cur.getPath());

			File next = new File(cur, part);
			if (!next.exists())
			{
				String[] names = cur.list();
				for (int i = 0; names != null && i < names.length; i++)
				{
					if (names[i].equalsIgnoreCase(part))
					{
						next = new File(cur, names[i]);
						break;
					}
				}
			}
			if (!next.exists() && !last)
				throw new FileNotFoundException(next.getPath());
			cur = next;
		}
		return cur.getPath();
	}
}
