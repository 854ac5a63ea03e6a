/*
 * Fills one AttributeNameFilterImpl. A nested StringList described as attributeNames becomes its
 * name list. On the closing AttributeNameFilter element, the objectType property is copied in,
 * then the filter goes to the previous handler and the reader returns to that handler.
 */
package com.seldevia.app.fss.busobjects.xmlhandlers;

import com.seldevia.app.common.xmlhandler.BaseContentHandlerImpl;
import com.seldevia.app.fss.busobjects.collections.StringList;
import com.seldevia.app.fss.busobjects.impl.AttributeNameFilterImpl;

import java.util.Properties;

import org.xml.sax.SAXException;

public class AttributeNameFilterHandler extends BaseContentHandlerImpl {
   private AttributeNameFilterImpl myAttrFilter = new AttributeNameFilterImpl();

   public String getHandlerName() {
      return "AttributeNameFilter";
   }

   public void endElement( final String uri, final String localName,
         final String qName ) throws SAXException {
      if (localName != null
            && localName.equalsIgnoreCase("AttributeNameFilter")) {

         Properties theAttrs = getAttributeTable();
         // The key is looked up as objectType exactly: Properties keys are case-sensitive, unlike
         // the case-insensitive element name match above.
         String theObjectType = theAttrs.getProperty("objectType");
         myAttrFilter.setObjectType(theObjectType);

         // pass the BO up the chain
         getPreviousHandler().finishedProcessing(myAttrFilter);

         // change the XMLReader back to the previous handler
         getReader().setContentHandler(getPreviousHandler());

      }
   }

   public void finishedProcessing(Object theObject) {
      if (theObject instanceof StringList) {
         StringList theList = (StringList) theObject;
         String theDescription = theList.getListDescription();
         // Other StringLists, and objects of any other type, are ignored without a warning.
         if (theDescription
               .equalsIgnoreCase("attributeNames")) {
            myAttrFilter.setAttributeNames(theList);
         }

      }
   }
}
