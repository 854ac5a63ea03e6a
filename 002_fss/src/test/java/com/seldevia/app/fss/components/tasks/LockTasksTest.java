/*
 * Runs the lock tasks as remote, synchronous calls to localhost, using session keys from
 * ShareClients, on testuser1's folder with its two documents plan.txt and readme.txt.
 * ToggleLockTask on the folder path returns one ToggleLockResult per document plus a failed count.
 * CheckLockTask reports who holds a lock. DisplayLockResultsTask and RequestViewEditDialogTask
 * open modal dialogs, which a Closer thread started just before process finds and answers. Each
 * lock test unlocks as the holder in finally, so a failed test does not leave documents locked for
 * the next one.
 */
package com.seldevia.app.fss.components.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.seldevia.app.fss.FSSTestSupport;
import com.seldevia.app.fss.WindowDriver;
import com.seldevia.app.fss.busobjects.ILockStatus;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.tasks.displaylockresults.IDisplayLockResultsTaskContext;
import com.seldevia.app.fss.components.tasks.lock.ICheckLockTaskContext;
import com.seldevia.app.fss.components.tasks.lock.ICheckLockTaskResult;
import com.seldevia.app.fss.components.tasks.togglelock.IToggleLockTaskContext;
import com.seldevia.app.fss.components.tasks.togglelock.IToggleLockTaskResult;
import com.seldevia.app.fss.components.tasks.togglelock.ToggleLockResult;
import com.seldevia.app.fss.components.tasks.viewedit.requestdialog.IRequestViewEditDialogTaskContext;
import com.seldevia.app.fss.components.tasks.viewedit.requestdialog.IRequestViewEditDialogTaskResult;
import com.seldevia.app.fss.dialog.locksummary.LockSummaryDialog;
import com.seldevia.app.fss.dialog.viewedit.ViewEditDialog;
import com.seldevia.uc.framework.components.task.ITask;
import com.seldevia.uc.impl.components.services.kernel.Kernel;

import java.awt.Window;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JTable;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Locking the documents of testuser1's folder in the ghost share, as the plug-ins ask the server
 * (remote tasks with docbase paths), and the windows that report it to the desktop.
 */
public class LockTasksTest
{
    /**
     * A docbase path with forward slashes, unlike the backslash share path that CheckLockTask
     * takes.
     */
    private static final String FOLDER = "/testuser1/testfolder1";

    @BeforeClass
    public static void startFSS()
    {
        FSSTestSupport.startFSS();
    }

    /**
     * Every task made here is remote to localhost, synchronous and bound to the given session key.
     * Callers set their task-specific fields on the same context before process.
     */
    private static ITask task(String theId, FSSSessionKey theKey)
    {
        ITask theTask = Kernel.createTask(theId);
        IFSSTaskContext theContext = (IFSSTaskContext) theTask.getContext();
        theContext.setRemote(true);
        theContext.setRemoteAddress("localhost");
        theContext.setSessionKey(theKey);
        theContext.setSynchronous(true);
        return theTask;
    }

    /**
     * A single folder path is passed, and the result lists each document under it; isLocking false
     * asks for an unlock.
     */
    private static IToggleLockTaskResult toggle(FSSSessionKey theKey, String thePath, boolean isLocking) throws Exception
    {
        ITask theTask = task("ToggleLockTask", theKey);
        IToggleLockTaskContext theContext = (IToggleLockTaskContext) theTask.getContext();
        theContext.setObjectPaths(new String[] {thePath});
        theContext.setLocking(isLocking);
        theTask.process(theContext);
        return (IToggleLockTaskResult) theContext.getResult();
    }

    private static ToggleLockResult result(IToggleLockTaskResult theResult, int theIndex)
    {
        // The index follows the folder's order, so 0 is plan.txt and 1 is readme.txt.
        return (ToggleLockResult) theResult.getLockResults().get(theIndex);
    }

