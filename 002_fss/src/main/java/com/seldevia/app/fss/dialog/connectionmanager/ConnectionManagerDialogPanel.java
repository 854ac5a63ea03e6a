package com.seldevia.app.fss.dialog.connectionmanager;

import com.seldevia.app.common.ui.graphical.managers.IconManager;
import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.common.xmlhandler.XMLHandler;
import com.seldevia.app.fss.busobjects.IDocbaseInfo;
import com.seldevia.app.fss.busobjects.collections.DocbaseList;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.tasks.IFSSTaskContext;
import com.seldevia.app.fss.components.tasks.connectionmanager.connect.IConnectTaskContext;
import com.seldevia.app.fss.components.tasks.connectionmanager.connect.IConnectTaskResult;
import com.seldevia.app.fss.components.tasks.connectionmanager.disconnect.IDisconnectTaskContext;
import com.seldevia.app.fss.components.tasks.connectionmanager.disconnect.IDisconnectTaskResult;
import com.seldevia.app.fss.components.tasks.connectionmanager.loaddocbases.ILoadDocbasesTaskResult;
import com.seldevia.app.fss.components.tasks.displaymessage.IDisplayMessageTaskContext;
import com.seldevia.app.fss.util.InetAddressUtils;
import com.seldevia.uc.framework.components.task.ITask;
import com.seldevia.uc.framework.components.task.TaskProcessException;
import com.seldevia.uc.impl.components.services.kernel.Kernel;
import com.seldevia.uc.impl.components.services.registry.RegistryService;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.util.Worker;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ComboBoxEditor;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ConnectionManagerDialogPanel extends JPanel
{
	// The separator that will be used to separate entries in the backing array of servers
	public static final String SERVER_SEPARATOR = ";";
	public static final String REGISTRY_KEY = "ConnectionManagerServers";

	// The user, client address, parent dialog and localization data
	private String myUsername;
    private String myClientIPAddress;
	private Frame myParentDialog = null;
	private ResourceBundle myResources;
	private Locale myLocale;

    // The connect and disconnect buttons
	private JButton myConnectButton;
	private JButton myDisconnectButton;
	
	// The local server selection combobox and its editor
	private JComboBox myServerListComboBox;
	private JTextField mServerListComboBoxEditor;
	
	// For resolving the ip address of the entered server when LoadServerData is clicked
	private JButton myLoadServerDataButton;
		
	// The docbase visual choices...listbox
	private JList myDocbaseListBox;
	private DefaultListModel myDocbaseListModel;
	
	// Maintaining an internal valid server list
	private Vector myValidServers;
	
	// The local internal docbase we are working with
	private IDocbaseInfo mySelectedDocbase;
	private String mySelectedServer;
	
	// Icon keys for the connection state of a docbase
	protected static String CONNECTED_TO_DOCBASE_ICON_KEY = null;
	protected static String NOT_CONNECTED_TO_DOCBASE_ICON_KEY = null;

    // So the workers can reference the DNS name and all IP addresses used
    private String myDnsName;
    private Vector myIpAddressList;

    /**
     * This caches the Class object used by the static initializer. The initializer runs once, when
     * the class loads.
     */
    static  Class panelClass;
	static	{
		// The icon keys are resource paths built from this class's package, so the images must sit
		// in an "images" folder beside the class. For package
		// com.seldevia.app.fss.dialog.connectionmanager, the connected key is
		// "com/seldevia/app/fss/dialog/connectionmanager/images/Connected.gif".
		Class theClass = panelClass == null ? 
            (panelClass = classForName("com.seldevia.app.fss.dialog.connectionmanager.ConnectionManagerDialogPanel")) : panelClass;
        
        if (theClass != null)
        {
            String theClassName = theClass.getName();
            int thePackageIndex = theClassName.lastIndexOf('.');
            if (thePackageIndex != -1)
            {    
                String thePackageName = theClassName.substring(0, thePackageIndex);
                CONNECTED_TO_DOCBASE_ICON_KEY = thePackageName.replace('.', '/');
                CONNECTED_TO_DOCBASE_ICON_KEY = CONNECTED_TO_DOCBASE_ICON_KEY + "/";

                // Both keys share the same package prefix and differ only in the file name
                // appended below.
                NOT_CONNECTED_TO_DOCBASE_ICON_KEY = CONNECTED_TO_DOCBASE_ICON_KEY;
            }
        }
		// Add the icons to the Icon Mgr
        CONNECTED_TO_DOCBASE_ICON_KEY = CONNECTED_TO_DOCBASE_ICON_KEY + "images/Connected.gif";
        NOT_CONNECTED_TO_DOCBASE_ICON_KEY = NOT_CONNECTED_TO_DOCBASE_ICON_KEY + "images/NotConnected.gif";
		
		IconManager.getInstance().addIcon(CONNECTED_TO_DOCBASE_ICON_KEY);
		IconManager.getInstance().addIcon(NOT_CONNECTED_TO_DOCBASE_ICON_KEY);
	}

	public ConnectionManagerDialogPanel(String theUsername, String theClientIPAddress, 
		ResourceBundle theResources, Locale theLocale, Frame theParentDialog)
	{
		// First call the parent constructor
		super();

		myParentDialog = theParentDialog;
        myUsername = theUsername;
        myClientIPAddress = theClientIPAddress;
		myResources = theResources;
		myLocale = theLocale;
		myValidServers = new Vector();

		// Build the GUI
        // The list of servers is set from the registry after this!
		construct();

        // Get the local DNS information
        getDnsInformation();

		// Load Server List
		loadServerList();

		// Install the listeners
		installListeners();

        // Set the application title
        myParentDialog.setTitle(myResources.getString("DialogTitle"));
	}

	private void construct()
	{
		setLayout(new BorderLayout(10, 10));
		
		add(buildServerInfoPanel(), BorderLayout.NORTH);
		add(buildDocbaseListPanel(), BorderLayout.CENTER);
		add(buildButtonPanel(), BorderLayout.SOUTH);

		((ConnectionManagerDialog)myParentDialog).setInitialComponent(mServerListComboBoxEditor);
	}

	private JPanel buildServerInfoPanel()
	{
		JPanel theServerInfoPanel = new JPanel();

		myServerListComboBox = new JComboBox();
		myServerListComboBox.setEditable(true);
		ComboBoxEditor theEditor = myServerListComboBox.getEditor();
		mServerListComboBoxEditor = (JTextField)theEditor.getEditorComponent();

		myLoadServerDataButton = new JButton(myResources.getString("LoadServerDataButtonText"));
		myLoadServerDataButton.setEnabled(false);

		// Defining the layout with the column spec and row spec
		String theColumnSpec = "right:pref, 3dlu, default:grow, 3dlu, left:min";
		String theRowSpec = "";
	
		FormLayout theFormLayout = new FormLayout(theColumnSpec, theRowSpec);
		DefaultFormBuilder theBuilder = new DefaultFormBuilder(theFormLayout, myResources, theServerInfoPanel);

		// Fill the panel
		JLabel theServerFieldLabel = theBuilder.append(myResources.getString("ServerFieldLabelText") + ":", myServerListComboBox);
        theServerFieldLabel.setLabelFor(myServerListComboBox);
		theBuilder.append(myLoadServerDataButton);

		return theServerInfoPanel;
	}

	private JPanel buildDocbaseListPanel()
	{
		JPanel theDocbaseListPanel = new JPanel();
		theDocbaseListPanel.setLayout(new BorderLayout());

		myDocbaseListModel = new DefaultListModel();
		myDocbaseListBox = new JList(myDocbaseListModel);		
		myDocbaseListBox.setVisibleRowCount(10);
		myDocbaseListBox.setCellRenderer(new DocbaseListBoxRenderer(this));
		myDocbaseListBox.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);	
		myDocbaseListBox.addMouseListener(new DocbaseListDoubleMouseListener(this));

		JScrollPane theScrollPane = new JScrollPane(myDocbaseListBox);

		theDocbaseListPanel.add(theScrollPane, BorderLayout.CENTER);

		return theDocbaseListPanel;
	}

	private JPanel buildButtonPanel()
	{
		myConnectButton = new JButton(myResources.getString("ConnectButtonText"));
		myDisconnectButton = new JButton(myResources.getString("DisconnectButtonText"));

		myConnectButton.setEnabled(false);
		myDisconnectButton.setEnabled(false);

		JButton[] theButtons = new JButton[] { myConnectButton, myDisconnectButton };

		return ButtonBarFactory.buildRightAlignedBar(theButtons);
	}

	/**
	 * The model is cleared first, so a failed or empty load never leaves the previous server's
	 * docbases showing.
	 */
	private void populateDocbaseList(String xml, String server)
	{
		myDocbaseListModel.clear();

        DocbaseList theDocbaseList = new DocbaseList();

		Log.logDebug(this, "The Docbase List XML is as follows: ");
		Log.logDebug(this, xml);

		try
		{
			if (xml != null)
			{
				XMLHandler theXmlHandler = new XMLHandler();
				theDocbaseList = (DocbaseList)theXmlHandler.parse(xml);
			}
				
			// If xml is null, the list stays the empty one created above, and the user gets the
			// no-docbases warning.
			int theListSize = theDocbaseList.getSize();
            if (theListSize == 0)
            {
                // No docbases, send up a dialog informing the user
                sendDialog(myResources.getString("NoDocbasesMessageDialogText"), JOptionPane.WARNING_MESSAGE);
                return;
            }

            // The list is sorted before it is copied into the model, so the list box shows sorted
            // order.
            theDocbaseList.sort();

			// Add the server to the server list if it was valid
			if (theListSize > 0 && !myValidServers.contains(server) && server != null && server.length() > 0)
			{
				myValidServers.addElement(server);
				myServerListComboBox.addItem(server);
			}

			for (int i = 0; i < theListSize; i++)
			{
				IDocbaseInfo theDocbase = theDocbaseList.get(i);
				// Null entries are skipped, so the model holds only real docbases.
				if (theDocbase != null)
				{
					myDocbaseListModel.addElement(theDocbase);
				}
			}
		}
		catch(Exception e)
		{
			Log.logError(this, e);
			sendDialog(myResources.getString("PopulateDocbaseListErrorMessageDialogText") + "\n" + e.getMessage(), JOptionPane.ERROR_MESSAGE);
		}
	}

	private void installListeners()
	{
		mServerListComboBoxEditor.addKeyListener(new ServerComboBoxKeyListener(this));

		// Tracking the selected docbase and the button states every time the selection changes
		myDocbaseListBox.addListSelectionListener(new DocbaseListSelectionListener());

		// The same listener serves the combo box, for a selection or Enter in the editor, and the
		// load button. Each event starts a separate worker.
		myServerListComboBox.addActionListener(new LoadServerActionListener());
		
        myLoadServerDataButton.addActionListener(new LoadServerActionListener());

        // Connect...
		myConnectButton.addActionListener(new ConnectActionListener());
        // Disconnect...
		myDisconnectButton.addActionListener(new DisconnectActionListener());
	}

	/**
	 * Three servers a, b and c are saved as "a;b;c", and an empty list is saved as an empty
	 * string. A server name containing ";" would be split into several names on the next load.
	 */
	private void saveServerList()
	{
        // Format looks like "ServerName1;ServerName2;ServerName3"
		StringBuffer theServerList = new StringBuffer();

		int serverCount = myValidServers.size();
		for (int i = 0; i < serverCount; i++)
		{
			String theServer = (String)myValidServers.elementAt(i);
			theServerList.append(theServer);

			// If this is not the last server, tack on a separator
			if (i < (serverCount - 1))
			{
				theServerList.append(SERVER_SEPARATOR);
			}
		}

		try
		{
			Log.logDebug(this, "Setting the list of valid servers from the registry: " + theServerList.toString());
			RegistryService.addEntry(REGISTRY_KEY, true, theServerList.toString());
		}
		catch(Exception e)
		{
			Log.logError(this, e);
		}
	}

	/**
	 * If the registry entry is missing, nothing is added. If reading it throws, the list stays
	 * empty, because tokenizing an empty string yields no tokens. Empty tokens such as those in
	 * ";;" are skipped.
	 */
	private void loadServerList()
	{
		// The registry provides the list of servers
		String theServerList = "";
		try
		{
			Log.logDebug(this, "Getting the list of valid servers from the registry");
			theServerList = (String)RegistryService.getEntry(REGISTRY_KEY);
		}
		catch(Exception e)
		{
			Log.logError(this, e);
		}
					
		if (theServerList != null)
		{
			StringTokenizer theTokenizer = new StringTokenizer(theServerList, SERVER_SEPARATOR);
			while (theTokenizer.hasMoreTokens())
			{
				String theServer = theTokenizer.nextToken();
				myValidServers.addElement(theServer);
				myServerListComboBox.addItem(theServer);
			}
		}

		// Filling the combo box selects and shows the first saved server. Clearing the editor
		// leaves the field empty, and the load button stays disabled until the user types
		// something.
		mServerListComboBoxEditor.setText("");
		mServerListComboBoxEditor.setCaretPosition(0);
		
		myLoadServerDataButton.setEnabled(false);
	}

    /**
     * On failure, myIpAddressList stays null and myDnsName may also be null. Those values are then
     * passed on as the DNS parameters.
     */
    private void getDnsInformation()
    {
        try
        {
            myDnsName = InetAddress.getLocalHost().getHostName();

            // Hostname is the full DNS name
            InetAddress[] theInetAddresses = InetAddress.getAllByName(myDnsName);

            // Store off all the INetAddresses
            myIpAddressList = new Vector();
            for (int i = 0; i < theInetAddresses.length; i++)
            {
                InetAddress theInetAddress = theInetAddresses[i];
                myIpAddressList.add(theInetAddress.getHostAddress());
            }

            // Strip the domain part from the host name
            int theDotIndex = myDnsName.indexOf('.');
            // A name like a.b.c becomes a.
            if (theDotIndex != -1)
            {
                // myDnsName is the bare host name
                myDnsName = myDnsName.substring(0, theDotIndex);
            }
        }
        catch(UnknownHostException theError)
        {
            // Unable to get the local DNS info, do nothing
            Log.logError(this, "Unable to get host name, no FSS DNS entry will made.");
            Log.logError(this, theError);
        }
    }

    String getDnsName()
    {
        return myDnsName;
    }

	class DocbaseListSelectionListener implements ListSelectionListener
	{
		public void valueChanged(ListSelectionEvent e)
		{
			// Only the final event of a selection gesture is handled. With a selection, exactly
			// one of Connect and Disconnect is enabled, matching the docbase's login state.
			if (!e.getValueIsAdjusting())
			{
				mySelectedDocbase = (IDocbaseInfo)myDocbaseListBox.getSelectedValue();

				if (mySelectedDocbase == null)
				{
					myConnectButton.setEnabled(false);
					myDisconnectButton.setEnabled(false);
				}
				else
				{
					myConnectButton.setEnabled(!mySelectedDocbase.isLoggedIn());
					myDisconnectButton.setEnabled(mySelectedDocbase.isLoggedIn());
				}			
			}
		}
	}

	class ConnectActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			doConnection();
		}
	}
	
	/**
	 * This runs on the caller's thread and blocks until the local task completes. Only a result of
	 * 0 counts as connected. Any other value or a task exception shows the error dialog.
	 */
	private void connect(String server, String docbaseName)
	{
		ITask theConnectTask;
		theConnectTask = Kernel.createTask("ConnectTask");
	
		Log.logDebug(this, theConnectTask);
		Log.logDebug(this, theConnectTask.getContext());
		theConnectTask.getContext().setRemote(false);
		theConnectTask.getContext().setSynchronous(true);

		IConnectTaskContext theContext = (IConnectTaskContext)theConnectTask.getContext();
		theContext.setServerIpAddress(server);
		theContext.setDocbaseName(docbaseName);
        theContext.setUsername(myUsername);

        boolean isConnected = false;
		
		try
		{
			theConnectTask.process(theContext);

            IConnectTaskResult theResult = (IConnectTaskResult)theContext.getResult();
            long theResultValue = theResult.getResult();
            Log.logDebug(this, "Connect task theResultValue = " + theResultValue);

            // The button states are recomputed from the new login state. That leaves Disconnect
            // enabled and Connect disabled.
            if (theResultValue == 0)
            {
		        mySelectedDocbase.setLoggedIn(true);
		        myDocbaseListBox.repaint();
		        myConnectButton.setEnabled(!mySelectedDocbase.isLoggedIn());
		        myDisconnectButton.setEnabled(mySelectedDocbase.isLoggedIn());
                isConnected = true;
            }
		}
		catch(TaskProcessException theError)
		{
			Log.logError(this, theError);
		}
        if (!isConnected)
        {
            JOptionPane.showMessageDialog(myParentDialog, "Unable to connect to docbase", "Connection Manager", JOptionPane.ERROR_MESSAGE);
        }
	}

	class DisconnectActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			// Unlike doDisconnection, this path also saves the server list, and it leaves the
			// server and docbase controls enabled.
			myParentDialog.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			myDisconnectButton.setEnabled(false);
			
			Runnable theDisconnectionRunnable = new Runnable()
			{
				public void run()
				{
					saveServerList();
					
					FSSSessionKey theKey = new FSSSessionKey(myClientIPAddress, 
						mySelectedDocbase.getName(), myUsername);
					
					disconnect(mySelectedServer, theKey);
					
					myParentDialog.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				}
			};
			Thread theDisconnectionThread = new Thread(theDisconnectionRunnable);
			theDisconnectionThread.start();
		}
	}
	
	/**
	 * Only a result of 0 counts as disconnected. Any other value or a task exception shows the
	 * error dialog.
	 */
	private void disconnect(String server, FSSSessionKey theKey)
	{
		ITask theDisconnectTask;
		theDisconnectTask = Kernel.createTask("DisconnectTask");
		theDisconnectTask.getContext().setRemote(false);
		theDisconnectTask.getContext().setSynchronous(true);

		IDisconnectTaskContext theContext = (IDisconnectTaskContext)theDisconnectTask.getContext();
		theContext.setServerIpAddress(server);
		theContext.setSessionKey(theKey);
		
        boolean isDisconnected = false;
		
		try
		{
			theDisconnectTask.process(theContext);

            IDisconnectTaskResult theResult = (IDisconnectTaskResult)theContext.getResult();
            long theResultValue = theResult.getResult();
            Log.logDebug(this, "Disconnect task theResultValue = " + theResultValue);

            if (theResultValue == 0)
            {
	    		mySelectedDocbase.setLoggedIn(false);
		    	myDocbaseListBox.repaint();
			    myConnectButton.setEnabled(!mySelectedDocbase.isLoggedIn());
    			myDisconnectButton.setEnabled(mySelectedDocbase.isLoggedIn());
                isDisconnected = true;
            }
		}
		catch(TaskProcessException theError)
		{
			Log.logError(this, theError);
		}
        if (!isDisconnected)
        {
            JOptionPane.showMessageDialog(myParentDialog, "Unable to disconnect from docbase", "Connection Manager", JOptionPane.ERROR_MESSAGE);
        }
	}
	
	static class DocbaseListDoubleMouseListener extends MouseAdapter
	{
        private final ConnectionManagerDialogPanel panel;

        DocbaseListDoubleMouseListener(ConnectionManagerDialogPanel panel) {
            this.panel = panel;
        }

        public void mouseClicked(MouseEvent e)
		{
			// Only an exact double click acts, and only when a docbase is selected. The click
			// toggles the connection: it connects a logged-out docbase and disconnects a logged-in
			// one.
			if(e.getClickCount() == 2)
			{
				if (panel.mySelectedDocbase != null && !panel.mySelectedDocbase.isLoggedIn())
				{
					panel.doConnection();
				}
				else if (panel.mySelectedDocbase != null)
				{
					panel.doDisconnection();
				}
			}
		}
	}

	private void doConnection()
	{
		// The button is disabled here, before the thread starts, so a second click cannot queue
		// another connect.
		myParentDialog.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		myConnectButton.setEnabled(false);
		Runnable theConnectionRunnable = new Runnable()
		{
			public void run()
			{
				// Desensitizing the GUI while connecting
				myLoadServerDataButton.setEnabled(false);
				myServerListComboBox.setEnabled(false);
				myDocbaseListBox.setEnabled(false);

				// The server list is persisted on every connect, so servers added in this session
				// survive a restart.
				saveServerList();
				
				connect(mySelectedServer, mySelectedDocbase.getName());

				myParentDialog.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				
				// These controls are re-enabled whether or not the connect succeeded.
				myLoadServerDataButton.setEnabled(true);
				myServerListComboBox.setEnabled(true);
				myDocbaseListBox.setEnabled(true);
			}
		};
		Thread theConnectionThread = new Thread(theConnectionRunnable);
		theConnectionThread.start();
	}

	private void doDisconnection()
	{
		myParentDialog.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		// The button is disabled before the thread starts, so a second click cannot queue another
		// disconnect.
		myDisconnectButton.setEnabled(false);
		
		Runnable theDisconnectionRunnable = new Runnable()
		{
			public void run()
			{
				// Desensitizing the GUI while disconnecting
				myLoadServerDataButton.setEnabled(false);
				myServerListComboBox.setEnabled(false);
				myDocbaseListBox.setEnabled(false);

				FSSSessionKey theKey = new FSSSessionKey(myClientIPAddress, 
					mySelectedDocbase.getName(), myUsername);
				
				disconnect(mySelectedServer, theKey);

				myParentDialog.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				
				myLoadServerDataButton.setEnabled(true);
				myServerListComboBox.setEnabled(true);
				myDocbaseListBox.setEnabled(true);
			}
		};
		Thread theDisconnectionThread = new Thread(theDisconnectionRunnable);
		theDisconnectionThread.start();
	}
	
	static class ServerComboBoxKeyListener extends KeyAdapter
	{
        private final ConnectionManagerDialogPanel panel;

        ServerComboBoxKeyListener(ConnectionManagerDialogPanel panel) {
            this.panel = panel;
        }

        /**
         * The key-released event fires after the editor text has changed, so the button tracks the
         * current contents.
         */
        public void keyReleased(KeyEvent e)
			{
				String theText = panel.mServerListComboBoxEditor.getText();
				panel.myLoadServerDataButton.setEnabled(theText.length() != 0);
			}
	}
	
	/**
	 * Each action creates a new worker, so every press triggers a fresh lookup.
	 */
	class LoadServerActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			Worker theWorker = new LoadServerListWorker(ConnectionManagerDialogPanel.this);
			theWorker.start();
		}
	}
	
	static class LoadServerListWorker extends Worker
	{
        private final ConnectionManagerDialogPanel panel;

        LoadServerListWorker(ConnectionManagerDialogPanel panel) {
            this.panel = panel;
        }

        /**
         * This does the blocking work of resolving the server and fetching its docbase list. Its
         * return value is read by finished() through get().
         */
        public Object construct()
		{
			panel.myParentDialog.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			
            String theXmlDocbaseList = null;
			
			panel.myLoadServerDataButton.setEnabled(false);
			panel.myServerListComboBox.setEnabled(false);
			panel.myDocbaseListBox.setEnabled(false);
			
			ITask theLoadDocbaseTask = Kernel.createTask("LoadDocbasesTask");
			Log.logDebug(this, "Created the LoadDocbasesTask");
			
			// Typed text takes priority over the combo selection. The selected item is used only
			// when the editor is empty.
			String theServerName = panel.mServerListComboBoxEditor.getText();
			if (theServerName == null || theServerName.length() == 0)
			{
				theServerName = (String)panel.myServerListComboBox.getSelectedItem();
			}

            // Translate the server name into an IP address
            String theServerIpAddress = null;
            // The entry may be a literal IP address or a host name. Only a host name needs
            // resolving.
            if (InetAddressUtils.isValidIpAddress(theServerName))
            {
                theServerIpAddress = theServerName;
            }
            else
            {
                theServerIpAddress = InetAddressUtils.getIpAddressForName(theServerName);
            }
            if (theServerIpAddress == null)
            {
                JOptionPane.showMessageDialog(panel.myParentDialog, "Unable to resolve server", "Connection Manager", JOptionPane.ERROR_MESSAGE);
                // Returning null makes finished() skip populating the list, but it still
                // re-enables the controls and restores the cursor.
                return theXmlDocbaseList;
            }

            // Add the entry to the registry
            RegistryService.addEntry(theServerName, theServerIpAddress);

            Log.logDebug(this, "clientIPAddress : " + panel.myClientIPAddress);
			Log.logDebug(this, "theServerName: " + theServerName);
			
			IFSSTaskContext theContext = (IFSSTaskContext)theLoadDocbaseTask.getContext();

			// No docbase has been chosen yet, so a placeholder docbase name fills the session key
			// for this request.
			FSSSessionKey theKey = new FSSSessionKey(panel.myClientIPAddress, "Loading...", panel.myUsername);
			theKey.setLocale(Locale.getDefault());
			theContext.setSessionKey(theKey);

			theContext.setSynchronous(true);

			// Always making this a remote communication
			theContext.setRemote(true);
			theContext.setRemoteAddress(theServerIpAddress);

            // Add the DNS name and IP address information
            theContext.setParameter("DNS_NAME", panel.myDnsName);
            theContext.setParameter("DNS_ADDRESS_LIST", panel.myIpAddressList);
			
			try
			{
				theLoadDocbaseTask.process(theContext);
				ILoadDocbasesTaskResult taskResult = (ILoadDocbasesTaskResult)theLoadDocbaseTask.getContext().getResult();

                // Check for a server error
                int theErrorCode = taskResult.getErrorCode();

                // In this case, and when the task throws, the result stays null, so the previous
                // docbase list is left on screen.
                if (theErrorCode == -9999)
                {
                    // Server error
					JOptionPane.showMessageDialog(
						panel.myParentDialog, panel.myResources.getString("ServerConnectionErrorMessage"), 
						panel.myResources.getString("DialogTitle"), JOptionPane.ERROR_MESSAGE);
                }
                else
                {
				    theXmlDocbaseList = taskResult.getDocbaseListXML();
				    Log.logDebug(this, theXmlDocbaseList);
					// mySelectedServer changes only after a successful load, so connect and
					// disconnect go to the server whose docbases are shown.
					panel.mySelectedServer = theServerName;
                }
			}
			catch(TaskProcessException theError)
			{
				Log.logError(this, theError);

				JOptionPane.showMessageDialog(panel.myParentDialog, theError, "Connection Manager", JOptionPane.ERROR_MESSAGE);
			}

			return theXmlDocbaseList;
		}
		
		/**
		 * This runs after construct() ends on every path, so the controls disabled there are
		 * always re-enabled here.
		 */
		public void finished()
		{
			String theXmlDocbaseList = (String)get();
			if (theXmlDocbaseList != null)
			{
				panel.populateDocbaseList(theXmlDocbaseList, panel.mySelectedServer);
			}

			panel.myDocbaseListBox.setEnabled(true);
			panel.myLoadServerDataButton.setEnabled(true);
			panel.myServerListComboBox.setEnabled(true);
			
			panel.myParentDialog.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * To Display the images for docbases.
	 *
	 * @see DefaultListCellRenderer
	 **/
	static class DocbaseListBoxRenderer extends DefaultListCellRenderer
	{
        private final ConnectionManagerDialogPanel panel;

        DocbaseListBoxRenderer(ConnectionManagerDialogPanel panel) {
            this.panel = panel;
        }

        /**
         * Each cell shows the docbase name followed by its version in parentheses, with an icon
         * for its login state. The same label is reused for every cell.
         */
        public Component getListCellRendererComponent(JList list, Object value, int index, 
											boolean isSelected, boolean cellHasFocus)
		{
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			IDocbaseInfo theDocbase = (IDocbaseInfo)value;
			String theText = theDocbase.getName();
			theText = theText + " (" + theDocbase.getVersion() + ")";
			setText(theText);

			IconManager theIconMgr = IconManager.getInstance();
			
			if (theDocbase.isLoggedIn())
			{
				setIcon(theIconMgr.getIcon(CONNECTED_TO_DOCBASE_ICON_KEY));
			}
			else
			{
				setIcon(theIconMgr.getIcon(NOT_CONNECTED_TO_DOCBASE_ICON_KEY));
			}

			return this;
		}
	}
	
	/**
	 * The message is shown asynchronously, so this call does not wait for the user. The title is
	 * always the no-docbases title, whatever the message type.
	 */
	private void sendDialog(String theMessage, int theType)
	{
		ITask theDisplayMessageTask = Kernel.createTask("DisplayMessageTask");
		Log.logDebug(this, "Created the DisplayMessageTask");
				
		IDisplayMessageTaskContext theContext = (IDisplayMessageTaskContext)theDisplayMessageTask.getContext();
		theContext.setLocale(myLocale);
		theContext.setMessageText(theMessage);
		theContext.setMessageType(theType);
		theContext.setTitle(myResources.getString("NoDocbasesMessageDialogTitle"));
		theContext.setSynchronous(false);
	
		try
		{
			theDisplayMessageTask.process(theContext);
		}
		catch(TaskProcessException theError)
		{
			Log.logError(this, theError);
		}
	}

	/**
	 * Static initializers cannot throw checked exceptions, so a missing class is rethrown as an
	 * Error. This method therefore never returns null.
	 */
	static Class classForName(String className) 
    {
		try 
		{
            return Class.forName(className);
        } 
		catch (ClassNotFoundException e) 
		{
            throw new NoClassDefFoundError(e.getMessage());
        }
	}
}
