/*
 * Loads the docbases for a client, but only after a synchronous remote PingTask reaches one of the
 * client's addresses. The address that the DNS name resolves to is pinged first, and only if the
 * client's own list contains it. Otherwise every other listed address is pinged in order until one
 * answers. On success, the IP-to-name mapping goes to FSSDNSService. Docbases from the docbase
 * service are then kept only if an SMB share has the same name, ignoring case, and the kept list
 * goes into the result as XML. If no address answers, the result gets error code -9999 and no
 * list.
 */
package com.seldevia.app.fss.components.tasks.connectionmanager.loaddocbases;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.busobjects.IDocbaseInfo;
import com.seldevia.app.fss.busobjects.collections.DocbaseList;
import com.seldevia.app.fss.components.services.dns.FSSDNSService;
import com.seldevia.app.fss.components.services.docbase.IDocbaseService;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.services.smb.ISMBService;
import com.seldevia.app.fss.components.tasks.IFSSTaskContext;
import com.seldevia.uc.framework.components.task.ITask;
import com.seldevia.uc.framework.components.task.ITaskContext;
import com.seldevia.uc.framework.components.task.TaskProcessException;
import com.seldevia.uc.impl.components.services.kernel.Kernel;
import com.seldevia.uc.impl.components.tasks.BaseTaskImpl;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 *  This class determines the ip address of the client and returns a list of
 *  available docbases.
 */
public class LoadDocbasesTaskImpl extends BaseTaskImpl implements ITask
{
    /**
     * The context must be an IFSSTaskContext and its result an ILoadDocbasesTaskResult; otherwise
     * the casts throw ClassCastException.
     */
    public void processImpl(ITaskContext theTaskCtx)
    {
        // Get context and values
        IFSSTaskContext theCtx = (IFSSTaskContext)theTaskCtx;
        FSSSessionKey theSessionKey = theCtx.getSessionKey();

        String theDnsName = theCtx.getParameter("DNS_NAME");
        // e.g. mymachine.mydomain.example
        Vector theDnsIpAddressList = (Vector) theCtx.getParameterObject("DNS_ADDRESS_LIST");
        // e.g. ip addresses: "203.0.113.4", "203.0.113.8", ...
        // identify the client IP address
        String theClientIp = determineClientIpAddress(theDnsName, theDnsIpAddressList);
        boolean canConnectToClient = (theClientIp != null);
        if(canConnectToClient) {
            // update FSS' mapping of client DNS to ip address
            if(theDnsName != null && theClientIp != null) {
                FSSDNSService.addEntry(theClientIp, theDnsName);
            }
            // Get a list of share names.
            ISMBService theSmbService = (ISMBService)Kernel.getService("SMBService");
            // Starts empty, so when no SMB service is registered the filter below keeps no
            // docbases and the result holds an empty list.
            List theShareNameList = new ArrayList();
            if ( theSmbService != null )
            {
                theShareNameList = theSmbService.getShareNames();
            }
            IDocbaseService theDocbaseService = (IDocbaseService)Kernel.getService("DocbaseService");
            // Fetches every docbase visible to this session; the loop below drops the ones that
            // have no matching share.
            DocbaseList theCompleteDocbaseList = theDocbaseService.getDocbases(theSessionKey);
            // get rid of docbases for which there are no share names
            DocbaseList theDocbaseList = new DocbaseList();
            Iterator theDbListIterator = theCompleteDocbaseList.getIterator();
            while ( theDbListIterator.hasNext() )
            {
                IDocbaseInfo theDocbaseInfo = (IDocbaseInfo)theDbListIterator.next();
                // Each docbase scans the whole share list, so the work grows as docbases times
                // shares. For example, shares "Sales" and "HR" with docbases "sales" and "finance"
                // keep only "sales".
                Iterator theShareNameIterator = theShareNameList.iterator();
                while ( theShareNameIterator.hasNext() )
                {
                    String theShareName = (String)theShareNameIterator.next();
                    // Share names must be Strings, and the comparison ignores case, so share
                    // "SALES" matches docbase "sales".
                    if ( theShareName.equalsIgnoreCase( theDocbaseInfo.getName() ) )
                    {
                        theDocbaseList.add(theDocbaseInfo);
                        // Stops at the first match, so a docbase is added once even if two shares
                        // differ only by case.
                        break;
                    }
                }
            }
            ILoadDocbasesTaskResult theResult = (ILoadDocbasesTaskResult)theCtx.getResult();
            theResult.setDocbaseListXML(theDocbaseList.toXmlString());
        } else { // !canConnectToClient
            ILoadDocbasesTaskResult theResult = (ILoadDocbasesTaskResult)theCtx.getResult();
            // -9999 marks that no candidate address answered a ping; the docbase list is never set
            // in this case.
            theResult.setErrorCode(-9999);
        }
    }


