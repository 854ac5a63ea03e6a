package com.seldevia.app.fss.components.services.security.authentication;

import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSessionManager;
import com.starla.server.SrvSession;

/**
 * This interface will allow access to several system attributes and cleanly pass around system and session related objects
 * without having to access the registry service.
 */
public interface IFSSSession
{
  /**
   * The docbase session held by this FSS session.
   */
  public IDfSession getDocbaseSession();
  public IDfSessionManager getDocbaseSessionManager();
  public void       releaseDocbaseSession();
  public String     getDocbase();
  public String     getDocbaseUser();
  public SrvSession getProtocolSession();
  /**
   * The protocol session can be replaced after the FSS session is created.
   */
  public void       setProtocolSession( SrvSession theSession );
  public String     getProtocolUser();
  public String     getClientIpAddress();
  public String     getClientOs();
  public String     getCacheRoot();
  public void       setCacheRoot( String theCacheRoot );
  public void       logout();

  /**
   * Returns the share path on the server for this session.
   */
  public String     getServerSharePath();

  /**
   * The key this session is stored under, as used by IFSSCredentials.getSession().
   */
  public FSSSessionKey getKey();

  /**
   * Notes if the protocol user has logged out.  This is protocol independent.
   */
  public void       setProtocolSessionClosed( boolean isClosed );

  /**
   * Tells if the protocol session has been closed.  This is protocol independent.
   */
  public boolean    isProtocolSessionClosed();

  /**
   * Returns the default user group of the docbase user.
   */
  public String     getDocbaseDefaultUserGroup();
}
