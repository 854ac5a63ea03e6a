/*
 * Collects attribute definitions reported by nested handlers into one AttributeDefinitionList.
 * When the closing AttributeDefinitionList element arrives, it copies the objecttype, supertype
 * and hasMandatory properties onto the list. It then hands the list to the previous handler and
 * returns the reader to that handler.
 */
package com.seldevia.app.fss.busobjects.xmlhandlers;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.common.xmlhandler.BaseContentHandlerImpl;
import com.seldevia.app.fss.busobjects.IAttributeDefinition;
import com.seldevia.app.fss.busobjects.collections.AttributeDefinitionList;

import java.util.Properties;

import org.xml.sax.SAXException;

public class AttributeDefinitionListHandler extends BaseContentHandlerImpl {
   /**
    * One list per handler instance; every definition added before the closing tag is in it when it
    * is passed up.
    */
   private AttributeDefinitionList myAttribInfosList = new AttributeDefinitionList();

   public void endElement( final String uri, final String localName, final String qName) throws SAXException {
      if ( localName != null && localName.equalsIgnoreCase("AttributeDefinitionList")) {
         // just parse the attributes
         Properties theAttrs = getAttributeTable();
         String theObjectType = theAttrs.getProperty("objecttype");
         String theSuperObjectType = theAttrs.getProperty("supertype");
         String theHasMandAttrsString = theAttrs.getProperty("hasMandatory");

         myAttribInfosList.setObjectType(theObjectType);
         myAttribInfosList.setSuperObjectType(theSuperObjectType);
         // A missing hasMandatory value, or any value other than "true" in any case, gives false.
         myAttribInfosList.setHasMandatoryAttributes(Boolean.valueOf(theHasMandAttrsString));

         // pass the BO up the chain
         getPreviousHandler().finishedProcessing(myAttribInfosList);
         
         // change the XMLReader back to the previous handler
         getReader().setContentHandler(getPreviousHandler());
         
      }
   }

   /**
    * Definitions are appended in arrival order; any other object is only logged as a warning and
    * is not added.
    */
   public void finishedProcessing(Object theObject){
      if (theObject instanceof IAttributeDefinition) {
         myAttribInfosList.add((IAttributeDefinition)theObject);
      } else {
         Log.logWarning(this, "Trying to the following object to attribute definition list: " + theObject.getClass().getName());
      }
   }
}
