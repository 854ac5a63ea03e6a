package com.seldevia.app.fss.components.services.preferences.impl.xmlhandlers;

import com.seldevia.app.common.xmlhandler.BaseContentHandlerImpl;

import java.util.Properties;

import org.xml.sax.SAXException;

/**
 * This class provides a content handler for processing a preference value
 * from an XML Document.
 * <PRE>
 * <B>Input:</B>
 * See BaseServiceImpl
 *
 * <B>Configuration:</B>
 * See BaseServiceImpl
 *
 * <B>States:</B>
 * Normally belongs to PreferenceHandler.
 *
 * <B>Threading:</B>
 * Single threaded by virtue of its parent.
 *
 * <B>Persistency:</B>
 * Reads a preference value from an XML Document.
 *
 * <B>Miscellaneous:</B>
 * This class handles reading in a single value from an XML document.
 * </PRE>
 */

public class PreferenceValueHandler
	extends BaseContentHandlerImpl
{
   ///////////////////////////////////////////////////////////
   // ContentHandler interface
   ///////////////////////////////////////////////////////////

   /**
    * Handles the ending of a section of the preference value.
    * This represents the setting of the specified preference
    * string value.
    * @param uri the namespace uri
    * @param localName the local name of the tag element
    * @param qName qualified name of the tag element
    */
   public void endElement(String uri, String localName, String qName)
      throws SAXException
   {
      // Only the end of a value element finishes this handler.
      if (localName != null &&
          localName.equalsIgnoreCase(FSS_PREFERENCES_HANDLER))
      {
         Properties theAttrs = getAttributeTable();
         // The value comes from the value attribute, not from text content: <value value="on"/>
         // yields "on". A missing attribute yields null, which PreferenceHandler passes to the
         // base class instead of adding.
         String theValue = theAttrs.getProperty(VALUE_ATTR);
         // The parent is restored as content handler before it receives the value.
         getReader().setContentHandler(getPreviousHandler());
         getPreviousHandler().finishedProcessing(theValue);
      }
   }

   ///////////////////////////////////////////////////////////
   // Definitions
   ///////////////////////////////////////////////////////////

   private static final String VALUE_ATTR = "value";

   private static final String FSS_PREFERENCES_HANDLER =
      "value";

}
