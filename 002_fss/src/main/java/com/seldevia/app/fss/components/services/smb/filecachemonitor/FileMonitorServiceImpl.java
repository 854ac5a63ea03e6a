package com.seldevia.app.fss.components.services.smb.filecachemonitor;

import com.seldevia.app.common.busobjects.TypedProperty;
import com.seldevia.app.common.util.WildcardKeyHashtable;
import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.uc.framework.config.IComponentConfig;
import com.seldevia.uc.impl.components.services.BaseServiceImpl;

import java.lang.reflect.Constructor;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

/**
 * File monitor implementation. This class is responsible for instantiating
 * individual file monitor implementations based on the filename.  The
 * implementations are configured by filename pattern or by Mac Type.
 */


public class FileMonitorServiceImpl extends BaseServiceImpl implements IFileMonitorService
{
   /**
    * Hashtable mapping filename patterns to constructors which give
    * desired implementations.
    */
   private WildcardKeyHashtable myFilenameImplementationTable =
      new WildcardKeyHashtable();


   /**
    * HashMap mapping file Mac Types to constructors which give
    * desired implementations.
    */
   private Map myMacTypeImplementationMap =
      Collections.synchronizedMap(new HashMap());


   /**
    * Constructor for the default File Monitor manager.
    */
   private Constructor myDefaultManagerCtor;


   /**
    * This method is called when the service is being created in the container.
    */
   public void start()
   {
      // Each config property is a (type, key, class name) triple. The type picks which table
      // receives the constructor. The key is a filename pattern or Mac Type and is not used for
      // DEFAULT.
      IComponentConfig theConfig = getConfig();
      Enumeration theProperties = theConfig.getProperties();
      Class theClass;

      while(theProperties.hasMoreElements()) {
         TypedProperty theProperty =
            (TypedProperty)theProperties.nextElement();
         String theType = theProperty.getType();
         String theKey = theProperty.getKey();
         String theClassname = theProperty.getValue();

         try {
            // A class that cannot be found is logged and only this property is skipped. The loop
            // goes on with the rest.
            theClass = Class.forName(theClassname);

            // Classes that do not implement IFileMonitor are warned about and never registered.
            if((IFileMonitorClass == null?
                  (IFileMonitorClass = loadClass("com.seldevia.app.fss.components.services.smb.filecachemonitor.IFileMonitor")):
                   IFileMonitorClass).isAssignableFrom(theClass)) {

               Class[] theParams = {
                  (FSSSessionKeyClass == null?
                        (FSSSessionKeyClass = loadClass("com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey")):
                         FSSSessionKeyClass),
                  (stringClass == null?
                        (stringClass = loadClass("java.lang.String")):
                         stringClass)
               };

               // The class needs a public (FSSSessionKey, String) constructor, matching the
               // arguments getMonitor passes. Without one, NoSuchMethodException skips this
               // property.
               Constructor theCtor = theClass.getConstructor(theParams);

               if(theType.equalsIgnoreCase("MacType")) {
                  myMacTypeImplementationMap.put(theKey, theCtor);
               }
               else if(theType.equalsIgnoreCase("Filename")) {
                  myFilenameImplementationTable.put(theKey, theCtor);
               }
               else if(theType.equalsIgnoreCase("DEFAULT")) {
                  // When several DEFAULT properties are configured, the last one read wins.
                  myDefaultManagerCtor = theCtor;
               }
               else {
                  Log.logWarning(this, "Unknown file write manager type: " +
                                 theType);
               }
            }
            else {
               Log.logWarning(this, "File write manager class must " +
                              "implement IFileMonitor.");
            }
         }
         catch(ClassNotFoundException theError) {
            Log.logError(this, theError);
         }
         catch(NoSuchMethodException theError) {
            Log.logError(this, theError);
         }
      }

      // fall back to DefaultFileMonitor when no default is configured
      if(myDefaultManagerCtor == null) {
         // DefaultFileMonitor must also expose a public (FSSSessionKey, String) constructor.
         Class[] theParams = {
            (FSSSessionKeyClass == null?
                  (FSSSessionKeyClass = loadClass("com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey")):
                   FSSSessionKeyClass),
            (stringClass == null?
                  (stringClass = loadClass("java.lang.String")):
                   stringClass)
         };

         try {
            // If DefaultFileMonitor cannot be loaded, loadClass throws NoClassDefFoundError. That
            // is not caught here, so start stops before super.start().
            myDefaultManagerCtor = (
               DefaultFileMonitorClass == null?
                     (DefaultFileMonitorClass = loadClass("com.seldevia.app.fss.components.services.smb.filecachemonitor.DefaultFileMonitor")):
                      DefaultFileMonitorClass
               ).getConstructor(theParams);
         }
         catch(NoSuchMethodException theError) {
            Log.logError(this, theError);
         }
      }

      // The base start runs only after all constructor tables and the default are filled.
      super.start();
   }


   /**
    * This method is called when the service is stopped by the container.
    */
   public void stop()
   {
      // After stop the default constructor is null. getMonitor then hits a NullPointerException
      // inside its try, logs it and returns null.
      super.stop();

      if(myFilenameImplementationTable != null) {
         myFilenameImplementationTable.clear();
      }

      if(myMacTypeImplementationMap != null) {
         myMacTypeImplementationMap.clear();
      }

      myDefaultManagerCtor = null;
   }


   /**
    * Get a monitor for the given file.  This object determines which file
    * monitor implementation is correct for the file and returns that class.
    *
    * @param  theKey      session key associated with the monitor
    * @param  theFilename String containing the name of the file being
    *                     monitored.
    * @return a file monitor implementation for the file
    */
   public IFileMonitor getMonitor(FSSSessionKey theKey, String theFilename)
   {
      IFileMonitor theManager = null;

      // The full filename is matched against the configured patterns. Mac Type entries are not
      // looked up here.
      Constructor theCtor = (Constructor)
                            myFilenameImplementationTable.get(theFilename);

      if(theCtor == null) {
         theCtor = myDefaultManagerCtor;
      }

      Object[] theArgs = {theKey, theFilename};

      try {
         // Any failure, including a null constructor or an exception thrown by the monitor's
         // constructor, is logged and null is returned. Callers must handle a null monitor.
         theManager = (IFileMonitor)theCtor.newInstance(theArgs);
      }
      catch(Exception theError) {
         Log.logError(this, theError);
      }

      return theManager;
   }

	/**
	 * Turns ClassNotFoundException into NoClassDefFoundError. That is an Error, so the exception
	 * catch blocks in start do not catch it.
	 */
	static Class loadClass(java.lang.String className) {
		try {
			return Class.forName(className);
		} catch(java.lang.ClassNotFoundException e) {
			throw new java.lang.NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * These class references are filled on first use and shared by every instance.
	 */
	static Class IFileMonitorClass;

	static Class FSSSessionKeyClass;

	static Class stringClass;

	static Class DefaultFileMonitorClass;
}
