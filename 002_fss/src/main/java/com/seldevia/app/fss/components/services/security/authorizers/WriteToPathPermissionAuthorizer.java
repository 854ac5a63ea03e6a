package com.seldevia.app.fss.components.services.security.authorizers;

import com.seldevia.app.common.util.TimeKeeper;
import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.components.services.security.ISecurityAction;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.services.security.authentication.IFSSSession;
import com.seldevia.app.fss.components.services.smb.util.DocbaseObject;
import com.seldevia.app.fss.components.services.smb.util.FSSPathConverter;
import com.seldevia.fc.client.DfQuery;
import com.seldevia.fc.client.IDfACL;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: Determines if the session has permission to write to a Folder Path location. 
 */
public class WriteToPathPermissionAuthorizer extends ObjectPermissionAuthorizer
{
	/** Boolean value indicating whether the given session can perform the given action on the specified object. */
	public boolean isAuthorized( ISecurityAction theAction, FSSSessionKey theSessionKey, String theObjectPath )
	{				
		// Only write-to-path actions against paths that do not exist yet are expected here; the
		// check is done on the deepest existing ancestor folder.
		Log.logInform( this, "isAuthorized( )" );
		Log.logVerboseDebug( this, "Action Id : " + theAction.getId() );
		Log.logVerboseDebug( this, "Session Key  : " + theSessionKey );
		Log.logVerboseDebug( this, "Object Path : " + theObjectPath );
		
		boolean isAuthorized = false;
		
		// Retrieve the session, check to make sure it is not null
		IFSSSession theSession = getSession( theSessionKey );
		if( theSession != null )
		{						
			// Convert the desired action into an equivalent DfPermit value
			int theRequiredPermission = convertActionToPermission( theAction );
			
			// Retrieve the specified object
			DocbaseObject theDbObj = getDocbaseObject( theSessionKey, theObjectPath );
			
			// If the object exists, this is a problem.  This Authorizer should never get more than a write to path action
			// against an object that does not exist.
			if( ( theDbObj != null ) && theDbObj.isPersistent() )  
			{
				// An existing object leaves the result false; existing objects are meant to be
				// checked through other actions such as checkin.
				Log.logWarning( this, "Write to path that exists... should never get here." );
			}
			else
			{
				// First, locate the deepest existing folder in the path; if none exists, then automatically return
				// false
				TimeKeeper.startTimer( "WriteToPathAuth::LocateParent", theObjectPath );
				
				String theFolderPath = null;
				// A query failure is logged and treated like "no ancestor found", which denies.
				try
				{
					theFolderPath = getFolderPath( theSession, theObjectPath );
				}
				catch( Exception theError )
				{
					Log.logError( this, theError );
				}
				
				TimeKeeper.stopTimer( "WriteToPathAuth::LocateParent", theObjectPath );
				
				Log.logVerboseDebug( this, "Using path: " + theFolderPath );
				if( theFolderPath == null )
				{
					Log.logError( this, "The object path does not exist: " + theObjectPath );
				}
				else 
				{
					// Now get the folder described by the given object path and check whether user has permission
					try
					{
						TimeKeeper.startTimer( "WriteToPathAuth::getDocbaseObject", theObjectPath );
						// The query returns docbase-form paths, while getDocbaseObject takes the
						// SMB form the object path came in; converting back keeps the lookup
						// consistent.
						String theSmbFolderPath = FSSPathConverter.docbaseToSMB( theFolderPath );
						theDbObj = getDocbaseObject( theSessionKey, theSmbFolderPath );
						TimeKeeper.stopTimer( "WriteToPathAuth::getDocbaseObject", theObjectPath );
						
						TimeKeeper.startTimer( "WriteToPathAuth::hasPermissions", theObjectPath );
						isAuthorized = theDbObj.hasPermissions( theRequiredPermission );
						TimeKeeper.stopTimer( "WriteToPathAuth::hasPermissions", theObjectPath );
					}
					catch ( Exception theError )
					{
						Log.logError( this, theError );
					}
				}
			}
		}
		else
		{
			Log.logWarning( this, "Null session" );
		}
		
		Log.logInform( this, "done isAuthorized( )" );
		
		return isAuthorized;
	}
	
