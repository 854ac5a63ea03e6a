package com.seldevia.app.fss.components.services.preferences.impl;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.common.xmlhandler.XMLHandler;
import com.seldevia.app.fss.components.services.preferences.IPreferences;
import com.seldevia.app.fss.components.services.preferences.IPreferencesService;
import com.seldevia.app.fss.components.services.preferences.impl.xmlhandlers.PreferencesErrorHandler;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionManager;
import com.seldevia.app.fss.components.services.security.authentication.IFSSSession;
import com.seldevia.uc.framework.config.IComponentConfig;
import com.seldevia.uc.impl.components.services.BaseServiceImpl;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;

/**
 * This class provides the service implementation for
 * IPreferencesService. The Service implementation needs to be configured
 * with a directory location for the preference files. Once this has been
 * configured the xml documents found at the preferences directory
 * location are loaded when the service is started.
 * <PRE>
 * <B>Input:</B>
 * See BaseServiceImpl
 *
 * <B>Configuration:</B>
 * PreferencesRootDir - A property representing the string path name for
 *                      directory to look for preference files.
 *                     
 * <B>States:</B>
 * See BaseServiceImpl
 *
 * <B>Threading:</B>
 * See BaseServiceImpl
 *
 * <B>Persistency:</B>
 * Reads preference information from disk storage via a file system.
 *
 * <B>Miscellaneous:</B>
 * This class is essentially a specialized loader for preference
 * information.
 * </PRE>
 */

