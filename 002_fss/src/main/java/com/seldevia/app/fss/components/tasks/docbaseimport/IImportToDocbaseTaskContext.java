package com.seldevia.app.fss.components.tasks.docbaseimport;

import com.seldevia.app.fss.components.tasks.IFSSTaskContext;

import java.util.Hashtable;

public interface IImportToDocbaseTaskContext extends IFSSTaskContext
{

    // the name of the parameters we can pass from the inbox task to the task
    // service
    String FILE_SET_XML = "FileSetXML";

    /**
     * Key for the manifests map, which is stored as an object rather than as text.
     */
    String MANIFESTS = "Manifests";

    String getFileSetXML();

    void setFileSetXML(String fileSetXml);

    Hashtable getManifests();

    void setManifests(Hashtable manifests);
}
