/*
 * Declares the inputs of the validation task: a file-set manifest and a progress key, each stored
 * as a named parameter on top of the session context from IFSSTaskContext.
 */
package com.seldevia.app.fss.components.tasks.validate;

import com.seldevia.app.fss.busobjects.FileSetManifest;
import com.seldevia.app.fss.components.tasks.IFSSTaskContext;

public interface IValidateTaskContext extends IFSSTaskContext {
  public static final String FILE_SET_MANIFEST = "FileSetManifest";
  public static final String PROGRESS_KEY = "ProgressKey";

  public  FileSetManifest getFileSet();
  public  void setFileSet(FileSetManifest theManifest);

  public  String getProgressKey();
  public  void setProgressKey(String theProgressKey);
}
