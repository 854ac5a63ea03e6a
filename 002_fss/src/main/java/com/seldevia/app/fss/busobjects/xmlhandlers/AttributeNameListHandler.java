/*
 * Collects attribute names from nested handlers into one AttributeNameList. When the closing
 * AttributeNameList element arrives, it tags the list with the type property, passes it to the
 * previous handler and returns the reader to that handler.
 */
package com.seldevia.app.fss.busobjects.xmlhandlers;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.common.xmlhandler.BaseContentHandlerImpl;
import com.seldevia.app.fss.busobjects.IAttributeName;
import com.seldevia.app.fss.busobjects.collections.AttributeNameList;

import java.util.Properties;

import org.xml.sax.SAXException;

public class AttributeNameListHandler extends BaseContentHandlerImpl {
   private AttributeNameList myAttributeNameList = new AttributeNameList();

   public void endElement( final String uri, final String localName, final String qName ) throws SAXException {
      if ((localName != null)
            && (localName.equalsIgnoreCase("AttributeNameList"))) {

         // just parse the attributes
         Properties theAttrs = getAttributeTable();
         // AttributeDefinitionHandler reads this type value to tell a parent list from a child
         // list.
         myAttributeNameList.setListType(theAttrs.getProperty("type"));

         // pass the BO up the chain
         getPreviousHandler().finishedProcessing(myAttributeNameList);

         // change the XMLReader back to the previous handler
         getReader().setContentHandler(getPreviousHandler());

      }
   }

   public void finishedProcessing(Object theObject) {
      // Names keep their arrival order; other objects are logged as a warning and skipped.
      if (theObject instanceof IAttributeName) {
         myAttributeNameList.add((IAttributeName) theObject);
      } else {
         Log.logWarning(this, "Trying to the following object to attribute name list: "
               + theObject.getClass().getName());
      }
   }
}
