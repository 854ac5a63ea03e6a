/*
 * Tests ExtensionHelper against a running FSS by making the calls a plug-in would make. Class
 * setup starts FSS, stores credentials in the registry under keys built from the local IP, the
 * share and USER, opens an SMB session and authenticates the ghost share, then records the share
 * as authenticated. The static fields carry the IP, share path, file path and session from setup
 * through every test to teardown. Teardown logs out, closes the session and removes the registry
 * entries, roughly reversing setup.
 */
package com.seldevia.app.fss.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.seldevia.app.fss.FSSTestSupport;
import com.seldevia.app.fss.busobjects.ILockStatus;
import com.seldevia.app.fss.busobjects.IPrintInfo;
import com.seldevia.app.fss.busobjects.impl.PrintInfoImpl;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.services.smb.ISMBService;
import com.seldevia.app.fss.components.tasks.authentication.logout.ILogoutTaskContext;
import com.seldevia.app.fss.managers.DocumentumShareManager;
import com.seldevia.app.fss.util.InetAddressUtils;
import com.seldevia.uc.framework.components.services.event.IEvent;
import com.seldevia.uc.framework.components.task.ITask;
import com.seldevia.uc.impl.components.services.event.ABaseHandlerImpl;
import com.seldevia.uc.impl.components.services.event.EventService;
import com.seldevia.uc.impl.components.services.kernel.Kernel;
import com.seldevia.uc.impl.components.services.registry.RegistryService;
import com.starla.server.auth.ClientInfo;
import com.starla.server.core.SharedDevice;
import com.starla.smb.server.SMBServer;
import com.starla.smb.server.SMBSrvSession;

import java.net.InetAddress;
import java.util.Hashtable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The plug-in API against the FSS of the test, for a client of this machine on the ghost share
 * (docbase user testuser1).
 */
public class ExtensionHelperTest
{
    /**
     * Local host IP, used as the prefix of every registry key and in the logout session key, so
     * setup and teardown must see the same value.
     */
    private static String ourIp;
    private static String ourShare;
    private static String ourFile;
    private static SMBSrvSession ourSession;
    private static final String USER = "exthelpertest";

    /** The client connects the ghost share, with preset credentials, as the SMB server connects it. */
    @BeforeClass
    public static void connect() throws Exception
    {
        FSSTestSupport.startFSS();
        ourIp = InetAddressUtils.getLocalHostIpAddress();
        // The UNC share path is two backslashes, the host name, then \ghost; a host named build1
        // gives \\build1\ghost.
        ourShare = "\\\\" + InetAddress.getLocalHost().getHostName() + "\\ghost";
        ourFile = ourShare + "\\testuser1\\testfolder1\\readme.txt";
        RegistryService.addEntry(ourIp + ".ghost." + USER + ".username", "testuser1");
        RegistryService.addEntry(ourIp + ".ghost." + USER + ".password", "x");
        SMBServer theServer = SMBServer.findServer(((ISMBService) Kernel.getService("SMBService")).getServerName());
        ClientInfo theClient = new ClientInfo(USER, new byte[0]);
        theClient.setClientAddress(ourIp);
        theClient.setOperatingSystem(System.getProperty("os.name"));
        ourSession = theServer.openSession(theClient);
        SharedDevice theShare = theServer.getConfiguration().getShares().findShare("ghost", SharedDevice.UNKNOWN, true);
        // authenticateShareConnect must return 2; if this assertion fails, setup aborts and no
        // test in the class runs.
        assertEquals(2, theServer.getConfiguration().getAuthenticator().authenticateShareConnect(
                theClient, theShare, null, ourSession));
        // getLoginUserName(ourIp, "ghost") in the first test expects USER for this IP and share.
        RegistryService.addEntry(ourIp + "_ghost_USERNAME", false, USER);
        DocumentumShareManager.addAuthenticatedShare(ourIp, ourShare);
    }

    @AfterClass
    public static void disconnect() throws Exception
    {
        FSSTestSupport.awaitPreloads();
        ITask theTask = Kernel.createTask("LogoutTask");
        ILogoutTaskContext theCtxt = (ILogoutTaskContext) theTask.getContext();
        // The session key uses the same IP and USER as setup, with "*" in the share position.
        theCtxt.setSessionKey(new FSSSessionKey(ourIp, "*", USER));
        theTask.process(theCtxt);
        ourSession.closeSession();
        RegistryService.removeEntry(ourIp + "_ghost_USERNAME");
        RegistryService.removeEntry(ourIp + ".ghost." + USER + ".username");
        RegistryService.removeEntry(ourIp + ".ghost." + USER + ".password");
    }

