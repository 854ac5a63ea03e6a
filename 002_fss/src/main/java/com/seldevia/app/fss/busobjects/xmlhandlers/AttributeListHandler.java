/*
 * Gathers attributes reported by nested handlers into one AttributeList. When the closing
 * AttributeList element arrives, it passes the list to the previous handler and returns the reader
 * to that handler; the element's own properties are never read.
 */
package com.seldevia.app.fss.busobjects.xmlhandlers;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.common.xmlhandler.BaseContentHandlerImpl;
import com.seldevia.app.fss.busobjects.IAttribute;
import com.seldevia.app.fss.busobjects.collections.AttributeList;

import org.xml.sax.SAXException;

public class AttributeListHandler extends BaseContentHandlerImpl {
   private AttributeList myAttributeList = new AttributeList();

   public void endElement(final String uri, final String localName, final String qName )
                                                                                        throws SAXException {
      if (localName != null && localName.equalsIgnoreCase("AttributeList")) {

         // pass the BO up the chain
         getPreviousHandler().finishedProcessing(myAttributeList);

         // change the XMLReader back to the previous handler
         getReader().setContentHandler(getPreviousHandler());

      }
   }

   public void finishedProcessing(Object theObject) {
      // Attributes keep their arrival order; any other object is logged as a warning and skipped.
      if (theObject instanceof IAttribute) {
         myAttributeList.add((IAttribute) theObject);
      } else {
         Log.logWarning(this, "Trying to the following object to attribute list: "
               + theObject.getClass().getName());
      }
   }
}
