package com.seldevia.app.fss.components.services.security.authentication;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.fc.client.IDfSessionManager;
import com.seldevia.uc.impl.components.services.kernel.Kernel;
import com.seldevia.uc.impl.components.services.registry.RegistryService;

import java.util.Locale;

/**
 * Session manager proxy class for the FSS, delegates to the ISessionManager service implementation.
 */
public class FSSSessionManager
{
  /**
   * Instance of the implementation service.  If this is null, services have not been initialized yet.
   */
  private static ISessionManager ourImpl   = null;

  /**
   * Gets the session for the key from the session manager service.
   */
  public static IFSSSession getSession( FSSSessionKey theKey )
  {
    IFSSSession      theSession = null;
    ISessionManager theService  = getImplementation();

    // Without a service this logs an error and returns null rather than throwing.
    if( theService == null )
      Log.logError( "FSSSessionManager.getSession()", "No session manager service available" );
    else
      theSession = theService.getSession( theKey );

    return( theSession );
  }

  /**
   * Logs the session for the key out through the session manager service.  Always returns null.
   */
  public static IFSSSession logoutSession( FSSSessionKey theKey )
  {
    IFSSSession      theSession = null;
    ISessionManager theService  = getImplementation();

    if( theService == null )
      Log.logError( "FSSSessionManager.removeSession()", "No session manager service available" );
    else
      theService.logoutSession( theKey );

    // theSession is never assigned, so this is always null.
    return( theSession );
  }

  /**
   * Determines if the key is valid.  This is only used to check if the session exists, not its liveness.
   */
  public static boolean isLoggedIn( FSSSessionKey theKey )
  {
    boolean          isLoggedIn = false;
    ISessionManager theService  = getImplementation();

    if( theService == null )
      Log.logError( "FSSSessionManager.isLoggedIn()", "No session manager service available" );
    else
      isLoggedIn = theService.isLoggedIn( theKey );

    // Stays false when no service is available.
    return( isLoggedIn );
  }

  /**
   * Helper method for getting a local reference to the implementation of the ISessionManager interface.
   */
  private static ISessionManager getImplementation()
  {
    if( ourImpl == null )
    {
      // Not synchronized, so concurrent first calls may each perform the lookup.
      ourImpl = ( ISessionManager )Kernel.getService( ISessionManager.ID );
    }

    return( ourImpl );
  }

  public static IFSSCredentials getCredentials( String theClientIp,
                                                    String theUser )
  {
    IFSSCredentials  theCreds = null;
    ISessionManager theService    = getImplementation();

    if( theService == null )
      Log.logError( "FSSSessionManager.getCredentials()", "No session manager service available" );
    else
      theCreds = theService.getCredentials( theClientIp, theUser );

    return( theCreds );
  }


  /**
   * Looks at all the session keys and returns all the keys that match the docbaseUser.
   *
   * @param theDocbaseUser The user associated to the session keys returned.
   *
   * @return The session keys associated to the docbaseUser.
   */
  public static FSSSessionKey[] getSessionKeys( String theDocbaseUser )
  {
    // Without a service the caller gets an empty array, never null.
    FSSSessionKey[]       theKeys = new FSSSessionKey[0];
    ISessionManager      theService    = getImplementation();

    if( theService == null )
      Log.logError( "FSSSessionManager.getSessionKeys()", "No session manager service available" );
    else
      theKeys = theService.getSessionKeys( theDocbaseUser );

    return(theKeys);
  }

  /**
   * Returns the locale for the key: the registry entry if present, otherwise the locale of the session's docbase
   * session manager, or the default locale when no session service is available.
   */
  static String getLocale( FSSSessionKey theKey )
  {
    String           theLocale = null;
    String           theEntry = ( String )RegistryService.getEntry( theKey.toString().toLowerCase() + "_LOCALE" );

    if( theEntry != null )
    {
      theLocale = theEntry;
    }
    else
    {
      ISessionManager theImpl   = getImplementation();

      // With a service but no session or no docbase session manager, null is returned. The default
      // locale is used only when no service exists.
      if( theImpl != null )
      {
        IFSSSession theSession = FSSSessionManager.getSession( theKey );

        if( theSession != null )
        {
          IDfSessionManager theSessionManager = theSession.getDocbaseSessionManager();

          if( theSessionManager != null )
            theLocale = theSessionManager.getLocale();
        }
      }
      else
      {
        Log.logDebug( "FSSSessionManager.getLocale()", "Returning default locale, no session service implementation available" );
        theLocale = Locale.getDefault().toString();
      }
    }

    return( theLocale );
  }
}
