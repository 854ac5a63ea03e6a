/*
 * Shows a view-or-edit dialog for one document and records the user's choice as the task result.
 * It reads the document name and locale from the context and opens a ViewEditDialog with them.
 * After open returns, it maps the dialog's result to the edit-requested flag.
 */
package com.seldevia.app.fss.components.tasks.viewedit.requestdialog;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.dialog.viewedit.ViewEditDialog;
import com.seldevia.uc.framework.components.task.ITask;
import com.seldevia.uc.framework.components.task.ITaskContext;
import com.seldevia.uc.impl.components.tasks.BaseTaskImpl;

import java.util.Locale;

public class RequestViewEditDialogTaskImpl extends BaseTaskImpl implements ITask {

  protected void processImpl(ITaskContext theCtxt) {

    Log.logInform(this, "processImppl()");
    
    IRequestViewEditDialogTaskContext theContext = (IRequestViewEditDialogTaskContext) theCtxt;
    
    String theDocumentName = theContext.getDocumentName();
    Log.logVerboseDebug(this, "theDocumentName = " + theDocumentName);
    Locale theLocale = theContext.getLocale();
    // getDisplayName is called on the locale, so a context without a locale throws
    // NullPointerException before any dialog is built.
    Log.logVerboseDebug(this, "theLocale = " + theLocale.getDisplayName());
    
    ViewEditDialog theDialog = new ViewEditDialog(theDocumentName,  theLocale);
    theDialog.open();
    
    // The flag defaults to view, and only the EDIT branch below changes it.
    boolean isEditRequested = false;
    
    if (theDialog.getResult() == "EDIT") {
      Log.logVerboseDebug(this, "User selected EDIT");
      isEditRequested = true;
    }
    else {
      Log.logVerboseDebug(this, "User selected VIEW");
    }
    
    IRequestViewEditDialogTaskResult theResult = (IRequestViewEditDialogTaskResult) theContext.getResult();
    // The flag is always written, whichever branch ran, so callers can read it after every run.
    theResult.setEditRequested(isEditRequested);
    
    Log.logInform(this, "done processImppl()");
  }
}
