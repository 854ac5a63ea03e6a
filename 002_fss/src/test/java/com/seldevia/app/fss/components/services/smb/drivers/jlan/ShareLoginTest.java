/*
 * Calls the SMB server's authenticateShareConnect directly for a session opened from this
 * machine's address. It does this once with credentials preset in the registry and once with none,
 * so the login dialog opens. The dialog test runs the connect on a Connecting thread while this
 * thread fills LoginDialog and presses buttons through WindowDriver. It then reads the connect's
 * return value, expecting 2 after a good login and -1 after a refused one. Each test ends by
 * waiting for preloads, logging out every share of its client user and closing the SMB session.
 */
package com.seldevia.app.fss.components.services.smb.drivers.jlan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.seldevia.app.fss.FSSTestSupport;
import com.seldevia.app.fss.WindowDriver;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionManager;
import com.seldevia.app.fss.components.services.smb.ISMBService;
import com.seldevia.app.fss.components.tasks.authentication.logout.ILogoutTaskContext;
import com.seldevia.app.fss.dialog.login.LoginDialog;
import com.seldevia.app.fss.dialog.message.MessageDialog;
import com.seldevia.app.fss.managers.DocumentumShareManager;
import com.seldevia.uc.framework.components.task.ITask;
import com.seldevia.uc.impl.components.services.kernel.Kernel;
import com.seldevia.uc.impl.components.services.registry.RegistryService;
import com.starla.server.auth.ClientInfo;
import com.starla.server.core.SharedDevice;
import com.starla.smb.server.SMBServer;
import com.starla.smb.server.SMBSrvSession;

import java.awt.Window;
import java.net.InetAddress;

import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A client of this machine connects to the cujo share, and the SMB server asks FSS's
 * authenticator, as it does on a tree connect. The docbase user, testuser3, is used on cujo by
 * no other test: FSS keeps a docbase user's preferences bound to the first session that read
 * them, and these sessions end here.
 */
public class ShareLoginTest
{
    /**
     * Set once before the tests. It is the client address of every session and part of every
     * registry key and session key built here.
     */
    private static String ourIp;

    @BeforeClass
    public static void startFSS() throws Exception
    {
        FSSTestSupport.startFSS();
        ourIp = InetAddress.getLocalHost().getHostAddress();
    }

    @Test
    public void presetCredentialsLogIn() throws Exception
    {
        // Each registry key joins client address, share name and client user; the username and
        // password values are the docbase login used for it.
        RegistryService.addEntry(ourIp + ".cujo.presetuser.username", "testuser3");
        RegistryService.addEntry(ourIp + ".cujo.presetuser.password", "x");
        // Each test opens its own session under a different client user name, so their session
        // keys never match.
        SMBSrvSession theSession = server().openSession(client("presetuser"));
        try
        {
            // 2 is the accepted connect's return. The session key then pairs share cujo with the
            // client user presetuser, not with the docbase user testuser3.
            assertEquals(2, connect(theSession));
            assertTrue(FSSSessionManager.isLoggedIn(new FSSSessionKey(ourIp, "cujo", "presetuser")));
        }
        finally
        {
            // Runs in finally, so a failed assertion still ends the session and closes the SMB
            // session.
            logoutAll("presetuser", theSession);
        }
    }

