/*
 * Tests the console commands Connect, Disconnect and ListLANA against an FSS that is started once
 * for the whole class. Each test reads what a command prints from a buffer that stands in for
 * System.out, and where a command prompts, it feeds System.in from a byte array. The registry key
 * prefix is built from the local host address, "cujo" and the user name. Teardown puts the real
 * streams back and removes the username and password entries, so credentials from one test are
 * gone before the next.
 */
package com.seldevia.app.fss.system.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.seldevia.app.fss.FSSTestSupport;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionManager;
import com.seldevia.uc.impl.components.services.registry.RegistryService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.InetAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The console commands against the running FSS at "localhost". On this system the connect and
 * disconnect tasks cannot mount or release a share and report -9999.
 */
public class ConsoleCommandsTest
{
    private String myClientIp;
    private String myPrefix;
    /**
     * JUnit 4 builds a new instance for each test method, so every test starts with an empty
     * buffer.
     */
    private ByteArrayOutputStream myOutput = new ByteArrayOutputStream();
    /**
     * Saved at construction, before any test swaps the streams, so restoreConsole can put the real
     * ones back.
     */
    private PrintStream myStdout = System.out;
    private InputStream myStdin = System.in;

    @BeforeClass
    public static void startFSS()
    {
        FSSTestSupport.startFSS();
    }

    @Before
    public void captureConsole() throws Exception
    {
        myClientIp = InetAddress.getLocalHost().getHostAddress();
        // Gives keys of the form address.cujo.user.username. Connect is expected to write the
        // credentials under exactly this prefix.
        myPrefix = myClientIp + ".cujo." + System.getProperty("user.name") + ".";
        // Autoflush makes each println reach the buffer before the assertions read it.
        System.setOut(new PrintStream(myOutput, true));
    }

    @After
    public void restoreConsole()
    {
        System.setOut(myStdout);
        System.setIn(myStdin);
        RegistryService.removeEntry(myPrefix + "username");
        RegistryService.removeEntry(myPrefix + "password");
    }

    @Test
    public void connectWritesTheCredentialsAndPrintsTheResult() throws Exception
    {
        new Connect().run(new String[] {"-r", "localhost", "-d", "cujo", "-u", "testuser", "-p", "PASSWORD"});

        assertEquals("testuser", RegistryService.getEntry(myPrefix + "username"));
        assertEquals("PASSWORD", RegistryService.getEntry(myPrefix + "password"));
        assertTrue(myOutput.toString(), myOutput.toString().indexOf("RESULT=-9999") != -1);
    }

    /** The docbase comes from a menu of the server's docbases, the password from a masked prompt. */
    @Test
    public void connectPromptsForMissingOptions() throws Exception
    {
        System.setIn(new ByteArrayInputStream("2\nPASSWORD\n".getBytes()));
        new Connect().run(new String[] {"-r", "localhost", "-u", "testuser"});

        String theOutput = myOutput.toString();
        assertTrue(theOutput, theOutput.indexOf("[1]  ghost") != -1 && theOutput.indexOf("[2]  cujo") != -1);
        assertTrue(theOutput, theOutput.indexOf("Docbase Password") != -1);
        assertEquals("testuser", RegistryService.getEntry(myPrefix + "username"));
        assertEquals("PASSWORD", RegistryService.getEntry(myPrefix + "password"));
    }

    /** On this system the disconnect task can neither release the share nor log the session out. */
    @Test
    public void disconnectReportsTheUnsupportedSystem() throws Exception
    {
        String theUser = System.getProperty("user.name");
        FSSSessionKey theKey = new FSSSessionKey(myClientIp, "cujo", theUser);
        // Logs a session in first, so the test can show that the failed disconnect left it logged
        // in.
        FSSSessionManager.getCredentials(myClientIp, theUser).authenticate("testuser", "PASSWORD", "", "cujo", "en_US");

        new Disconnect().run(new String[] {"-r", "localhost", "-d", "cujo"});

        assertTrue(myOutput.toString(), myOutput.toString().indexOf("RESULT=-9999") != -1);
        assertTrue(FSSSessionManager.isLoggedIn(theKey));
        // Logged out here because the command could not do it.
        FSSSessionManager.logoutSession(theKey);
    }

    @Test
    public void listLanaListsNoAdapterHere()
    {
        ListLANA.main(new String[0]);

        // Trim drops the trailing line break. Only the header line appears, with no adapter rows
        // beneath it.
        assertEquals("(lana num : adapter name : ip address)", myOutput.toString().trim());
    }
}
