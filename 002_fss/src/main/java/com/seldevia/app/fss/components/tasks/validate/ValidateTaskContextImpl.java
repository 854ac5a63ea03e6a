/*
 * Stores the validation inputs in the base context's string parameters, keeping the manifest as
 * XML and rebuilding it on each read.
 */
package com.seldevia.app.fss.components.tasks.validate;

import com.seldevia.app.fss.busobjects.FileSetManifest;
import com.seldevia.app.fss.components.tasks.BaseFSSTaskContextImpl;

public class ValidateTaskContextImpl extends BaseFSSTaskContextImpl implements IValidateTaskContext {

    public FileSetManifest getFileSet() {
      // Each call parses the stored XML into a new FileSetManifest.
      String theXml = getParameter(FILE_SET_MANIFEST);
      return new FileSetManifest(theXml);
    }
    
    public void setFileSet(FileSetManifest theManifest) {
      // The manifest is serialized at once, so a null manifest throws NullPointerException here.
      setParameter(FILE_SET_MANIFEST, theManifest.toXmlString());
    }
    
    public String getProgressKey() {
      return getParameter(PROGRESS_KEY);
    }
    
    public void setProgressKey(String theProgressKey) {
      setParameter(PROGRESS_KEY, theProgressKey);
    }  
}
