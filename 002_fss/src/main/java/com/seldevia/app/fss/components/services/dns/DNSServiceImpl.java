package com.seldevia.app.fss.components.services.dns;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.uc.impl.components.services.registry.RegistryService;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

/** 
 * This class provides the impl of the FSS DNS service supporting
 * IP to name and name to IP resolution without requiring actual DNS access
 */
public class DNSServiceImpl
{

  /**
   * Registry key for the IP to name map
   */
  private final static String REG_KEY_IP_2_NAME = "DNS_IP_2_NAME";

  /**
   * Registry key for the name to IP map
   */
  private final static String REG_KEY_NAME_2_IP = "DNS_NAME_2_IP";

  /** 
   * No-arg constructor
   */
  public DNSServiceImpl()
  {
    super();
  }

  /**
   * Start the DNS service
   */
  public void start()
  {
    // Both maps compare keys ignoring case, so "Host.example" and "host.example" are one entry.
    // The synchronized wrapper makes each single get, put or remove atomic, but not a sequence of
    // them.
    Map theIp2NameMap = Collections.synchronizedMap(new TreeMap(
        String.CASE_INSENSITIVE_ORDER));
    Map theName2IpMap = Collections.synchronizedMap(new TreeMap(
        String.CASE_INSENSITIVE_ORDER));

    // The other methods cast and use these registry entries directly, so start() must run before
    // any add, remove or lookup.
    RegistryService.addEntry(REG_KEY_IP_2_NAME, theIp2NameMap);
    RegistryService.addEntry(REG_KEY_NAME_2_IP, theName2IpMap);

  }

  /**
   * Stop the DNS service
   */
  public void stop()
  {
    // Call start() again before using this instance after stop().
    RegistryService.removeEntry(REG_KEY_IP_2_NAME);
    RegistryService.removeEntry(REG_KEY_NAME_2_IP);
  }

  /**
   * Add an entry to the DNS cache
   * @param theIpAddress The IP address of the specified host (ex: "123.456.789.000")
   * @param theName The name of the specified host (ex: "foo.example")
   */
  public void addEntry(String theIpAddress, String theName)
  {
    Log.logInform(this, "addEntry()");
    Log.logVerboseDebug(this, "theIpAddress = " + theIpAddress);
    Log.logVerboseDebug(this, "theName = " + theName);
    // Clearing both the name and the IP first keeps the two maps exact mirrors. Re-adding a name
    // with a new IP drops its old IP, and reusing an IP drops the name that held it.
    removeByName(theName);
    removeByIp(theIpAddress);
    Map theIp2NameMap = (Map) RegistryService.getEntry(REG_KEY_IP_2_NAME);
    theIp2NameMap.put(theIpAddress, theName);
    // This stores the same map object again, because the put above already changed it in place.
    RegistryService.addEntry(REG_KEY_IP_2_NAME, theIp2NameMap);
    Map theName2IpTable = (Map) RegistryService.getEntry(REG_KEY_NAME_2_IP);
    theName2IpTable.put(theName, theIpAddress);
    RegistryService.addEntry(REG_KEY_NAME_2_IP, theName2IpTable);
    Log.logInform(this, "done addEntry()");
  }

  /**
   * Remove an entry specified by IP address
   * @param theIpAddress The IP address of interest
   */
  public void removeByIp(String theIpAddress)
  {
    Log.logInform(this, "removeByIp()");
    Log.logVerboseDebug(this, "theIpAddress = " + theIpAddress);
    Map theIp2NameMap = (Map) RegistryService.getEntry(REG_KEY_IP_2_NAME);
    // A null key throws NullPointerException once the map holds entries, because the
    // case-insensitive comparator cannot compare null.
    String theName = (String) theIp2NameMap.get(theIpAddress);
    if (theName != null)
    {
      Log.logVerboseDebug(this, "theName = " + theName);
      theIp2NameMap.remove(theIpAddress);
      RegistryService.addEntry(REG_KEY_IP_2_NAME, theIp2NameMap);
      Map theName2IpTable = (Map) RegistryService.getEntry(REG_KEY_NAME_2_IP);
      theName2IpTable.remove(theName);
      RegistryService.addEntry(REG_KEY_NAME_2_IP, theName2IpTable);
    }
    Log.logInform(this, "done removeByIp()");
  }

  /**
   * Remove an entry specified by name
   * @param theName The name of interest
   */
  public void removeByName(String theName)
  {
    Log.logInform(this, "removeByName()");
    Log.logVerboseDebug(this, "theName = " + theName);
    Map theName2IpMap = (Map) RegistryService.getEntry(REG_KEY_NAME_2_IP);
    String theIpAddress = (String) theName2IpMap.get(theName);
    // An unknown name changes nothing and raises no error.
    if (theIpAddress != null)
    {
      Log.logVerboseDebug(this, "theIpAddress = " + theIpAddress);
      theName2IpMap.remove(theName);
      RegistryService.addEntry(REG_KEY_NAME_2_IP, theName2IpMap);
      Map theIp2NameMap = (Map) RegistryService.getEntry(REG_KEY_IP_2_NAME);
      theIp2NameMap.remove(theIpAddress);
      RegistryService.addEntry(REG_KEY_IP_2_NAME, theIp2NameMap);
    }
    Log.logInform(this, "done removeByName()");
  }

  /**
   * Resolves an IP address to a name
   * @param theIpAddress The IP address to resolve
   * @return The name associated with the specified IP address
   */
  public String getNameForIp(String theIpAddress)
  {
    Log.logInform(this, "getNameForIp()");
    Log.logVerboseDebug(this, "theIpAddress = " + theIpAddress);
    Map theIp2NameMap = (Map) RegistryService.getEntry(REG_KEY_IP_2_NAME);
    // This returns null for an unknown IP. The lookup ignores case.
    String theName = (String) theIp2NameMap.get(theIpAddress);
    Log.logVerboseDebug(this, "theName = " + theName);
    Log.logInform(this, "done getNameForIp()");
    return theName;
  }

  /**
   * Resolves a name to an IP address
   * @param theName The name to resolve
   * @return The IP address associated with the specified name
   */
  public String getIpForName(String theName)
  {
    Log.logInform(this, "getIpForName()");
    Log.logVerboseDebug(this, "theName = " + theName);
    Map theName2IpMap = (Map) RegistryService.getEntry(REG_KEY_NAME_2_IP);
    String theIpAddress = (String) theName2IpMap.get(theName);
    Log.logVerboseDebug(this, "theIpAddress = " + theIpAddress);
    Log.logInform(this, "done getIpForName()");
    return theIpAddress;
  }

}
