package com.seldevia.app.fss.dialog.ingest;

import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;

/**
 * Stores the information that will be used to connect to the server.
 */
public class ClientContext
{
  /**
   * Session key that will be sent to the server.
   */
  private FSSSessionKey myKey;
  
  /**
   * IP of the server.
   */
  private String myServerIp;
  
  /**
   * Constructor that uses the given parameters to initialize the object.
   * 
   * @param theKey
   *        Session key that will be sent to the server.
   * @param theServerIp
   *        IP of the server.
   */
  public ClientContext(FSSSessionKey theKey, String theServerIp)
  {
    // Both values are stored as given, with no null check. There are no setters, so they stay
    // fixed for the object's life.
    myKey = theKey;
    myServerIp = theServerIp;
  }
  
  /**
   * Returns a {@link FSSSessionKey} containing the session information of the
   * client.
   * 
   * @return {@link FSSSessionKey}
   */
  public FSSSessionKey getKey()
  {
    return myKey;
  }
  
  /**
   * Returns the IP address of the server.
   * 
   * @return {@link String}
   */
  public String getServerIp()
  {
    return myServerIp;
  }
}
