/*
 * Declares the single output of the view-or-edit dialog task: whether the user asked to edit
 * rather than view.
 */
package com.seldevia.app.fss.components.tasks.viewedit.requestdialog;

import com.seldevia.uc.framework.components.task.ITaskResult;

public interface IRequestViewEditDialogTaskResult extends ITaskResult {

  public static final String IS_EDIT_REQUESTED = "IsEditRequested";
  
  public boolean isEditRequested();
  public void setEditRequested(boolean isEditRequested);
}
