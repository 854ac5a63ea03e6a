package com.seldevia.app.fss.components.services.importdocbase;

import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;

import java.io.File;

/**
 * Waits for a compound file to become ready.
 */
public class WaitForCompoundFileThread extends WaitForFileThread
{
   /**
    * Default of 1000 ms. The configured value is in seconds.
    */
   private static long TIMEOUT = 1000;

   /**
    * Read once when the class is loaded, so later configuration changes do not apply to new
    * instances.
    */
   static
   {
      // get TIMEOUT setting from the configuration.
      TIMEOUT = getTimeoutParameter("WaitForCompoundFileThreadTimeOut", TIMEOUT);
   }

   public WaitForCompoundFileThread(File file, FSSSessionKey theKey)
   {
      super(file, theKey);
      // Overrides the 2000 ms default of the base class.
      setTimeout(TIMEOUT);
   }

}
