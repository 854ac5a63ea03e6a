/*
 * Creates a fresh AttributeNameImpl on each closing AttributeName element. Its display string
 * comes from displayname and its actual name from actual; it is then passed to the previous
 * handler and the reader returns to that handler.
 */
package com.seldevia.app.fss.busobjects.xmlhandlers;

import com.seldevia.app.common.xmlhandler.BaseContentHandlerImpl;
import com.seldevia.app.fss.busobjects.impl.AttributeNameImpl;

import java.util.Properties;

import org.xml.sax.SAXException;

public class AttributeNameHandler extends BaseContentHandlerImpl {

   public void endElement( final String uri, final String localName, final String qName )
                                                                                         throws SAXException {
      if (localName != null
            && localName.equalsIgnoreCase("AttributeName")) {
         AttributeNameImpl theAttrName = new AttributeNameImpl();

         Properties theAttrs = getAttributeTable();
         // Absent keys give null, which is handed to the setters unchanged.
         theAttrName.setDisplayString(theAttrs.getProperty("displayname"));
         theAttrName.setActual(theAttrs.getProperty("actual"));

         // pass the BO up the chain
         getPreviousHandler().finishedProcessing(theAttrName);

         // change the XMLReader back to the previous handler
         getReader().setContentHandler(getPreviousHandler());

      }
   }

}