public class PreferencesServiceImpl
	extends BaseServiceImpl
	implements IPreferencesService
{
   ///////////////////////////////////////////////////////////
   // IPreferencesService interface
   ///////////////////////////////////////////////////////////

   /**
    * Locate a set of preferences for a particular session. If no cached
    * preferences exist for the current user, a new preferences object
    * bound to the session key is created and returned.
    *
    * @param theKey represents key information for the requested session.
    *        Refer to FSSSessionKey for details.
    * @return IPreferences an object that can be used to query for a specific
    *         preferences set, or for a specified preference.
    */
   public IPreferences getPreferences(FSSSessionKey theKey)
   {
      Log.logInform(this, "getPreferences( )");
      Log.logDebug(this, "Getting preferences for : " + theKey);
      // If we do not have a cache yet, then go ahead and build one
      if (myUserPreferenceCache == null)
      {
         myUserPreferenceCache = new Hashtable();
      }
      // get the session information based on the given session key
      IFSSSession theSession = FSSSessionManager.getSession(theKey);
      // The cache has two levels: docbase name, then docbase user to IPreferences. The docbase
      // table is created even when no user is found, so every requested docbase gets an entry.
      String theDocbase = theKey.getDocbase();
      Hashtable theCachedPreferences =
         (Hashtable) myUserPreferenceCache.get(theDocbase);
      if (theCachedPreferences == null)
      {
         theCachedPreferences = new Hashtable();
         myUserPreferenceCache.put(theDocbase, theCachedPreferences);
      }
      // Without a session or a docbase user, nothing is looked up or stored, so each such call
      // returns a new object.
      IPreferences thePreferences = null;
      String theUser = null;
      if (theSession != null)
      {
         theUser = theSession.getDocbaseUser();
         // if we have a user, then check for a cached preference
         if (theUser != null)
         {
            thePreferences = (IPreferences) theCachedPreferences.get(theUser);
         }
      }
      Log.logVerboseDebug(this,
                          "Preferences retrieved from preferences cache : " +
                          thePreferences);
      // if we do not have preferences, then we should create an 
      // empty set of preferences that can be used instead.
      if (thePreferences == null)
      {
         Log.logDebug(this,
                      "Creating new user preferences object for : " + theKey);
         // The new object is empty apart from its session key. It is not the object loaded from
         // the preference files.
         FSSPreferencesImpl theNewPreferences = new FSSPreferencesImpl();
         theNewPreferences.setSessionKey(theKey);
         // This is cached only when the user is known. Later calls for the same docbase and user
         // return this same object, still bound to the first session key.
         if (theUser != null)
         {
            theCachedPreferences.put(theUser, theNewPreferences);
         }
         thePreferences = theNewPreferences;
      }
      Log.logInform(this, "done getPreferences( )");
      return thePreferences;
   }

   ///////////////////////////////////////////////////////////
   // BaseServiceImpl overrides
   ///////////////////////////////////////////////////////////

   /**
    * Start the service. The preference files are loaded from the configured
    * root directory; the service is only started if loading succeeds.
    */
   public void start()
   {
      // Look up the preference root directory
      String theRootPath = null;
      // The service is started only when PreferencesRootDir is set and loading succeeds. Otherwise
      // the problem is only logged, nothing is thrown, and myFileSystemPreferences stays unset, so
      // preference lookups return null.
      IComponentConfig theCfg = getConfig();
      if (theCfg != null)
      {
         theRootPath = theCfg.getPropertyValue("PreferencesRootDir");
         // if we do not have a root path, then we should log
         // a configuration error
         if (theRootPath == null)
         {
            Log.logError(this,
                         "Configuration property PreferencesRootDir not found");
         }
         else
         {
            // If we have a valid directory, then load the files
            // into memory.
            try
            {
               myFileSystemPreferences = loadPreferences(theRootPath);
               // This is reached only after loadPreferences returns, so the service is not started
               // without file preferences in memory.
               super.start();
            }
            catch(Exception theError)
            {
               Log.logError(this, theError);
            }
         }
      }
      else
      {
         Log.logWarning(this, "No configuration for preferences service");
      }
   }

   ///////////////////////////////////////////////////////////
   // Protected Methods
   ///////////////////////////////////////////////////////////

   /**
    * Loads a set of preferences from a given root path. The
    * root path is the location to look for preference files
    * or directories. Preference files located in the root path
    * directory will be base level preferences. These preferences
    * will be applicable to all docbases. The directories
    * located in the root path represent preference sets that
    * are specific to certain docbases.
    *
    * @param theRootPath the name of the root directory to look
    *        for preference information.
    */
   private Hashtable loadPreferences(String theRootPath)
      throws IOException
   {
      Log.logInform(this, "loadPreferences( )");
      Log.logDebug(this,
                   "Using preference root path : " +
                   theRootPath);
      // Files directly in the root are keyed by username under "All Docbases". Each subdirectory
      // is a docbase, keyed by its directory name, with its own username table. For example,
      // root/f1 (username alice) and root/docA/f2 (username team) give {"All Docbases": {alice},
      // "docA": {team}}.
      File theRootDir = new File(theRootPath);
      // if the theRootDir is not a directory, we need to throw
      // an error.
      if (!theRootDir.isDirectory())
      {
         throw new IOException("Preferences Dir, " + theRootPath +
                               ", not a directory.");
      }
      File[] theContents =
         theRootDir.listFiles(new PreferencesFilenameFilter());
      Hashtable thePreferencesTable = new Hashtable();
      // Defaults are put into the result after the loop, so a subdirectory named "All Docbases" is
      // replaced by this table.
      Hashtable theDefaultPreferences = new Hashtable();
      for(int i = 0; i < theContents.length; i++)
      {
         File theFile = theContents[i];
         if (theFile.isDirectory())
         {
            // this is a preference directory for a specific docbase
            Hashtable theDocbasePreferences = loadPreferenceDir(theFile);
            // if this is not null we need to add this set of 
            // docbase preferences to our set.
            if (theDocbasePreferences != null)
            {
               String theDocbaseName = theFile.getName();
               thePreferencesTable.put(theDocbaseName, theDocbasePreferences);
            }
         }
         else
         {
            // We are not looking at a directory but a file. This
            // file is a preference file for the base level preferences.
            IPreferences thePreferences = loadPreferenceFile(theFile);
            // add the preference, if we got one, to the table
            if (thePreferences != null)
            {
               // since we are looking at a preference directly
               // off the root of the preferences directory, this
               // means we want to have a general preference. These
               // are stored in the defaults table, which is kept
               // under "All Docbases" in our preference table.
               String theUsername = thePreferences.getUsername();
               // Two files with the same username overwrite each other, and which one is kept
               // depends on listFiles order, which is unspecified. A null username makes
               // Hashtable.put throw, which aborts the whole load and start().
               theDefaultPreferences.put(theUsername, thePreferences);
            }
         }
      }
      // place the defaults in our preferences table and return.
      thePreferencesTable.put(DEFAULT_DOCBASE_PREFERENCES,
                              theDefaultPreferences);
      Log.logInform(this, "done loadPreferences( )");
      return thePreferencesTable;
   }

   /**
    * Loads a set of preferences loaded from the passed
    * in directory. This directory location will have
    * information relative to a specific docbase.
    *
    * @param theDir the File that represents the directory in which to
    *        retrieve all the files in the preference directory. 
    *
    * @return Hashtable Preference Information. 
    */
   private Hashtable loadPreferenceDir(File theDir)
      throws IOException
   {
      Log.logInform(this, "loadPreferenceDir( )");
      Log.logVerboseDebug(this, "Loading preference directory " + theDir);
      File[] theContents =
         theDir.listFiles(new PreferencesFilenameFilter());
      // An empty directory, or one whose files all parse to null, still yields an empty table,
      // which the caller registers under the docbase name.
      Hashtable theDocbasePreferences = new Hashtable();
      for(int i = 0; i < theContents.length; i++)
      {
         File theFile = theContents[i];
         // We should not get anymore directories beyond the first level.
         // Therefore we need to ignore any directory we come across and log
         // that we saw it.
         if (!theFile.isDirectory())
         {
            IPreferences thePreferences = loadPreferenceFile(theFile);
            if (thePreferences != null)
            {
               // if we were successful in loading the pref file, then we need
               // to add this to our table. The key used here
               // will be the name of the user or group.
               String theUsername = thePreferences.getUsername();
               theDocbasePreferences.put(theUsername, thePreferences);
            }
         }
         else
         {
            Log.logWarning(this,
                           "Ignoring unexpected directory : " + theFile);
         }
      }
      Log.logInform(this, "done loadPreferenceDir( )");
      return theDocbasePreferences;
   }
   
   /**
    * Loads a preference file. Parses an xml file and creates
    * a set of preferences from the file's contents.
    *
    * @param theFile the file that contains the preference
    *        information.
    * @return IPreferences the preferences that were loaded from the file.
    */
   protected IPreferences loadPreferenceFile(File theFile)
      throws IOException
   {
      Log.logInform(this, "loadPreferenceFile( )");
      Log.logDebug(this, "loading preference file : " + theFile);
      // If parsing throws, the error is logged and this empty object, with no file set, is
      // returned instead of null. The caller then keys it by its username like a loaded one.
      IPreferences thePrefs = new FSSPreferencesImpl();
      try
      {
         XMLHandler theHandler = new XMLHandler();
         theHandler.setErrorHandler(new PreferencesErrorHandler());
         // A null parse result is returned as null and skipped by both callers.
         thePrefs = (IPreferences) theHandler.parse(theFile);
         // Log what we loaded if it is valid.
         if (thePrefs != null)
         {
            ((FSSPreferencesImpl) thePrefs).setFile(theFile);
            Log.logVerboseDebug(this,
                                "Loaded " + theFile + ": " + theFile); 
         }
      }
      catch(Exception theError)
      {
         Log.logError(this, theError);
      }
      Log.logInform(this, "done loadPreferenceFile( )");
      return thePrefs;
   }
   
   /**
    * Lookup stops at the first hit. In the session's docbase table it tries the user, the user's
    * default group, then an entry whose username equals the docbase name. In "All Docbases" it
    * tries the user, the group, then "global". For docbase docA, user bob, group staff the order
    * is: docA/bob, docA/staff, docA/docA, All/bob, All/staff, All/global.
    */
   FSSPreferenceImpl getPreference(FSSSessionKey theKey,
                                    String thePreferenceSetId,
                                    String thePreferenceId)
   {
      String theDocbase = theKey.getDocbase();
      FSSPreferenceImpl thePreference =
         getPreferenceForDocbase(theKey,
                                 theDocbase,
                                 theDocbase,
                                 thePreferenceSetId,
                                 thePreferenceId);
      if (thePreference == null)
      {
         // we are trying to obtain a default, since we were
         // not able to find one in the specific docbase.
         thePreference =
            getPreferenceForDocbase(theKey,
                                    DEFAULT_DOCBASE_PREFERENCES,
                                    GLOBAL_PREFERENCES,
                                    thePreferenceSetId,
                                    thePreferenceId);
      }
      return thePreference;
   }

   private FSSPreferenceImpl getPreferenceForDocbase(FSSSessionKey theKey,
                                                  String theDocbase,
                                                  String theDefaultPreferencesId,
                                                  String thePreferenceSetId,
                                                  String thePreferenceId ) {
      Hashtable theDocbasePrefs = null;
      // This is null until start() has loaded the files, and then every lookup returns null.
      if (myFileSystemPreferences != null)
      {
         theDocbasePrefs = (Hashtable) myFileSystemPreferences.get(theDocbase);
      }
      // get the session information based on the given session key
      IFSSSession theSession = FSSSessionManager.getSession(theKey);
      String theDocbaseUser = null;
      if (theSession != null)
      {
         theDocbaseUser = theSession.getDocbaseUser();
      }
      FSSPreferenceImpl thePreference = null;
      if (theDocbasePrefs != null)
      {
         IPreferences thePrefs = null;
         // if we have a valid user we need to check
         if (theDocbaseUser != null)
         {
            thePrefs = (IPreferences) theDocbasePrefs.get(theDocbaseUser);
         }
         // If we found our user entry, we need to grab, if possible,
         // the specified preference.
         if (thePrefs != null)
         {
            thePreference = getPreference(thePrefs, thePreferenceSetId, thePreferenceId);
         }
         // If we did not find a valid preference we need to check to see
         // if we can find a preference based on the user's default group.
         if (thePreference == null)
         {
            // This is also reached when the user entry exists but lacks the requested set or
            // preference. A user file therefore does not hide group or default values for other
            // preferences.
            String theDocbaseGroup = null;
            if (theSession != null)
            {
               theDocbaseGroup = theSession.getDocbaseDefaultUserGroup();
               if (theDocbaseGroup != null)
               {
                  thePrefs = (IPreferences) theDocbasePrefs.get(theDocbaseGroup);
               }
            }
            if (thePrefs != null)
            {
               thePreference = getPreference(thePrefs, thePreferenceSetId, thePreferenceId);
            }
         }
         // if we still didn't locate a preference, lets see if there is
         // a default preferences that matches our request.
         if (thePreference == null)
         {
            thePrefs = (IPreferences) theDocbasePrefs.get(theDefaultPreferencesId);
            if (thePrefs != null)
            {
               thePreference = getPreference(thePrefs, thePreferenceSetId, thePreferenceId);
            }
         }
      }
      return thePreference;
   }

   /**
    * This returns null when the set or the preference is missing. The set must be an
    * FSSPreferenceSetImpl, or the cast throws ClassCastException.
    */
   private FSSPreferenceImpl getPreference(IPreferences thePrefs,
                                           String thePreferenceSetId,
                                           String thePreferenceId)
   {
      FSSPreferenceImpl thePreference = null;
      FSSPreferenceSetImpl theSet =
         (FSSPreferenceSetImpl)
          thePrefs.getPreferenceSet(thePreferenceSetId);
      if (theSet != null)
      {
         thePreference = theSet.getPreferenceImpl(thePreferenceId);
      }
      return thePreference;
   }

   ///////////////////////////////////////////////////////////
   // Variables
   ///////////////////////////////////////////////////////////

   // a table used to store the fsspreferences information as it
   // is read from the file system.
   private Hashtable myFileSystemPreferences;
   /**
    * Maps docbase name to (docbase user to IPreferences). It is created on the first
    * getPreferences call and never cleared in this class.
    */
   private Hashtable myUserPreferenceCache;

   /**
    * Key of the table built from files in the root directory. A subdirectory with this name is
    * overwritten by it.
    */
   private static final String DEFAULT_DOCBASE_PREFERENCES = "All Docbases";
   /**
    * Username looked up in the "All Docbases" table as the last fallback for every docbase.
    */
   private static final String GLOBAL_PREFERENCES = "global";
}
