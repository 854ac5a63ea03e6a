/*
 * Keeps the validation output in the base result's parameters: the manifest as an XML string and
 * the flag as a Boolean object.
 */
package com.seldevia.app.fss.components.tasks.validate;

import com.seldevia.app.fss.busobjects.FileSetManifest;
import com.seldevia.uc.impl.components.tasks.BaseTaskResultImpl;

public class ValidateTaskResultImpl extends BaseTaskResultImpl implements IValidateTaskResult {
  public FileSetManifest getFileSet() {
    String theXml = getParameter(FILE_SET_MANIFEST);
    return new FileSetManifest(theXml);
  }
  
  public void setFileSet(FileSetManifest theManifest) {
    setParameter(FILE_SET_MANIFEST, theManifest.toXmlString());
  }
  
  public boolean isValid() {
    // If the lookup yields null because the flag was never stored, unboxing throws
    // NullPointerException.
    Boolean theIsValid = (Boolean) getParameterObject(IS_VALID);
    return theIsValid.booleanValue();
  }
  
  public void setIsValid(boolean theIsValid) {
    setParameter(IS_VALID, new Boolean(theIsValid));
  }
}
