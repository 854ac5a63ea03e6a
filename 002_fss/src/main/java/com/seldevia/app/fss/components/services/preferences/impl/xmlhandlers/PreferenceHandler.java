package com.seldevia.app.fss.components.services.preferences.impl.xmlhandlers;

import com.seldevia.app.common.xmlhandler.BaseContentHandlerImpl;
import com.seldevia.app.fss.components.services.preferences.impl.FSSPreferenceImpl;

import java.util.Properties;

import org.xml.sax.SAXException;

/**
 * This class provides a content handler for processing a preference from
 * an XML Document.
 * <PRE>
 * <B>Input:</B>
 * See BaseServiceImpl
 *
 * <B>Configuration:</B>
 * See BaseServiceImpl
 *
 * <B>States:</B>
 * Normally belongs to PreferenceSetHandler.
 *
 * <B>Threading:</B>
 * Single threaded by virtue of its parent.
 *
 * <B>Persistency:</B>
 * Reads a preference from an XML Document.
 *
 * <B>Miscellaneous:</B>
 * This class handles creating an FSSPreferenceImpl object from an XML
 * Document.
 * </PRE>
 */

public class PreferenceHandler
	extends BaseContentHandlerImpl
{
   ///////////////////////////////////////////////////////////
   // ContentHandler interface
   ///////////////////////////////////////////////////////////

   /**
    * Handles the ending of a section of the preference. In most cases,
    * this will represent the actual ending of the preference.
    */
   public void endElement(String uri, String localName, String qName)
      throws SAXException
   {
      // equalsIgnoreCase compares the whole name, so an enclosing </preferenceset> does not end
      // this handler.
      if (localName != null &&
          localName.equalsIgnoreCase(FSS_PREFERENCES_HANDLER))
      {
         // Attributes are applied at the end tag. A missing name or description becomes null,
         // since Properties.getProperty returns null for an absent key.
         Properties theAttrs = getAttributeTable();
         FSSPreferenceImpl thePref = getPreferenceImpl();
         thePref.setName(theAttrs.getProperty(NAME_ATTR));
         thePref.setDescription(theAttrs.getProperty(DESCRIPTION_ATTR));
         // The reader is handed back before notifying, so the parent is the active handler when it
         // receives the preference.
         getReader().setContentHandler(getPreviousHandler());
         getPreviousHandler().finishedProcessing(thePref);
      }
   }
   
   ///////////////////////////////////////////////////////////
   // BaseContentHandlerImpl overrides
   ///////////////////////////////////////////////////////////
   
   /**
    * This handler listens for preference values.
    * @param theObject the object to add to the list of
    * preference values.
    */
   public void finishedProcessing(Object theObject)
   {
      // Process Strings (values).
      if (theObject instanceof String)
      {
         // Values are passed to addValue in the order their end tags arrive. A null value fails
         // the instanceof test and goes to the base class instead.
         FSSPreferenceImpl thePref = getPreferenceImpl();
         thePref.addValue((String) theObject);
      }
      else
      {
         super.finishedProcessing(theObject);
      }
   }

   ///////////////////////////////////////////////////////////
   // Private Methods
   ///////////////////////////////////////////////////////////
   
   /**
    * Creates if necessary and returns the FSSPreferenceImpl used by this
    * handler.
    */

   private FSSPreferenceImpl getPreferenceImpl()
   {
      if (myPreference == null)
      {
         // Lazy creation lets a preference with no values still be reported at its end tag.
         myPreference = new FSSPreferenceImpl();
      }
      return myPreference;
   }
   
   ///////////////////////////////////////////////////////////
   // Definitions
   ///////////////////////////////////////////////////////////
   
   private static final String NAME_ATTR = "name";
   private static final String DESCRIPTION_ATTR = "description";
   
   ///////////////////////////////////////////////////////////
   // Variables
   ///////////////////////////////////////////////////////////
   
   // This is the FSS preference data that is used to
   // keep track of the information loaded from the preference
   // XML Document.
   private FSSPreferenceImpl myPreference = null;

   ///////////////////////////////////////////////////////////
   // Definitions
   ///////////////////////////////////////////////////////////
   private static final String FSS_PREFERENCES_HANDLER =
      "preference";
}
