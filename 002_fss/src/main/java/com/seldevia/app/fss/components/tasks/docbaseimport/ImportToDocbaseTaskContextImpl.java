/*
 * Keeps the docbase import's file set XML and its manifest table as named parameters on the shared
 * task context, under the FILE_SET_XML and MANIFESTS keys from the interface.
 */
package com.seldevia.app.fss.components.tasks.docbaseimport;

import com.seldevia.app.fss.components.tasks.BaseFSSTaskContextImpl;

import java.util.Hashtable;

public class ImportToDocbaseTaskContextImpl extends BaseFSSTaskContextImpl
        implements IImportToDocbaseTaskContext
{
    public String getFileSetXML()
    {
        return getParameter(FILE_SET_XML);
    }

    public void setFileSetXML(String fileSetXml)
    {
        setParameter(FILE_SET_XML, fileSetXml);
    }

    public Hashtable getManifests()
    {
        return (Hashtable) getParameterObject(MANIFESTS);
    }

    public void setManifests(Hashtable docbaseToManifestHash)
    {
        setParameter(MANIFESTS, docbaseToManifestHash);
    }
}
