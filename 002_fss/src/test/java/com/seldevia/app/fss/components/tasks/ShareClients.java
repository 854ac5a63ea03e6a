package com.seldevia.app.fss.components.tasks;

import com.seldevia.app.fss.FSSTestSupport;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.services.smb.ISMBService;
import com.seldevia.app.fss.components.tasks.authentication.logout.ILogoutTaskContext;
import com.seldevia.uc.framework.components.task.ITask;
import com.seldevia.uc.impl.components.services.kernel.Kernel;
import com.seldevia.uc.impl.components.services.registry.RegistryService;
import com.starla.server.auth.ClientInfo;
import com.starla.server.core.SharedDevice;
import com.starla.smb.server.SMBServer;
import com.starla.smb.server.SMBSrvSession;

import java.net.InetAddress;
import java.util.Vector;

/**
 * Clients of this machine connected to the ghost share with preset credentials, as the SMB
 * server connects them (the session then knows the client's OS); close() logs them out.
 */
class ShareClients
{
    private Vector myUsers = new Vector();
    private Vector mySessions = new Vector();
    private String myIp;

    /** The session key of a new client named theClientUser, logged in as the docbase user. */
    FSSSessionKey connect(String theClientUser, String theUser, String thePassword) throws Exception
    {
        myIp = InetAddress.getLocalHost().getHostAddress();
        RegistryService.addEntry(myIp + ".ghost." + theClientUser + ".username", theUser);
        RegistryService.addEntry(myIp + ".ghost." + theClientUser + ".password", thePassword);
        SMBServer theServer = SMBServer.findServer(((ISMBService) Kernel.getService("SMBService")).getServerName());
        ClientInfo theClient = new ClientInfo(theClientUser, new byte[0]);
        theClient.setClientAddress(myIp);
        theClient.setOperatingSystem(System.getProperty("os.name"));
        SMBSrvSession theSession = theServer.openSession(theClient);
        myUsers.add(theClientUser);
        mySessions.add(theSession);
        SharedDevice theShare = theServer.getConfiguration().getShares().findShare("ghost", SharedDevice.UNKNOWN, true);
        if (theServer.getConfiguration().getAuthenticator().authenticateShareConnect(theClient, theShare, null, theSession) != 2)
        {
            throw new IllegalStateException(theClientUser + " could not connect");
        }
        return new FSSSessionKey(myIp, "ghost", theClientUser);
    }

    /** Logs the clients out once the share login's preload of the docbase configuration is over. */
    void close() throws Exception
    {
        FSSTestSupport.awaitPreloads();
        for (int i = 0; i < myUsers.size(); i++)
        {
            String theClientUser = (String) myUsers.get(i);
            ITask theTask = Kernel.createTask("LogoutTask");
            ILogoutTaskContext theCtxt = (ILogoutTaskContext) theTask.getContext();
            theCtxt.setSessionKey(new FSSSessionKey(myIp, "*", theClientUser));
            theTask.process(theCtxt);
            ((SMBSrvSession) mySessions.get(i)).closeSession();
            RegistryService.removeEntry(myIp + ".ghost." + theClientUser + ".username");
            RegistryService.removeEntry(myIp + ".ghost." + theClientUser + ".password");
        }
    }
}
