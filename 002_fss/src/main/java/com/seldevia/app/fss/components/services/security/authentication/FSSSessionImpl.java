package com.seldevia.app.fss.components.services.security.authentication;

import com.seldevia.app.common.util.OSAnalyzer;
import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.components.services.dns.FSSDNSService;
import com.seldevia.app.fss.components.services.docbase.IDocbaseService;
import com.seldevia.app.fss.managers.DocumentumShareManager;
import com.seldevia.app.fss.util.FileUtils;
import com.seldevia.app.fss.util.InetAddressUtils;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSessionManager;
import com.seldevia.fc.client.IDfUser;
import com.seldevia.fc.common.DfException;
import com.seldevia.uc.impl.components.services.kernel.Kernel;
import com.seldevia.uc.impl.components.services.registry.RegistryService;
import com.starla.server.SrvSession;
import com.starla.smb.server.SMBSrvSession;

import java.io.File;
import java.net.InetAddress;

/**
 * FSSSession is an implementation of the IFSSSession interface
 */
public class FSSSessionImpl implements IFSSSession
{

    /**
     * State for one client connection. FSSCredentialsImpl caches one instance per FSSSessionKey.
     */
    private SrvSession myServerSession;
    private IDfSession myDocbaseSession;
    private String myCacheRoot;
    private FSSSessionKey mySessionKey;
    private String myDocbaseUser;
    private String myDocbaseUserDefaultGroup;
    private IDfSessionManager myDocbaseSessionManager;
    /**
     * Counts outstanding getDocbaseSession() calls. The docbase session goes back to the manager
     * only when releases bring this to zero.
     */
    private int myDocbaseSessionRefCount = 0;
    /**
     * Set by logout() and cleared again whenever the credentials cache hands this session out.
     */
    private boolean myProtocolSessionIsClosed;

   ///////////////////////////////////////////////////////////////////////////
   ////                         Constructors                              ////

    FSSSessionImpl(FSSSessionKey theKey, IDfSessionManager theDocbaseSessionManager)
	{
		Log.logVerboseDebug(this, "Constructing FSS session with the following parameters:" );
        Log.logVerboseDebug(this, "theKey = " + theKey );
        mySessionKey = theKey;
		myDocbaseSessionManager = theDocbaseSessionManager;
    }
    
   ///////////////////////////////////////////////////////////////////////////
   ////                         IFSSSession Interface Methods              ////

    
    public synchronized IDfSession getDocbaseSession()
    {
        // The session is opened lazily; a failure is logged and null is returned.
        if(myDocbaseSession == null)
        {
        	try
        	{
        	    if(myDocbaseSessionManager != null)
        	    {
        	        myDocbaseSession = myDocbaseSessionManager.getSession(getDocbase());
				}
			}
			catch(Exception theError)
			{
			    Log.logError(this, theError);
			}
		}
        
        // Increment reference count
        myDocbaseSessionRefCount++;
        // Callers must pair every call with releaseDocbaseSession(), because the count was raised
        // even if this is null.
        return myDocbaseSession;
    }
    
    public IDfSessionManager getDocbaseSessionManager()
    {
        return myDocbaseSessionManager;
    }
    
    public String getDocbase()
    {
        // Initialize
        String theDocbase = null;

        // Returns null when the session has no key.
        if ( mySessionKey != null )
        {
            theDocbase = mySessionKey.getDocbase();
        }
        
        return theDocbase;
    }
    
    public String getDocbaseUser()
    {
        // Don't expect user to change. Cache it first time it is gotten.
        if(myDocbaseUser == null)
        {
            // A failed lookup leaves the field null, so the next call tries again.
            IDfSession theDocbaseSession = getDocbaseSession();
            if(theDocbaseSession != null)
            {
                try
                {
                    myDocbaseUser = theDocbaseSession.getLoginUserName();
                }
                catch ( DfException theError )
                {
                    Log.logError(this, theError );
                }
                finally
                {
                    // Release session.
                    releaseDocbaseSession();
                }
            }
        }
        
        return myDocbaseUser;
    }
    
