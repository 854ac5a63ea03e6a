package com.seldevia.app.fss.components.services.security;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.uc.impl.components.services.kernel.Kernel;

/* FSSSecurityService
 * 
 * This services provides methods for verifying operations
 * 
 * An example use is DocbaseShare - there are operations
 * that a user would want to perform on their local machine
 * that would require authorization to the Docbase
 */
 
public class FSSSecurityService 
{
	public static final String WRITE_TO_PATH_ACTION      = "WriteToPathAction";
	public static final String CHECKIN_OBJECT_ACTION     = "CheckinObjectAction";
	public static final String READ_OBJECT_ACTION        = "ReadObjectAction";
 	public static final String DELETE_OBJECT_ACTION      = "DeleteObjectAction";
	public static final String UPDATE_METADATA_ACTION    = "UpdateMetadataAction";
	public static final String CREATE_CABINET_ACTION     = "CreateCabinetAction";
	public static final String SAVE_FRON_APP_ACTION      = "SaveFromAppAction";
	
    private static ISecurityService ourImpl = null;

	/*
	 * The Action passed in should be one of the FSSSecurityService Constants.
	*/
	
	public static boolean canPerformAction(FSSSessionKey theSessionKey, String theAction, String theObjectPath)
	{
		// With no security service available, every action is denied.
		boolean canPerformAction = false;
		
		ISecurityService theService = getImplementation();
		if (theService == null)
		{
			Log.logError("FSSSecurityService.canPerformAction()","No security service available returning FALSE ");
		}
		else
		{
			// The answer comes entirely from the kernel's security service; this class adds no
			// checks of its own.
			canPerformAction = theService.canPerformAction(theSessionKey, theAction, theObjectPath);
		}
		
		return canPerformAction;
	}
	
   	
    private static ISecurityService getImplementation()
    {
    	// The lookup is cached once it succeeds; a null result is retried on the next call.
    	if (ourImpl == null)
    	{
    		ourImpl = (ISecurityService)Kernel.getService(ISecurityService.ID );
    	}
    	
    	return ourImpl;
    }
}
