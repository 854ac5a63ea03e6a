/*
 * Authenticates SMB share connections for the JLAN server. authenticateShareConnect first resolves
 * the client IP, using DNS, NetBIOS name lookup and a ping check. It then builds a session key
 * and, if that key is not yet logged in, gathers credentials from one-time registry presets or a
 * remote login prompt and authenticates them. On success it stores the protocol session and cache
 * root on the session, registers the share paths for that client with DocumentumShareManager, and
 * starts a background preload of the docbase configuration. Login state lives in
 * FSSSessionManager, so later connects with the same key skip the prompt.
 */
package com.seldevia.app.fss.components.services.smb.drivers.jlan;

import com.seldevia.app.common.util.OSAnalyzer;
import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.components.services.dns.FSSDNSService;
import com.seldevia.app.fss.components.services.docbase.IDocbaseService;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionManager;
import com.seldevia.app.fss.components.services.security.authentication.IFSSCredentials;
import com.seldevia.app.fss.components.services.security.authentication.IFSSSession;
import com.seldevia.app.fss.components.tasks.authentication.IAuthenticationTaskContext;
import com.seldevia.app.fss.components.tasks.authentication.IAuthenticationTaskResult;
import com.seldevia.app.fss.components.tasks.displaymessage.IDisplayMessageTaskContext;
import com.seldevia.app.fss.managers.DocumentumShareManager;
import com.seldevia.uc.framework.components.task.ITask;
import com.seldevia.uc.framework.components.task.ITaskContext;
import com.seldevia.uc.framework.components.task.TaskProcessException;
import com.seldevia.uc.impl.components.services.kernel.Kernel;
import com.seldevia.uc.impl.components.services.registry.RegistryService;
import com.starla.netbios.NetBIOSName;
import com.starla.netbios.NetBIOSSession;
import com.starla.netbios.win32.NetBIOS;
import com.starla.netbios.win32.Win32NetBIOS;
import com.starla.server.NetworkServer;
import com.starla.server.SrvSession;
import com.starla.server.auth.ClientInfo;
import com.starla.server.auth.SrvAuthenticator;
import com.starla.server.auth.UserAccount;
import com.starla.server.core.SharedDevice;
import com.starla.smb.server.PacketHandler;
import com.starla.smb.server.SMBSrvSession;
import com.starla.smb.server.win32.Win32NetBIOSPacketHandler;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Locale;
import java.util.Vector;

/**
 * This class implements the Authenticator interface for the JLAN SMBServer
 * framework. All the requests for user/share authentication/authorization are
 * made to this class.
 * 
 */
public class JLANAuthenticator extends SrvAuthenticator {

  /**
   * One generator is shared by all sessions; getChallengeKey draws a fresh 8-byte challenge from
   * it on each call.
   */
  private final SecureRandom m_challengeRandom = new SecureRandom();

  /**
   * Class Constructor
   *  
   */
  public JLANAuthenticator() {
    // User level access mode
    setAccessMode(1);
    // Enable password encryption
    this.setEncryptedPasswords(true);
  }