    /**
     * Without preset credentials the client is asked with the login dialog: a wrong password
     * gets a login message and no session, a good one the session and a valid share.
     */
    @Test
    public void askedCredentialsLogInOnlyWithTheRightPassword() throws Exception
    {
        // Cleared here and again in finally, so the isValidShare checks below see only this test's
        // connects for the address.
        DocumentumShareManager.removeAuthenticatedShare(ourIp);
        SMBSrvSession theSession = server().openSession(client("askeduser"));
        FSSSessionKey theKey = new FSSSessionKey(ourIp, "cujo", "askeduser");
        try
        {
            // The connect waits on the dialogs, so it runs on its own thread while this thread
            // answers them.
            Connecting theConnect = new Connecting(theSession);
            login("wrong");
            // After the wrong password, a MessageDialog titled "Login" reports the failure, and
            // its OK is pressed before the connect's result is read.
            Window theMessage = WindowDriver.waitForWindow(MessageDialog.class);
            assertNotNull(theMessage);
            assertEquals("Login", ((MessageDialog) theMessage).getTitle());
            String theText = ((JTextArea) WindowDriver.find(theMessage, JTextArea.class)).getText();
            assertTrue(theText, theText.indexOf("Authentication failed") != -1);
            WindowDriver.press(WindowDriver.button(theMessage, "OK"));
            // A refused connect returns -1. Neither a session nor a valid share for the bare share
            // path may follow.
            assertEquals(-1, theConnect.result());
            assertFalse(FSSSessionManager.isLoggedIn(theKey));
            assertFalse(DocumentumShareManager.isValidShare("127.0.0.1/cujo", ourIp));

            theConnect = new Connecting(theSession);
            login("x");
            assertEquals(2, theConnect.result());
            assertTrue(FSSSessionManager.isLoggedIn(theKey));
            // After the good login the valid share path has the docbase user after the share name,
            // where the bare path was checked after the failure.
            assertTrue(DocumentumShareManager.isValidShare("127.0.0.1/cujo/testuser3", ourIp));
        }
        finally
        {
            logoutAll("askeduser", theSession);
            DocumentumShareManager.removeAuthenticatedShare(ourIp);
        }
    }

    /**
     * Waits up to ten seconds for LoginDialog. It writes testuser3 into the first JTextField found
     * depth first and the password into the first JPasswordField. invokeAndWait makes sure both
     * are set before OK is pressed, because press itself does not wait.
     */
    private static void login(final String thePassword) throws Exception
    {
        final Window theDialog = WindowDriver.waitForWindow(LoginDialog.class);
        assertNotNull(theDialog);
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                ((JTextField) WindowDriver.find(theDialog, JTextField.class)).setText("testuser3");
                ((JPasswordField) WindowDriver.find(theDialog, JPasswordField.class)).setText(thePassword);
            }
        });
        WindowDriver.press(WindowDriver.button(theDialog, "OK"));
    }

    private static SMBServer server()
    {
        // The server is looked up again on every call, by the name the SMBService reports.
        return SMBServer.findServer(((ISMBService) Kernel.getService("SMBService")).getServerName());
    }

    private static ClientInfo client(String theUser)
    {
        // Empty password bytes, this machine's address and the JVM's os.name make up the client
        // information.
        ClientInfo theClient = new ClientInfo(theUser, new byte[0]);
        theClient.setClientAddress(ourIp);
        theClient.setOperatingSystem(System.getProperty("os.name"));
        return theClient;
    }

    private static int connect(SMBSrvSession theSession)
    {
        // The connect always targets the cujo share.
        SharedDevice theShare = server().getConfiguration().getShares().findShare("cujo", SharedDevice.UNKNOWN, true);
        // Returns the configured authenticator's answer unchanged, asked with the session's own
        // client information and null as third argument.
        return server().getConfiguration().getAuthenticator().authenticateShareConnect(
            theSession.getClientInformation(), theShare, null, theSession);
    }

    private static void logoutAll(String theUser, SMBSrvSession theSession) throws Exception
    {
        // Waits for the preloads first, so no session is logged out while one still reads with it.
        // Only then does LogoutTask with share "*" end every share session of this client user at
        // this address, and the SMB session is closed last.
        FSSTestSupport.awaitPreloads();
        ITask theTask = Kernel.createTask("LogoutTask");
        ILogoutTaskContext theCtxt = (ILogoutTaskContext) theTask.getContext();
        theCtxt.setSessionKey(new FSSSessionKey(ourIp, "*", theUser));
        theTask.process(theCtxt);
        theSession.closeSession();
    }

    /** The tree connect runs in its own thread, as the server's would, while the dialogs open. */
    private static class Connecting extends Thread
    {
        /**
         * Written by the thread and read by result only after join.
         */
        private SMBSrvSession mySession;
        private int myResult;

        /**
         * Starts itself in the constructor, so the connect is under way before the caller begins
         * driving the dialogs.
         */
        Connecting(SMBSrvSession theSession)
        {
            mySession = theSession;
            start();
        }

        public void run()
        {
            myResult = connect(mySession);
        }

        /**
         * Joins for at most ten seconds. If the connect has not finished, myResult is still its
         * default 0, which matches neither 2 nor -1, so the test's assertion fails instead of
         * hanging.
         */
        int result() throws InterruptedException
        {
            join(10000);
            return myResult;
        }
    }
}
