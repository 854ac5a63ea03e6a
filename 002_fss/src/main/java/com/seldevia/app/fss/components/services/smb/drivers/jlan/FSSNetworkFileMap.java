/*
 * Keeps one process-wide synchronized map from string keys to cached network files. add stores an
 * FSSCacheNetworkFile, while get and remove hand the stored value back as a
 * BaseDocbaseNetworkFile, or null when the key is absent.
 */
package com.seldevia.app.fss.components.services.smb.drivers.jlan;

import com.seldevia.app.fss.components.services.smb.drivers.BaseDocbaseNetworkFile;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

class FSSNetworkFileMap {

  /**
   * Static and synchronized, so every caller in the process shares this one map and single put,
   * get and remove calls do not corrupt it.
   */
  private static Map myMap = Collections.synchronizedMap(new HashMap());


  public static void add(final String theKey, final FSSCacheNetworkFile theFSSFile) {
    myMap.put(theKey, theFSSFile);
  }

  public static BaseDocbaseNetworkFile get(final String theKey) {
    return (BaseDocbaseNetworkFile) myMap.get(theKey);
  }

  public static BaseDocbaseNetworkFile remove(final String theKey) {
    return (BaseDocbaseNetworkFile) myMap.remove(theKey);
  }
}