  /**
   * Allows user level security - password encryption handled by this class
   * 
   * @param client ClientInfo
   * @param share SharedDevice
   * @param sharePwd String (for share level security only)
   * @param srv SMBSrvSession
   * @return int the granted file permission, -1 if access is denied
   */
  public int authenticateShareConnect(ClientInfo client, SharedDevice share,
      String sharePwd, SrvSession srv) {

	// Starts at -1, which the javadoc defines as denied; every failure branch below returns this
	// value.
	int theGrantedFilePermission = -1;

	/*
	 * short circuit logic for Admin pipe
	 */
	if (share.getType() == 3) {
    // Share type 3 skips IP resolution, user checks and login entirely and is granted 2 at once.
    System.out.println("Connecting to the ADMIN PIPE");
	  theGrantedFilePermission = 2;
	  return theGrantedFilePermission;
	}

	// Let anybody into the share, what they can do after that is another
	// matter

	String theShareName = share.getName();
	String theClientIp = null;
	try {
	  // Resolution can yield null when no candidate address answers a ping; that null is still
	  // stored on the client and used in the session key.
	  theClientIp = getClientIpAddress(client, srv);
      client.setClientAddress(theClientIp);
	} catch (Exception e) {
	  // Any exception during address resolution denies the connection.
	  Log.logError(this, e);
	  theGrantedFilePermission = -1;
	  return theGrantedFilePermission;
	}

	// if we cannot get the user,do not continue
	String theUser = client.getUserName();
	// A missing or empty SMB user name is denied before any session lookup.
	if ((theUser == null) || (theUser.length() == 0)) {
	  Log.logError(this,"The user name is null or blank disallowing authentication");
	  theGrantedFilePermission = -1;
	  return theGrantedFilePermission;
	}

	FSSSessionKey theSessionKey = new FSSSessionKey(theClientIp,
	    theShareName, theUser);
	Log.logDebug(this, "Connectection Request for "
	    + theSessionKey.toString());

	// If not already logged in, try to log in
	if (!FSSSessionManager.isLoggedIn(theSessionKey)) {
	  Log.logDebug(this, theSessionKey + " is not logged in, authenticating...");
	  AuthenticationDialog theDialog = new AuthenticationDialog();
	  try {
		// display may use registry presets and never prompt; a TaskProcessException from the
		// prompt denies access.
		theDialog.display(theSessionKey);
	  } catch (TaskProcessException theError) {
		Log.logError(this, theError);
	  theGrantedFilePermission = -1;
	    return theGrantedFilePermission;
	  }

	  // isCancelled is true only when the prompt ran and its result was not authenticated; with
	  // presets it stays false.
	  if (!theDialog.isCancelled()) {
		String theUsername = theDialog.getUsername();
		String thePassword = theDialog.getPassword();
		String theDomain = theDialog.getDomain();
		String theLocale = theDialog.getLocale();
		  
		// The locale from the dialog replaces the en_US value that display set, so a later error
		// dialog uses the user's choice.
		theSessionKey.setLocale(theLocale);
		IFSSSession theSession = null;
		try {
		  // Credentials are looked up by client IP and the SMB user name, but authenticated with
		  // the name, password and domain the dialog returned.
		  IFSSCredentials theCreds = FSSSessionManager.getCredentials(
			  theClientIp, theUser);
		  theCreds.authenticate(theUsername, thePassword, theDomain,theShareName, theLocale);
		  // The session is fetched only after authenticate returns; any exception from here
		  // through the preload reaches the catch below and denies access.
		  theSession = FSSSessionManager.getSession(theSessionKey);
		  Log.logDebug(this, theSession.getKey() + " successfully authenticated...");
		  // Must be set before updateValidShares, which reads the server from
		  // getProtocolSession().
		  theSession.setProtocolSession(srv);
		  
		    /*
		    * Need to store the cache root in the session so we can get it later based on just a network file
		    */
		    DocbaseDeviceContext theDbCtx = (DocbaseDeviceContext) share.getContext();
		    String theCacheRoot = theDbCtx.getDeviceName(srv);
		    Log.logDebug(this, theSession.getKey() + " using cache root " + theCacheRoot);
			theSession.setCacheRoot(theCacheRoot);

		  updateValidShares(theSession);		  

		  // Runs on its own thread, so the grant does not wait for the configuration load.
		  preloadDocbaseConfiguration(theSessionKey);
		  theGrantedFilePermission = 2;
		} catch (Exception theError) {
		  Log.logError(this, theError);
		  theGrantedFilePermission = -1;
		  // Used when the exception carries no message.
		  String theErrorMessage = "Login Failed";
		  if (theError.getMessage() != null) {
			theErrorMessage = theError.getMessage();
		  }
		  // The error dialog runs synchronously, so this connect call returns only after the task
		  // finishes.
		  sendDialog(theErrorMessage, theClientIp, theSessionKey
		      .getLocale());
		}
	  }
	  else {
		theGrantedFilePermission = -1;
	  }
	}
	// If already logged in, just allow them through, we'll
	// do user-checking elsewhere
	else {
	  Log.logDebug(this, theSessionKey + " already logged in");
	  theGrantedFilePermission = 2;
	}

	return theGrantedFilePermission;
  }

  private void preloadDocbaseConfiguration(FSSSessionKey theSessionKey) {
	// The anonymous thread captures the session key; only UnknownHostException is caught inside
	// run.
	Thread thePreloadThread = new Thread() {
	  public void run() {
		try {
		  InetAddress theServerIp = InetAddress.getLocalHost();
		  IDocbaseService theDocbaseService = (IDocbaseService) Kernel
		      .getService("DocbaseService");
		  // The server's own local address is passed along with the key.
		  theDocbaseService.getDefaultDocbaseConfig(theSessionKey, theServerIp.getHostAddress());
		} catch (UnknownHostException theUnknownHostException) {
		  Log.logError("Unable to get localhost");
		  Log.logError(theUnknownHostException);
		}
	  }
	};

	thePreloadThread.start();
  }
  
  

