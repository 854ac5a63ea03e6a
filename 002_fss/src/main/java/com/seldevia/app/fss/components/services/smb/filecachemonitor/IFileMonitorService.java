package com.seldevia.app.fss.components.services.smb.filecachemonitor;

import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.uc.framework.components.services.IService;

/**
 * This is the interface used by clients to obtain a file monitor for a
 * given file.
 */


public interface IFileMonitorService extends IService
{
   /**
    * Unique Service identifier.
    */
   public static final String ID = "FileWriteMonitorService";


   /**
    * Get a monitor for the given file.  This object determines which file
    * monitor implementation is correct for the file and returns that
    * class.
    *
    * @param  theKey      session key associated with the monitor
    * @param  theFilename String containing the name of the file being
    *                     monitored.
    * @return a file monitor implementation for the file
    */
   public IFileMonitor getMonitor(FSSSessionKey theKey, String theFilename);
}
