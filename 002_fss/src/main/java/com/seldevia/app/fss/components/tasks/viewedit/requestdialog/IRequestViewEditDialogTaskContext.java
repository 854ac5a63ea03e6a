/*
 * Declares the inputs of the view-or-edit dialog task: the document name, a server IP address and
 * the locale for the dialog, each stored under one of the parameter keys below.
 */
package com.seldevia.app.fss.components.tasks.viewedit.requestdialog;

import com.seldevia.uc.framework.components.task.ITaskContext;

import java.util.Locale;

public interface IRequestViewEditDialogTaskContext extends ITaskContext {
  
  public static final String DOCUMENT_NAME = "DocumentName";
  public static final String SERVER_IP = "ServerIP";
  public static final String LOCALE = "Locale";
  
  public void setDocumentName(String documentName);
  public String getDocumentName();
  
  public void setServerIpAddress(String serverIpAddress);
  public String getServerIpAddress();
  
  public Locale getLocale();
  public void setLocale(Locale locale);
}