  /**
   * Update validShares with all information relating to the session
   * 
   * @param theSession IFSSSession
   */
  public void updateValidShares(IFSSSession theSession) {
    // Add the share to the list of valid/active share
    StringBuffer targetDocumentumShare = new StringBuffer();
    StringBuffer targetDocumentumShareIP = new StringBuffer();
    
    boolean serverHasName = false;
    boolean serverHasIPAddress = false;
    
    NetworkServer theServer = theSession.getProtocolSession().getServer();
    String serverName = theServer.getServerName();
    // An empty server name counts as no name.
    if(serverName != null && !serverName.equals("")) {
      serverHasName = true;
    }
    else {
      Log.logDebug(this, "authenticateShareConnect() - No server name found");
    }
    
    InetAddress[] serverAddresses = theServer.getServerAddresses();
    // Only the first server address is ever used.
    if(serverAddresses != null && serverAddresses.length > 0 && serverAddresses[0] != null) {
      serverHasIPAddress = true;
    }
    else {
      Log.logDebug(this, "authenticateShareConnect() - No server IP addresses found");
    }
    
    // The client's OS, not the server's, picks the format, while the separator character comes
    // from the server's platform.
    if (OSAnalyzer.isWindows(theSession.getClientOs())) {
      targetDocumentumShare.append(File.separator);
      targetDocumentumShare.append(File.separator);
      
      targetDocumentumShareIP.append(File.separator);
      targetDocumentumShareIP.append(File.separator);
      
      if(serverHasIPAddress) {
      targetDocumentumShareIP.append(serverAddresses[0].getHostAddress());
      }
      if(serverHasName) {
      targetDocumentumShare.append(serverName);
      }
      
      targetDocumentumShare.append(File.separator);
      targetDocumentumShare.append(theSession.getDocbase());
      
      targetDocumentumShareIP.append(File.separator);
      targetDocumentumShareIP.append(theSession.getDocbase());
      
    } else {
      targetDocumentumShare.append(theSession.getDocbase());
      if(serverHasIPAddress) {
      targetDocumentumShareIP.append(serverAddresses[0].getHostAddress());
      
      targetDocumentumShareIP.append('/');
      targetDocumentumShareIP.append(theSession.getDocbase());
      }
    }
    

    // Add the docbase to the valid share names list
    if(serverHasName) {
      // Entries are keyed by the session's client IP, so each client has its own list of
      // authenticated shares.
      DocumentumShareManager.addAuthenticatedShare(theSession.getClientIpAddress(),
          targetDocumentumShare.toString());
    }
    
    if(serverHasIPAddress) {
      DocumentumShareManager.addAuthenticatedShare(theSession
          .getClientIpAddress(), targetDocumentumShareIP.toString());
    }
  }

  /**
   * Allows user level security - password encryption handled by this class
   * 
   * @param client ClientInfo
   * @param srv SrvSession
   * @param alg int
   * @return int Authentication status, -1 if the authentication task failed
   */
  public int authenticateUser(ClientInfo client, SrvSession srv, int alg) {
    // Stays -1 only if the authentication task throws.
    int theReturnCode = -1;

    try {
      // The task's result is not read; any run without a TaskProcessException returns 268435456.
      ITask authTask = Kernel.createTask("AuthenticationTaskImpl");
      ITaskContext theAuthContext = authTask.getContext();
      theAuthContext.setRemote(true);
      theAuthContext.setRemoteAddress(client.getClientAddress());
      authTask.process(theAuthContext);
      theReturnCode = 268435456;
    } catch (TaskProcessException theError) {
      Log.logError(this, theError);
    }

    return theReturnCode;
  }

  public byte[] getChallengeKey(SrvSession sess) {
    byte[] theChallengeKey = new byte[8];
    m_challengeRandom.nextBytes(theChallengeKey);
    return theChallengeKey;
  }
  
