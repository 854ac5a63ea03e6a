package com.seldevia.app.fss.components.services.security.authorizers;

import com.seldevia.app.fss.components.services.security.ISecurityAction;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;

/**
 * Description: Interface for <code>SecurityActionAuthorizers</code>.  Implementors of <code>isAuthorized</code> should
 * take into account the specified action, session key, and object path and return true if the specified session can 
 * perform the specified action on the specified object.  False should be returned if the action can not be performed.
 */
public interface ISecurityActionAuthorizer
{
	/**
	 * Denial is signalled only by false; the implementations here also return false on a null
	 * session, missing object or caught error rather than throwing.
	 */
	public boolean isAuthorized( ISecurityAction theAction, FSSSessionKey theSessionKey, String theObjectPath );
}
