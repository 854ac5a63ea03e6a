/*
 * Declares the output of the validation task: the file-set manifest and a boolean flag, each kept
 * under one of the parameter keys below.
 */
package com.seldevia.app.fss.components.tasks.validate;

import com.seldevia.app.fss.busobjects.FileSetManifest;
import com.seldevia.uc.framework.components.task.ITaskResult;

public interface IValidateTaskResult extends ITaskResult {
  
  public static final String FILE_SET_MANIFEST = "FileSetManifest";
  public static final String IS_VALID = "IsValie";
  
  public  FileSetManifest getFileSet();
  public  void setFileSet(FileSetManifest theManifest);
  
  public  boolean isValid();
  public  void setIsValid(boolean theIsValid);
}
