/*
 * Keeps the edit-requested flag as a Boolean object in the base result's parameters.
 */
package com.seldevia.app.fss.components.tasks.viewedit.requestdialog;

import com.seldevia.uc.impl.components.tasks.BaseTaskResultImpl;

public class RequestViewEditDialogTaskResultImpl extends BaseTaskResultImpl implements IRequestViewEditDialogTaskResult {

  /*
   * (non-Javadoc)
   * @see com.seldevia.app.fss.components.tasks.viewedit.requestdialog.IRequestViewEditDialogTaskResult#isEditRequested()
   */
  public boolean isEditRequested() {
    // The flag starts at false, so a result whose flag was never set reads as a view request
    // instead of failing on a null Boolean.
    boolean isEditRequested = false;
    Boolean theBoolean = (Boolean) getParameterObject(IS_EDIT_REQUESTED);
    if (theBoolean != null) {
      isEditRequested = theBoolean.booleanValue();
    }
    return isEditRequested;
  }

  /*
   * (non-Javadoc)
   * @see com.seldevia.app.fss.components.tasks.viewedit.requestdialog.IRequestViewEditDialogTaskResult#setEditRequested(boolean)
   */
  public void setEditRequested(boolean theIsEditRequested) {
    // The flag is stored as a Boolean object, which isEditRequested reads back through
    // getParameterObject.
    setParameter(IS_EDIT_REQUESTED, new Boolean(theIsEditRequested));
  }
}
