package com.seldevia.app.fss.dialog.bulkimport;

import com.seldevia.app.common.ui.graphical.dialogs.wizard.AbstractBaseWizardPanel;
import com.seldevia.app.common.ui.graphical.dialogs.wizard.IWizardWindow;
import com.seldevia.app.common.util.OSAnalyzer;
import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.common.xmlhandler.XMLHandler;
import com.seldevia.app.common.xmlhandler.XMLHandlingException;
import com.seldevia.app.fss.busobjects.IDocbaseInfo;
import com.seldevia.app.fss.busobjects.collections.DocbaseList;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.tasks.IFSSTaskContext;
import com.seldevia.app.fss.components.tasks.connectionmanager.connect.ConnectTaskImpl;
import com.seldevia.app.fss.components.tasks.connectionmanager.loaddocbases.ILoadDocbasesTaskResult;
import com.seldevia.app.fss.managers.DocumentumShareManager;
import com.seldevia.app.fss.util.InetAddressUtils;
import com.seldevia.uc.framework.components.task.ITask;
import com.seldevia.uc.framework.components.task.TaskProcessException;
import com.seldevia.uc.impl.components.services.kernel.Kernel;
import com.seldevia.uc.impl.components.services.registry.RegistryService;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ComboBoxEditor;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class IntroductionPanel extends AbstractBaseWizardPanel implements ActionListener, KeyListener, ComponentListener
{
   private static final String RESOURCE_BUNDLE_NAME = "com.seldevia.app.fss.resources.BulkImportDialogResources";
   
   public static final String SERVER_SEPARATOR = ";";
   
   public static final String REGISTRY_KEY = "ConnectionManagerServers";

   private JComboBox myServerList;
   private JTextField myServerListComboBoxEditor;
   
   public IntroductionPanel(IWizardWindow theWizard, Locale theLocale)
   {
      super(theWizard, "IntroductionHeaderText", "IntroductionHeaderDescription", RESOURCE_BUNDLE_NAME, theLocale);
      
      build();
      
      // This panel should start off by not allowing forward movement through the wizard
      myPanelCanMoveForward = false;
   }
   
   private void build()
   {
      // Row 3 holds the server label and the combo box, which spans columns 4 to 6. Row 5 holds
      // the warning, which spans all seven columns.
      FormLayout layout = new FormLayout("25dlu, right:pref, 3dlu, left:default, 2dlu, pref:grow, pref:grow", "pref, 45dlu, pref, 25dlu, pref");
      PanelBuilder thePanelBuilder = new PanelBuilder(layout, this);
      CellConstraints theCellConstraints = new CellConstraints();

      // Add a header in and stretch it across the entire spectrum of the panel.
      thePanelBuilder.add(buildHeader(), theCellConstraints.xyw(1, 1, 7));

      // Create the connection warning label
      JLabel theConnectionWarningLabel = new JLabel(getResources().getString("ConnectionWarningLabelText"));
      theConnectionWarningLabel.setBorder(new EmptyBorder(10,10,10,10));
      
      // Create the server selection label
      JLabel theServerListLabel = new JLabel(getResources().getString("ServerSelectionLabelText"));
      
      // Create the combo box for holding the list of servers to select from.
      myServerList = new JComboBox(getServerList()); 
      myServerList.setEditable(true);
      // Nothing is selected at first, so the user must pick or type a server before moving
      // forward.
      myServerList.setSelectedIndex(-1);
      
      ComboBoxEditor theEditor = myServerList.getEditor();
      // This cast holds only while the combo box uses an editor whose component is a JTextField.
      myServerListComboBoxEditor = (JTextField) theEditor.getEditorComponent();
      
      theServerListLabel.setLabelFor(myServerList);

      thePanelBuilder.add(theServerListLabel, theCellConstraints.xy(2, 3));
      thePanelBuilder.add(myServerList, theCellConstraints.xyw(4, 3, 3));
      
      thePanelBuilder.add(theConnectionWarningLabel, theCellConstraints.xyw(1, 5, 7));

      // Listeners are added after setSelectedIndex(-1), so the initial empty selection fires no
      // action event.
      myServerList.addActionListener(this); 
      // Typing fires no action event until Enter, so key releases keep the forward flag and
      // "selectedServer" in step with each keystroke.
      myServerListComboBoxEditor.addKeyListener(this);
      
      addComponentListener(this);
   }
   
   private Vector getServerList()
   {
      Vector theServerList = new Vector();
      String theServerListAsString = "";

      try
      {
         Log.logDebug(this, "Getting the list of valid servers from the registry");
         // The entry holds server names joined by SERVER_SEPARATOR, such as "a;b". If reading it
         // fails, the string stays "" and the list comes back empty.
         theServerListAsString = (String)RegistryService.getEntry(REGISTRY_KEY);
      }
      catch (Exception e)
      {
         Log.logError(this, e);
      }
      
      if (theServerListAsString != null)
      {
         // StringTokenizer skips empty tokens, so "a;;b" gives just a and b.
         StringTokenizer theTokenizer = new StringTokenizer(theServerListAsString, SERVER_SEPARATOR);
         while (theTokenizer.hasMoreTokens())
         {
            String theServer = theTokenizer.nextToken();
            theServerList.addElement(theServer);
         }  
      }
      
      return theServerList;
   }

   public void actionPerformed(ActionEvent e)
   {
      // Typed text in the editor takes priority. The selected item is only used when the editor is
      // empty.
      String theServerName = myServerListComboBoxEditor.getText();
      if (theServerName == null || theServerName.length() == 0)
      {
         theServerName = (String) myServerList.getSelectedItem();
      }
      
      if (theServerName != null && theServerName.length() > 0)
      {
         myPanelCanMoveForward = true;
         getModel().setValue("selectedServer", theServerName);   
      }
      else
      {
         myPanelCanMoveForward = false;
         getModel().removeValue("selectedServer");
      }
   }

   public void keyPressed(KeyEvent e)
   {
   }

   /**
    * Typing text enables moving forward. Clearing the editor disables it and removes
    * "selectedServer".
    */
   public void keyReleased(KeyEvent e)
   {  
      String theText = myServerListComboBoxEditor.getText();
      
      if (theText != null && theText.length() > 0)  
      {
         myPanelCanMoveForward = true;
         getModel().setValue("selectedServer", theText);
      }
      else
      {
         myPanelCanMoveForward = false;
         getModel().removeValue("selectedServer");
      }
   }

   public void keyTyped(KeyEvent e)
   {  
   }
   
   /**
    * Each hide starts a new background thread that loads the docbases for the selected server into
    * the model under "docbaseList". Nothing stops an earlier load, so if the panel is hidden again
    * before a load finishes, whichever thread finishes last sets the value.
    */
   public void componentHidden(ComponentEvent e)
   {
      /**
       * Create a new thread that will run, begin loading the list of docbases via the load
       * docbase task, and will load the list in to the model.
       */
      Thread theLoadThread = new Thread()
      {
         public void run()
         {
            // This is whatever actionPerformed or keyReleased last stored, so it may be text typed
            // but never confirmed with Enter.
            final String theServerIpAddress = (String) getModel().getValue("selectedServer");
            final ITask theLoadDocbaseTask = Kernel.createTask("LoadDocbasesTask");
            final IFSSTaskContext theContext = (IFSSTaskContext) theLoadDocbaseTask.getContext();

            // Set all of the information into the task context, marking the task as remote.
            FSSSessionKey theKey = new FSSSessionKey(InetAddressUtils.getLocalHostIpAddress(), "Loading...", System
                  .getProperty("user.name"));
            // The session key carries the local IP, a "Loading..." label, the OS user name and the
            // default locale.
            theKey.setLocale(Locale.getDefault());
            theContext.setSessionKey(theKey);
            // Synchronous, so process() returns only once the result is set and getResult() can be
            // read straight after it.
            theContext.setSynchronous(true);
            theContext.setRemote(true);
            theContext.setRemoteAddress(theServerIpAddress);

            String theOs = System.getProperty("os.name");
            // Stays "" if the lookup below fails, and the Windows share path is then built with an
            // empty server part.
            String theServerName = "";

            try
            {
               theServerName = ConnectTaskImpl.getServerName(theServerIpAddress);
               Log.logVerboseDebug(this, "theServerName =  " + theServerName);
            }
            catch (TaskProcessException theError)
            {
               Log.logError(this, theError);
            }

            try
            {
               String theDnsName = InetAddress.getLocalHost().getHostName();

               InetAddress theInetAddresses[] = InetAddress.getAllByName(theDnsName);
               Vector theIpAddressList = new Vector();

               for (int i = 0; i < theInetAddresses.length; i++)
               {
                  InetAddress theInetAddress = theInetAddresses[i];
                  theIpAddressList.add(theInetAddress.getHostAddress());
               }

               // Keep only the short host name, so "pc01.corp.local" becomes "pc01". A name with
               // no dot is kept whole.
               int theDotIndex = theDnsName.indexOf('.');

               if (theDotIndex != -1)
               {
                  theDnsName = theDnsName.substring(0, theDotIndex);
               }
               theContext.setParameter("DNS_NAME", theDnsName);
               theContext.setParameter("DNS_ADDRESS_LIST", theIpAddressList);
            }
            catch (UnknownHostException theError)
            {
               Log.logError(this, "Unable to get host name, no FSS DNS entry will made.");
               Log.logError(this, theError);
            }

            try
            {
               // Execute the task, and get the result.
               theLoadDocbaseTask.process(theContext);
               ILoadDocbasesTaskResult taskResult = (ILoadDocbasesTaskResult) theLoadDocbaseTask.getContext()
                     .getResult();
               String theXmlDocbaseList = taskResult.getDocbaseListXML();

               Log.logDebug(this, theXmlDocbaseList);

               List theValidDocbases = new ArrayList();

               // A null or unparseable list leaves theValidDocbases empty, and the model still
               // gets that empty list.
               if (theXmlDocbaseList != null)
               {
                  // Use the XMLHandler to turn the xml string from the server into the
                  // classes it represents.
                  try
                  {
                     XMLHandler theXmlHandler = new XMLHandler();
                     DocbaseList theDocbaseList = (DocbaseList) theXmlHandler.parse(theXmlDocbaseList);
                     int theListSize = theDocbaseList.getSize();

                     for (int i = 0; i < theListSize; i++)
                     {
                        IDocbaseInfo theDocbaseInfo = theDocbaseList.get(i);

                        boolean isValid = false;
                        // On any OS other than Windows or Mac, isValid stays false and no docbase
                        // is kept.
                        if (OSAnalyzer.isWindows(theOs))
                        {
                           // This is a UNC path on Windows: server "srv" and docbase "docs" give
                           // \\srv\docs.
                           String theShareName = File.separator + File.separator + theServerName + File.separator
                                 + theDocbaseInfo.getName();
                           isValid = DocumentumShareManager.isValidShare(theShareName, theServerIpAddress);
                        }
                        else if (OSAnalyzer.isMac(theOs))
                        {
                           // The docbase name is used as the name of the shared content path.
                           isValid = DocumentumShareManager.isValidShare(theDocbaseInfo.getName(), theServerIpAddress);
                        }

                        // Only keep docbases whose share is valid
                        if (isValid)
                        {
                           theValidDocbases.add(theDocbaseInfo.getName());
                        }
                     }
                  }
                  catch (XMLHandlingException theError)
                  {
                     Log.logError(this, theError);
                  }
               }

               Log.logVerboseDebug(this, "Adding the to the docbase list model: " + theValidDocbases);
               getModel().setValue("docbaseList", theValidDocbases);
            }
            catch (TaskProcessException theError)
            {
               // If the task fails, "docbaseList" is not set, and the model keeps any earlier
               // value.
               Log.logError(this, theError);
            }
         }
      };
      // Start the thread
      theLoadThread.start();
   }
   
   public void componentMoved(ComponentEvent e)
   {
      // Nothing to do
   }

   public void componentResized(ComponentEvent e)
   {
      // Nothing to do
   }

   public void componentShown(ComponentEvent e)
   {
      // Nothing to do
   }
}