    /** The calls a plug-in makes for a document on the share, in its order. */
    @Test
    public void pluginCallsReachFSS() throws Exception
    {
        ExtensionHelper theHelper = new ExtensionHelper();
        assertEquals(ourIp, theHelper.getServerIpAddress(ourFile));
        assertEquals("ghost", theHelper.getDocbaseName(ourFile));
        assertEquals(USER, ExtensionHelper.getLoginUserName(ourIp, "ghost"));
        // On failure, the assertion message shows the registry's ValidShares entry for this IP.
        assertTrue(RegistryService.getEntry("ValidShares_" + ourIp).toString(), theHelper.isValidShare(ourFile));
        assertTrue(theHelper.canPerformAction(ourFile, "ReadObjectAction"));

        // Locking takes the path as this system writes it (the share's mount, then the docbase path)
        String theMounted = "/mnt/ghost/testuser1/testfolder1/readme.txt";
        assertTrue(theHelper.lockFile(theMounted, true, ourIp));
        ILockStatus theStatus = theHelper.isFileLocked(ourFile);
        assertTrue(theStatus.isLocked());
        assertTrue(theStatus.isLockedByMe());
        // Passing false releases the lock taken above, so the file is left unlocked for later
        // tests.
        assertTrue(theHelper.lockFile(theMounted, false, ourIp));
        assertFalse(theHelper.isFileLocked(ourFile).isLocked());

        // The one-element final array lets the anonymous handler hand the event back to the test
        // thread.
        final IEvent[] theReceived = new IEvent[1];
        ABaseHandlerImpl theHandler = new ABaseHandlerImpl("ExtensionHelperTest")
        {
            public void notify(IEvent theEvent)
            {
                theReceived[0] = theEvent;
            }
        };
        EventService.subscribe("ExtensionHelperTestEvent", theHandler);
        try
        {
            Hashtable theProperties = new Hashtable();
            theProperties.put("filename", ourFile);
            theHelper.publishEvent("ExtensionHelperTestEvent", "Test", ourShare, theProperties);
            // Polls up to 50 times at 100 ms, about five seconds; if no event arrives in that
            // time, reading theReceived[0] below fails the test.
            for (int i = 0; i < 50 && theReceived[0] == null; i++)
            {
                Thread.sleep(100);
            }
            assertEquals(ourFile, theReceived[0].getContext().getProperty("filename"));
        }
        finally
        {
            // Unsubscribing in finally keeps the handler from outliving the test, even when an
            // assertion fails.
            EventService.unSubscribe("ExtensionHelperTestEvent", theHandler.getSubscriberId());
        }
    }

    /** Other users' private documents are refused; a file nobody holds is reported unlocked. */
    @Test
    public void permissionsComeFromTheRepository() throws Exception
    {
        ExtensionHelper theHelper = new ExtensionHelper();
        String thePrivate = ourShare + "\\testuser2\\testfolder2\\notes.txt";
        // The path lies under testuser2's folder, while the share is logged in as testuser1.
        assertFalse(theHelper.canPerformAction(thePrivate, "ReadObjectAction"));
        assertFalse(theHelper.isFileLocked(ourShare + "\\testuser1\\testfolder1\\plan.txt").isLocked());
    }

    /** The print-info handshake: written info is read once; a cancel ends the wait with none. */
    @Test
    public void printInfoHandshake() throws Exception
    {
        ExtensionHelper theHelper = new ExtensionHelper();
        // The info is written through the static method and read back through an instance, which
        // is the two sides of the handshake.
        ExtensionHelper.writePrintInfoFile(new PrintInfoImpl("page.indd", true, "300"));
        IPrintInfo theInfo = theHelper.getPrintInfo();
        assertEquals("page.indd", theInfo.getDocumentName());
        assertEquals("300", theInfo.getPrintResolution());
        assertTrue(theInfo.isDoPrint());

        // After a cancel, getPrintInfo returns null, and the test expects isCancelled to read
        // false once that null has been returned.
        ExtensionHelper.setIngestCancelled();
        assertNull(theHelper.getPrintInfo());
        assertFalse(ExtensionHelper.isCancelled());

        ExtensionHelper.setCanContinue();
        assertTrue(ExtensionHelper.canContinue());
    }
}
