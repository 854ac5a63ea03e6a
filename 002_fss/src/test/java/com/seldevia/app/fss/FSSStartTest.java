package com.seldevia.app.fss;

import static org.junit.Assert.assertNotNull;

import com.seldevia.uc.impl.components.services.kernel.Kernel;
import com.seldevia.uc.impl.config.Configuration;

import java.util.Enumeration;

import org.junit.Test;

public class FSSStartTest
{
    @Test
    public void startsEveryConfiguredService()
    {
        FSSTestSupport.startFSS();
        Enumeration theIds = Configuration.getInstance().getServiceIds().elements();
        while (theIds.hasMoreElements())
        {
            String theId = (String) theIds.nextElement();
            assertNotNull(theId, Kernel.getService(theId));
        }
    }
}
