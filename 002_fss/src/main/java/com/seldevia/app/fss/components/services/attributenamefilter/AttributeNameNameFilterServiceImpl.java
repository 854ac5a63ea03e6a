package com.seldevia.app.fss.components.services.attributenamefilter;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.components.services.preferences.impl.FSSPreferencesService;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionManager;
import com.seldevia.app.fss.components.services.security.authentication.IFSSSession;
import com.seldevia.app.fss.components.services.smb.util.docbaseobject.DocbaseObjectHelper;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.uc.impl.components.services.BaseServiceImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Given an object type return an array of attribute names that should be
 * hidden from the OS.
 */
public class AttributeNameNameFilterServiceImpl extends BaseServiceImpl implements IAttributeNameFilterService
{
   // Used for containing the attribute names per Session key, per object type
   private Map myAttrFilterMap;

   public AttributeNameNameFilterServiceImpl()
   {
   }

   public void start()
   {
      super.start();
      // Only this outer map is synchronized. Each value is a plain HashMap from object type to the
      // cached String[] of names.
      myAttrFilterMap = Collections.synchronizedMap(new HashMap());
   }

   public void stop()
   {
      if (myAttrFilterMap != null)
         myAttrFilterMap.clear();
      super.stop();
   }

   /**
    * Return an array of attribute names that should be hidden from the user.
    * 
    * @param theSessionKey
    * @param theObjectType
    * @return String[]
    */
   public String[] getFilteredAttributeNames(FSSSessionKey theSessionKey, String theObjectType)
   {
      // Retrieve object type map that happens to contain the object names
      Map theMap = (Map) myAttrFilterMap.get(theSessionKey);
      // The first call for a session key creates its per-type map. Entries for a key stay until
      // stop() clears the whole map.
      if (theMap == null)
      {
         theMap = new HashMap();
         myAttrFilterMap.put(theSessionKey, theMap);
      }

      // Retrieve the attribute names if they have been calculated already
      String[] theAttrNames = (String[]) theMap.get(theObjectType);
      // Names are computed once per session key and object type. Later calls return the same
      // cached array.
      if (theAttrNames == null)
      {
         IFSSSession theSession = FSSSessionManager.getSession(theSessionKey);
         try
         {
            IDfSession theDocbaseSession = theSession.getDocbaseSession();
            // Nope, calculate list of attribute names and add them to the object
            // type map
            ArrayList theNamesList = getDisplayNames(theSessionKey, theDocbaseSession, theObjectType);
            theAttrNames = (String[]) theNamesList.toArray(new String[theNamesList.size()]);
            theMap.put(theObjectType, theAttrNames);
         }
         catch (Exception theError)
         {
            Log.logError(this, theError);
            // On failure the empty array is returned and nothing is cached, so the next call for
            // this type computes the names again.
            theAttrNames = EMPTY_ARRAY;
         }
         finally
         {
            // The docbase session is released on both success and failure once it has been
            // requested.
            theSession.releaseDocbaseSession();
         }
      }

      return theAttrNames;
   }

   /**
    * Builds the list of filtered attribute names from the generic preferences
    * of the base type, then adds or removes ("-" prefix) the names configured
    * for each type in the hierarchy.
    * 
    * @param theKey
    * @param theDocbaseSession
    * @param theObjectType
    * @return ArrayList
    */
   private ArrayList getDisplayNames(FSSSessionKey theKey, IDfSession theDocbaseSession, String theObjectType)
   {
      String[] theGenericNames = null;
      String theBaseType = "dm_sysobject";
      // Cabinet is tested before folder so the more specific match wins and a cabinet type gets
      // the cabinet defaults.
      if (DocbaseObjectHelper.isSubtype(theDocbaseSession, theObjectType, "dm_cabinet"))
      {
         theGenericNames = FSSPreferencesService.getStrings(theKey, "attribute filters", "cabinet default", 
         new String[0]);
         theBaseType = "dm_cabinet";
      }
      else if (DocbaseObjectHelper.isSubtype(theDocbaseSession, theObjectType, "dm_folder"))
      {
         theGenericNames = FSSPreferencesService.getStrings(theKey, "attribute filters", "folder default", 
         new String[0]);
         theBaseType = "dm_folder";
      }
      else if (DocbaseObjectHelper.isSubtype(theDocbaseSession, theObjectType, "dm_document"))
      {
         theGenericNames = FSSPreferencesService.getStrings(theKey, "attribute filters", "document default", 
         new String[0]);
         // Documents use dm_sysobject as the base, so the hierarchy walk runs up to dm_sysobject
         // rather than stopping at dm_document.
         theBaseType = "dm_sysobject";
      }

      ArrayList theNames = new ArrayList();
      theNames.addAll(Arrays.asList(theGenericNames));
      // Types are applied outermost first, so a subtype's entries are applied after its super
      // types' entries. A later "-x" removes an "x" added earlier.
      String[] theSuperTypes = getSuperTypes(theDocbaseSession, theObjectType, theBaseType);
      for (int i = 0; i < theSuperTypes.length; i++)
      {
         String[] theSpecificNames = FSSPreferencesService.getStrings(theKey, "attribute filters", theSuperTypes[i], 
         new String[0]);
         for (int j = 0; j < theSpecificNames.length; j++)
         {
            String theAttributeName = theSpecificNames[j];
            if (theAttributeName.startsWith("-"))
            {
               // Only one leading "-" is stripped. With generic names ["a","b"] and a type entry
               // "-a", the result is ["b"].
               theAttributeName = theAttributeName.substring(1, theAttributeName.length());
               // remove drops only the first occurrence and does nothing if the name is absent. A
               // name added twice needs two removals.
               theNames.remove(theAttributeName);
            }
            else
            {
               // Duplicates are not checked. A name configured at two levels appears twice.
               theNames.add(theAttributeName);
            }
         }
      }

      return theNames;
   }

   /**
    * Returns the type hierarchy of the object type, outermost super type first.
    * 
    * @param theSession
    * @param theObjectType
    * @param theBaseType
    * @return String[]
    */
   private String[] getSuperTypes(IDfSession theSession, String theObjectType, String theBaseType)
   {
      LinkedList theTypes = new LinkedList();

      // Add the object type passed in to the list
      theTypes.addFirst(theObjectType);
      // Comparison ignores case. If the object type is the base type itself, the result holds only
      // that type.
      if (!theObjectType.equalsIgnoreCase(theBaseType))
      {
         // Add the super type of the object type
         String theSuperType = DocbaseObjectHelper.getSuperType(theSession, theObjectType);
         theTypes.addFirst(theSuperType);

         // Now keep adding super types to list until we reach the base type
         while (!theSuperType.equalsIgnoreCase(theBaseType))
         {
            // Add the sub type to the list AND get it's supertype
            theTypes.addFirst(theSuperType);
            theSuperType = DocbaseObjectHelper.getSuperType(theSession, theSuperType);
         }         
      }

      // Each addFirst prepends, so the outermost type comes first and theObjectType comes last.
      return (String[]) theTypes.toArray(new String[theTypes.size()]);
   }

   private static final String[] EMPTY_ARRAY = new String[0];
}
