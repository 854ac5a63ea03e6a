/*
 * Drives the batch import wizard from the test thread as a user would. A launch task opens the
 * wizard frame. The test then fills each page, clicks Next, and checks the wizard model's values
 * and the Next button's state after every step. Components are found by type and label through a
 * recursive search of the showing component tree, and every click is followed by a pass through
 * the Swing event queue so its effects are in place before the next assertion. Dialogs the wizard
 * opens are closed by a separate Presser thread, which has to be started before the click that
 * opens them.
 */
package com.seldevia.app.fss.dialog.bulkimport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.seldevia.app.fss.FSSTestSupport;
import com.seldevia.app.fss.components.tasks.batchimport.ILaunchBatchImportTaskContext;
import com.seldevia.app.fss.dialog.bulkimport.filetree.FileTree;
import com.seldevia.app.fss.dialog.bulkimport.filetree.FilesDroppedEvent;
import com.seldevia.uc.framework.components.task.ITask;
import com.seldevia.uc.impl.components.services.kernel.Kernel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.io.File;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The bulk import wizard as BatchImportTool starts it, walked page by page on this system.
 */
public class BulkImportWizardTest
{
    /**
     * FSS has to be running before the Kernel can create the launch task, so it is started once
     * for the whole class.
     */
    @BeforeClass
    public static void startFSS()
    {
        FSSTestSupport.startFSS();
    }

    /**
     * Server, application and files lead to the destination page. Here no docbase share is
     * mounted (the docbases are only offered as shares on Windows and Mac OS X), so the browser
     * has no roots and the wizard cannot go on; Cancel asks first, then closes it.
     */
    @Test
    public void wizardRunsToTheDestinationPageAndCancels() throws Exception
    {
        ITask theTask = Kernel.createTask("LaunchBatchImportTask");
        ILaunchBatchImportTaskContext theCtxt = (ILaunchBatchImportTaskContext) theTask.getContext();
        theCtxt.setUsername(System.getProperty("user.name"));
        // Processing the task shows the wizard. findFrame then polls for the showing frame by its
        // title, so the frame may appear after process has returned.
        theTask.process(theCtxt);
        final BulkImportTool theWizard = (BulkImportTool) findFrame("Batch Import");
        assertNotNull(theWizard);
        // Next starts out disabled because no server has been chosen yet.
        AbstractButton theNext = (AbstractButton) find(theWizard, AbstractButton.class, "Next >");
        assertFalse(theNext.isEnabled());

        // The first combo box found, searched with no text, is the server chooser. Both the editor
        // text and the selected item are set, and the assertion that follows checks that the
        // model's selectedServer took the value.
        JComboBox theServers = (JComboBox) find(theWizard, JComboBox.class, null);
        ((JTextField) theServers.getEditor().getEditorComponent()).setText("localhost");
        theServers.setSelectedItem("localhost");
        assertEquals("localhost", theWizard.getModel().getValue("selectedServer"));
        click(theNext);

        // Choosing an application button stores a key in the model's application value, and that
        // key differs from the button's label.
        click((AbstractButton) find(theWizard, AbstractButton.class, "InDesign CS"));
        assertEquals("InDesignCS", theWizard.getModel().getValue("application"));
        click(theNext);

        // On the files page Next stays disabled until a file is listed.
        assertFalse(theNext.isEnabled());
        File theFile = File.createTempFile("BulkImportWizardTest", ".indd");
        theFile.deleteOnExit();
        FileTree theTree = (FileTree) find(theWizard, FileTree.class, null);
        // A FilesDroppedEvent is handed straight to the tree in place of a real drag. One
        // temporary file is enough to enable Next and to fill the model's filelist.
        theTree.filesDropped(new FilesDroppedEvent(theTree, new File[] {theFile}));
        assertTrue(theNext.isEnabled());
        assertNotNull(theWizard.getModel().getValue("filelist"));
        click(theNext);

        // The docbases were loaded from the server when the first page was left
        for (int i = 0; i < 100 && theWizard.getModel().getValue("docbaseList") == null; i++)
        {
            Thread.sleep(100);
        }
        // The loop above polls up to 100 times, 100 ms apart, which is about ten seconds. With no
        // share mounted the list arrives empty, so no destination can be picked and Next stays
        // off.
        assertEquals(0, ((List) theWizard.getModel().getValue("docbaseList")).size());
        assertFalse(theNext.isEnabled());
        // The presser must already be polling when Browse is clicked, because click waits on the
        // event queue and does not return until the browser is closed. It presses Cancel in the
        // "Select Destination" dialog.
        Presser theBrowser = Presser.start("Select Destination", "Cancel");
        click((AbstractButton) find(theWizard, AbstractButton.class, "Browse..."));
        // Zero rows means the browser tree had no roots, or that no tree was found, which Presser
        // also records as 0.
        assertEquals(0, theBrowser.awaitRows());
        assertFalse(theNext.isEnabled());

        // The same pattern handles the confirmation: Yes is pressed on "Cancel Batch Import",
        // after which the wizard must be hidden, and dispose then releases the frame.
        Presser theConfirm = Presser.start("Cancel Batch Import", "Yes");
        click((AbstractButton) find(theWizard, AbstractButton.class, "Cancel"));
        theConfirm.awaitRows();
        assertFalse(theWizard.isVisible());
        theWizard.dispose();
    }

