package com.seldevia.app.fss.components.services.smb.filecachemonitor;

import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.uc.framework.components.services.IService;

/**
 * Interface to an ICacheMonitorService. This is the service that gives one
 * access to the CacheMonitor.
 */
public interface ICacheMonitorService extends IService
{
    /**
     * Unique service id.
     */
    public final static String ID = "CacheMonitorService";

    /**
     * Gets a reference to the CacheMonitor that is associated with a particular
     * session key
     *
     * @param sessionKey
     * @return a reference to the CacheMonitor
     */
    public ICacheMonitor getCacheMonitor(FSSSessionKey sessionKey);
}
