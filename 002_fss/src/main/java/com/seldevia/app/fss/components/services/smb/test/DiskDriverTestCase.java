/*
 * Base for driver tests: the constructor reads connection settings from JVM system properties, and
 * setUp builds a simulated SMB session, then a docbase device context, then a tree connection that
 * subclasses use through the protected fields.
 */
package com.seldevia.app.fss.components.services.smb.test;

import com.seldevia.app.fss.components.services.smb.drivers.jlan.DocbaseDeviceContext;
import com.starla.server.filesys.TreeConnection;

import java.net.InetAddress;

import junit.framework.TestCase;

public abstract class DiskDriverTestCase extends TestCase
{
  public DiskDriverTestCase(String name)
  {
    super(name);

    // Any exception here, such as the local host lookup failing, leaves the remaining fields null
    // rather than failing construction.
    try
    {
      m_IP = InetAddress.getLocalHost().getHostAddress();
      m_userName = System.getProperty("username");
      m_userPassword = System.getProperty("password");
      m_docbase = System.getProperty("docbase");
      m_localPath = System.getProperty("localPath");
  
    }
    catch(Exception ex)
    {
      //Its OK if all of the above aren't available.
    }
    
    // The warning is checked before localPath gets its default, so a missing localPath still
    // prints it.
    if ( (m_userName == null) || (m_userPassword == null) || (m_docbase == null) || (m_localPath == null)  )
      System.out.println("****** WARNING: username, password or docbase may not have been set as VM parameters! *****");

    // Default the localPath to the user's home dir
    if ( m_localPath == null)
      m_localPath = System.getProperty("user.home");
  }
    
    ////  UTIL FUNCTIONS for junit Test Methods
    protected void setUp() throws Exception
    {
      super.setUp();
    
      // Create a simulated SMB Server Session
      m_smbSrvSession = new UnitTestSMBSrvSession();
      
      DocbaseDeviceContext dmCtx = ConnectionUtil.setUpDeviceContext(m_smbSrvSession, m_userName, m_userPassword, m_IP, m_docbase, m_localPath);
  
      // Needs the device context built in the previous step.
      m_treeConn = ConnectionUtil.setUpTreeConnection(m_smbSrvSession, dmCtx);
    }

  protected UnitTestSMBSrvSession               m_smbSrvSession = null;
  protected TreeConnection                      m_treeConn = null;
  protected String  m_docbase;
  protected String  m_userName;
  protected String  m_userPassword;
  protected String   m_IP;
  private String  m_localPath;
}
