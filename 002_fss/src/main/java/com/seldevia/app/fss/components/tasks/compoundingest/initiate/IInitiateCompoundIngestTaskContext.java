/*
 * Contract for the context of the compound-ingest initiation task: it names the parameter keys
 * under which the manifest XML and the PostScript resolution list are stored.
 */
package com.seldevia.app.fss.components.tasks.compoundingest.initiate;

import com.seldevia.app.fss.busobjects.collections.StringList;
import com.seldevia.app.fss.components.tasks.IFSSTaskContext;

public interface IInitiateCompoundIngestTaskContext extends IFSSTaskContext
{
	String MANIFEST_FILE_SET_XML = "ManifestFileSetXml";
	/**
	 * Key for the resolution list, which is stored as a single XML string, not as an array.
	 */
	String POSTSCRIPT_RES_LIST   = "PostscriptResolutionList";

	String getManifestXml();
	void setManifestXml(String theXml);
    StringList getPostscriptResolutionList();
    void setPostscriptResolutionList(String[] printResList);
}
