package com.seldevia.app.fss.components.services.smb.drivers.jlan;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.util.FileUtils;
import com.seldevia.fc.client.DfClient;
import com.seldevia.fc.client.IDfClient;
import com.seldevia.fc.client.IDfDocbaseMap;
import com.starla.server.SrvSession;
import com.starla.server.config.InvalidConfigurationException;
import com.starla.server.config.ServerConfiguration;
import com.starla.server.core.ShareMapper;
import com.starla.server.core.SharedDevice;
import com.starla.server.core.SharedDeviceList;
import com.starla.server.filesys.DiskInterface;
import com.starla.server.filesys.DiskSharedDevice;
import com.starla.util.NameValue;
import com.starla.util.NameValueList;

import java.io.File;

/**
 * Publishes one disk share per docbase in the local client's docbase map. Share lookups are
 * answered from the server configuration's share list.
 */
public class JLANDocbaseShareMapper implements ShareMapper {

	private ServerConfiguration myConfig;
	

	public JLANDocbaseShareMapper() 
	{
	} // end JLANDocbaseShareMapper

	/**
	* Initialize the mapper
	* 
	* @param config ServerConfiguration
	* @param params NameValueList
	*/
	public void initializeMapper( ServerConfiguration config, NameValueList params) throws InvalidConfigurationException
	{
		myConfig = config;
	  
	  // get the list of docbase names, and for each, create a share.
	  String theDriverClass   = (params.findItem( "driver")).getValue();
	  String theCachePath	  = (params.findItem( "LocalPath")).getValue();

	  File theCacheRoot       = new File(theCachePath);
	  // The cache directory's contents are cleared on every initialization, so nothing cached
	  // before this point carries into the new shares.
	  FileUtils.deleteDirectoryContents(theCacheRoot);

	  try
	  {
		  IDfClient   client = DfClient.getLocalClient();
		  IDfDocbaseMap dbMap = client.getDocbaseMap();
  		
		  // Each docbase gets its own driver instance and its own parameter list. A driver class
		  // that is not a DiskInterface adds no share and raises no error.
		  for (int i = 0; i < dbMap.getDocbaseCount(); i++)
		  {
			  String docbaseName = dbMap.getDocbaseName( i);
  			
			  // Load the disk interface driver class
  			  Object drvObj = Class.forName( theDriverClass).newInstance();

			  // Validate the driver
			  if ( drvObj instanceof DiskInterface)
			  {
				// Cast the driver object to a DiskInterface

				DiskInterface diskDrv = (DiskInterface) drvObj;
		      
				NameValue theDocbaseItem = new NameValue("docbase", 
				                                         docbaseName);      
				// The copy lets each docbase add its own "docbase" item without changing params or
				// the lists built for other docbases.
				NameValueList theNewParams = copyNameValueList( params);
				theNewParams.addItem( theDocbaseItem);

				// Create the device context object
				DocbaseDeviceContext devCtx = (DocbaseDeviceContext) diskDrv.createContext(theNewParams);
		      
				// Create a new disk shared device
				DiskSharedDevice diskShare = new DiskSharedDevice( docbaseName, diskDrv, devCtx);

				// Set the comment
				diskShare.setComment( dbMap.getDocbaseDescription(i));
      
				// Add the new share to the server configuration
				config.addShare(diskShare);
  
			  }
		  }
	  }
	  catch(Exception theError)
	  {
	  	// Any failure stops the loop. Shares added before the failure stay in the configuration,
	  	// the remaining docbases get none, and the error is only logged.
	  	Log.logError(this, theError);
	  }
	} // end initializeMapper

	/**
	 * Shallow copy: a new list holding the same NameValue items in the same order.
	 */
	private NameValueList copyNameValueList(NameValueList params)
	{
		NameValueList theCopiedList = new NameValueList();
		NameValue theItem;
		int theCount = params.numberOfItems();
		
		for (int i = 0; i < theCount; i++) 
		{
			theItem = params.getItemAt(i);
			theCopiedList.addItem( theItem);
		}
			
		return theCopiedList;
	}

	/**
	* Return the list of available shares
	* 
	* @param host String
	* @param sess SrvSession
	* @param allShares boolean true to return all available shares, or only the publicly available shares.
	*/
	public SharedDeviceList getShareList( String host, SrvSession sess, boolean allShares) {
		// Every configured share is returned, whatever the host, session or allShares flag.
		return myConfig.getShares();
	} // end getShareList
	
	
	/**
	* Find the requested share details for the specified host
	* 
	* @param tohost String
	* @param name String
	* @param typ int
	* @param sess SrvSession
	* @param create boolean
	*/
	public SharedDevice findShare( String tohost, String name, int typ, SrvSession sess, boolean create) throws Exception {
      // The second lookup, with the last flag set to true, runs only when the first finds nothing.
      // The host, session and create arguments are not used.
      SharedDevice share = myConfig.getShares().findShare( name, typ, false);
      
      if (share == null) {
          share = myConfig.getShares().findShare( name, typ, true);

      }
      return  share;		
	}

	/**
	* Delete all shares for the specified session.
	* 
	* @param sess SrvSession
	*/
	public void deleteShares( SrvSession sess) {}


	/**
	* Close the share mapper.
	*/
	public void closeMapper() {}


}
