package com.seldevia.app.fss.components.services.security.authorizers;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.components.services.security.ISecurityAction;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.services.security.authentication.IFSSSession;
import com.seldevia.app.fss.components.services.smb.util.DocbaseObject;
import com.seldevia.fc.client.IDfACL;

/**
 * Description: Authorizer that confirms permissions on an Object instance
 */
public class ObjectPermissionAuthorizer extends BaseSecurityActionAuthorizerImpl
{
	/** Boolean value indicating whether the given session can perform the given action on the specified object. */
	public boolean isAuthorized( ISecurityAction theAction, FSSSessionKey theSessionKey, String theObjectPath )
	{				
		// Stays false unless hasPermissions succeeds, so a missing session, missing or
		// non-persistent object, or an exception all deny.
		boolean isAuthorized = false;
		
		// Retrieve the session, check to make sure it is not null
		IFSSSession theSession = getSession( theSessionKey );
		if( theSession != null )
		{						
			// Convert the desired action into an equivalent DfPermit value
			int theRequiredPermission = convertActionToPermission( theAction );
			
			// Retrieve the specified object
			DocbaseObject theDbObj = getDocbaseObject( theSessionKey, theObjectPath );
			
			// If the object exists, have it check it's permissions against the converted permission value
			// which was derrived from the specified action.  Note: if this object is not provided (or does not exist)
			// then the fall through is to fail FALSE.
			if( ( theDbObj != null ) && theDbObj.isPersistent() )  
			{
				try
				{
					// A throw here is logged and leaves the result false.
					isAuthorized = theDbObj.hasPermissions( theRequiredPermission );
				}
				catch ( Exception theError )
				{
					Log.logError( this, theError );
				}
			}
		}
		
		return isAuthorized;
	}
	
	/**
	 * Action ids are matched exactly and case-sensitively; unlisted ids keep Integer.MAX_VALUE as
	 * the required permission. Subclasses override this to supply their own mapping.
	 */
	protected int convertActionToPermission( ISecurityAction theAction )
	{
		int thePermission = Integer.MAX_VALUE;
		String theActionId = theAction.getId();
		
		if( theActionId.equals( "UpdateMetadataAction" ) )
		{
			thePermission = IDfACL.DF_PERMIT_WRITE;
		}
		else if( theActionId.equals( "CheckinObjectAction" ) )
		{
			thePermission = IDfACL.DF_PERMIT_VERSION;
		}
		else if( theActionId.equals( "ReadObjectAction" ) )
		{
			thePermission = IDfACL.DF_PERMIT_READ;
		}
		else if( theActionId.equals( "DeleteObjectAction" ) )
		{
			thePermission = IDfACL.DF_PERMIT_DELETE;
		}
		
		return thePermission;
	}
	
	protected String permissionToString( int thePermission )
	{
		// Values not listed below, such as Integer.MAX_VALUE, give "UNKNOWN".
		String retVal = "UNKNOWN";
		switch( thePermission )
		{
			case IDfACL.DF_PERMIT_BROWSE:
				retVal = "BROWSE";
				break;
			case IDfACL.DF_PERMIT_DELETE:
				retVal = "DELETE";
				break;
			case IDfACL.DF_PERMIT_NONE:
				retVal = "NONE";
				break;
			case IDfACL.DF_PERMIT_READ:
				retVal = "READ";
				break;
			case IDfACL.DF_PERMIT_RELATE:
				retVal = "RELATE";
				break;
			case IDfACL.DF_PERMIT_VERSION:
				retVal = "VERSION";
				break;
			case IDfACL.DF_PERMIT_WRITE:
				retVal = "WRITE";
				break;
		}
		
		return retVal;
	}
}
