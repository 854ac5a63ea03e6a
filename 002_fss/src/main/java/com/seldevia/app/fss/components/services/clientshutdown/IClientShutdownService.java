package com.seldevia.app.fss.components.services.clientshutdown;

import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.uc.framework.components.services.IService;

/**
 * Service on the client that remembers each docbase connection, so that the sessions can be
 * logged out on the servers when the client shuts down.
 */
public interface IClientShutdownService extends IService
{
   void addClient( FSSSessionKey theKey, String theServerIp, String theServerName );
}
