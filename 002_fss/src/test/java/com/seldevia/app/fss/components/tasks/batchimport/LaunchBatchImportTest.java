/*
 * Starts the server once, then sends LaunchBatchImportTask the way a separate launcher program
 * would: as a remote, synchronous call to localhost. The test passes when a BulkImportTool window
 * appears, and it disposes that window so it does not stay open.
 */
package com.seldevia.app.fss.components.tasks.batchimport;

import static org.junit.Assert.assertNotNull;

import com.seldevia.app.fss.FSSTestSupport;
import com.seldevia.app.fss.WindowDriver;
import com.seldevia.app.fss.dialog.bulkimport.BulkImportTool;
import com.seldevia.uc.framework.components.task.ITask;
import com.seldevia.uc.impl.components.services.kernel.Kernel;

import java.awt.Window;

import org.junit.BeforeClass;
import org.junit.Test;

public class LaunchBatchImportTest
{
    @BeforeClass
    public static void startFSS()
    {
        FSSTestSupport.startFSS();
    }

    /** As the BatchImportTool program: the running FSS opens the bulk import wizard. */
    @Test
    public void launcherOpensTheBulkImportWizard() throws Exception
    {
        ITask theTask = Kernel.createTask("LaunchBatchImportTask");
        ILaunchBatchImportTaskContext theCtxt = (ILaunchBatchImportTaskContext) theTask.getContext();
        theCtxt.setRemote(true);
        theCtxt.setSynchronous(true);
        theCtxt.setRemoteAddress("localhost");
        // The name of the OS account running the tests, as a launcher on this machine would send
        // it.
        theCtxt.setUsername(System.getProperty("user.name"));
        theTask.process(theCtxt);

        // If no such window appears, this returns null and the assertion below fails.
        Window theWizard = WindowDriver.waitForWindow(BulkImportTool.class);
        assertNotNull(theWizard);
        theWizard.dispose();
    }
}
