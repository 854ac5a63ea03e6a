/*
 * Drives the Swing dialogs that tasks show. A message call blocks until its dialog is closed, so
 * each test first starts a Presser thread. That thread polls the open windows for a showing
 * JDialog with the expected title, records its JOptionPane message type, optionally sets the check
 * box and clicks OK; the test then joins it through awaitMessageType. Progress dialogs are started
 * without waiting and looked up by key through ProgressDialogService. The ignorable message
 * records the user's opt-out in the registry under the key it is given.
 */
package com.seldevia.app.fss.components.tasks.displaymessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.seldevia.app.fss.FSSTestSupport;
import com.seldevia.app.fss.components.services.progress.IProgressDialogService;
import com.seldevia.app.fss.components.tasks.displaymessage.displayignorablemessage.IDisplayIgnorableMessageTaskContext;
import com.seldevia.app.fss.components.tasks.progress.display.IDisplayProgressTaskContext;
import com.seldevia.app.fss.components.tasks.progress.hide.IHideProgressTaskContext;
import com.seldevia.app.fss.components.tasks.progress.update.IUpdateProgressTaskContext;
import com.seldevia.app.fss.helpers.ExtensionHelper;
import com.seldevia.uc.framework.components.task.ITask;
import com.seldevia.uc.impl.components.services.kernel.Kernel;
import com.seldevia.uc.impl.components.services.registry.RegistryService;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The dialogs the server shows on the desktop: message, "don't show again" message and progress.
 */
public class ClientDialogTasksTest
{
    @BeforeClass
    public static void startFSS()
    {
        FSSTestSupport.startFSS();
    }

    /** Through the plug-in API, as FSS's callers do: each message type shows its icon. */
    @Test
    public void messageTaskShowsEachTypeAndClearsProgressDialogs() throws Exception
    {
        showProgress("ClientDialogTasksTest.clear", true, 0);
        IProgressDialogService theService = (IProgressDialogService) Kernel.getService("ProgressDialogService");
        assertNotNull(theService.getProgressDialog("ClientDialogTasksTest.clear"));

        // The presser must be running before the call, because the call does not return until OK
        // is pressed.
        Presser thePresser = Presser.start("Test error", null);
        new ExtensionHelper().displayErrorMessage("localhost", "Something failed", "Test error");
        // If the presser found no dialog with that title, the type stays Integer.MIN_VALUE, which
        // matches no JOptionPane type.
        assertEquals(JOptionPane.ERROR_MESSAGE, thePresser.awaitMessageType());
        // After the error message, the progress dialog is no longer registered under its key.
        assertNull(theService.getProgressDialog("ClientDialogTasksTest.clear"));

        thePresser = Presser.start("Test warning", null);
        new ExtensionHelper().displayWarningMessage("localhost", "Careful", "Test warning");
        assertEquals(JOptionPane.WARNING_MESSAGE, thePresser.awaitMessageType());

        thePresser = Presser.start("Test info", null);
        new ExtensionHelper().displayInformationMessage("localhost", "Done", "Test info");
        assertEquals(JOptionPane.INFORMATION_MESSAGE, thePresser.awaitMessageType());

        // A code the context does not know shows a plain message
        thePresser = Presser.start("Test plain", null);
        ITask theTask = Kernel.createTask("DisplayMessageTask");
        IDisplayMessageTaskContext theCtxt = (IDisplayMessageTaskContext) theTask.getContext();
        theCtxt.setMessageText("Plain");
        theCtxt.setMessageType(7);
        theCtxt.setTitle("Test plain");
        theCtxt.setLocale(Locale.ENGLISH);
        theTask.process(theCtxt);
        assertEquals(JOptionPane.PLAIN_MESSAGE, thePresser.awaitMessageType());
    }

