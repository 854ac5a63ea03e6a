/*
 * Stores the dialog inputs as named parameters on the base task context, with the strings stored
 * as strings and the locale stored as an object.
 */
package com.seldevia.app.fss.components.tasks.viewedit.requestdialog;

import com.seldevia.uc.impl.components.tasks.BaseTaskContextImpl;

import java.util.Locale;

public class RequestViewEditDialogTaskContextImpl extends BaseTaskContextImpl implements IRequestViewEditDialogTaskContext {
  
  public void setDocumentName(String theDocumentName) {
    setParameter(DOCUMENT_NAME, theDocumentName);
  }
  
  public String getDocumentName() {
    return getParameter(DOCUMENT_NAME);
  }
  
  public void setServerIpAddress(String theServerIp) {
    setParameter(SERVER_IP, theServerIp);
  }
  
  public String getServerIpAddress() {
    return getParameter(SERVER_IP);
  }
  
  public Locale getLocale() {
    // The locale is held as an object parameter, so it is read back with getParameterObject and
    // cast, and a stored value of any other type fails the cast.
    return (Locale) getParameterObject(LOCALE);
  }
  
  public void setLocale(Locale theLocale) {
    setParameter(LOCALE, theLocale);
  }
}
