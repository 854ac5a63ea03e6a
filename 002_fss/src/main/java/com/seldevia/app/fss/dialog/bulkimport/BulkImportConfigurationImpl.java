/*
 * Loads bulk import settings from the framework component config under the id
 * BulkImportConfiguration. These settings are a document limit and the COM object and AppleScript
 * application names for InDesign CS, InDesign CS2 and QuarkXPress. The constructor sets the
 * component id and only then reads every value once into fields. Each value falls back to a
 * built-in constant when its property is absent. The package-private getters only return the
 * cached fields, which BulkImportConfiguration exposes statically.
 */
package com.seldevia.app.fss.dialog.bulkimport;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.uc.framework.config.IComponentConfig;
import com.seldevia.uc.impl.components.BaseComponentImpl;

public class BulkImportConfigurationImpl extends BaseComponentImpl {

  private int myMaxDocsBeforeQuit;
  /**
   * This default is used when MaxDocsBeforeQuit is absent or is not a valid integer.
   */
  private static final int MAX_DOCS_DEFAULT = 15;
  
  private String myInDesignCSComObjectName;
  private static final String INDESIGN_CS_COM_OBJECT = "InDesign.Application.CS";
    
  private String myInDesignCS2ComObjectName;
  private static final String INDESIGN_CS2_COM_OBJECT = "InDesign.Application.CS2";
  
  private String myInDesignCSApplescriptApp;
  private static final String INDESIGN_CS_APPLESCRIPT_APPLICATION_NAME = "InDesign CS";
  
  private String myInDesignCS2ApplescriptApp;
  private static final String INDESIGN_CS2_APPLESCRIPT_APPLICATION_NAME = "Adobe InDesign CS2";
  
  private String myQuark6ApplescriptApp;
  private static final String QUARK6_APPLESCRIPT_APPLICATION_NAME = "QuarkXPress";
  
  /**
   * The constructor is package-private, so code outside this package reaches the settings through
   * BulkImportConfiguration.
   */
  BulkImportConfigurationImpl() {
    super();
    setComponentId("BulkImportConfiguration");
    readConfiguraaion();
  }
  
  /*
   * Read the configuration directly from the config object
   */
  private void readConfiguraaion() {
    IComponentConfig theConfig = getConfig();
    
    // If no config is found, nothing is read and every field keeps its Java default: 0 for the
    // document limit and null for the names, not the constants above.
    if (theConfig != null) {  
	    myMaxDocsBeforeQuit = getMaxDocsBeforeQuit(theConfig);
	    myInDesignCSComObjectName = getInDesignCSComObject(theConfig);
	    myInDesignCS2ComObjectName = getInDesignCS2ComObject(theConfig);
	    myInDesignCSApplescriptApp = getInDesignCSApplescriptAppName(theConfig);
	    myInDesignCS2ApplescriptApp = getInDesignCS2ApplescriptAppName(theConfig);
	    myQuark6ApplescriptApp = getQuark6ApplescriptAppName(theConfig);
    }
  }
  
  /**
   * For example, a property of "20" yields 20, while "abc" or "20.5" logs two warnings and yields
   * 15, and a missing property yields 15 with no warning.
   */
  private int getMaxDocsBeforeQuit(IComponentConfig theConfig) {
    int theMacDocs = MAX_DOCS_DEFAULT;
    String theMaxDocsStr = theConfig.getPropertyValue("MaxDocsBeforeQuit");
    if (theMaxDocsStr != null) {
      try {
        theMacDocs = Integer.parseInt(theMaxDocsStr);
      }
      catch (Exception theError) {
        Log.logWarning(this, "Invalid max docs before quit : " + theMaxDocsStr);
        Log.logWarning(this, theError);
      }
    }
    return theMacDocs;
  }
  
  private String getInDesignCSComObject(IComponentConfig theConfig) {
    // Only null selects the fallback, and any value that is present is returned without checks.
    // The other name readers below follow the same rule.
    String theInDesignCSComObject = theConfig.getPropertyValue("InDesignCS_COMApplicationName");
    if (theInDesignCSComObject == null) {
      theInDesignCSComObject = INDESIGN_CS_COM_OBJECT;
    }
    return theInDesignCSComObject;
  }
  
  private String getInDesignCS2ComObject(IComponentConfig theConfig) {
    String theInDesignCS2ComObject = theConfig.getPropertyValue("InDesignCS2_COMApplicationName");
    if (theInDesignCS2ComObject == null) {
      theInDesignCS2ComObject = INDESIGN_CS2_COM_OBJECT;
    }
    return theInDesignCS2ComObject;
  }
  
  private String getInDesignCSApplescriptAppName(IComponentConfig theConfig) {
    String theInDesignCSApplescriptAppName = 
      theConfig.getPropertyValue("InDesignCS_ApplescriptApplicationName");
    if (theInDesignCSApplescriptAppName == null) {
      theInDesignCSApplescriptAppName = INDESIGN_CS_APPLESCRIPT_APPLICATION_NAME;
    }
    return theInDesignCSApplescriptAppName;
  }
  
  private String getInDesignCS2ApplescriptAppName(IComponentConfig theConfig) {
    String theInDesignCS2ApplescriptAppName = 
      theConfig.getPropertyValue("InDesignCS2_ApplescriptApplicationName");
    if (theInDesignCS2ApplescriptAppName == null) {
      theInDesignCS2ApplescriptAppName = INDESIGN_CS2_APPLESCRIPT_APPLICATION_NAME;
    }
    return theInDesignCS2ApplescriptAppName;
  }
  
  private String getQuark6ApplescriptAppName(IComponentConfig theConfig) {
    String theQuark6ApplescriptAppName = 
      theConfig.getPropertyValue("Quark6_ApplescriptApplicationName");
    if (theQuark6ApplescriptAppName == null) {
      theQuark6ApplescriptAppName = QUARK6_APPLESCRIPT_APPLICATION_NAME;
    }
    return theQuark6ApplescriptAppName;
  }
  
  /**
   * These getters return the values cached at construction and never read the config again.
   */
  int getMaxDocsBeforeQuit() {
    return myMaxDocsBeforeQuit;
  }
  
  String getInDesignCSComObjectName() {
    return myInDesignCSComObjectName;
  }
    
  String getInDesignCS2ComObjectName() {
    return myInDesignCS2ComObjectName;
  }
  
  String getInDesignCSApplescriptApplication() {
    return myInDesignCSApplescriptApp;
  }
  
  String getInDesignCS2ApplescriptApplication() {
    return myInDesignCS2ApplescriptApp;
  }
  
  String getQuark6ApplescriptApplication() {
    return myQuark6ApplescriptApp;
  }
}
