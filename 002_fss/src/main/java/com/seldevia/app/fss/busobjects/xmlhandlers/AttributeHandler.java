/*
 * Builds one AttributeImpl. Nested handlers report its name and a ValidValueList of values. On the
 * closing Attribute element, the type and repeating flag are read from the properties and the
 * stored values are applied before the attribute goes to the previous handler.
 */
package com.seldevia.app.fss.busobjects.xmlhandlers;

import com.seldevia.app.common.xmlhandler.BaseContentHandlerImpl;
import com.seldevia.app.fss.busobjects.IAttributeName;
import com.seldevia.app.fss.busobjects.collections.ValidValueList;
import com.seldevia.app.fss.busobjects.impl.AttributeImpl;

import java.util.Properties;

import org.xml.sax.SAXException;

public class AttributeHandler extends BaseContentHandlerImpl {
   private AttributeImpl     myAttributeImpl = new AttributeImpl();
   /**
    * Starts as an empty list and is replaced by the last ValidValueList a nested handler reports.
    */
   private ValidValueList    myValidValues   = new ValidValueList();

   public void endElement(final String uri, final String localName, final String qName )
                                                                                        throws SAXException {
      if (localName != null && localName.equalsIgnoreCase("Attribute")) {

         Properties theAttrs = getAttributeTable();
         String theType = theAttrs.getProperty("type");
         // A missing or non-numeric type throws NumberFormatException before anything is passed
         // up.
         myAttributeImpl.setType(Integer.parseInt(theType));

         String theRepeatingFlag = theAttrs.getProperty("repeating");
         myAttributeImpl.setRepeating(new Boolean(theRepeatingFlag));

         // Values are applied only after the repeating flag is set, because that flag picks the
         // branch; an empty list leaves the values unset.
         if (myValidValues != null && !myValidValues.isEmpty()) {

            // Example: with values a, b, c, a repeating attribute gets all three, while a
            // single-valued one gets only a.
            if (myAttributeImpl.isRepeating()) {
               // the attribute is repeating, therefore set all values
               myAttributeImpl.setValues(myValidValues);
            } else {
               // the attribute is not repeating, therefore only set the
               // first value (as a value, not multival)
               myAttributeImpl.setValue(myValidValues.get(0));
            }

         }

         // pass the BO up the chain
         getPreviousHandler().finishedProcessing(myAttributeImpl);

         // change the XMLReader back to the previous handler
         getReader().setContentHandler(getPreviousHandler());

      }
   }

   public void finishedProcessing(Object theObject) {
      if (theObject instanceof IAttributeName) {
         myAttributeImpl.setName((IAttributeName) theObject);
      } else if (theObject instanceof ValidValueList) {
         myValidValues = (ValidValueList) theObject;
      }
   }
}
