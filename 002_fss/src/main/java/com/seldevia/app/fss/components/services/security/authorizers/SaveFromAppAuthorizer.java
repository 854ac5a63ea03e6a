package com.seldevia.app.fss.components.services.security.authorizers;

import com.seldevia.app.fss.components.services.security.FSSSecurityService;
import com.seldevia.app.fss.components.services.security.ISecurityAction;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.services.smb.util.DocbaseObject;

/**
 * Description: Determines if the session is allowed to save to the given path, checked as a checkin if the
 * object exists and as a write to path otherwise.
 */
public class SaveFromAppAuthorizer extends BaseSecurityActionAuthorizerImpl
{
	/**
	 * The incoming action is not consulted; only the path decides which action id is checked.
	 */
	public boolean isAuthorized( ISecurityAction theAction, FSSSessionKey theSessionKey, String theObjectPath )
	{				
		boolean isAuthorized = false;

		DocbaseObject theDbObj = getDocbaseObject( theSessionKey, theObjectPath );
		String theActionId = null;
		if( ( theDbObj != null ) && theDbObj.isPersistent() )  
		{
			// An existing object is saved as a new version, so the checkin rule applies.
			theActionId = "CheckinObjectAction";
		}
		else
		{
			// With nothing persistent at the path yet, the save is checked as a write into that
			// location.
			theActionId = "WriteToPathAction";
		}
		
		// The final decision, including any session check, comes from the security service for the
		// chosen action id.
		isAuthorized = FSSSecurityService.canPerformAction( theSessionKey, theActionId, theObjectPath );
		
		return isAuthorized;
	}
}
