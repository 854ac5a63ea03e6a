package com.seldevia.app.fss.components.services.preferences.impl.xmlhandlers;

import com.seldevia.app.common.xmlhandler.BaseContentHandlerImpl;
import com.seldevia.app.fss.components.services.preferences.impl.FSSPreferenceImpl;
import com.seldevia.app.fss.components.services.preferences.impl.FSSPreferenceSetImpl;

import java.util.Properties;

import org.xml.sax.SAXException;

/**
 * This class provides a content handler for processing a preference set 
 * from an XML Document.
 * <PRE>
 * <B>Input:</B>
 * See BaseServiceImpl
 *
 * <B>Configuration:</B>
 * See BaseServiceImpl
 *
 * <B>States:</B>
 * Normally belongs to FSSPreferencesHandler.
 *
 * <B>Threading:</B>
 * Single threaded by virtue of its parent.
 *
 * <B>Persistency:</B>
 * Reads a preference set from an XML Document.
 *
 * <B>Miscellaneous:</B>
 * This class handles creating an FSSPreferenceSetImpl object from an XML
 * Document.
 * </PRE>
 */

public class PreferenceSetHandler
	extends BaseContentHandlerImpl
{
   ///////////////////////////////////////////////////////////
   // ContentHandler interface
   ///////////////////////////////////////////////////////////

   /**
    * Handles the ending of a section of the preference set. In most cases,
    * this will represent the actual ending of the preference set.
    */
    public void endElement(String uri, String localName,
                           String qName)
      throws SAXException
   {
      // The whole localName must match, ignoring case. End tags of nested preference and value
      // elements are not acted on here.
      if (localName != null &&
          localName.equalsIgnoreCase(FSS_PREFERENCES_HANDLER))
      {
         // Name and description come from getAttributeTable at the end tag. Absent attributes
         // become null.
         Properties theAttrs = getAttributeTable();
         FSSPreferenceSetImpl theSet = getPreferenceSetImpl();
         theSet.setName(theAttrs.getProperty(NAME_ATTR));
         theSet.setDescription(theAttrs.getProperty(DESCRIPTION_ATTR));
         // Handing the reader back before notifying makes the parent the active handler when it
         // receives the set.
         getReader().setContentHandler(getPreviousHandler());
         getPreviousHandler().finishedProcessing(theSet);
      }
   }

   ///////////////////////////////////////////////////////////
   // BaseContentHandlerImpl overrides
   ///////////////////////////////////////////////////////////

   /**
    * This handler listens for fss preference objects.
    * @param theObject the object to add to the list of
    * preferences.
    */
   public void finishedProcessing(Object theObject)
   {
      // Process FSSPreferenceImpl preferences.
      if (theObject instanceof FSSPreferenceImpl)
      {
         // Preferences are added in the order their end tags are reached. They are later found by
         // id through getPreferenceImpl.
         FSSPreferenceSetImpl theSet =
            getPreferenceSetImpl();
         theSet.addPreference((FSSPreferenceImpl) theObject);
      }
      else
      {
         // Objects other than FSSPreferenceImpl go to the base class handling.
         super.finishedProcessing(theObject);
      }
   }

   ///////////////////////////////////////////////////////////
   // Private Methods
   ///////////////////////////////////////////////////////////

   /**
    * Creates if necessary and returns the FSSPreferenceSetImpl used by this
    * handler.
    */
   private FSSPreferenceSetImpl getPreferenceSetImpl()
   {
      if (mySet == null)
      {
         // Created on first use, so a set with no preferences is still reported as an empty
         // FSSPreferenceSetImpl.
         mySet = new FSSPreferenceSetImpl();
      }
      return mySet;
   }

   ///////////////////////////////////////////////////////////
   // Definitions
   ///////////////////////////////////////////////////////////

   private static final String NAME_ATTR = "name";
   private static final String DESCRIPTION_ATTR = "description";

   ///////////////////////////////////////////////////////////
   // Variables
   ///////////////////////////////////////////////////////////

   // This is the FSS preference set data that is used to
   // keep track of the information loaded from the preference
   // XML Document.
   private FSSPreferenceSetImpl mySet = null;

   ///////////////////////////////////////////////////////////
   // Definitions
   ///////////////////////////////////////////////////////////
   private static final String FSS_PREFERENCES_HANDLER =
      "preferenceset";
}
