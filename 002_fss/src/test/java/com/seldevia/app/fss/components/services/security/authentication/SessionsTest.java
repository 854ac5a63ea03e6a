/*
 * Drives FSSSessionManager for one client address and client user. One credentials object
 * authenticates into two shares, and each share then gets its own session key of address, share
 * and client user. LogoutTask first ends one session by its exact key, then the rest by a key
 * whose share is "*". The second test checks that a refused password leaves no session behind.
 */
package com.seldevia.app.fss.components.services.security.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.seldevia.app.fss.FSSTestSupport;
import com.seldevia.app.fss.components.tasks.authentication.logout.ILogoutTaskContext;
import com.seldevia.uc.framework.components.task.ITask;
import com.seldevia.uc.impl.components.services.kernel.Kernel;

import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * FSSSessionManager's sessions of one client user, and the LogoutTask that ends one or all.
 */
public class SessionsTest
{
    /**
     * Both tests build their session keys from these two constants, so they look at the same
     * sessions.
     */
    private static final String CLIENT_IP = "127.0.0.2";
    private static final String CLIENT_USER = "sessionstest";

    @BeforeClass
    public static void startFSS()
    {
        FSSTestSupport.startFSS();
    }

    @Test
    public void sessionsAreFoundListedAndLoggedOut() throws Exception
    {
        FSSSessionKey theGhost = new FSSSessionKey(CLIENT_IP, "ghost", CLIENT_USER);
        FSSSessionKey theCujo = new FSSSessionKey(CLIENT_IP, "cujo", CLIENT_USER);
        IFSSCredentials theCreds = FSSSessionManager.getCredentials(CLIENT_IP, CLIENT_USER);
        // The fourth argument names the share, so these two calls are expected to create the ghost
        // and cujo sessions.
        theCreds.authenticate("testuser", "PASSWORD", "", "ghost", "en_US");
        theCreds.authenticate("testuser", "PASSWORD", "", "cujo", "en_US");

        assertEquals(theGhost, FSSSessionManager.getSession(theGhost).getKey());
        assertTrue(FSSSessionManager.isLoggedIn(theGhost));
        assertTrue(FSSSessionManager.isLoggedIn(theCujo));
        // Queried by the docbase user, not the client user, so the list may also hold other
        // sessions of testuser; only containment is checked.
        List theKeys = Arrays.asList(FSSSessionManager.getSessionKeys("testuser"));
        assertTrue(theKeys.toString(), theKeys.contains(theGhost) && theKeys.contains(theCujo));

        // Logging out ghost's exact key must leave cujo's session alive.
        logout(theGhost);
        assertFalse(FSSSessionManager.isLoggedIn(theGhost));
        assertTrue(FSSSessionManager.isLoggedIn(theCujo));

        // The "*" in the share position ends every remaining share session of this address and
        // client user; here only cujo is left.
        logout(new FSSSessionKey(CLIENT_IP, "*", CLIENT_USER));
        assertFalse(FSSSessionManager.isLoggedIn(theCujo));
    }

    @Test
    public void wrongPasswordLogsNothingIn()
    {
        IFSSCredentials theCreds = FSSSessionManager.getCredentials(CLIENT_IP, CLIENT_USER);
        try
        {
            // Only FSSSecurityException counts as a pass; a normal return reaches fail.
            theCreds.authenticate("testuser", "wrong", "", "ghost", "en_US");
            fail("wrong password accepted");
        }
        catch (FSSSecurityException theExpected)
        {
        }
        assertFalse(FSSSessionManager.isLoggedIn(new FSSSessionKey(CLIENT_IP, "ghost", CLIENT_USER)));
    }

    /** As DisconnectTask does: the LogoutTask runs on the server. */
    private static void logout(FSSSessionKey theKey) throws Exception
    {
        // The task is made synchronous and remote to localhost before process is called, and each
        // caller asserts on login state right after it returns.
        ITask theTask = Kernel.createTask("LogoutTask");
        ILogoutTaskContext theCtxt = (ILogoutTaskContext) theTask.getContext();
        theCtxt.setSessionKey(theKey);
        theCtxt.setSynchronous(true);
        theCtxt.setRemote(true);
        theCtxt.setRemoteAddress("localhost");
        theTask.process(theCtxt);
    }
}
