package com.seldevia.app.fss.components.services.security;

import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.uc.framework.components.services.IService;

/**
 * ISecurityService
 * 
 * Services interface class for the security service
 * 
 */
 
public interface ISecurityService extends IService
{
	// Service ID
	public static final String ID = "SecurityService";
	
	/**
	 * Checks if an action is allowed
	 * 
	 * @param theSessionKey
	 * @param theAction The action to authorize
	 * @param theObjectPath The path of the object the action applies to
	 * @return true if the action is allowed; false if not allowed.
	 */
	public boolean canPerformAction(FSSSessionKey theSessionKey, String theAction, String theObjectPath);
	
}
