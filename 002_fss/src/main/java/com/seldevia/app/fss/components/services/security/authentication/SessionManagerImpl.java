package com.seldevia.app.fss.components.services.security.authentication;

import com.seldevia.uc.impl.components.services.BaseServiceImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Caches one IFSSCredentials per lowercased client IP and user. The docbase is not part of the
 * cache key, so one credentials object serves all docbases for that pair.
 */
public class SessionManagerImpl extends    BaseServiceImpl
                                implements ISessionManager
{
  /**
   * This maps the clientIpAddress/user combo to credentials.  getCredentials() request will be made against this one instance.
   *
   * Access to this will need to be synchronized.
  */
  private static Map       ourCredentialsMap;

  public SessionManagerImpl()
  {
  }

  public void start()
  {
    super.start();

    // A new start() replaces any earlier map without logging out its entries.
    ourCredentialsMap = Collections.synchronizedMap( new HashMap() );
  }

  public void stop()
  {
    if( ourCredentialsMap != null )
    {
      Iterator theSessions = ourCredentialsMap.values().iterator();

      while( theSessions.hasNext() )
      {
        IFSSCredentials theCreds = ( IFSSCredentials )theSessions.next();
        // Logs out every cached session before the map is emptied.
        theCreds.logoutAll();
      }

      ourCredentialsMap.clear();
    }

    // The base service is stopped only after all sessions are logged out.
    super.stop();
  }

  /**
   * Uses credentialsKey to get credential object that has encapsulated the session.
   */
  public IFSSSession getSession( FSSSessionKey theKey )
  {
    // Only the IP and user of the key select the credentials. The full key, including docbase,
    // then selects the session.
    CredentialsKey   theCredKey = new CredentialsKey( theKey );
    IFSSCredentials theCreds   = ( IFSSCredentials )ourCredentialsMap.get( theCredKey );
    IFSSSession      theSession = null;

    if( theCreds != null )
      theSession = theCreds.getSession( theKey );

    return( theSession );
  }

  /**
   * Finds the credentials object and logs the session out of the docbase.
   */
  public void logoutSession( FSSSessionKey theKey )
  {
    CredentialsKey   theCredKey = new CredentialsKey( theKey );
    IFSSCredentials  theCreds   = ( IFSSCredentials )ourCredentialsMap.get( theCredKey );

    if( theCreds != null )
      theCreds.logoutSession( theKey );
  }

  public boolean isLoggedIn( FSSSessionKey theKey )
  {
    CredentialsKey   theCredKey = new CredentialsKey( theKey );
    IFSSCredentials  theCreds   = ( IFSSCredentials )ourCredentialsMap.get( theCredKey );
    boolean          isLoggedIn = false;

    if( theCreds != null )
      isLoggedIn = theCreds.isLoggedIn( theKey );

    return( isLoggedIn );
  }

  /**
   * Returns the credentials for the client IP address and user, creating and caching them if not present.
   */
  public IFSSCredentials getCredentials( String theClientIp, String theUser )
  {
    CredentialsKey   theCredKey = new CredentialsKey( theClientIp, theUser );
    IFSSCredentials  theCreds   = ( IFSSCredentials )ourCredentialsMap.get( theCredKey );

    // On a miss, a new empty credentials object is cached and returned. The caller still has to
    // authenticate it.
    if( theCreds == null )
    {
      theCreds = new FSSCredentialsImpl();
      ourCredentialsMap.put( theCredKey, theCreds );
    }

    return( theCreds );
  }

  /**
   * Looks at all the session keys and returns all the keys that match the docbaseUser.
   *
   * @param theDocbaseUser The user associated to the session keys returned.
   *
   * @return The session keys associated to the docbaseUser.
   */
  public FSSSessionKey[] getSessionKeys( String theDocbaseUser )
  {
    // The keys are recomputed from every credentials object on each call.
    List       theKeysList = new LinkedList();
    // Concatenates matches from every credentials object. The result is an empty array when
    // nothing is cached or nothing matches.
    Iterator   theIter     = ourCredentialsMap.values().iterator();

    while( theIter.hasNext() )
    {
      IFSSCredentials theCreds = ( IFSSCredentials )theIter.next();
      FSSSessionKey[] theKeys  = theCreds.getSessionKeys( theDocbaseUser );

      theKeysList.addAll( Arrays.asList( theKeys ) );
    }

    return( ( FSSSessionKey[] )theKeysList.toArray( new FSSSessionKey[theKeysList.size()] ) );
  }

  /**
   * This is the key into the local credentials map cache.  The client IP address and user name must match
   * for this to return the same credentials.
   */
  private class CredentialsKey
  {
    private String  myClientIpAddress;
    private String  myUser;
    private volatile int myHashCode = 0;

    public CredentialsKey( String theClientIpAddress,
                           String theUser )
    {
      // Nulls are rejected here. Otherwise hashCode() and equals() would fail later inside the
      // map.
      if( ( theClientIpAddress == null )
          || ( theUser == null ) )
        throw new IllegalArgumentException( "Cannot construct session key with null attributes." );

      myClientIpAddress = theClientIpAddress.toLowerCase();
      myUser            = theUser.toLowerCase();
    }

    public CredentialsKey( FSSSessionKey theKey )
    {
      // Uses the IP and user of the session key and discards the docbase.
      this( theKey.getClientIpAddress(), theKey.getUser() );
    }

    public String getClientIpAddress()
    {
      return( myClientIpAddress );
    }

    public String getUser()
    {
      return( myUser );
    }

    public int hashCode()
    {
      // Zero means not yet computed. Recomputing is harmless since the fields never change.
      if( this.myHashCode == 0 )
      {
          int theResult = myClientIpAddress.hashCode();
          theResult ^= myUser.toLowerCase().hashCode();
          myHashCode = theResult;
      }

      return( this.myHashCode );
    }

    public boolean equals( Object obj )
    {
      if( obj == this )
        return( true );

      if( !( obj instanceof CredentialsKey ) )
        return( false );

      CredentialsKey theKey = ( CredentialsKey )obj;

      // Exact IP comparison is enough because both sides were lowercased in the constructor.
      return( theKey.getClientIpAddress().equals( this.getClientIpAddress() )
              && theKey.getUser().equalsIgnoreCase( this.getUser() ) );
    }
  }
}
