/*
 * Runs file-set validation as a framework task. It reads the session key, manifest and progress
 * key from the context and hands all three to the validation service that the kernel registers
 * under the name "ValidationService". It then writes that service's boolean and the manifest into
 * the task result.
 */
package com.seldevia.app.fss.components.tasks.validate;

import com.seldevia.app.fss.busobjects.FileSetManifest;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.services.validation.IValidationService;
import com.seldevia.uc.framework.components.task.ITask;
import com.seldevia.uc.framework.components.task.ITaskContext;
import com.seldevia.uc.impl.components.services.kernel.Kernel;
import com.seldevia.uc.impl.components.tasks.BaseTaskImpl;

public class ValidateTaskImpl extends BaseTaskImpl implements ITask {
  
  /*
   * (non-Javadoc)
   * @see com.seldevia.uc.impl.components.tasks.BaseTaskImpl#processImpl(com.seldevia.uc.framework.components.task.ITaskContext)
   */
  protected void processImpl(ITaskContext taskContext) {

    // The cast assumes the framework supplies an IValidateTaskContext, and any other context type
    // throws ClassCastException.
    IValidateTaskContext theContext = (IValidateTaskContext) taskContext;
    
    FSSSessionKey theSessionKey = theContext.getSessionKey();
    FileSetManifest theFileSet = theContext.getFileSet();
    String theProgressKey = theContext.getProgressKey();
    
    // The service is looked up by name on every run rather than held in a field.
    IValidationService theService = (IValidationService) Kernel.getService("ValidationService");
    boolean hasValidationErrors = theService.validate(theSessionKey, theFileSet, theProgressKey);
    
    IValidateTaskResult theResult = (IValidateTaskResult) taskContext.getResult();
    theResult.setIsValid(hasValidationErrors);
    // The same manifest object that went to the service is serialized into the result, so any
    // changes the service made to it are stored.
    theResult.setFileSet(theFileSet);  
  }
}
