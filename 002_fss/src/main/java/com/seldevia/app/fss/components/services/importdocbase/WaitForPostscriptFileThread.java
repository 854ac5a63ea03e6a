package com.seldevia.app.fss.components.services.importdocbase;

import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;

import java.io.File;

/**
 * Waits for a postscript file to become ready.
 */
public class WaitForPostscriptFileThread extends WaitForFileThread
{
   // postscript files need more time, 10 minutes
   private static long TIMEOUT = 1000 * 60 * 10;

   /**
    * Read once when the class is loaded. The configured value is in seconds, e.g. "600" keeps the
    * 600000 ms default.
    */
   static
   {
      // get TIMEOUT setting from the configuration.
      TIMEOUT = getTimeoutParameter("WaitForPostScriptThreadTimeOut", TIMEOUT);
   }

   public WaitForPostscriptFileThread(File file, FSSSessionKey theKey)
   {
      super(file, theKey);
      setTimeout(TIMEOUT);
   }

}
