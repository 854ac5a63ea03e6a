/*
 * Tests the connection manager in two ways. One goes through its launch task, which opens the
 * dialog that the test then fills in and clicks on the event thread. The other calls the
 * docbase-loading task directly with a client address that cannot answer. The first test polls the
 * dialog's list and windows for the results of background work. It removes the registry entry and
 * the window in a finally block, so a failed run leaves no server history behind. The synchronous
 * task's result is read from its context once process returns.
 */
package com.seldevia.app.fss.dialog.connectionmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.seldevia.app.fss.FSSTestSupport;
import com.seldevia.app.fss.WindowDriver;
import com.seldevia.app.fss.busobjects.IDocbaseInfo;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.tasks.IFSSTaskContext;
import com.seldevia.app.fss.components.tasks.connectionmanager.launch.ILaunchConnectionManagerTaskContext;
import com.seldevia.app.fss.components.tasks.connectionmanager.loaddocbases.ILoadDocbasesTaskResult;
import com.seldevia.uc.framework.components.task.ITask;
import com.seldevia.uc.impl.components.services.kernel.Kernel;
import com.seldevia.uc.impl.components.services.registry.RegistryService;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

public class ConnectionManagerTest
{
    @BeforeClass
    public static void startFSS()
    {
        FSSTestSupport.startFSS();
    }

    /**
     * As the ConnectionManager program: the running FSS opens the window; Load lists the
     * server's docbases, Connect runs the connect task (which cannot mount a share on this
     * system, so the window says so) and the server goes into the history.
     */
    @Test
    public void launcherOpensTheWindowThatLoadsConnectsAndKeepsTheServer() throws Exception
    {
        ITask theTask = Kernel.createTask("LaunchConnectionManagerTask");
        ILaunchConnectionManagerTaskContext theCtxt = (ILaunchConnectionManagerTaskContext) theTask.getContext();
        // The launch is remote and synchronous, for localhost, with the current OS user as the
        // user name. The window itself is then found by waitForWindow.
        theCtxt.setRemote(true);
        theCtxt.setSynchronous(true);
        theCtxt.setRemoteAddress("localhost");
        theCtxt.setUsername(System.getProperty("user.name"));
        theTask.process(theCtxt);

        final Window theWindow = WindowDriver.waitForWindow(ConnectionManagerDialog.class);
        assertNotNull(theWindow);
        try
        {
            final JComboBox theServer = (JComboBox) WindowDriver.find(theWindow, JComboBox.class);
            final JList theList = (JList) WindowDriver.find(theWindow, JList.class);
            // All component changes run in one invokeAndWait on the event thread. After the editor
            // text is set, a key-release event is dispatched to the editor so that listeners
            // reacting to typing see the new server before Load is clicked.
            SwingUtilities.invokeAndWait(new Runnable()
            {
                public void run()
                {
                    JTextField theEditor = (JTextField) theServer.getEditor().getEditorComponent();
                    theEditor.setText("localhost");
                    theEditor.dispatchEvent(new KeyEvent(theEditor, KeyEvent.KEY_RELEASED,
                        System.currentTimeMillis(), 0, KeyEvent.VK_T, 't'));
                    WindowDriver.button(theWindow, "Load").doClick();
                }
            });
            ListModel theModel = theList.getModel();
            // Load works in the background, so the list is polled every 100 ms, at most 100 times,
            // until it holds the two docbases.
            for (int i = 0; i < 100 && theModel.getSize() < 2; i++)
            {
                Thread.sleep(100);
            }
            assertEquals(2, theModel.getSize());
            IDocbaseInfo theCujo = (IDocbaseInfo) theModel.getElementAt(0);
            final IDocbaseInfo theGhost = (IDocbaseInfo) theModel.getElementAt(1);
            assertEquals("cujo", theCujo.getName());
            assertEquals("ghost", theGhost.getName());
            assertFalse(theGhost.isLoggedIn());

            // The selection is made on the event thread, and Connect then acts on the selected
            // ghost entry.
            SwingUtilities.invokeAndWait(new Runnable()
            {
                public void run()
                {
                    theList.setSelectedValue(theGhost, false);
                }
            });
            WindowDriver.press(WindowDriver.button(theWindow, "Connect"));
            // The first showing JDialog after Connect is taken as the error message, and OK closes
            // it.
            JDialog theMessage = (JDialog) WindowDriver.waitForWindow(JDialog.class);
            assertNotNull(theMessage);
            assertEquals("Unable to connect to docbase",
                ((JOptionPane) WindowDriver.find(theMessage, JOptionPane.class)).getMessage());
            WindowDriver.press(WindowDriver.button(theMessage, "OK"));
            // The server typed in is stored under the panel's registry key, which is what the
            // dialog keeps as its history.
            assertEquals("localhost", RegistryService.getEntry(ConnectionManagerDialogPanel.REGISTRY_KEY));
        }
        finally
        {
            // This runs even when an assertion fails, so later tests neither see this server in
            // the history nor find the window still open.
            RegistryService.removeEntry(ConnectionManagerDialogPanel.REGISTRY_KEY);
            theWindow.dispose();
        }
    }

    /** When no address of the client answers the server's ping, the task reports -9999. */
    @Test
    public void loadingForAnUnreachableClientReportsTheErrorCode() throws Exception
    {
        ITask theTask = Kernel.createTask("LoadDocbasesTask");
        IFSSTaskContext theCtxt = (IFSSTaskContext) theTask.getContext();
        // The session key names the unreachable address as the client, and the same address is the
        // single entry of DNS_ADDRESS_LIST.
        FSSSessionKey theKey = new FSSSessionKey("127.0.0.9", "Loading...", "nobody");
        theKey.setLocale(Locale.getDefault());
        theCtxt.setSessionKey(theKey);
        theCtxt.setSynchronous(true);
        theCtxt.setRemote(true);
        theCtxt.setRemoteAddress("localhost");
        theCtxt.setParameter("DNS_NAME", "unreachable");
        Vector theAddresses = new Vector();
        theAddresses.addElement("127.0.0.9");
        theCtxt.setParameter("DNS_ADDRESS_LIST", theAddresses);
        theTask.process(theCtxt);

        // Because the task runs synchronously, the result is on the context once process returns.
        // The docbase list XML stays null alongside the error code.
        ILoadDocbasesTaskResult theResult = (ILoadDocbasesTaskResult) theTask.getContext().getResult();
        assertEquals(-9999, theResult.getErrorCode());
        assertNull(theResult.getDocbaseListXML());
    }
}
