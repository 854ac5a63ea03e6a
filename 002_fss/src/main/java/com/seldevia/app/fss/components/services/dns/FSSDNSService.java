package com.seldevia.app.fss.components.services.dns;

import com.seldevia.app.common.util.logging.Log;

/**
 * This is a static facade that sends every call to one DNSServiceImpl, created on first use.
 */
public class FSSDNSService
{

  private static DNSServiceImpl ourImpl = null;

  /**
   * Add an entry to the DNS cache
   * @param theIpAddress The IP address of the specified host (ex: "123.456.789.000")
   * @param theName The name of the specified host (ex: "foo.example")
   */
  public static void addEntry(String theIpAddress, String theName)
  {
    DNSServiceImpl theService = getImplementation();
    if (theService == null)
    {
      Log.logError("FSSDNSService.addEntry()",
          "No DNS service available the entry won't be added");
    }
    else
    {
      theService.addEntry(theIpAddress, theName);
    }
  }

  /**
   * Remove an entry specified by IP address
   * @param theIpAddress The IP address of interest
   */
  public static void removeByIp(String theIpAddress)
  {
    DNSServiceImpl theService = getImplementation();
    if (theService == null)
    {
      Log.logError("FSSDNSService.removeByIp()",
          "No DNS service available the entry won't be removed");
    }
    else
    {
      theService.removeByIp(theIpAddress);
    }
  }

  /**
   * Remove an entry specified by name
   * @param theName The name of interest
   */
  public static void removeByName(String theName)
  {
    DNSServiceImpl theService = getImplementation();
    if (theService == null)
    {
      Log.logError("FSSDNSService.removeByName()",
          "No DNS service available the entry won't be removed");
    }
    else
    {
      theService.removeByName(theName);
    }
  }

  /**
   * Resolves an IP address to a name
   * @param theIpAddress The IP address to resolve
   * @return The name associated with the specified IP address
   */
  public static String getNameForIp(String theIpAddress)
  {
    // The result stays null when no service is available, and also when the IP has no entry.
    String theName = null;
    DNSServiceImpl theService = getImplementation();
    if (theService == null)
    {
      Log.logError("FSSDNSService.getNameForIp()",
          "No DNS service available returning NULL");
    }
    else
    {
      theName = theService.getNameForIp(theIpAddress);
    }
    return theName;
  }

  /**
   * Resolves a name to an IP address
   * @param theName The name to resolve
   * @return The IP address associated with the specified name
   */
  public static String getIpForName(String theName)
  {
    // The result stays null when no service is available, and also when the name has no entry.
    String theIpAddress = null;
    DNSServiceImpl theService = getImplementation();
    if (theService == null)
    {
      Log.logError("FSSDNSService.getIpForName()",
          "No DNS service available returning NULL");
    }
    else
    {
      theIpAddress = theService.getIpForName(theName);
    }
    return theIpAddress;
  }

  /**
   * Retrieves the service implementation instance, creating and
   * starting it on first use
   */
  private static DNSServiceImpl getImplementation()
  {
    // The first call both creates and starts the instance, so the registry maps exist before any
    // delegated call reads them.
    if (ourImpl == null)
    {
      ourImpl = new DNSServiceImpl();
      ourImpl.start();
    }
    return ourImpl;
  }

}
