/*
 * Integration test that creates a cabinet and a nested folder through the JLAN docbase driver,
 * checks that each exists, then deletes them and checks that they are gone. The base class setUp
 * supplies the session and tree connection, and this class's setUp then builds the two backslash
 * paths under the docbase. Each helper makes a new driver and passes it those shared fields
 * together with a path. The test method relies on the array order: cabinet first, folder second.
 */
package com.seldevia.app.fss.components.services.smb.test;

import com.seldevia.app.fss.components.services.smb.drivers.jlan.JLANDocbaseDriver;
import com.starla.server.filesys.FileOpenParams;

import junit.framework.Test;
import junit.framework.TestSuite;

public class CreateFileFolderTestCase extends DiskDriverTestCase
{
  // data fixture
  protected String[]                  foldersAndCabinetsToCreate = null;
  
  public CreateFileFolderTestCase(String name)
  {
    super(name);
  }
  
  protected void setUp() throws Exception
  {
    // Must run first so m_docbase, m_smbSrvSession and m_treeConn are set before the paths are
    // built and the driver is called.
    super.setUp();
    
    foldersAndCabinetsToCreate = new String[2];
    
    // get two random numbers to append to cab and folder names to ensure uniqueness
    String            randNum1 = String.valueOf( Math.round( Math.random() * 100 ));
    String            randNum2 = String.valueOf( Math.round( Math.random() * 100 ));
    
    String            docbasePrefix = "\\" + m_docbase + "\\" ;
    
    // Each random value lies between 0 and 100; with docbase "dev", randNum1 "42" and randNum2
    // "7", the paths are \dev\cab42 and \dev\cab42\folder7.
    foldersAndCabinetsToCreate[0] = docbasePrefix + "cab" + randNum1 ;
    foldersAndCabinetsToCreate[1] = docbasePrefix + "cab" + randNum1 + "\\folder" + randNum2 ;
    
  }
  
  protected void tearDown() throws Exception
  {
    super.tearDown();
  }

  public static Test suite()
  {
    // Loads the class on the first call and caches it in the static testClass field for later
    // calls.
    Class theClass = testClass != null ? testClass : (testClass = classForName("com.seldevia.app.fss.components.services.smb.test.CreateFileFolderTestCase"));
    TestSuite suite = new TestSuite(theClass);
    return suite;
  }
  
  private void doCreate(String path) throws Exception
  {
    JLANDocbaseDriver               diskDrv = new JLANDocbaseDriver();
    FileOpenParams                  theParams = new FileOpenParams(path, 0, 0, 0);

    diskDrv.createDirectory(m_smbSrvSession, m_treeConn, theParams);
  }
  
  private void doDelete(String path) throws Exception
  {
    JLANDocbaseDriver               diskDrv = new JLANDocbaseDriver();

    diskDrv.deleteDirectory(m_smbSrvSession, m_treeConn, path);
  }
  
  private int doesFileExist(String path) throws Exception
  {
    JLANDocbaseDriver               diskDrv = new JLANDocbaseDriver();

    int               fileStatus = diskDrv.fileExists(m_smbSrvSession, m_treeConn, path);
    
    return fileStatus;
  }

  public void testCreateCabinetAndFolders() throws Exception
  {
    for (int i=0;  i < foldersAndCabinetsToCreate.length  ;  i++)
    {
      doCreate(foldersAndCabinetsToCreate[i]);

      // status 2: the directory exists
      int  fileStatus = doesFileExist(foldersAndCabinetsToCreate[i]);
      assertTrue("Directory " + foldersAndCabinetsToCreate[i] + ", Does Not Exist", fileStatus == 2);
    }
    
    // Deletes in reverse order so the folder goes before the cabinet that holds it.
    for (int i= (foldersAndCabinetsToCreate.length - 1);  i >= 0 ;  i--)
    {
      doDelete(foldersAndCabinetsToCreate[i]);
      
      // status 0: nothing exists at the path
      int  fileStatus = doesFileExist(foldersAndCabinetsToCreate[i]);
      assertTrue("Directory " + foldersAndCabinetsToCreate[i] + ", still exists", fileStatus == 0);
    }
  }

  /**
   * Loads the named class, failing with NoClassDefFoundError if it is missing.
   */
  static Class classForName(String name)
  {
    Class            theClass = null;

    try
    {
      theClass = Class.forName(name);
    }
    catch (ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage()); 
    }

    return theClass;
  }

  static Class testClass  = null;
}
