package com.seldevia.app.fss.components.services.clientshutdown;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.tasks.authentication.logout.ILogoutTaskContext;
import com.seldevia.uc.framework.components.task.ITask;
import com.seldevia.uc.impl.components.services.BaseServiceImpl;
import com.seldevia.uc.impl.components.services.kernel.Kernel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Keeps the connections made from this client. When the service stops (the framework shuts
 * down), each session is logged out on its server with the LogoutTask.
 */
public class ClientShutdownServiceImpl extends BaseServiceImpl
    implements IClientShutdownService
{
    /** Session key to server IP address; a reconnect replaces the earlier entry. */
    private final Map myClients = new HashMap();

    public ClientShutdownServiceImpl()
    {
    }

    public void start()
    {
        super.start();
    }

    public void stop()
    {
        Map theClients;
        synchronized (myClients)
        {
            theClients = new HashMap(myClients);
            myClients.clear();
        }
        for (Iterator it = theClients.entrySet().iterator(); it.hasNext();)
        {
            Map.Entry theEntry = (Map.Entry) it.next();
            logout((FSSSessionKey) theEntry.getKey(), (String) theEntry.getValue());
        }
        super.stop();
    }

    public void addClient(FSSSessionKey theKey, String theServerIp, String theServerName)
    {
        Log.logDebug(this, "addClient " + theKey + " on " + theServerName + " (" + theServerIp + ")");
        synchronized (myClients)
        {
            myClients.put(theKey, theServerIp);
        }
    }

    /** Failures are logged; the other sessions are still logged out. */
    private void logout(FSSSessionKey theKey, String theServerIp)
    {
        try
        {
            ITask theLogoutTask = Kernel.createTask("LogoutTask");
            ILogoutTaskContext theCtxt = (ILogoutTaskContext) theLogoutTask.getContext();
            theCtxt.setSessionKey(theKey);
            theCtxt.setSynchronous(true);
            theCtxt.setRemote(true);
            theCtxt.setRemoteAddress(theServerIp);
            theLogoutTask.process(theCtxt);
            Log.logDebug(this, "Logged out " + theKey + " on " + theServerIp);
        }
        catch (Exception theError)
        {
            Log.logError(this, theError);
        }
    }
}
