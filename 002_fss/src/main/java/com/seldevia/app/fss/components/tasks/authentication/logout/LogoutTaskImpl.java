package com.seldevia.app.fss.components.tasks.authentication.logout;

import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionManager;
import com.seldevia.app.fss.components.services.security.authentication.IFSSCredentials;
import com.seldevia.uc.framework.components.task.ITaskContext;
import com.seldevia.uc.impl.components.tasks.BaseTaskImpl;

/**
 * Logs out a given session.
 */
public class LogoutTaskImpl extends BaseTaskImpl
{
    
    /**
     * Logs out the session specified in the task context.
     * @param theContext The context containing the FSSSessionKey of the session
     * to logout
     */
    protected void processImpl(ITaskContext theContext)
    {
        ILogoutTaskContext theCtxt = (ILogoutTaskContext)theContext;
        FSSSessionKey theKey = theCtxt.getSessionKey();
        
        // See if all sessions should be logged out for the specified user
        if (theKey.getDocbase().equals("*"))
        {
            IFSSCredentials theCredentials = FSSSessionManager.getCredentials(
                    theKey.getClientIpAddress(), theKey.getUser());
            theCredentials.logoutAll();
        }
        else
        {
            // Otherwise only the session identified by this exact key is ended.
            FSSSessionManager.logoutSession(theKey);
        }
    }
    
}
