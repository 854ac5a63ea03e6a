package com.seldevia.app.fss.components.services.security.authentication;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.fc.client.DfClient;
import com.seldevia.fc.client.IDfClient;
import com.seldevia.fc.client.IDfSessionManager;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfLoginInfo;
import com.seldevia.fc.common.IDfLoginInfo;
import com.starla.server.SrvSession;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * FSSCredentialsImpl class.
 * 
 * Maintains a list of all active session in the FSS, maps session keys to
 * authenticated session objects IFSSSession.
 * 
 * Handles login requests by creating and maintaining IFSSSession objects.
 * 
 */
public class FSSCredentialsImpl implements IFSSCredentials
{
    /**
     * One manager, created lazily, is shared by every session. Identities in it are held per
     * docbase name, not per user.
     */
    private IDfSessionManager myDocbaseSessionManager;

    private Map mySessionMap;

///////////////////////////////////////////////////////////////////////////////
////                         Life Cycle                                    ////
///////////////////////////////////////////////////////////////////////////////
    public FSSCredentialsImpl()
    {
        // Each single get and put is synchronized on the map.
        mySessionMap = Collections.synchronizedMap(new HashMap() );
    }

///////////////////////////////////////////////////////////////////////////////
////                         IFSSCredentials Implementation                ////
///////////////////////////////////////////////////////////////////////////////

    /**
     * Shuts down all sessions and removes cached session info for all
     * active sessions.
     * 
     */
    public void logoutAll()
    {
        try
        {
            FSSSessionKey theKey;
            
            // logoutSession does not remove map entries, so the map is not changed during this
            // loop. An exception from one logout ends the loop for the remaining sessions.
            for (Iterator theIterator = mySessionMap.keySet().iterator(); theIterator.hasNext();)
            {
                theKey = (FSSSessionKey) theIterator.next();
                
                logoutSession(theKey);
            }

        }
        catch (Exception theError)
        {
            Log.logError(this, theError);
        }
    }

    /**
     * Gets an IFSSSession object by key.
     * 
     * If no session exists a new one is created and put in the cache.
     * 
     * Returns null if the session could not be created.
     * 
     * @param theKey 
     * 	      Key of desired session
     */
    public IFSSSession getSession(FSSSessionKey theKey)
    {
		IFSSSession theSession = null;
        try
        {
            // Sessions are never removed from the map, here or on logout, so a logged-out session
            // is found again and reused.
            theSession = (IFSSSession)mySessionMap.get(theKey);
            if ( theSession == null )
            {
			    theSession = new FSSSessionImpl(theKey, getDocbaseSessionManager());
			    mySessionMap.put(theKey, theSession);
            }
            // Every call reopens the flag, including for a session that logout() had marked
            // closed.
            theSession.setProtocolSessionClosed(false);
        }
        catch (Exception theError)
        {
            // If the session manager cannot be created, null is returned and nothing is cached.
            Log.logError(this, theError);
        }

        return theSession;
    }

    /**
     * Use the specified username and password to authenticate against the
     * docbase.
     * <p>
     * Throws a FSSSecurityException if authentication fails.
     * 
     * @param theUsername 
     * 		  Username
     * @param thePassword
     *        Password
     * @param theDomain 
     *        Domain of the user, may be empty
     * @param theDocbaseName 
     *        Docbase to authenticate against
     * @param theLocale 
     *        Locale of the session manager
     */
    public void authenticate(String theUsername, String thePassword, String theDomain,
                             String theDocbaseName, String theLocale)
    	throws FSSSecurityException
    {
		IDfSessionManager theMgr = null;
		try
		{
			theMgr = getDocbaseSessionManager();
			theMgr.setLocale(theLocale); 
			IDfLoginInfo theLoginInfo = new DfLoginInfo();
	
			theLoginInfo.setUser(theUsername);
			theLoginInfo.setPassword(thePassword);
			// A null or empty domain leaves the login info without a domain.
			if ((theDomain != null) && (theDomain.length() > 0))
			{
				theLoginInfo.setDomain(theDomain);
			}
	
			// Any earlier identity for this docbase is cleared first so the new login info
			// replaces it.
			if(theMgr.hasIdentity(theDocbaseName))
			{
			    theMgr.clearIdentity(theDocbaseName);
			}
			theMgr.setIdentity(theDocbaseName, theLoginInfo);
	
			// The credentials are checked by this call, and failures surface as DfException.
			theMgr.authenticate(theDocbaseName);
		}
		catch (DfException theError)
		{
		    // Clear manager identity.
            try
            {
    		    // The manager is fetched again because the failure may have happened before theMgr
    		    // was assigned.
    		    theMgr = getDocbaseSessionManager();
                if (theMgr != null)
                {
                	// After a failed login no identity remains for this docbase, so isLoggedIn()
                	// reports false for its sessions.
                	theMgr.clearIdentity(theDocbaseName);
                }
            }
            catch(Exception theClearError)
            {
                Log.logError(this, theClearError);
            }
            
		    // Throw FSSSecurityException
			throw new FSSSecurityException(theError);
		}
    }

