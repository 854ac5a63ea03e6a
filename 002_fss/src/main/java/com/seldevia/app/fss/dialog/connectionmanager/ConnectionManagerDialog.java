package com.seldevia.app.fss.dialog.connectionmanager;

import com.seldevia.app.common.ui.graphical.dialogs.BaseFrameImpl;
import com.seldevia.app.fss.helpers.LocaleHelper;
import com.seldevia.app.fss.util.InetAddressUtils;
import com.seldevia.uc.impl.UCF;

import java.awt.BorderLayout;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * This class creates the Connection Manager dialog. After the dialog has been
 * displayed it checks the length of the computer's DNS name. If the name is
 * too long, an error message is shown.
 */
public class ConnectionManagerDialog extends BaseFrameImpl
{
      // The resource bundle to read messages from
private static final String RESOURCE_BUNDLE_NAME = "com.seldevia.app.fss.resources.ConnectionManagerDialogResources";

      // User name string
      private String myUsername;
      // Client IP address string
      private String myClientIPAddress;
      // The DNS name of the host computer
     private String myDnsName;

      /**
      * Create a new ConnectionManagerDialog object.
      * @param theUsername
      */
      public ConnectionManagerDialog(String theUsername)
      {
            // Track the username
            myUsername = theUsername;

            // Fetch the current IP address of the host computer running the
            // client application.
            myClientIPAddress = InetAddressUtils.getLocalHostIpAddress();

            // Make sure the Connection Manager dialog is always shown on top
            setAlwaysOnTop(true);

            // Center the dialog on the screen
            setCentered(true);

            // Make the dialog non-resizable
            setResizable(false);
      }

      /**
       * Get the name of the resource bundle.
       *
       * @return The name of the resource bundle in use by this dialog.
       */
      protected String getResourceBundleName()
      {
            return RESOURCE_BUNDLE_NAME;
      }

      /**
       * Get the Locale to use when creating this dialog.
       *
       * @return The locale in use when creating this dialog.
       */
      protected Locale getDialogLocale()
      {
            return LocaleHelper.getLastRegisteredLocale();
      }

      /**
       * Build the content pane that contains the main content of the Connection
       * Manager dialog.
       *
       * @return JComponent representing the content pane.
       */
      protected JComponent buildContentPane()
      {
            // Create a new JPanel for the dialog content using the border layout
            JPanel theContent = new JPanel(new BorderLayout());

            // Set the dialog frame border on the content pane
            theContent.setBorder(getFrameBorder());

            // Create the dialog panel; this performs the bulk of the processing for this dialog
            ConnectionManagerDialogPanel thePanel =
                  new ConnectionManagerDialogPanel(
                        myUsername,
                        myClientIPAddress,
                        getResources(),
                        getDialogLocale(),
                        this);

            // get the DNS name
            myDnsName = thePanel.getDnsName();
            // Add the panel to the dialog
            theContent.add(thePanel, BorderLayout.CENTER);

            // Return the new dialog content
            return theContent;
      }

      /**
       * Configure the close operation for this dialog.
       */
      protected void configureCloseOperation()
      {
            // Set up to dispose of the dialog when closed instead of
            // terminating the entire JVM
            setDefaultCloseOperation(DISPOSE_ON_CLOSE);
      }

      /**
       * Show this Connection Manager dialog.
       */
      public void open()
      {
            super.open();

            // Warn the user if the computer name is too long
            if(myDnsName != null && myDnsName.length() > 15)
            {
                  // The warning is wrapped in a Runnable so it can be queued instead of shown
                  // inside open().
                  Runnable theRunnable =
                        new Runnable()
                        {
                              public void run()
                              {
                                    // The message pattern receives the DNS name as {0} and its
                                    // length as {1}. For example, a 17-character name is reported
                                    // with 17.
                                    String theErrorMessage = myResources.getString("ComputerNameTooLongErrorMessage");

                                    Object[] theArgs =
                                          {   myDnsName,
                                                new Integer(myDnsName.length())
                                          };

                  // The dialog is the parent, so the error box is placed relative to it and not to
                  // the screen.
                  JOptionPane.showMessageDialog(
                              ConnectionManagerDialog.this,
                              MessageFormat.format(theErrorMessage, theArgs),
                              myResources.getString("DialogTitle"),
                              javax.swing.JOptionPane.ERROR_MESSAGE);
                  }
                  };
                  // invokeLater runs the warning on the event dispatch thread after the events
                  // already queued, so it appears after the dialog has been opened.
                  SwingUtilities.invokeLater(theRunnable);
            }
      }

      /**
       * Standalone entry point. It starts UCF, shows the dialog modally and shuts UCF down when
       * the window closes.
       */
      public static void main(String[] args)
      {
            // If the host lookup fails, this initial value is what the shutdown listener receives.
            String theClientIPAddress = "";
            try
            {
                  // This uses InetAddress directly, while the constructor uses InetAddressUtils.
                  theClientIPAddress = InetAddress.getLocalHost().getHostAddress();
            }
            catch (UnknownHostException e)
            {
                  e.printStackTrace();
            }

            try
            {
                  // A startup failure is only printed, and the dialog is still shown.
                  com.seldevia.uc.impl.UCF.start(args);
            }
            catch (Exception e)
            {
                  e.printStackTrace();
            }

            // Create a new ConnectionManagerDialog object
            ConnectionManagerDialog dlg = new ConnectionManagerDialog(System.getProperty("user.name"));
            // The listener must be added before showModal so that closing the window reaches it.
            dlg.addWindowListener(new ShutdownOnCloseListener(theClientIPAddress));
            dlg.showModal();
      }
}