  private String getClientIpAddress(ClientInfo theClientInfo, SrvSession theServerSession) throws Exception {
    // A client address that is already set is returned as is; resolution runs only when it is null
    // and the session is an SMBSrvSession.
    String theClientIp = theClientInfo.getClientAddress();
    if (theClientIp == null && theServerSession instanceof SMBSrvSession) {
      SMBSrvSession theSmbSession = (SMBSrvSession) theServerSession;
      String theRemoteNetBIOSName= theSmbSession.getRemoteNetBIOSName();
      
      /*
       * First use the DNS service
       */
      theClientIp = FSSDNSService.getIpForName(theRemoteNetBIOSName);
      
      // Records addresses that failed a ping during this call, so the host-name loop below does
      // not ping them again.
      Vector theFailedIps = new Vector();

      if (theClientIp == null) {
        /*
         * Then find the name
         */
        PacketHandler thePacketHandler = theSmbSession.getPacketHandler();
        // A Win32 packet handler uses the native FindName on its LANA; other handlers use
        // NetBIOSSession.FindName with a 2000 timeout argument.
        if(thePacketHandler instanceof Win32NetBIOSPacketHandler) {
          Win32NetBIOSPacketHandler theWin32NBPktHandler = (Win32NetBIOSPacketHandler) thePacketHandler;
          int theLANA = theWin32NBPktHandler.getLANA();
          NetBIOSName theNbName = new NetBIOSName(theRemoteNetBIOSName, (char) 0, false);
            int sts = Win32NetBIOS.FindName(theLANA, theNbName);
            // A negative status is an error code, negated to look up its text.
            if(sts >= 0) {
            if(theNbName.numberOfAddresses() > 0) {
              // Only the first address returned by the name lookup is tried.
              theClientIp = theNbName.getIPAddressString(0);
              boolean canPingClient = false;
              if(!theFailedIps.contains(theClientIp)) {
                canPingClient = pingClient(theClientIp); 
                
                if(!canPingClient) {
                  // The failed address is recorded and cleared so that the host-name fallback
                  // below runs.
                  theFailedIps.add(new String(theClientIp));
                  theClientIp = null;
                }
                else {
                  theClientInfo.setClientAddress(theClientIp); 
                }
              }
            }
            }
            else {
              Log.logWarning(this, new StringBuffer().append("Error status = ").append(NetBIOS.getErrorString(-sts)).toString());
            }
        }
        else {
          try {
          NetBIOSName theNbName = NetBIOSSession.FindName(theRemoteNetBIOSName, (char) 0, 2000); 
          if(theNbName.numberOfAddresses() > 0) {
            theClientIp = theNbName.getIPAddressString(0);
            boolean canPingClient = false;
            if(!theFailedIps.contains(theClientIp)) {
              canPingClient = pingClient(theClientIp); 
              
              if(!canPingClient) {
                theFailedIps.add(new String(theClientIp));
                theClientIp = null;
              }
              else {
                theClientInfo.setClientAddress(theClientIp); 
              }
            }
          }
          }
          catch(Exception theError) {
            Log.logWarning(this, theError);
          }
        }
      }
      else {
        // An address from DNS must also answer a ping; if it does not, it is cleared but not
        // recorded, so the fallback may ping it again.
        boolean canPingClient = pingClient(theClientIp);

        if(!canPingClient) {
          theClientIp = null;        
        }
      }      
      
      // Last resort: resolve the NetBIOS name as a host name and return the first address that
      // answers a ping. If it yields A and B and A already failed above, A is skipped and B is
      // pinged.
      if(theClientIp == null) {
        try {
          InetAddress[] theIpAddresses = InetAddress
          .getAllByName(theRemoteNetBIOSName);
          for (int i = 0; i < theIpAddresses.length; i++) {
            InetAddress theIpAddress = theIpAddresses[i];
            theClientIp = theIpAddress.getHostAddress();
            boolean canPingClient = false;
            if(!theFailedIps.contains(theClientIp)) {
              canPingClient = pingClient(theClientIp); 

              if(!canPingClient) {
                theFailedIps.add(new String(theClientIp));
                theClientIp = null;
              }
              else {
                theClientInfo.setClientAddress(theClientIp); 
                return theClientIp;
              }
            }
            else {
              // Already known to be unreachable
              theClientIp = null;
            }
          }
        } catch (Exception theError) {
          // Lookup failures are logged and the method returns null.
          Log.logError(this, theError);
        }
      }
    }
    // Null when no candidate answered a ping, or the caller's address when it was already set.
    return theClientIp;
  }
  
  private void sendDialog(String messageText, String clientIPAddress,
      Locale theLocale) {
    // Shows the message on the client as a synchronous remote task; a failure is only logged.
    ITask displayMessageTask = Kernel.createTask("DisplayMessageTask");
    Log.logDebug(this, "Created the DisplayMessageTask");
    IDisplayMessageTaskContext context = (IDisplayMessageTaskContext) displayMessageTask
        .getContext();
    context.setLocale(theLocale);
    context.setMessageText(messageText);
    context.setMessageType(0);
    context.setTitle("Login");
    context.setRemoteAddress(clientIPAddress);
    context.setSynchronous(true);
    context.setRemote(true);
    try {
      displayMessageTask.process(context);
    } catch (TaskProcessException theError) {
      Log.logError(this, theError);
    }
  }

  /**
   * Get the user details for the specified user
   * 
   * @param user String
   * @return UserAccount
   */
  public UserAccount getUserDetails(String user) {
    // Builds a new UserAccount for any user name without looking it up.
    return new UserAccount(user, "");
  }
  
