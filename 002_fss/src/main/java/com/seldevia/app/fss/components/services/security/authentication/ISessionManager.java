/*
 * Service contract that FSSSessionManager fetches from the kernel and delegates each static
 * session, logout, login-check, credential and key query to.
 */
package com.seldevia.app.fss.components.services.security.authentication;

import com.seldevia.uc.framework.components.services.IService;

public interface ISessionManager extends IService
{
  /**
   * Kernel.getService lookup key; the proxy caches the first non-null result.
   */
  public static final String ID = "SessionManagerService";

  public IFSSSession getSession( FSSSessionKey theKey );
  public void       logoutSession( FSSSessionKey theKey );
  public boolean    isLoggedIn( FSSSessionKey theKey );
  public IFSSCredentials getCredentials( String theClientIp, String theUser );
  public FSSSessionKey[] getSessionKeys( String theDocbaseUser );
}
