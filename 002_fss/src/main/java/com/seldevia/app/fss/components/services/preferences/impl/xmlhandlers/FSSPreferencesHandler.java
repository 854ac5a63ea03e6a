package com.seldevia.app.fss.components.services.preferences.impl.xmlhandlers;

import com.seldevia.app.common.xmlhandler.BaseContentHandlerImpl;
import com.seldevia.app.fss.components.services.preferences.IPreferenceSet;
import com.seldevia.app.fss.components.services.preferences.impl.FSSPreferencesImpl;

import org.xml.sax.SAXException;

/**
 * This class provides a content handler for processing preferences
 * from an XML Document.
 * <PRE>
 * <B>Input:</B>
 * See BaseServiceImpl
 *
 * <B>Configuration:</B>
 * See BaseServiceImpl
 *
 * <B>Threading:</B>
 * Single threaded by virtue of its parent.
 *
 * <B>Persistency:</B>
 * Reads preferences from an XML Document.
 *
 * <B>Miscellaneous:</B>
 * This class handles creating an FSSPreferencesImpl object from an XML
 * Document. It makes heavy use of creating intermediate handlers to
 * build the preferences.
 * </PRE>
 */

public class FSSPreferencesHandler
	extends BaseContentHandlerImpl
{
   ///////////////////////////////////////////////////////////
   // ContentHandler interface
   ///////////////////////////////////////////////////////////

   /**
    * Handles the ending of a section of these preferences. In most cases,
    * this will represent the actual ending of the preferences.
    */
   public void endElement(String uri, String localName, String qName)
      throws SAXException
   {
      // The whole localName must match, ignoring case. End tags of nested elements are not acted
      // on here. Unlike the other handlers, this one notifies the parent before handing the reader
      // back to it.
      if (localName != null &&
          localName.equalsIgnoreCase(FSS_PREFERENCES_HANDLER))
      {
         FSSPreferencesImpl thePrefs = getPreferencesImpl();
         getPreviousHandler().finishedProcessing(thePrefs);
         getReader().setContentHandler(getPreviousHandler());
      }
   }

   ///////////////////////////////////////////////////////////
   // BaseContentHandlerImpl overrides
   ///////////////////////////////////////////////////////////

   /**
    * This handler listens for preference set objects. If finished processing
    * gets a preference set, then it will add the preference set to the list
    * of preferences that will be returned
    * @param theObject object that was passed to finished proccessing
    */
   public void finishedProcessing(Object theObject)
   {
      // Process IPreferenceSets
      if (theObject instanceof IPreferenceSet)
      {
         // Sets are passed to addPreferenceSet in the order their end tags are reached.
         FSSPreferencesImpl thePrefs = getPreferencesImpl();
         thePrefs.addPreferenceSet((IPreferenceSet) theObject);
      }
      else
      {
         // Anything other than an IPreferenceSet goes to the base class handling.
         super.finishedProcessing(theObject);
      }
   }

   ///////////////////////////////////////////////////////////
   // Private Methods
   ///////////////////////////////////////////////////////////

   /**
    * Creates if necessary and returns the FSSPreferencesImpl used by this
    * handler.
    */
   private FSSPreferencesImpl getPreferencesImpl()
   {
      // Created on first use, so a document with no preference sets still yields an empty
      // FSSPreferencesImpl at its end tag.
      if (myPrefs == null)
      {
         myPrefs = new FSSPreferencesImpl();
      }
      return myPrefs;
   }

   ///////////////////////////////////////////////////////////
   // Variables
   ///////////////////////////////////////////////////////////

   // This is the FSS preference data that is used to
   // keep track of the information loaded from the preference
   // XML Document.
   private FSSPreferencesImpl myPrefs = null;

   ///////////////////////////////////////////////////////////
   // Definitions
   ///////////////////////////////////////////////////////////
   private static final String FSS_PREFERENCES_HANDLER =
      "fsspreferences";
}