    /**
     * Checks authentication status of specified user getting the authenticated
     * session from the cache.
     * 
     * @param theKey 
     *        Key of session to check
     */
    public boolean isLoggedIn(FSSSessionKey theKey)
    {
        boolean isLoggedIn = false;
        
        // getSession() creates and caches a session for an unknown key and clears its closed flag,
        // so this check has side effects.
        try
        {
            // Get authenticated session from cache
            IFSSSession theSession = getSession(theKey);
            
            // Check session
            if(theSession != null)
            {
	            // This only checks whether the shared manager holds an identity for the docbase,
	            // not which user it belongs to.
	            IDfSessionManager theMgr = getDocbaseSessionManager();
	            isLoggedIn = theMgr.hasIdentity(theSession.getDocbase());
			}
        }
        catch (Exception theError)
        {
            Log.logError(this, theError);
        }
        
        return isLoggedIn;
    }

    /**
     * Removes an authenticated FSS IFSSSession.
     * 
     * @param theKey
     *            Key of session to logout
     */
    public void logoutSession(FSSSessionKey theKey)
    {
        // Unknown keys are ignored.
        IFSSSession theSession = (IFSSSession) mySessionMap.get(theKey);
        if (theSession != null)
        {
            theSession.logout();
            
            // Make sure the manager is cleaned up also
            try
            {
    		    IDfSessionManager theMgr = getDocbaseSessionManager();
                if (theMgr != null)
                {
                	// The identity lives per docbase in the shared manager, so clearing it affects
                	// every session on that docbase.
                	theMgr.clearIdentity(theKey.getDocbase());
                }
            }
            catch(Exception theError)
            {
                Log.logError(this, theError);
            }
        }
    }

    /**
     * Removes an authenticated FSS IFSSSession.
     * <p>
     * All session keys are iterated and the first FSSSession which
     * contains the specified protocol session is logged out.
     * 
     * @param theProtocolSession
     *            Protocol session to find associated IFSSSession.
     */
    public void logoutSession(SrvSession theProtocolSession)
    {        
        FSSSessionKey theKey;
        IFSSSession theSession;
        
        // Iterate through cache sessions
        for (Iterator theIterator = mySessionMap.keySet().iterator(); theIterator.hasNext();)
        {
        	// Only the first matching session is logged out
            theKey = (FSSSessionKey) theIterator.next();
            theSession = (IFSSSession) mySessionMap.get(theKey);
            
            if(theSession != null)
            {
	            // Sessions with no protocol session are skipped.
	            if ((theSession.getProtocolSession() != null) &&
	               (theSession.getProtocolSession().equals(theProtocolSession) == true) )
	            {
	                theSession.logout();
	                
	                // Make sure the manager is cleaned up also
	                try
	                {
	        		    IDfSessionManager theMgr = getDocbaseSessionManager();
	                    if (theMgr != null)
	                    {
	                    	theMgr.clearIdentity(theKey.getDocbase());
	                    }
	                }
	                catch(Exception theError)
	                {
	                    Log.logError(this, theError);
	                }
	                
	                // Stop search
	                break;
	            }
            }
        }
    }
    
    /**
     * Find keys for the specified docbase user name in the active sessions.
     * 
     * @param theDocbaseUser
     *            Docbase user name to find.
     */
    public FSSSessionKey[] getSessionKeys(String theDocbaseUser)
    {
        IFSSSession theSession;
        List theKeysList = new LinkedList();
        Iterator theIterator = mySessionMap.values().iterator();
        while (theIterator.hasNext())
        {
            theSession = (IFSSSession) theIterator.next();
            
            // Matching ignores case. getDocbaseUser() may open a docbase session on first use.
            if (theDocbaseUser.equalsIgnoreCase(theSession.getDocbaseUser()))
            {
                theKeysList.add(theSession.getKey());
            }
        }
        
        // Convert keys list to array
        FSSSessionKey[] theDocbaseSessionKeys = (FSSSessionKey[]) theKeysList.toArray(new FSSSessionKey[theKeysList.size()]);
        
        // An empty array, never null, is returned when no session matches.
        return theDocbaseSessionKeys;
    }

///////////////////////////////////////////////////////////////////////////////
////                         Helper Methods                                ////
///////////////////////////////////////////////////////////////////////////////
    private IDfSessionManager getDocbaseSessionManager() throws DfException
    {
        // Created once from the local DFC client and reused by all callers and sessions.
        if(myDocbaseSessionManager == null)
        {
            IDfClient theClient = DfClient.getLocalClient();
            myDocbaseSessionManager = theClient.newSessionManager();
        }
        
        return myDocbaseSessionManager;
    }
}
