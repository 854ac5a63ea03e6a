package com.seldevia.app.fss.system.requests;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.components.tasks.connectionmanager.connect.IConnectTaskContext;
import com.seldevia.app.fss.components.tasks.connectionmanager.connect.IConnectTaskResult;
import com.seldevia.uc.framework.components.task.ITask;
import com.seldevia.uc.framework.components.task.TaskProcessException;
import com.seldevia.uc.impl.components.services.kernel.Kernel;
import com.seldevia.uc.impl.components.services.registry.RegistryService;
import com.seldevia.uc.system.requests.BaseRequest;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Hashtable;

public class ConnectToShare extends BaseRequest
{
	private String myShareName;
	private String myServer;
	private String myUsername;
	private String myPassword;

   /**
     * Constructor
     */
    public ConnectToShare()
    {
        super();
    }
    
   public void execute() throws Exception
   {
   		saveUserCredentials();
   		createSMBConnection();
    }
    
    /**
     * Stores the share credentials in the registry under keys of the form
     * "clientIp.shareName.user.username" and "clientIp.shareName.user.password", the user being
     * the account that connects to the share, as the server's authenticator reads them.
     */
    private void saveUserCredentials()
    {
    	String theClientIp = getLocalIp();
    	
    	StringBuffer thePrefix = new StringBuffer();
    	thePrefix.append(theClientIp);
    	thePrefix.append(".");
    	thePrefix.append(myShareName);
    	thePrefix.append(".");
    	thePrefix.append(System.getProperty("user.name"));
    	
    	StringBuffer theUsernameKey = new StringBuffer();
    	theUsernameKey.append(thePrefix.toString());
    	theUsernameKey.append(".username");
    	
    	StringBuffer thePasswordKey = new StringBuffer();
    	thePasswordKey.append(thePrefix.toString());
    	thePasswordKey.append(".password");
    	
    	RegistryService.addEntry(myServer, theUsernameKey.toString(), myUsername);
    	RegistryService.addEntry(myServer, thePasswordKey.toString(), myPassword);
    }
    
   private String getLocalIp()
   {
   		InetAddress theClientIpAddr = null;
   		
   		try
	    {
	    	theClientIpAddr = InetAddress.getLocalHost();
	    }
	    catch(UnknownHostException theUnknownHostException)
	    {
	    	Log.logError("Unable to get localhost");
	    	Log.logError(theUnknownHostException);
	    }
	    
	    Log.logDebug(this, "localhost ip = " + theClientIpAddr.getHostAddress());
	    return theClientIpAddr.getHostAddress();
    }

   private void createSMBConnection() throws TaskProcessException
   {
   		ITask theTask = Kernel.createTask("ConnectTask");
   		Log.logDebug(this, theTask);
   		Log.logDebug(this, theTask.getContext());
    		
		IConnectTaskContext theCtxt = (IConnectTaskContext)theTask.getContext();
		theCtxt.setServerIpAddress(myServer);
		theCtxt.setDocbaseName(myShareName);
		theCtxt.setUsername(System.getProperty("user.name"));
		
		theTask.process(theCtxt);
		theCtxt = (IConnectTaskContext)theTask.getContext();
   		   
   		IConnectTaskResult theResult = (IConnectTaskResult)theCtxt.getResult();
	    setTaskResult(theResult);
	        
	    long theOsReturnCode = theResult.getResult();
	    Log.logDebug(this, "Connect task OS return code = " + theOsReturnCode);
   }
   
    public Hashtable getTaskResults()
    {
       return getTaskResult().getParameters();
    }
    
    public void setDocbaseName(String theShare)
    {
    	myShareName = theShare;
    }
    
    public void setServerName(String theServer)
    {
    	myServer = theServer;
    }
    
    public void setUsername(String theUsername)
    {
    	myUsername = theUsername;
    }
    
    public void setPassword(String thePassword)
    {
    	myPassword = thePassword;
    }
}