    /** Results come in the folder's order: plan.txt, then readme.txt. */
    private static void assertCodes(IToggleLockTaskResult theResult, int theCode, boolean isSuccessful)
    {
        // Both results must carry the same code and success flag. The failed count is 0 on success
        // and 2 when both fail; for example, LOCKED_BY_ANOTHER_USER gives isSuccessful false and a
        // count of 2.
        assertEquals(2, theResult.getObjectCount());
        assertEquals(FOLDER + "/plan.txt", result(theResult, 0).getObjectPath());
        assertEquals(FOLDER + "/readme.txt", result(theResult, 1).getObjectPath());
        for (int i = 0; i < 2; i++)
        {
            assertEquals(theCode, result(theResult, i).getResultCode());
            assertEquals(isSuccessful, result(theResult, i).isSuccessful());
        }
        assertEquals(isSuccessful ? 0 : 2, theResult.getFailedCount());
    }

    /**
     * testuser1 locks the folder's documents; another user sees who holds the lock, cannot
     * unlock them and gets the lock summary window.
     */
    @Test
    public void lockCheckAndSummary() throws Exception
    {
        ShareClients theClients = new ShareClients();
        FSSSessionKey theHolder = theClients.connect("lockholder11", "testuser1", "x");
        FSSSessionKey theOther = theClients.connect("lockother11", "testuser", "PASSWORD");
        try
        {
            // The holder locks both documents first, so the other user has a lock to see and fail
            // on.
            assertCodes(toggle(theHolder, FOLDER, true), ToggleLockResult.SUCCESSFULLY_LOCKED, true);

            ITask theCheck = task("CheckLockTask", theOther);
            ((ICheckLockTaskContext) theCheck.getContext()).setPathToFile("\\testuser1\\testfolder1\\readme.txt");
            theCheck.process(theCheck.getContext());
            ILockStatus theStatus = ((ICheckLockTaskResult) theCheck.getContext().getResult()).getLockSatus();
            assertTrue(theStatus.isLocked());
            assertEquals("testuser1", theStatus.getLocker());

            // The other user's unlock fails on both documents, and this result's list and count
            // are reused as the summary window's input.
            IToggleLockTaskResult theResult = toggle(theOther, FOLDER, false);
            assertCodes(theResult, ToggleLockResult.LOCKED_BY_ANOTHER_USER, false);

            // Not built through task(), so its context is set up by hand and is never marked
            // synchronous.
            ITask theDisplay = Kernel.createTask("DisplayLockResultsTask");
            IDisplayLockResultsTaskContext theContext = (IDisplayLockResultsTaskContext) theDisplay.getContext();
            theContext.setSessionKey(theOther);
            theContext.setResults(theResult.getLockResults());
            theContext.setLocking(false);
            theContext.setFailedCount(theResult.getFailedCount());
            theContext.setRemote(true);
            theContext.setRemoteAddress("localhost");
            // Started before process so it can catch the modal LockSummaryDialog. It presses "Show
            // Details" and then "Close", 200 ms apart, and counts the table's rows.
            Closer theCloser = new Closer(LockSummaryDialog.class, new String[] {"Show Details", "Close"});
            theDisplay.process(theContext);
            // With locking set to false the title is "Unlock Summary", and the table holds one row
            // per failed document, 2 here.
            assertEquals("Unlock Summary", theCloser.title());
            assertEquals(2, theCloser.rows());
        }
        finally
        {
            // Unlocks as the holder whether or not an assertion failed, then closes both clients.
            toggle(theHolder, FOLDER, false);
            theClients.close();
        }
    }

