package com.seldevia.app.fss.components.services.smb;

import com.seldevia.app.common.util.OSAnalyzer;
import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.common.util.version.VersionHelper;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionManager;
import com.seldevia.app.fss.components.services.security.authentication.IFSSCredentials;
import com.seldevia.app.fss.util.InetAddressUtils;
import com.seldevia.uc.impl.components.services.BaseServiceImpl;
import com.seldevia.uc.impl.components.services.registry.RegistryService;
import com.starla.app.XMLServerConfiguration;
import com.starla.netbios.server.NetBIOSNameServer;
import com.starla.netbios.win32.Win32NetBIOS;
import com.starla.server.NetworkServer;
import com.starla.server.ServerListener;
import com.starla.server.SessionListener;
import com.starla.server.SrvSession;
import com.starla.server.auth.ClientInfo;
import com.starla.server.config.ServerConfiguration;
import com.starla.server.core.SharedDevice;
import com.starla.server.core.SharedDeviceList;
import com.starla.smb.server.SMBServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * Service wrapping the JLAN SMB server.
 * The server configuration is read from the file named by the jlanConfigFile property.
 */
public class SMBService extends BaseServiceImpl implements ISMBService, ServerListener, SessionListener
{
	//////////////////////////////////////
	////				Constants				////
	/////////////////////////////////////
	
	/**
	 * The name of the default configuration file.
	 */
	private static final String ourDefaultConfigFilename = "jlanserver.xml";
	
	/**
	 * Whether to check that the local IP address is not the loopback address.
	 */
	private static final boolean ourIsCheckLocalIPAddress = true;
    

    //////////////////////////////////////
    ////				Members					////
    /////////////////////////////////////
    
    /** The configuration for this service instance. */
    private ServerConfiguration myServerConfig = null;
    
    
	//////////////////////////////////////
	////    Overrides
	/////////////////////////////////////
    
