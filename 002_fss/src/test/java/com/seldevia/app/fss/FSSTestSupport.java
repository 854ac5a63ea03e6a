package com.seldevia.app.fss;

import com.seldevia.app.fss.components.services.smb.drivers.jlan.JLANAuthenticator;

/**
 * Starts one FSS in the test JVM, the way its program does (FSS.start with the shipped
 * configuration), and leaves it running for every test class.
 */
public class FSSTestSupport
{
    private static FSS ourFSS = null;

    public static synchronized void startFSS()
    {
        if (ourFSS == null)
        {
            ourFSS = new FSS();
            ourFSS.start(new String[0]);
        }
    }

    /**
     * Waits for the share logins' preloads of the docbase configuration, so that no session is
     * logged out while one reads with it (that would leave part-loaded metadata in the docbase's
     * caches for every later user).
     */
    public static void awaitPreloads() throws InterruptedException
    {
        Thread[] theThreads = (Thread[]) Thread.getAllStackTraces().keySet().toArray(new Thread[0]);
        for (int i = 0; i < theThreads.length; i++)
        {
            if (theThreads[i].getClass().getName().startsWith(JLANAuthenticator.class.getName() + "$"))
            {
                theThreads[i].join(10000);
            }
        }
    }
}