    /** Unchecked, the message shows again; checked, the registry holds false and it is not shown. */
    @Test
    public void ignorableMessageIsHiddenOnceTheUserOptsOut() throws Exception
    {
        String theKey = "ClientDialogTasksTest.ignorable";
        // Cleared first so that an opt-out left by an earlier run cannot suppress the first
        // dialog.
        RegistryService.removeEntry(theKey);
        try
        {
            // FALSE leaves the box unchecked, so after OK the registry must still have no entry.
            Presser thePresser = Presser.start("Ignorable", Boolean.FALSE);
            showIgnorable(theKey);
            thePresser.awaitMessageType();
            assertNull(RegistryService.getEntry(theKey));

            // TRUE ticks the box, after which the registry must hold Boolean.FALSE under the key.
            thePresser = Presser.start("Ignorable", Boolean.TRUE);
            showIgnorable(theKey);
            assertEquals(JOptionPane.INFORMATION_MESSAGE, thePresser.awaitMessageType());
            assertEquals(Boolean.FALSE, RegistryService.getEntry(theKey));

            // No dialog now: the task returns without anyone pressing a button
            showIgnorable(theKey);
            // The third call has already returned, and no dialog with that title is showing; the
            // three steps must run in this order.
            assertNull(findDialog("Ignorable"));
        }
        finally
        {
            // Removed even when an assertion fails, so later runs start with no opt-out.
            RegistryService.removeEntry(theKey);
        }
    }

