/*
 * Holds the one input of a compound ingest cancellation, the manifest file set XML, as a string
 * parameter under MANIFEST_FILE_SET_XML. The session key comes from the inherited context.
 */
package com.seldevia.app.fss.components.tasks.compoundingest.cancel;

import com.seldevia.app.fss.components.tasks.BaseFSSTaskContextImpl;

/**
 *  Cancel a compound ingest based on a manifest.
 *  
 */
public class CancelCompoundIngestTaskContextImpl extends BaseFSSTaskContextImpl implements ICancelCompoundIngestTaskContext
{
	public CancelCompoundIngestTaskContextImpl ()
	{
		super ();
	}

    public String getManifestXml ()
    {
        return getParameter (ICancelCompoundIngestTaskContext.MANIFEST_FILE_SET_XML);
    }
    
    public void setManifestXml (String theXml)
    {
        setParameter (ICancelCompoundIngestTaskContext.MANIFEST_FILE_SET_XML, theXml);
    }
}
