/*
 * Checked exception carrying an optional message, with no state of its own.
 */
package com.seldevia.app.fss.components.services.smb.util;

public class DfcSessionNotFoundException extends Exception
{

  public DfcSessionNotFoundException()
  {
    super();
  }

  public DfcSessionNotFoundException(String message)
  {
    super(message);
  }

}