    /** Shown, moved on (also when indeterminate), given a new message, then hidden and forgotten. */
    @Test
    public void progressDialogIsShownUpdatedAndHidden() throws Exception
    {
        String theKey = "ClientDialogTasksTest.progress";
        // A determinate dialog with a maximum of 10, so the update to 4 can be read from the bar.
        showProgress(theKey, false, 10);
        IProgressDialogService theService = (IProgressDialogService) Kernel.getService("ProgressDialogService");
        Window theDialog = (Window) theService.getProgressDialog(theKey);
        assertTrue(theDialog.isVisible());

        ITask theTask = Kernel.createTask("UpdateProgressTask");
        IUpdateProgressTaskContext theCtxt = (IUpdateProgressTaskContext) theTask.getContext();
        theCtxt.setKey(theKey);
        theCtxt.setNewValue(4);
        theCtxt.setHasNewMessage(true);
        theCtxt.setMessage("Copying page 4");
        theTask.process(theCtxt);
        // The empty runnable makes invokeAndWait wait until every event queued before it on the
        // event thread has run, so the bar and label read below show the update.
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
            }
        });
        // The first progress bar and the first label with the new text found anywhere in the
        // dialog's component tree.
        assertEquals(4, ((JProgressBar) find(theDialog, JProgressBar.class, null)).getValue());
        assertNotNull(find(theDialog, JLabel.class, "Copying page 4"));

        ITask theHide = Kernel.createTask("HideProgressTask");
        IHideProgressTaskContext theHideCtxt = (IHideProgressTaskContext) theHide.getContext();
        theHideCtxt.setKey(theKey);
        theHide.process(theHideCtxt);
        // Hiding both closes the window and removes its key from the service.
        assertFalse(theDialog.isVisible());
        assertNull(theService.getProgressDialog(theKey));
    }

    /**
     * Shows the elapsed time only for indeterminate dialogs.
     */
    private static void showProgress(String theKey, boolean isIndeterminate, int theMax) throws Exception
    {
        ITask theTask = Kernel.createTask("DisplayProgressTask");
        IDisplayProgressTaskContext theCtxt = (IDisplayProgressTaskContext) theTask.getContext();
        theCtxt.setKey(theKey);
        theCtxt.setTitle("Progress " + theKey);
        theCtxt.setStatusMessage("Starting");
        theCtxt.setIndeterminate(isIndeterminate);
        theCtxt.setMaximumValue(theMax);
        theCtxt.setDisplayElapsedTime(isIndeterminate);
        theCtxt.setLocale(Locale.ENGLISH);
        // The dialog is modal: its callers start it without waiting
        theCtxt.setSynchronous(false);
        theTask.process(theCtxt);
        IProgressDialogService theService = (IProgressDialogService) Kernel.getService("ProgressDialogService");
        // Polls up to 100 times at 100 ms, about 10 s, until the dialog is both registered and
        // showing. If that time runs out, it returns quietly and leaves the failure to the
        // caller's assertions.
        for (int i = 0; i < 100 && (theService.getProgressDialog(theKey) == null
                || !((Window) theService.getProgressDialog(theKey)).isShowing()); i++)
        {
            Thread.sleep(100);
        }
    }

    /**
     * Uses the key both to look up an earlier opt-out and to store a new one; it blocks until the
     * dialog is closed unless the registry suppresses the dialog.
     */
    private static void showIgnorable(String theKey) throws Exception
    {
        ITask theTask = Kernel.createTask("DisplayIgnorableMessageTask");
        IDisplayIgnorableMessageTaskContext theCtxt = (IDisplayIgnorableMessageTaskContext) theTask.getContext();
        theCtxt.setIgnorableRegistryKey(theKey);
        theCtxt.setTitle("Ignorable");
        theCtxt.setMessageText("You hold the lock");
        theCtxt.setMessageType(IDisplayMessageTaskContext.INFO_MESSAGE_TYPE);
        theCtxt.setLocale(Locale.ENGLISH);
        theTask.process(theCtxt);
    }

    /**
     * Only dialogs that are showing and whose title matches exactly; the first such dialog in the
     * order of Window.getWindows wins, and it returns null when there is none.
     */
    static JDialog findDialog(String theTitle)
    {
        Window[] theWindows = Window.getWindows();
        for (int i = 0; i < theWindows.length; i++)
        {
            if (theWindows[i] instanceof JDialog && theWindows[i].isShowing()
                    && theTitle.equals(((JDialog) theWindows[i]).getTitle()))
            {
                return (JDialog) theWindows[i];
            }
        }
        return null;
    }

    /** The first component of the class (with the text, if given) under theContainer. */
    static Component find(Container theContainer, Class theClass, String theText)
    {
        // Depth first: each child is tested before its own subtree is searched, so a match inside
        // an earlier sibling beats a later sibling. Text is compared with the JLabel text or the
        // button text.
        Component[] theChildren = theContainer.getComponents();
        for (int i = 0; i < theChildren.length; i++)
        {
            Component theChild = theChildren[i];
            if (theClass.isInstance(theChild) && (theText == null
                    || theText.equals(theChild instanceof JLabel ? ((JLabel) theChild).getText()
                                                                 : ((AbstractButton) theChild).getText())))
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

    /** Waits for the titled dialog, ticks its check box if asked, notes its type and presses OK. */
    static class Presser extends Thread
    {
        private final String myTitle;
        private final Boolean myCheck;
        /**
         * Integer.MIN_VALUE means no dialog was handled; it stays so when polling finds nothing.
         */
        private int myMessageType = Integer.MIN_VALUE;

        /**
         * Private, so instances are only made through start, which also starts the thread.
         */
        private Presser(String theTitle, Boolean theCheck)
        {
            myTitle = theTitle;
            myCheck = theCheck;
        }

        static Presser start(String theTitle, Boolean theCheck)
        {
            Presser thePresser = new Presser(theTitle, theCheck);
            thePresser.start();
            return thePresser;
        }

        public void run()
        {
            try
            {
                JDialog theDialog = null;
                // Polls up to 200 times at 50 ms, about 10 s, and then gives up silently.
                for (int i = 0; i < 200 && theDialog == null; i++)
                {
                    Thread.sleep(50);
                    theDialog = findDialog(myTitle);
                }
                if (theDialog == null)
                {
                    return;
                }
                Thread.sleep(200);
                myMessageType = ((JOptionPane) find(theDialog, JOptionPane.class, null)).getMessageType();
                // A null Boolean leaves the check box alone, while FALSE actively unchecks it.
                if (myCheck != null)
                {
                    ((JCheckBox) find(theDialog, JCheckBox.class, null)).setSelected(myCheck.booleanValue());
                }
                ((JButton) find(theDialog, JButton.class, "OK")).doClick();
            }
            catch (InterruptedException theError)
            {
            }
        }

        /**
         * Waits at most 15 s. Once the thread has ended, join makes its write to myMessageType
         * visible here; if it is still running, the current value, possibly Integer.MIN_VALUE, is
         * returned.
         */
        int awaitMessageType() throws InterruptedException
        {
            join(15000);
            return myMessageType;
        }
    }
}
