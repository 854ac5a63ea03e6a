package com.seldevia.app.fss.dialog.login;

import com.seldevia.app.common.ui.graphical.dialogs.BaseDialogImpl;
import com.seldevia.app.common.util.OSAnalyzer;
import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.components.services.clientshutdown.IClientShutdownService;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.tasks.connectionmanager.connect.ConnectTaskImpl;
import com.seldevia.app.fss.components.tasks.connectionmanager.disconnect.IDisconnectTaskContext;
import com.seldevia.app.fss.components.tasks.connectionmanager.disconnect.IDisconnectTaskResult;
import com.seldevia.uc.framework.components.task.ITask;
import com.seldevia.uc.framework.components.task.TaskProcessException;
import com.seldevia.uc.impl.components.services.kernel.Kernel;
import com.seldevia.uc.impl.components.services.registry.RegistryService;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

  /**
   * Modal login dialog that collects username, password, domain and locale. OK records the server
   * and locale in the client registry. Cancel disconnects, but only on Windows.
   */
  public class LoginDialog 
    extends BaseDialogImpl
    implements DocumentListener
  {
    private static final String RESOURCE_BUNDLE_NAME 
            = "com.seldevia.app.fss.resources.LoginDialogResources";

    private static final String LAST_LOCALE_REGISTRY_KEY = "LAST_LOCALE_USED";

  	private JTextField myUsernameField;
  	private JPasswordField myPasswordField;
  	private JTextField myDomainField;
  	private JComboBox	myLocaleComboBox;

  	private String myUsername = "";
  	private String myPassword = "";

  	private String myDomain;
  	private String myLocale;

    private String myServerIPAddress;
    private FSSSessionKey mySessionKey;

    private Vector myLocales;

  	public LoginDialog(FSSSessionKey theKey, String theServerIp, Vector theLocales) {
  	  super();
      mySessionKey = theKey;
      myServerIPAddress = theServerIp;

      // build full Locale objects (language, country, variant) from the
      // given locale strings to be used in the dropdown.
      myLocales = new Vector(theLocales.size());
      // Order is kept, so combo box entries appear in the order the strings were given.
      for(int i=0; i<theLocales.size(); i++) {
        String theLocaleStr = (String)theLocales.elementAt(i);
        Locale theLocale    = createLocale(theLocaleStr);
        myLocales.addElement(theLocale);
      }

      setAlwaysOnTop(true);
      setResizable(false);
      setModal(true);
	    setCentered(true);
  	}

  	protected String getResourceBundleName() {
  	  return RESOURCE_BUNDLE_NAME;
  	}


    /**
     * Retrieve the locale to use for the dialog. By default we'll return the
     * locale of the session key. If there is a locale specified in the
     * registry from the last time the dialog was used, we'll use that.
     */
    protected Locale getDialogLocale() {
    
      // This value is kept if the registry holds no entry or reading it throws. The entry is
      // expected to be a Locale object, as doApply stores it.
      Locale theLocale = mySessionKey.getLocale();
      
      try {
      
        // - get the locale specified from the last login attempt
        //   for this client.      
        theLocale = (Locale)RegistryService.getEntry(LAST_LOCALE_REGISTRY_KEY);

        if (theLocale == null) {

          theLocale = mySessionKey.getLocale();
        }
      }
      catch (Exception theError) {

        Log.logWarning(this, "Unable to get locale from registry using default.");
        Log.logDebug(this, theError);
      }

      return theLocale;
    }

  	private Locale createLocale(String theLocaleStr) {
  	  // Splits on "_" into at most three parts, e.g. "fr_FR" gives language "fr", country "FR" and
  	  // variant "". Extra tokens are ignored. StringTokenizer skips empty tokens, so "en__X" gives
  	  // country "X" rather than variant "X".
  	  StringTokenizer theTokenizer = new StringTokenizer(theLocaleStr, "_");

  	  String theLanguage = "";
  	  String theCountry  = "";
  	  String theVariant  = "";

  	  if (theTokenizer.hasMoreTokens()) {

  	  	theLanguage = theTokenizer.nextToken();
  	  }

  	  if (theTokenizer.hasMoreTokens()) {

  	  	theCountry = theTokenizer.nextToken();
  	  }

  	  if (theTokenizer.hasMoreTokens()) {

  	  	theVariant = theTokenizer.nextToken();
  	  }

  	  return new Locale(theLanguage,
  	                    theCountry,
  	                    theVariant);
  	}

  	protected JComponent buildContent() {

      String theDialogTitle = getResources().getString("DialogTitle");

      // The title set here is replaced just below, so the dialog ends up showing the docbase and
      // server address.
      reloadTitle();

      // set the title to show the server ip address that we're connected to.
      Object[] theArgs = new Object[] { mySessionKey.getDocbase(), getServerIPAddress() };
      // In DialogTitle, {0} is the docbase and {1} the server address.
      setTitle(MessageFormat.format(theDialogTitle, theArgs));

  	  myUsernameField = new JTextField(25);
      // Only the username field is listened to, so OK depends on the username alone.
      myUsernameField.getDocument().addDocumentListener(this);

  	  myPasswordField = new JPasswordField(25);

  	  myDomainField   = new JTextField(25);

  	  myLocaleComboBox = new JComboBox(myLocales);
  	  myLocaleComboBox.setRenderer(new LocaleComboBoxRenderer());

  	  // create a form with 2 columns
  	  FormLayout theFormLayout = new FormLayout("right:pref, 5dlu, pref:grow", "");
  	  DefaultFormBuilder theBuilder = new DefaultFormBuilder(theFormLayout, getResources());

      // add a labelled "username" row to the form
      JLabel theUsernameLabel = theBuilder.append(getResources().getString("UsernameLabelText") + ":",
                                                 myUsernameField);
      theBuilder.nextLine();
      theUsernameLabel.setLabelFor(myUsernameField);

      // add a labelled "password" row to the form
      JLabel thePasswordLabel = theBuilder.append(getResources().getString("PasswordLabelText") + ":",
                                                  myPasswordField);
      theBuilder.nextLine();
      thePasswordLabel.setLabelFor(myPasswordField);

      // add a labelled "domain" row to the form
      JLabel theDomainLabel   = theBuilder.append(getResources().getString("DomainLabelText") + ":",
                                                  myDomainField);
      theBuilder.nextLine();
      theDomainLabel.setLabelFor(myDomainField);

      // add a labelled "locale" row to the form
      JLabel theLocaleLabel   = theBuilder.append(getResources().getString("LocaleLabelText") + ":",
                                                  myLocaleComboBox);
      theBuilder.nextLine();
      theLocaleLabel.setLabelFor(myLocaleComboBox);



      JPanel theContent = new JPanel(new BorderLayout());
      theContent.add(theBuilder.getPanel(),         BorderLayout.CENTER);
      theContent.add(buildButtonBarWithOKCancel(),  BorderLayout.SOUTH);

      setInitialComponent(myUsernameField);

      // JComboBox ignores an item that is not in its list, so a session locale absent from the
      // list leaves the first entry selected.
      myLocaleComboBox.setSelectedItem(mySessionKey.getLocale());

      // OK stays disabled until a username is typed.
      getOKAction().setEnabled(false);

  		return theContent;
  	}

    public String getUsername() {

      return myUsername;
    }

    public void setUsername(String theUsername) {

      myUsername = theUsername;
    }
    
    public String getPassword() {

      return myPassword;
    }

    public void setPassword(String thePassword) {

      myPassword = thePassword;
    }
    
    public String getDomain() {

      return myDomain;
    }

    public void setDomain(String theDomain) {

      myDomain = theDomain;
    }

    public String getLanguage() {

      return myLocale;
    }

    public void setLanguage(String theLocale) {

      myLocale = theLocale;
    }

    public String getServerIPAddress() {
      return myServerIPAddress;
    }

    public void setServerIPAddress(String theServerIPAddress) {
      myServerIPAddress = theServerIPAddress;
    }

  	/**
  	 * Set the title to reflect that we are re-logging in,
  	 * rather than logging in for the first time.
  	 *
  	 */
  	public void reloadTitle() {

	      String theDialogTitle = getResources().getString("ReloadedDialogTitle");
	      Object[] theArgs = new Object[] { mySessionKey.getDocbase() };
        setTitle(MessageFormat.format(theDialogTitle, theArgs));
  	}


    public void open() {

      super.open();
    }

    /**
 	   * Perform the default action.
	   */
    public void doApply() {

      super.doApply();

      // The typed values are captured after the base apply and before any registry write, so the
      // getters reflect this submission.
      setUsername(myUsernameField.getText());
      setPassword(String.valueOf(myPasswordField.getPassword()));
      setDomain(myDomainField.getText());
      Locale theSelectedLocale = (Locale)myLocaleComboBox.getSelectedItem();
      // Locale.toString() gives the "fr_FR" form, the same form createLocale parses.
      setLanguage(theSelectedLocale.toString());

      try {

        Log.logDebug(this, "Adding server address " + myServerIPAddress + " to client registry");

        String theServerName = null;
        try {
          theServerName = ConnectTaskImpl.getServerName(myServerIPAddress);
        }
        catch (TaskProcessException theError) {
          Log.logError(this, theError);
        }

        // store the server address in the client registry
        RegistryService.addEntry("ServerAddr_" + theServerName.toLowerCase(), true, myServerIPAddress);

        // also store the IP address under the plain server address key.
        RegistryService.addEntry("ServerAddr", true, myServerIPAddress);

        // store the locale chosen for this user
        String theLocaleKey = mySessionKey.toString().toLowerCase() + "_LOCALE";
        // The per-session locale is stored as a string, while the last-used locale below is stored
        // as a Locale object that getDialogLocale casts back.
        RegistryService.addEntry(theLocaleKey, true, getLanguage());

        // store the locale chosen for next time (this is used as the default for the next login)
        RegistryService.addEntry(LAST_LOCALE_REGISTRY_KEY, true, theSelectedLocale);

        // store the username logged in as.
        String theKey
          = mySessionKey.getClientIpAddress() + "_" + mySessionKey.getDocbase().toLowerCase() + "_USERNAME";

        RegistryService.addEntry(theKey, true, mySessionKey.getUser());

        IClientShutdownService theClientShutdownService
          = (IClientShutdownService)Kernel.getService("ClientShutdownService");

        // Client registration is skipped when the shutdown service is not available.
        if (theClientShutdownService != null) {
          theClientShutdownService.addClient(mySessionKey, myServerIPAddress, theServerName);
        }
      }
      catch(IOException theError) {

        Log.logError(this, "Exception adding server address " + myServerIPAddress + " to client registry!");
        Log.logError(theError);
      }
    }

    /**
 	   * Perform the cancel action.
	   */
    public void doCancel() {

      super.doCancel();

      // check if we are running on Windows
      String theOs = System.getProperty("os.name");

      // On other systems cancelling does nothing beyond the base cancel.
      if(OSAnalyzer.isWindows(theOs)) {

        // disconnect synchronously from the server
        ITask theDisconnectTask = Kernel.createTask("DisconnectTask");
        // Local and synchronous, so the result can be read as soon as process() returns.
        theDisconnectTask.getContext().setRemote(false);
        theDisconnectTask.getContext().setSynchronous(true);
        IDisconnectTaskContext theContext = (IDisconnectTaskContext)theDisconnectTask.getContext();
        theContext.setServerIpAddress(myServerIPAddress);
        theContext.setSessionKey(mySessionKey);

        try {
          theDisconnectTask.process(theContext);

          IDisconnectTaskResult theResult = (IDisconnectTaskResult)theContext.getResult();
          long result = theResult.getResult();

          Log.logDebug(this, "Disconnect task result = " + result);
        }
        catch(TaskProcessException theError) {
          Log.logError(this, theError);
        }
      }
    }

    public void changedUpdate(DocumentEvent theEvent) {
      // All three document callbacks apply the same rule: OK is enabled only while the username is
      // non-empty.
      getOKAction().setEnabled(theEvent.getDocument().getLength() > 0);
    }

    public void insertUpdate(DocumentEvent theEvent) {
      getOKAction().setEnabled(theEvent.getDocument().getLength() > 0);
    }

    public void removeUpdate(DocumentEvent theEvent) {
      getOKAction().setEnabled(theEvent.getDocument().getLength() > 0);
    }

    class LocaleComboBoxRenderer extends DefaultListCellRenderer {

      public Component getListCellRendererComponent(JList list, Object value,
        int index, boolean isSelected, boolean cellHasFocus) {

        super.getListCellRendererComponent(list, value,
          index, isSelected, cellHasFocus);

        // A null value, as for an empty selection, keeps the default rendering. Otherwise the
        // locale's display name is shown in the JVM default locale.
        if (value != null) {

          Locale theLocale = (Locale)value;
          setText(theLocale.getDisplayName());
        }

        return this;
      }
    }

    public static void main(String[] args) {

      Vector theLocales = new Vector();
      theLocales.addElement("en_US");
      theLocales.addElement("fr_FR");
      theLocales.addElement("it_IT");

      Locale theLocale = new Locale("en", "US", "");

      System.out.println("theLocale = " + theLocale);
      System.out.println("theLocale.getDisplayName() = " + theLocale.getDisplayName());

      FSSSessionKey theKey = new FSSSessionKey("192.168.6.209", "ghost", "testuser");
      theKey.setLocale("fr_FR");

      LoginDialog theDialog = new LoginDialog(theKey, "192.168.6.209", theLocales);
      theDialog.open();
    }
  }
