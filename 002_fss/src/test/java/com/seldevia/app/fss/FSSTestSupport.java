package com.seldevia.app.fss;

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
}
