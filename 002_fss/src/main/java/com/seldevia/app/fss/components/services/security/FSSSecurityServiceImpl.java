/*
 * Builds a table of action authorizers from the component config, then answers permission checks
 * by looking up the authorizer for the requested action ID. At start, each config property is read
 * as an action ID mapped to a class name, and that class is loaded by reflection. The new object
 * is kept only if it implements ISecurityActionAuthorizer, stored under a BaseSecurityActionImpl
 * that wraps the ID. Because that class compares and hashes by ID alone, canPerformAction can wrap
 * the requested ID anew and still find the stored entry. Unknown IDs, or IDs whose class failed to
 * load, give false.
 */
package com.seldevia.app.fss.components.services.security;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.services.security.authorizers.ISecurityActionAuthorizer;
import com.seldevia.uc.framework.config.IComponentConfig;
import com.seldevia.uc.impl.components.services.BaseServiceImpl;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * FSSSecurityServiceImpl
 */
 
public class FSSSecurityServiceImpl extends BaseServiceImpl implements ISecurityService
{

    /**
     * Keys are BaseSecurityActionImpl objects wrapping the action IDs; values are the authorizer
     * instances.
     */
    private Hashtable myActions;
	
	public void start()
	{
		myActions = new Hashtable();

		//The list of implementations for the actions come from the config file
		IComponentConfig theConfig = getConfig( );
		Enumeration thePropertyKeys = theConfig.getPropertyKeys();

		while (thePropertyKeys.hasMoreElements()) 
		{
			String theActionId = (String)thePropertyKeys.nextElement();
			String theActionImplClass = theConfig.getPropertyValue(theActionId);
			
			try
            {
                // Instantiate the action authorizer
                Class theClass = Class.forName(theActionImplClass);
                // newInstance needs an accessible no-argument constructor; any failure here is
                // caught below, and only this action is skipped.
                Object theActionImpl = theClass.newInstance();
                if ( theActionImpl instanceof ISecurityActionAuthorizer )
                {
                	BaseSecurityActionImpl theAction = new BaseSecurityActionImpl(theActionId);
                	myActions.put(theAction, theActionImpl);
                	Log.logVerboseDebug(this, "Loaded the following action ID: " + theActionId + " - " + theActionImplClass);
                }
                else
                {
                    // An object that is not an authorizer is not stored, so checks for this ID
                    // later return false.
                    Log.logWarning(this, "Action ID is not an ISecurityAction: " + theActionId );
                }
            }
            catch ( Exception e )
            {
                Log.logError(this, "Unable to load the following action ID: " + theActionId );
                Log.logError(this, e );
            }
		}
		
		super.start();
	}
	
	public void stop()
	{
		super.stop();
		if ( myActions != null )
		{
			myActions.clear( );
		}
	}
	
	public boolean canPerformAction(FSSSessionKey theSessionKey, String theActionId, String theObjectPath)
	{
		Log.logInform(this, "canPerformAction( )");
		
		Log.logVerboseDebug(this, "SessionKey : " + theSessionKey);
		Log.logVerboseDebug(this, "Action : " + theActionId);
		Log.logVerboseDebug(this, "Object Path : " + theObjectPath);
		
		boolean canPerformAction = false;
		
		// Equality is by ID string, so wrapping, for example, "ReadObjectAction" finds the entry
		// loaded under that property key. A null ID makes this constructor throw
		// IllegalArgumentException.
		ISecurityAction theAction = new BaseSecurityActionImpl(theActionId);
		ISecurityActionAuthorizer theAuthorizer = (ISecurityActionAuthorizer)myActions.get(theAction);
		// With no authorizer registered for the ID, the result stays false.
		if ( theAuthorizer != null )
		{
			canPerformAction = theAuthorizer.isAuthorized(theAction, theSessionKey, theObjectPath);
		}		
		
		Log.logInform(this, "done canPerformAction( )");
		return canPerformAction;
	}
	
}