    /** Codes 0..4, and the repository's refusal when locking what another user holds. */
    @Test
    public void lockResultCodes() throws Exception
    {
        // These client user names differ from the other lock test's.
        ShareClients theClients = new ShareClients();
        FSSSessionKey theHolder = theClients.connect("codeholder11", "testuser1", "x");
        FSSSessionKey theOther = theClients.connect("codeother11", "testuser", "PASSWORD");
        try
        {
            assertCodes(toggle(theHolder, FOLDER, true), ToggleLockResult.SUCCESSFULLY_LOCKED, true);
            // Locking again as the holder gives ALREADY_LOCKED_BY_ME, which still counts as
            // successful.
            assertCodes(toggle(theHolder, FOLDER, true), ToggleLockResult.ALREADY_LOCKED_BY_ME, true);
            assertCodes(toggle(theOther, FOLDER, false), ToggleLockResult.LOCKED_BY_ANOTHER_USER, false);

            // Locking one document the holder already has gives a single failed result, whose
            // message from the repository names testuser1.
            IToggleLockTaskResult theRefused = toggle(theOther, FOLDER + "/plan.txt", true);
            assertEquals(1, theRefused.getFailedCount());
            assertFalse(result(theRefused, 0).isSuccessful());
            assertTrue(result(theRefused, 0).getErrorMessage(),
                result(theRefused, 0).getErrorMessage().indexOf("locked by testuser1") != -1);

            assertCodes(toggle(theHolder, FOLDER, false), ToggleLockResult.SUCCESSFULLY_UNLOCKED, true);
            // A second unlock gives NOT_LOCKED and is also counted successful, so no failures are
            // reported.
            assertCodes(toggle(theHolder, FOLDER, false), ToggleLockResult.NOT_LOCKED, true);
        }
        finally
        {
            toggle(theHolder, FOLDER, false);
            theClients.close();
        }
    }

    @Test
    public void viewEditPromptReturnsTheChoice() throws Exception
    {
        // Pressing "Edit" must give isEditRequested true, and "View" must give false.
        assertTrue(requestViewEdit("Edit"));
        assertFalse(requestViewEdit("View"));
    }

    private static boolean requestViewEdit(String theButton) throws Exception
    {
        // No session key is set here; only the document name and locale reach the dialog, whose
        // title becomes "Open readme.txt".
        ITask theTask = Kernel.createTask("RequestViewEditDialogTask");
        IRequestViewEditDialogTaskContext theContext = (IRequestViewEditDialogTaskContext) theTask.getContext();
        theContext.setDocumentName("readme.txt");
        theContext.setLocale(Locale.getDefault());
        theContext.setRemote(true);
        theContext.setRemoteAddress("localhost");
        Closer theCloser = new Closer(ViewEditDialog.class, new String[] {theButton});
        theTask.process(theContext);
        assertEquals("Open readme.txt", theCloser.title());
        return ((IRequestViewEditDialogTaskResult) theContext.getResult()).isEditRequested();
    }

    /** Presses the buttons of the modal window the task opens, from another thread. */
    private static class Closer extends Thread
    {
        private Class myClass;
        private String[] myButtons;
        private String myTitle;
        /**
         * Stays -1 if no table is found or the thread fails before counting.
         */
        private int myRows = -1;

        /**
         * Starts in the constructor, so it is already polling when the caller's process opens the
         * window.
         */
        Closer(Class theClass, String[] theButtons)
        {
            myClass = theClass;
            myButtons = theButtons;
            start();
        }

        public void run()
        {
            try
            {
                // waitForWindow returns null after ten seconds without a window. The next line
                // then throws, the error is printed, and myTitle stays null, so title() fails its
                // assertNotNull.
                Window theWindow = WindowDriver.waitForWindow(myClass);
                myTitle = ((java.awt.Dialog) theWindow).getTitle();
                for (int i = 0; i < myButtons.length; i++)
                {
                    // Buttons are pressed in the given order. The 200 ms pause lets the window
                    // react to one press before the next button is looked up.
                    WindowDriver.press(WindowDriver.button(theWindow, myButtons[i]));
                    Thread.sleep(200);
                }
                // The table is looked up after all the buttons, so a table that "Show Details"
                // brings up can be counted.
                JTable theTable = (JTable) WindowDriver.find(theWindow, JTable.class);
                myRows = theTable == null ? -1 : theTable.getRowCount();
            }
            catch (Exception theError)
            {
                theError.printStackTrace();
            }
        }

        String title() throws InterruptedException
        {
            // The join is limited to ten seconds, so a window that never appears ends in a failed
            // assertion instead of a hang.
            join(10000);
            assertNotNull(myTitle);
            return myTitle;
        }

        int rows() throws InterruptedException
        {
            // Returns -1 if the thread found no table or did not finish within the ten seconds.
            join(10000);
            return myRows;
        }
    }
}
