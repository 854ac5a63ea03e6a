package com.seldevia.app.fss.components.services.security.authorizers;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.components.services.security.ISecurityAction;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.services.security.authentication.IFSSSession;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfUser;

/**
 * Description: Authorizer that confirms the user has privileges to perform an action.
 */
public class UserPrivilegeAuthorizer extends BaseSecurityActionAuthorizerImpl
{
	/** Boolean value indicating whether the given session can perform the given action on the specified object. */
	public boolean isAuthorized( ISecurityAction theAction, FSSSessionKey theSessionKey, String theObjectPath )
	{				
		boolean isAuthorized = false;
		
		// Retrieve the session, check to make sure it is not null
		IFSSSession theSession = getSession( theSessionKey );
		if( theSession != null )
		{
			try
			{
				// The docbase session taken here is released in the finally block, on success or
				// failure.
				IDfSession theDocbaseSession = theSession.getDocbaseSession();
				String theUsername = theSession.getDocbaseUser();
				IDfUser theUser = theDocbaseSession.getUser( theUsername );
				int theUserPriv = theUser.getUserPrivileges();
				// Actions other than CreateCabinetAction map to 0, and 0 AND anything is 0, so
				// they are never authorized.
				int thePrivilegeRequired = convertActionToPrivilege( theAction );
				
				// Any one matching bit is enough: with required 26, a user privilege of 8 gives 8
				// & 26 = 8, which passes.
				if( ( theUserPriv & thePrivilegeRequired ) != 0 )
				{
					isAuthorized = true;
				}
			}
			catch ( Exception theError )
			{
				Log.logError( this, theError );
			}
			finally
			{
				theSession.releaseDocbaseSession();
			}
		}
		
		return isAuthorized;
	}
	
	private int convertActionToPrivilege( ISecurityAction theAction )
	{
		int thePrivilege = 0;
		String theActionId = theAction.getId();
		
		if( theActionId.equals( "CreateCabinetAction" ) )
		{
			// Privilege bits 2 | 8 | 16
			thePrivilege = 26;
		}
		
		return thePrivilege;
	}
	
	public static void main( String[] args )
	{
		int thePriv = 1; // 1 (has permission)
		int theReqPriv = 2; // 2 (required permission)
		
		int theAuth = (thePriv & theReqPriv);
		
		System.out.println("theAuth = " + theAuth );
	}
}
