package com.seldevia.app.fss.components.services.smb.drivers.jlan;

import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.starla.server.filesys.cache.FileState;
import com.starla.smb.server.disk.JavaNetworkFile;

import java.io.File;
import java.io.IOException;

/*
 * This class is a default implementation of a network file.
 */
public class FSSNetworkFile extends JavaNetworkFile {
  private String    myKey;
  private volatile int hashCode = 0;
  private FSSSessionKey mySessionKey;
  private FileState myFileState;

  /**
   * Constructor
   * 
   * @param file java.io.File
   * @param netPath Network path for the file
   * @param theSessionKey the session info for the connection
   */
  public FSSNetworkFile(File file, String netPath, FSSSessionKey theSessionKey) {
    super(file, netPath);
    mySessionKey = theSessionKey;
    generateKey();
  }

  /**
   * Constructor
   * 
   * @param name String
   * @param netPath String
   * @param theSessionKey Connection session info
   */
  public FSSNetworkFile(String name, String netPath, FSSSessionKey theSessionKey) {
    super(name, netPath);
    mySessionKey = theSessionKey;
    generateKey();
  }

  /**
   * Constructor
   * 
   * @param name String
   * @param accFlags int
   * @param theSessionKey Connection session info
   */
  public FSSNetworkFile(String name, int accFlags, FSSSessionKey theSessionKey) {
    super(name, accFlags);

    mySessionKey = theSessionKey;
    generateKey();
  }

  /**
   * Return the file
   * 
   * @return File
   */
  public File getFile() {
    return m_file;
  }
  
  private void generateKey() {
    myKey = new StringBuffer()
      .append(String.valueOf(System.currentTimeMillis()))
      .append(":")
      .append(mySessionKey.getClientIpAddress())
      .append(":")
      .append(getName()).toString();
    // Pause so that keys generated in quick succession get distinct timestamps
    try {
      Thread.sleep(10);
    } catch (InterruptedException theError) {
    }
  }
  
  
  public boolean equals(Object theObject) {
    if(theObject == this) return true;
    if (!(theObject instanceof FSSNetworkFile)) return false;
    FSSNetworkFile theFile = (FSSNetworkFile) theObject;
    return myKey.equals(theFile.myKey);
  }

  public int hashCode() {
    /*
     * The hash code of the key is computed lazily and cached. This method is
     * not synchronized; concurrent callers at worst compute the same value twice.
     */
    if (hashCode == 0) {
      hashCode = myKey.hashCode();
    }
    return hashCode;
  }
  /**
   * Return the key
   * @return String
   */
  public String getKey() {
    return myKey;
  }

  /**
   * Return the local filesystem path related to this network file, in its canonical form.
   * 
   * @return String
   * @exception IOException
   */
  public String getCanonicalPath() throws IOException {
    return m_file.getCanonicalPath();
  }

  /**
   * Close the network file.
   * 
   * @exception java.io.IOException
   */
  public void closeFile() throws java.io.IOException {

    // Check if the file has been opened
    if (m_io != null) {

      // Close the file stream and clear the file stream reference
      m_io.close();
      m_io = null;
      // Set the file closed flag
      setClosed(true);
    }
  }
  
  public FSSSessionKey getSessionKey() {
    return mySessionKey;
  }
  
  public boolean hasFileState() {
    return myFileState != null;
  }

  public FileState getFileState() {
    return myFileState;
  }

  public void setFileState(FileState theFileState) {
    myFileState = theFileState;
  }
}
