package com.seldevia.app.fss.components.services.security.authorizers;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionManager;
import com.seldevia.app.fss.components.services.security.authentication.IFSSSession;
import com.seldevia.app.fss.components.services.smb.objectcache.FSSObjectCache;
import com.seldevia.app.fss.components.services.smb.util.DocbaseObject;

/**
 * Description: Base class for SecurityActionAuthorizers
 */
public abstract class BaseSecurityActionAuthorizerImpl implements ISecurityActionAuthorizer
{
	/**
	 * Retrieves a session associated with the provided session key.
	 * 
	 * @param theSessionKey A valid session key
	 * 
	 * @return A valid session object, null if no such object exists.
	 */
	protected IFSSSession getSession( FSSSessionKey theSessionKey )
	{	
		// Returns whatever the session manager holds for this key, which is null when the key has
		// no session; callers treat null as "not authorized".
		IFSSSession theFSSSession = FSSSessionManager.getSession( theSessionKey );
		
		return theFSSSession;
	}
	
	/**
	 * Retrieves the docbase object identified by theObjectPath using the session associated with the provided session key.
	 * 
	 * @param theSessionKey A valid FSSSessionKey.
	 * @param theObjectPath A valid object path.
	 * 
	 * @return The DocbaseObject, null if it could not be retrieved.
	 */
	protected DocbaseObject getDocbaseObject( FSSSessionKey theSessionKey, String theObjectPath )
	{
		DocbaseObject theDbObj = null;
		
		try
		{
			// Any failure from the cache is logged and swallowed, so callers get null for both a
			// missing object and a failed lookup.
			theDbObj = FSSObjectCache.get( theSessionKey, theObjectPath );
		}
		catch ( Exception theError )
		{
			Log.logError( this, theError );
		}
		
		return theDbObj;
	}
}
