/*
 * Holds the inputs of a cache cleanup as string parameters: a file set manifest as XML, and a list
 * of further manifest paths. The list is kept as a count plus one indexed key per entry.
 */
package com.seldevia.app.fss.components.tasks.cleanupcache;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.components.tasks.BaseFSSTaskContextImpl;

/**
 * Task to clean up files in the Cache Dir.
 *  
 */
public class CleanupCacheTaskContextImpl extends BaseFSSTaskContextImpl implements ICleanupCacheTaskContext
{
	public CleanupCacheTaskContextImpl ()
	{
		super ();
	}

	// ICleanupCacheTaskContext
	public String getFileSetXML ()
	{
		return getParameter (ICleanupCacheTaskContext.FILE_SET_XML);
	}

	public void setFileSetXML (String fileSetXML)
	{
		setParameter (ICleanupCacheTaskContext.FILE_SET_XML, fileSetXML);
	}

	public int getManifestCount ()
	{
		int theCount = 0;
		final String countStr = getParameter (ICleanupCacheTaskContext.MANIFEST_COUNT);

		// A missing or empty count yields 0. A non-numeric count such as "abc" is logged as a
		// warning and also yields 0, so callers never get an exception from here.
		if ((countStr == null) || (countStr.equals ("")))
		{
			;
		}
		else
		{
			try
			{
				theCount = Integer.parseInt (countStr);
			}
			catch (NumberFormatException theError)
			{
				Log.logWarning (this, theError.getMessage ());
			}
		}

		return theCount;
	}

	public void setManifestCount (int manifestCount)
	{
		setParameter (ICleanupCacheTaskContext.MANIFEST_COUNT,
		              String.valueOf (manifestCount));
	}

	public String getManifestPathAt (int index)
	{
		// Index 2 maps to the key "ManifestPath2"; the index is not checked against the stored
		// count.
		return getParameter (ICleanupCacheTaskContext.MANIFEST_PATH_PREFFIX + index);
	}

	public void setManifestPathAt (int index, String manifestPath)
	{
		setParameter (ICleanupCacheTaskContext.MANIFEST_PATH_PREFFIX + index, manifestPath);
	}
}