    public String getDocbaseDefaultUserGroup()
    {
        // Don't expect user to change. Cache it first time it is gotten.
        if(myDocbaseUserDefaultGroup == null)
        {
            IDfSession theDocbaseSession = getDocbaseSession();
            if(theDocbaseSession != null)
            {
                try
                {
                	// Get the user
                	String theDocbaseUsername = getDocbaseUser();
                	// getDocbaseUser() takes and releases its own reference, and the outer
                	// reference keeps theDocbaseSession open. For example, the count goes 1, then
                	// 2, then 1 here, and 0 in finally.
                	IDfUser theUser = theDocbaseSession.getUser(theDocbaseUsername);
                	// Get the user's default group
                    myDocbaseUserDefaultGroup = theUser.getUserGroupName();
                }
                catch ( DfException theError )
                {
                    Log.logError(this, theError );
                }
                finally
                {
                    // Release session.
                    releaseDocbaseSession();
                }
            }
        }
        
        return myDocbaseUserDefaultGroup;
    }
    
    public SrvSession getProtocolSession()
    {
    	return myServerSession;
    }
        
    public void setProtocolSession( SrvSession theProtocolSession )
    {
        myServerSession = theProtocolSession;
    }
    
    public String getProtocolUser( )
    {
        String theProtocolUser = null;
        
        if ( mySessionKey != null )
        {
            theProtocolUser = mySessionKey.getUser( );
        }
        
        return theProtocolUser;
    }
    
    public String  getClientIpAddress( )
    {
        String theClientIpAddress = null;
        
        if ( mySessionKey != null )
        {
            theClientIpAddress = mySessionKey.getClientIpAddress( );
        }
        
        return theClientIpAddress;
    }
    
    public String getClientOs( )
    {
        String theClientOs = null;
        
        // The OS stays null until a protocol session is attached.
        if ( myServerSession != null )
        {
            theClientOs = myServerSession.getClientInformation( ).getOperatingSystem( );
        }
        
        return theClientOs;
    }

    public String getCacheRoot( )
    {
        return myCacheRoot;
    }
    
    public void setCacheRoot(String theCacheRoot)
    {
    	// A null root throws NullPointerException from the File constructor.
    	myCacheRoot = theCacheRoot; 
    	// If the cache directory does not exist, then it will be created.
    	File theCacheRootDir = new File(myCacheRoot);
    	if(theCacheRootDir.exists() == false)
    	{
    		theCacheRootDir.mkdirs();
    	}
    }
       
    public void logout( )
    { 
        if ( myServerSession != null )
        {
            Log.logDebug(this, "logout: " + myServerSession.getClientInformation( ));
        }

        // Remove the user info from the registry cache
        try
        {
            RegistryService.removeEntry(mySessionKey.getClientIpAddress( ),
                    mySessionKey.getClientIpAddress() + "_" +  mySessionKey.getDocbase().toLowerCase() + "_USERNAME");
        }
        catch ( Exception theError )
        {
            Log.logError( this, theError );
        }
        
        // Remove this host entry from docbase config as the default docbase
        IDocbaseService theDocbaseSvc = (IDocbaseService)Kernel.getService("DocbaseService");
        // This is skipped when the kernel has no DocbaseService.
        if ( theDocbaseSvc != null )
        {
        	String theServerIp = InetAddressUtils.getLocalHostIpAddress();
            theDocbaseSvc.removeDefaultDocbaseConfig(mySessionKey, theServerIp);
        }
            
    	// If windows client
        //   *Remove authenticated share from docbaseshare
        //   *Close the SMB session
        String theOS = getClientOs( );
        if ( OSAnalyzer.isWindows( theOS ) )
        {
            // Only SMB sessions are closed here; Mac clients just lose the share.
            if(myServerSession instanceof SMBSrvSession)
            {
                SMBSrvSession theSmbSession = (SMBSrvSession)myServerSession;
                DocumentumShareManager.removeAuthenticatedShare(getClientIpAddress());
                theSmbSession.closeSession();
            }
        }
        else if (OSAnalyzer.isMac( theOS ))
        {
            DocumentumShareManager.removeAuthenticatedShare(getClientIpAddress());
        }

		// Clean up user
        myDocbaseUser = null;
		myDocbaseUserDefaultGroup = null;
    	
    	// Delete session cache files on separate thread so the client can continue on.
    	if(getCacheRoot() != null)
    	{
			// final lets the anonymous thread read the path. logout returns without waiting for
			// the deletion.
			final File theCacheRoot = new File(getCacheRoot());
	    	Thread theDeleteCacheThread = new Thread()
				{
					public void run()
					{
						FileUtils.deleteDirectory(theCacheRoot);
					}
				};
	    	theDeleteCacheThread.start();
    	}
    	
        // Release docbase session and references
        releaseDocbaseSession();    	
        
        // Flag this session as closed.
        setProtocolSessionClosed(true);
        
        // Remove the DNS entry associated with this IP address
        FSSDNSService.removeByIp(mySessionKey.getClientIpAddress());        
        
    }
    