  /**
   * Reachability means only that the ping task completed without a TaskProcessException.
   */
  private boolean pingClient(String theDnsIp) {
    boolean canPingClient = false;
    ITask thePingTask = Kernel.createTask("PingTask");
    thePingTask.getContext().setSynchronous(true);
    thePingTask.getContext().setRemote(true);
    thePingTask.getContext().setRemoteAddress(theDnsIp);
    thePingTask.getContext().setParameter("TESTPING", "TESTPING");
    try {
      thePingTask.process(thePingTask.getContext());
      canPingClient = true;
    }
    catch(TaskProcessException theError) {
      Log.logWarning(this, theError);
    }
    return canPingClient;
  }
  
  /**
   * Holds credentials gathered by display; the getters return useful values only after display has
   * run.
   */
  private class AuthenticationDialog {
    private boolean myLoginIsCancelled;
    private String  myUsername;
    private String  myPassword;
    private String  myDomain;
    private String  myLocale;

    public AuthenticationDialog() {
    } 

    public void display(FSSSessionKey theKey) throws TaskProcessException {
      String theClientIp = theKey.getClientIpAddress();
      String theDocbase = theKey.getDocbase();
      String theUsername = theKey.getUser();
      // Each preset is removed from the registry as it is read, so one preset supplies one login
      // only.
      myUsername = getPresetValue(theClientIp, theDocbase,
          theUsername, "username");
      myPassword = getPresetValue(theClientIp, theDocbase,
          theUsername, "password");
      myDomain = getPresetValue(theClientIp, theDocbase,
          theUsername, "domain");
      // The locale is en_US whenever presets are used, because only the prompt can change it.
      myLocale = "en_US";
      theKey.setLocale(myLocale);
      /*
       * if a username/password is found, we don't show
       * authentications dialog.
       */
      if (myUsername == null || myPassword == null) {
        /*
         * Otherwise, we show the authentication dialog.
         */
        IAuthenticationTaskResult theResult = promptUser(theKey);
        myUsername = theResult.getUsername();
        myPassword = theResult.getPassword();
        myDomain = theResult.getDomain();
        myLocale = theResult.getLocale();
        myLoginIsCancelled = !theResult.isAuthenticated();
      }
    }

    public String getUsername() {
      return myUsername;
    }

    public String getLocale() {
      return myLocale;
    }

    public boolean isCancelled() {
      return myLoginIsCancelled;
    }

    public String getPassword() {
      return myPassword;
    }

    public String getDomain() {
      return myDomain;
    }

    private IAuthenticationTaskResult promptUser(
        FSSSessionKey theKey) throws TaskProcessException {
      // Sets up a synchronous remote login prompt at the client's address and offers the fixed
      // locale list.
      ITask authTask = Kernel.createTask("AuthenticationTaskImpl");
      IAuthenticationTaskContext theAuthContext = (IAuthenticationTaskContext) authTask
          .getContext();
      theAuthContext.setRemote(true);
      theAuthContext.setSynchronous(true);
      theAuthContext.setRemoteAddress(theKey.getClientIpAddress());
      theAuthContext.setSessionKey(theKey);
      Vector theLocales = getInstalledLocales();
      theAuthContext.setLocales(theLocales);
      try {
        // If the server IP cannot be found, the prompt still goes ahead without it.
        theAuthContext.setServerIPAddress(InetAddress.getLocalHost().getHostAddress());
      } catch (Exception x) {
        Log.logError(this, "Can't retrieve Server IP");
        Log.logError(this, x);
      }
      // The result is read only after process returns, because the task is synchronous.
      authTask.process(theAuthContext);

      // this returns the username, password, domain and locale of the user
      IAuthenticationTaskResult theResult = (IAuthenticationTaskResult) theAuthContext
          .getResult();

      return theResult;
    }

    /**
     * A fixed list of four locale codes, independent of what the platform has installed.
     */
    private Vector getInstalledLocales() {
      Vector theLocales = new Vector();
      theLocales.addElement("en_US");
      theLocales.addElement("fr_FR");
      theLocales.addElement("it_IT");
      theLocales.addElement("zh_HK");
      return theLocales;
    }
    private String getPresetValue(String theClientIp,
        String shareName, String theUsername, String theId) {
      String theKey = new StringBuffer().append(theClientIp).append(
          ".").append(shareName).append(".").append(theUsername)
          .append(".").append(theId).toString();
      String theValue = (String) RegistryService.getEntry(theKey);
      RegistryService.removeEntry(theKey);
      return theValue;
    }
  }
}