    /**
     * Clicks a button from the test thread, then runs an empty task through invokeAndWait. By the
     * time that returns, every event the click queued has been handled, so the caller's next check
     * sees their effects.
     */
    private static void click(final AbstractButton theButton) throws Exception
    {
        theButton.doClick();
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
            }
        });
    }

    /**
     * Polls Frame.getFrames up to 100 times, 100 ms apart (about ten seconds), for a showing frame
     * with exactly this title. Returns null when none appears, and the caller asserts against
     * that.
     */
    private static Frame findFrame(String theTitle) throws InterruptedException
    {
        for (int i = 0; i < 100; i++)
        {
            Frame[] theFrames = Frame.getFrames();
            for (int j = 0; j < theFrames.length; j++)
            {
                if (theFrames[j].isShowing() && theTitle.equals(theFrames[j].getTitle()))
                {
                    return theFrames[j];
                }
            }
            Thread.sleep(100);
        }
        return null;
    }

    /**
     * Depth-first search that returns the first showing component of the class, testing each child
     * before descending into it. A null theText matches any component. A non-null theText is
     * compared with the button text, so it may only be passed together with an AbstractButton
     * class.
     */
    static Component find(Container theContainer, Class theClass, String theText)
    {
        Component[] theChildren = theContainer.getComponents();
        for (int i = 0; i < theChildren.length; i++)
        {
            Component theChild = theChildren[i];
            if (theClass.isInstance(theChild) && theChild.isShowing() && (theText == null
                    || theText.equals(((AbstractButton) theChild).getText())))
            {
                return theChild;
            }
            if (theChild instanceof Container)
            {
                Component theFound = find((Container) theChild, theClass, theText);
                if (theFound != null)
                {
                    return theFound;
                }
            }
        }
        return null;
    }

    /** Waits for the titled dialog, notes the rows of its tree and presses the named button. */
    static class Presser extends Thread
    {
        private final String myTitle;
        private final String myButton;
        /**
         * Row count of the dialog's tree. It stays -1 if the dialog never showed.
         */
        private int myRows = -1;

        private Presser(String theTitle, String theButton)
        {
            myTitle = theTitle;
            myButton = theButton;
        }

        static Presser start(String theTitle, String theButton)
        {
            Presser thePresser = new Presser(theTitle, theButton);
            thePresser.start();
            return thePresser;
        }

        /**
         * Checks every 50 ms, for up to 200 rounds (about ten seconds), for a showing JDialog with
         * the title. Once found, it waits 200 ms more, records the tree's row count (0 when there
         * is no tree), presses the named button and ends. An interruption ends the thread quietly
         * with myRows unchanged.
         */
        public void run()
        {
            try
            {
                for (int i = 0; i < 200; i++)
                {
                    Thread.sleep(50);
                    java.awt.Window[] theWindows = java.awt.Window.getWindows();
                    for (int j = 0; j < theWindows.length; j++)
                    {
                        if (theWindows[j] instanceof JDialog && theWindows[j].isShowing()
                                && myTitle.equals(((JDialog) theWindows[j]).getTitle()))
                        {
                            Thread.sleep(200);
                            JTree theTree = (JTree) find(theWindows[j], JTree.class, null);
                            myRows = (theTree != null ? theTree.getRowCount() : 0);
                            ((AbstractButton) find(theWindows[j], AbstractButton.class, myButton)).doClick();
                            return;
                        }
                    }
                }
            }
            catch (InterruptedException theError)
            {
            }
        }

        /**
         * Waits up to 15 seconds for the thread to end, then returns the recorded rows; -1 means
         * the dialog was never seen. The join also makes the thread's write to myRows visible
         * here.
         */
        int awaitRows() throws InterruptedException
        {
            join(15000);
            return myRows;
        }
    }
}