    /**
     * Builds the path of the docbase share on this server in the format
     * of the client operating system.
     */
    public String getServerSharePath( )
    {
	   	StringBuffer theServerSharePath = new StringBuffer();

		// Get servername or IP address according to client operating system format.
		String opSys = getClientOs( );
        if ( OSAnalyzer.isWindows( opSys ) )
        {
			theServerSharePath.append(File.separator);
			theServerSharePath.append(File.separator);

			// Use the server's IP address
			InetAddress[] serverAddresses = getProtocolSession().getServer().getServerAddresses();
			// The first server address is used. A protocol session must be attached before this
			// branch runs.
			if (serverAddresses != null && serverAddresses.length > 0 && serverAddresses [0] != null)
			{
			    theServerSharePath.append(serverAddresses[0].getHostAddress());	
			}
			else
			{
			    // Couldn't get an IP address, use the name as a backup
			    theServerSharePath.append(getProtocolSession().getServer().getServerName());	
			}
			theServerSharePath.append(File.separator);

			theServerSharePath.append(getDocbase());
		}
        else
        {
	        // Non-Windows clients get a path such as "/docs".
	        theServerSharePath.append('/');
	
			theServerSharePath.append(getDocbase());
        }
 
		return theServerSharePath.toString();
    }
    
    /**
     * Gets this sessions key
     * 
     * @return The key of this session
     */
    public FSSSessionKey getKey()
    {
        return mySessionKey;
    }
    
    /**
     * Configure protocol session closed flag
     * 
     */
    public void setProtocolSessionClosed(boolean isClosed)
    {
        myProtocolSessionIsClosed = isClosed;
    }
    
    /**
     * Check protocol session closed flag.
     * 
     */
    public boolean isProtocolSessionClosed()
    {
        return myProtocolSessionIsClosed;
    }
    
    /**
     * Releases Docbase session.
     * 
     * When the reference count is zero, the session is released to the
     * manager.
     * 
     */
    public synchronized void releaseDocbaseSession()
    {
        // Does nothing when no session is held, so extra calls leave the count unchanged.
        if(myDocbaseSession != null)
        {
            try
            {
                if(myDocbaseSessionManager != null)
                {
                    // Decrement and check reference count
					myDocbaseSessionRefCount--;
					// The session returns to the manager only when the last reference is released;
					// earlier calls just decrement the count.
					if(myDocbaseSessionRefCount == 0)
					{
		            	myDocbaseSessionManager.release(myDocbaseSession);
		            	myDocbaseSession = null;
					}
                }
            }
            catch(Exception theError)
            {
                Log.logError(this, theError);
            }
        }
    }

}