	/**
	 * Overrides the parent mapping, so this authorizer knows only WriteToPathAction; any other id
	 * requires Integer.MAX_VALUE.
	 */
	protected int convertActionToPermission( ISecurityAction theAction )
	{
		int thePermission = Integer.MAX_VALUE;
		String theActionId = theAction.getId();
		
		if( theActionId.equals( "WriteToPathAction" ) )
		{
			thePermission = IDfACL.DF_PERMIT_WRITE;
		}

		return thePermission;
	}
	
	// Collects every ancestor folder path of the object, deepest first
	private List getPossibleFolderPaths( String theSmbObjectPath )
	{
		List theFolderPaths = new ArrayList();
		
		// Walks a docbase path by stripping the last segment each time, e.g. "/Cab/A/doc.txt"
		// yields "/Cab/A", then "/Cab".
		String theDocbasePath = FSSPathConverter.SMBToDocbase( theSmbObjectPath );
		int theSeparatorIndex = 0;
		while( true )
		{
			theSeparatorIndex = theDocbasePath.lastIndexOf( "/" );
			// Index 0 is the leading slash of the top-level cabinet, so the loop stops once only
			// "/Cab" remains; a single-segment path yields an empty list.
			if( theSeparatorIndex <= 0 )
			{
				break;	
			}
			
			theDocbasePath = theDocbasePath.substring( 0, theSeparatorIndex );
			theFolderPaths.add( theDocbasePath );
		}
		
		return theFolderPaths;
	}
	
	private String createInClause( List theFolderPaths )
	{
		// Each path is quoted for DQL, e.g. ["/Cab/A", "/Cab"] becomes IN ('/Cab/A','/Cab').
		StringBuffer theInClause = new StringBuffer();
		theInClause.append( "IN (" );
		
		int theFolderPathSize = theFolderPaths.size();
		for( int i = 0; i < theFolderPathSize; ++i )
		{
			String theFolderPath = (String)theFolderPaths.get( i );
			
			theInClause.append( DfUtil.toQuotedString( theFolderPath ) );
			if( i < ( theFolderPathSize - 1 ) )
			{
				theInClause.append( "," );
			}
		}

		theInClause.append( ")" );
		
		return theInClause.toString();
	}
	
	/**
	 * Returns the deepest existing ancestor folder path of the object, or null if none of the
	 * candidate ancestors exists.
	 */
	private String getFolderPath( IFSSSession theSession, String theObjectPath ) throws DfException
	{
		String theFolderPath = null;
		
		// Get all the possible folder paths for the  given object path
		List theFolderPaths = getPossibleFolderPaths( theObjectPath );
		
		StringBuffer theQuery = new StringBuffer();
		theQuery.append( "select r_object_id, r_folder_path from dm_folder where ANY r_folder_path " );
		theQuery.append( createInClause( theFolderPaths ) );
		
		// Released in the finally block along with the collection.
		IDfSession theDocbaseSession = theSession.getDocbaseSession();
		IDfCollection theCollection = null;
		// Starting from an empty string means "no row returned" is detectable by length, which
		// then leaves the result null.
		String thePathToUse = "";
		try
		{
			IDfQuery theDfQuery = new DfQuery();
			theDfQuery.setDQL( theQuery.toString() );

			theCollection = theDfQuery.execute( theDocbaseSession, IDfQuery.DF_EXECREAD_QUERY );
			
			// Using the longest folder path returned; any other returned paths are ignored.
			while( theCollection.next() )
			{
				String theFPath = theCollection.getString( "r_folder_path" );
				// The longest matching path is the deepest existing ancestor, since every
				// candidate is a prefix of the object path.
				if( theFPath.length() > thePathToUse.length() )
				{
					thePathToUse = theFPath;
				}
			}
			
			if( thePathToUse.length() > 0 )
			{
				theFolderPath = thePathToUse;
			}
		}
		finally
		{
			if( theCollection != null )
			{
				theCollection.close();
			}

			theSession.releaseDocbaseSession();
		}

		return theFolderPath;
	}
}