    /**
     * Finds an ip address of the client that answers a UCF ping.
     * Returns null if none of the addresses does.
     */
    private String determineClientIpAddress(String theDnsName, Vector theDnsIpAddressList)
    {
        Log.logInform(this, "determineClientIpAddress()");
        Log.logVerboseDebug(this, "theDnsName = " + theDnsName);
        Log.logVerboseDebug(this, "theDnsIpAddressList = " + theDnsIpAddressList);
        String theClientIp = null;
        boolean canPingClient = false;
        // first guess - determine ip address of the DNS host name
        String theIp = null;
        try {
            // Uses the first address that the name resolves to.
            InetAddress theInetAddress = InetAddress.getByName(theDnsName);
            theIp = theInetAddress.getHostAddress();
            Log.logVerboseDebug(this, "InetAddress.getByName of the DNS name = " + theIp);
            // Only an address that the client itself listed is pinged, so a name that resolves
            // somewhere else does not cause a ping.
            if(theDnsIpAddressList.contains(theIp)) {// it's worth trying to see if the client is "pingable"
                Log.logVerboseDebug(this, "Checking to see if " + theIp + " can be pinged with UCF");
                canPingClient = pingClient(theIp);
                Log.logVerboseDebug(this, "Pinging " + theIp + " succeeded: " + canPingClient);
            }
        } catch(UnknownHostException theError) {
            Log.logDebug(this, theError);
        }
        if(canPingClient) {
            theClientIp = theIp;
        } else { // !canPingClient - resort to trying each ip address in our list
            for(int i = 0; i < theDnsIpAddressList.size(); i++) {
                String theDnsIp = (String) theDnsIpAddressList.elementAt(i);
                if(!theDnsIp.equals(theIp)) {
                    Log.logVerboseDebug(this, "Checking to see if " + theDnsIp + " can be pinged with UCF");
                    canPingClient = pingClient(theDnsIp);
                    Log.logVerboseDebug(this, "Pinging " + theDnsIp + " succeeded: " + canPingClient);
                    if(canPingClient) {
                        theClientIp = theDnsIp;
                        // The first address that answers wins; later addresses are not pinged.
                        break;
                    }
                }
            }
        }
        Log.logVerboseDebug(this, "determineClientIpAddress returning: " + theClientIp);
        Log.logInform(this, "done determineClientIpAddress()");
        return theClientIp;
    }

    /**
     * Success means process returned without a TaskProcessException. That exception is logged as a
     * warning and turned into false, while any other exception propagates to the caller.
     */
    private boolean pingClient(String theDnsIp)
    {
        boolean canPingClient = false;
        ITask thePingTask = Kernel.createTask("PingTask");
        thePingTask.getContext().setSynchronous(true);
        thePingTask.getContext().setRemote(true);
        thePingTask.getContext().setRemoteAddress(theDnsIp);
        thePingTask.getContext().setParameter("TESTPING", "TESTPING");
        try {
            thePingTask.process(thePingTask.getContext());
            canPingClient = true;
        } catch(TaskProcessException theError) {
            Log.logWarning(this, theError);
        }
        return canPingClient;
    }
}
