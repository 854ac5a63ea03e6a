package com.seldevia.app.fss.components.services.smb.test;

import com.seldevia.app.fss.components.services.smb.drivers.jlan.DocbaseDeviceContext;
import com.starla.server.auth.ClientInfo;
import com.starla.server.auth.DefaultClientInfoFactory;
import com.starla.server.core.DeviceContextException;
import com.starla.server.filesys.DiskInterface;
import com.starla.server.filesys.DiskSharedDevice;
import com.starla.server.filesys.TreeConnection;
import com.starla.util.NameValue;
import com.starla.util.NameValueList;

public class ConnectionUtil
{
  /**
   * Builds a tree connection over a share named "Docbases" that is backed by the driver class
   * loaded by name. It also registers that share with the session's server configuration. Any
   * exception is swallowed, so the result is null if any step fails.
   */
  public static TreeConnection setUpTreeConnection(UnitTestSMBSrvSession smbSess,  DocbaseDeviceContext devCtx)
  {
    TreeConnection                                    tc = null;

    try
    {
      DiskInterface             diskDrv = null;
      
      Object obj = Class.forName("com.seldevia.app.fss.components.services.smb.drivers.jlan.JLANDocbaseDriver").newInstance();  
      
      // If the loaded object is not a DiskInterface, diskDrv stays null and the share is still
      // built with it.
      if (obj instanceof DiskInterface)
      diskDrv = (DiskInterface) obj;
      
      // Create a shared device using the docbase driver and the device context
      DiskSharedDevice diskDev = new DiskSharedDevice("Docbases", diskDrv, devCtx);
      
      tc = new TreeConnection(diskDev);
      
      smbSess.getServer().getConfiguration().addShare(diskDev);
    }
    catch(Exception ex)
    {
    }

    // Return the tree connection
    return tc;
  }
  
  /**
   * Attaches client info to the session before building the device context. A null password throws
   * NullPointerException here, because of password.getBytes().
   */
  public static DocbaseDeviceContext setUpDeviceContext(UnitTestSMBSrvSession smbSess, String username, String password, String ipAddr, String docbase, String localPath) throws DeviceContextException
  {
    // Set the client details for the session
    DefaultClientInfoFactory	theFactory = new DefaultClientInfoFactory();
    // getBytes() uses the platform default charset.
    ClientInfo				client = theFactory.createInfo(username, password.getBytes());
    
    client.setClientAddress(ipAddr);
    smbSess.setClientInfo(client);
    
    NameValue 								theLocalPath = new NameValue("LocalPath", localPath);
    // Keyed by the docbase name, with the value "user/password": username "u" and password "p"
    // give "u/p".
    NameValue 								docbaseInfo = new NameValue(docbase, username + "/" + password );
    NameValueList		theArgs = new NameValueList();
    
    theArgs.addItem(theLocalPath);
    theArgs.addItem(docbaseInfo);
    // Create the device context
    DocbaseDeviceContext            devCtx = new DocbaseDeviceContext(theArgs);
    // Return the device context
    return devCtx;
  }
}
