package com.seldevia.app.fss.components.tasks.compoundingest.cancel;

import com.seldevia.app.fss.components.tasks.IFSSTaskContext;

/**
 * Context to cancel a compound ingest based on a manifest.
 *  
 */
public interface ICancelCompoundIngestTaskContext extends IFSSTaskContext
{
    /**
     * Parameter key under which the manifest file set XML is stored in the context.
     */
    static final String MANIFEST_FILE_SET_XML = "ManifestFileSetXml";
    
    String getManifestXml();
    
    void setManifestXml(String theManifestXml);
}