	/**
	 * Wraps the server object with a service
	 */
	public void start()
	{
		Log.logInform( this, "start( )" );
		
		super.start( );
	    
		String theConfigFilename = ourDefaultConfigFilename;
		
		theConfigFilename = getConfig( ).getPropertyValue( "jlanConfigFile" );
		
		Log.logDebug( this, "Using config file : " + theConfigFilename );
		
		ServerConfiguration theServerConfig = null;
		try
		{

			// The configuration must load before the name checks below, because getServerName
			// reads myServerConfig.
			theServerConfig = new XMLServerConfiguration( );
			theServerConfig.loadConfiguration( theConfigFilename );
			//set the member to be the non-local one
			myServerConfig = theServerConfig;
		}
		catch( Exception ex )
		{
			Log.logError( this, "%% Failed to load server config" );
			Log.logError( this, ex );
			// A failed load starts no server and leaves myServerConfig at its previous value,
			// which is null on a first start.
			return;
		}
		// The host name must differ from the FSS server name, otherwise this service can not start
		try{
			String theLocalName = InetAddress.getLocalHost( ).getHostName( );
			String theFSSName = getServerName( );	
			Log.logVerboseDebug( this, "Local computer name = " + theLocalName );
			Log.logVerboseDebug( this, "FSS computer name = " + theFSSName );
			// Host names are compared ignoring case, so "FSSHOST" and "fsshost" count as the same
			// name.
			if( theLocalName.equalsIgnoreCase( theFSSName ) )
			{
				Log.logError( this, "%% Local host name is the same as the FSS server name. Please change the host name in the following configuration file '" + theConfigFilename + "' to be different than this computer's name" );
				// Every failed check returns before any server is started or any registry entry is
				// written.
				return;
			}
			// NetBIOS names hold at most 15 characters, because the 16th byte is the name type
			// suffix, so a longer server name cannot be registered.
			if( theFSSName.length( ) > 15 )
			{
				Log.logError( this, "%% The FSS server name is longer than 15 Charators Please change the host name in the following configuration file '" + theConfigFilename + "' to a different Name" );
				return;				
			}	        
		}
		catch( UnknownHostException theError )
		{
			Log.logError( this, "%% Failed to get local host name details" );
			Log.logError( this, theError );
			return;			
		}				
		
		// Check if the system IP address resolves to the loopback address
		if( ourIsCheckLocalIPAddress )
		{
			try
			{
				String theLocalAddr = InetAddress.getLocalHost( ).getHostAddress( );
				if( theLocalAddr.equals( "127.0.0.1" ) )
				{
					Log.logError( this, "%% Local IP address resolves to 127.0.0.1, this may be caused by a misconfigured hosts file" );
					return;
				}
			}
			catch( UnknownHostException theError )
			{
				Log.logError( this, "%% Failed to get local IP address details" );
				Log.logError( this, theError );
				return;
			}
		}
		// Enumerate the local NetBIOS LAN adapters
		if( theServerConfig.hasWin32NetBIOS( ) )
		{
			Win32NetBIOS.LanaEnum( );
		}
		NetworkServer theSMBServer = null;
		try
		{
			if( theServerConfig.isSMBServerEnabled( ) )
			{
				// The NetBIOS name server is added before the SMB server, so the loop below starts
				// it first.
				if( theServerConfig.hasNetBIOSSMB( ) )
					theServerConfig.addServer( createNetBIOSServer( theServerConfig ) );

				theSMBServer = createSMBServer( theServerConfig );
				// The session listener lets sessionClosed run for every SMB session.
				theSMBServer.addSessionListener( this );
				theServerConfig.addServer( theSMBServer );
			}

			// Servers start in index order, and this includes any server the configuration file
			// added. An exception stops the loop, so later servers are not started.
			for( int i = 0; i < theServerConfig.numberOfServers( ); i++ )
			{
				NetworkServer theServer = theServerConfig.getServer( i );

				Log.logDebug( this, "Starting server " + theServer.getProtocolName( ) + " ..." );
				theServer.startServer( );
			}
		}
		
		catch( Exception theError )
		{
			Log.logError( this, "An error occurd starting the server" );
			Log.logError( this, theError );
		}

		// The registry entries are written even if starting a server failed above.
		String theIpAddress = InetAddressUtils.getLocalHostIpAddress( );

		try 
		{
			String theServerName = getServerName( );
			// One entry is keyed by the lower-cased server name, e.g. "FSS01" gives
			// "ServerAddr_fss01", and one uses the fixed key "ServerAddr".
			RegistryService.addEntry( "ServerAddr_" + theServerName.toLowerCase( ),
					true, theIpAddress );
			RegistryService.addEntry( "ServerAddr", true, theIpAddress );
		}
		catch( IOException theError )
		{
			// A registry failure is only logged, and start still completes.
			Log.logError( this, "Exception adding server address " + theIpAddress + " to server registry!" );
			Log.logError( theError );
		}

		//////
		//Add the JLAN Version to log
		//////
		if( theSMBServer != null )
		{
			String theJLANVersion = VersionHelper.getVersion(theSMBServer.getClass( ));
			Log.logSystem( this, "JLAN Server Class Version = " + theJLANVersion );
		}
				
		Log.logInform( this, "done start( )" );

	}
	
	/**
	 * Shut down the NetBIOS name server and the SMB server.
	 */
	 public void stop()
	 {
	    Log.logInform( this, "stop( )" );
	    
	    super.stop( );
	    
		//  Shut down the NetBIOS name server and SMB server
		for( int i = 0; i < myServerConfig.numberOfServers( ); i++)
	    {
	    	NetworkServer theServer = myServerConfig.getServer( i );
	    		    	
	    	if(( theServer instanceof NetBIOSNameServer ) || (theServer instanceof SMBServer ) )
	    	{
	    		Log.logDebug( this, "Stopping server " + theServer.getProtocolName( ) + " ..." );
	    		theServer.shutdownServer( false );
	    	}
	    }
	    
	    // Close the debug output, if enabled
	    if( myServerConfig.hasDebug( ) )
	      myServerConfig.getDebug( ).close( );

	    Log.logInform( this, "done stop( )" );

	 }
    
	 
	//////////////////////////////////////
	////    Creation
	/////////////////////////////////////
    
