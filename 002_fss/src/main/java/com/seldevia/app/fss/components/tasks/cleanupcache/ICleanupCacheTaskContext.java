/*
 * Declares the parameter keys and accessors for a cache cleanup: the manifest XML, the number of
 * extra manifest paths, and each of those paths by index.
 */
package com.seldevia.app.fss.components.tasks.cleanupcache;

import com.seldevia.app.fss.components.tasks.IFSSTaskContext;

/**
 * Task to cleanup the cache directory.
 *  
 */
public interface ICleanupCacheTaskContext extends IFSSTaskContext
{
	static final String FILE_SET_XML = "FileSetXML";
	static final String MANIFEST_COUNT = "ManifestCount";
	/**
	 * This is only a prefix; an index is appended to it to form each path key.
	 */
	static final String MANIFEST_PATH_PREFFIX = "ManifestPath";

	String getFileSetXML ();
	void setFileSetXML (String fileSetXML);

	int getManifestCount ();
	void setManifestCount (int manifestCount);

	String getManifestPathAt (int index);
	void setManifestPathAt (int index, String manifestPath);
}
