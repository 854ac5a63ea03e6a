/*
 * Starts the shared FSS instance, looks up the SMB server named FSSSERVER, and checks that its
 * share names match the docbase names in the local client's docbase map. The comparison is between
 * two lists, so an extra, missing or reordered share makes it fail. The non-empty check stops an
 * empty map from passing against an empty share list.
 */
package com.seldevia.app.fss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.seldevia.fc.client.DfClient;
import com.seldevia.fc.client.IDfDocbaseMap;
import com.starla.server.core.SharedDevice;
import com.starla.smb.server.SMBServer;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.junit.Test;

public class FSSStartTest
{
    /** The server named in conf/jlanserver.xml runs once FSS has started, with one share per docbase. */
    @Test
    public void startsTheConfiguredSMBServerWithAShareForEachDocbase() throws Exception
    {
        // Only the first call in the JVM starts FSS; later callers and test classes reuse the same
        // running instance.
        FSSTestSupport.startFSS();
        SMBServer theServer = SMBServer.findServer("FSSSERVER");
        assertNotNull(theServer);

        IDfDocbaseMap theMap = DfClient.getLocalClient().getDocbaseMap();
        List theDocbases = new ArrayList();
        for (int i = 0; i < theMap.getDocbaseCount(); i++)
        {
            theDocbases.add(theMap.getDocbaseName(i));
        }
        List theShares = new ArrayList();
        Enumeration theEnum = theServer.getConfiguration().getShares().enumerateShares();
        while (theEnum.hasMoreElements())
        {
            theShares.add(((SharedDevice) theEnum.nextElement()).getName());
        }
        // Checked before the equality, because two empty lists would be equal.
        assertFalse(theDocbases.isEmpty());
        assertEquals(theDocbases, theShares);
    }
}
