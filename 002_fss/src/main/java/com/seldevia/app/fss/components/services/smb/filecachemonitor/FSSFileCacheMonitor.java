package com.seldevia.app.fss.components.services.smb.filecachemonitor;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.uc.impl.components.services.kernel.Kernel;

/**
 * Convenience methods for retrieving instances of ICacheMonitor for FSS sessions.
 *
 * @see ICacheMonitorService
 */
public class FSSFileCacheMonitor
{
    /**
     * Cached service. While it is null, the kernel is asked again on every call.
     */
    private static ICacheMonitorService ourImpl = null;

    /**
     * Retrieve an ICacheMonitor instance for the specified session.
     * <p>
     * Null will be returned if there is no file cache monitor service available.
     * </p>
     *
     * @param theKey the FSSSessionKey for the session.
     * @return the ICacheMonitor instance.
     */
    public static ICacheMonitor getCacheMonitor(FSSSessionKey theKey)
    {
        // When no service is available, an error is logged and null is returned.
        ICacheMonitor theMonitor = null;
        ICacheMonitorService theService = getImplementation();

        if (theService == null)
        {
            String theMessage = "No file cache monitor service available";
            Log.logError("ICacheMonitor.getCacheMonitor()", theMessage);
        } else
        {
            theMonitor = theService.getCacheMonitor(theKey);
        }

        return theMonitor;
    }

    /**
     * Retrieve the ICacheMonitorService instance
     * 
     * @return the singleton instance of the ICacheMonitorService
     */
    private static ICacheMonitorService getImplementation()
    {
        if (ourImpl == null)
        {
            // Looked up in the kernel under the name "CacheMonitorService".
            ourImpl = (ICacheMonitorService) Kernel.getService("CacheMonitorService");
        }

        return ourImpl;
    }
}
