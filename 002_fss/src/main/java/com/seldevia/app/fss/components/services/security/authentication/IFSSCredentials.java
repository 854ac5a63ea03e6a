package com.seldevia.app.fss.components.services.security.authentication;

import com.starla.server.SrvSession;

/**
 * A cached set of authenticated user credentials, one per unique clientIpAddress/user combination.
 */
public interface IFSSCredentials
{
  /**
   * Logs out all sessions associated with this credential.
   */
  public void logoutAll();
  public IFSSSession getSession( FSSSessionKey theKey );
  public void authenticate( String   theClientIPAddress,
                            String   theDocbase,
                            String   theUser,
                            String   thePassword,
                            String   theProtocolKey ) throws FSSSecurityException;
  public boolean isLoggedIn( FSSSessionKey theKey );
  public void logoutSession( FSSSessionKey theKey );
  /**
   * Variant keyed by the protocol session instead of an FSSSessionKey.
   */
  public void logoutSession( SrvSession     theSession );
  public FSSSessionKey[] getSessionKeys( String theDocbaseUser );
}