	/**
	 * Setup the NetBIOS name server.
	 * 
	 * @param theConfig ServerConfiguration
	 * @return NetworkServer
	 * @exception Exception
	 */
	private NetworkServer createNetBIOSServer( ServerConfiguration theConfig)
		throws Exception
	{
		// Create the NetBIOS name server
		NetworkServer theSmbServer = new NetBIOSNameServer( theConfig );
		// Registering as a listener lets serverStatusEvent log this server's start errors.
		theSmbServer.addServerListener( this );
    
		return theSmbServer;
	}
              
  
	/**
	 * Setup the SMB server.
	 * 
	 * @param theConfig ServerConfiguration
	 * @return NetworkServer
	 * @exception Exception
	 */
	private NetworkServer createSMBServer( ServerConfiguration theConfig)
		throws Exception
	{
		// Create the SMB server
		NetworkServer theSmbServer = new SMBServer( theConfig );
		// Registering as a listener lets serverStatusEvent log this server's start errors.
		theSmbServer.addServerListener( this );
    
		return theSmbServer;
	}   
    
	
	//////////////////////////////////////////////////
	////   ISMBService methods
	//////////////////////////////////////////////////    
	
	/**
	 * Provide the server name that JLAN knows
	 * It's inportant to know since clients need this to get to the service.
	 * 
	 * @return String
	 */
	public String getServerName()
	{
		// This needs a configuration that start() has loaded successfully.
		return myServerConfig.getServerName( );
	}
	
	
	/**
	 * Log server error events.
	 * 
	 * @param theServer NetworkServer
	 * @param theEvent int
	 */
	public void serverStatusEvent( NetworkServer theServer, int theEvent)
	{
		// 3 is the server error event
		if (theEvent == 3)
		{
			// Dump the server exception
			Log.logError( this, "An error occured starting the " + theServer.getProtocolName( ) + " Server." );
			Log.logError( this, theServer.getException( ) );
		}
	}

	public List getShareNames( )
	{
		SharedDeviceList theShares = myServerConfig.getShares( );
		// The list is sized to the share count and follows the enumeration order of the share
		// list.
		List theShareNames = new ArrayList( theShares.numberOfShares( ) );
		
		Enumeration theEnumeration = theShares.enumerateShares( );
		while( theEnumeration.hasMoreElements( ) )
		{
			SharedDevice theSharedDevice = ( SharedDevice ) theEnumeration.nextElement( );
			theShareNames.add( theSharedDevice.getName( ) );
		}

		return theShareNames;
	}

	public long getDiskInfoThreadUpdatePeriod( )
	{
		long theUpdatePeriod = 300000; // 5 minutes default value
		String theUpdatePeriodStr = getConfig( ).getPropertyValue( "DiskInfoUpdatePeriod" );
		try
		{
			// A missing property gives null, and Long.parseLong throws NumberFormatException for
			// null too, so it keeps the 300000 ms default. Zero or negative values are accepted as
			// they are.
			theUpdatePeriod = Long.parseLong( theUpdatePeriodStr );
		}
		catch( NumberFormatException theError )
		{
			// keep the default value
		}
		return theUpdatePeriod;
	}

	public void sessionClosed( SrvSession sess )
	{
		ClientInfo theClientInfo = sess.getClientInformation( );
		
		if( theClientInfo != null )
		{
			String theOs = theClientInfo.getOperatingSystem( );
			
			// Credentials are logged out on close only for Mac clients. Sessions without client
			// information are ignored.
			if( OSAnalyzer.isMac( theOs ) )
			{
				String theClientIp = theClientInfo.getClientAddress( );
				String theUser = theClientInfo.getUserName( );
				
				// Credentials are looked up by the pair of client address and user name.
				IFSSCredentials theCredentials = FSSSessionManager.getCredentials( theClientIp, theUser );
				
				theCredentials.logoutSession( sess );
			}
		}
	}

	public void sessionCreated( SrvSession sess )
	{
	}
	
	public void sessionLoggedOn( SrvSession sess )
	{
	}
}
