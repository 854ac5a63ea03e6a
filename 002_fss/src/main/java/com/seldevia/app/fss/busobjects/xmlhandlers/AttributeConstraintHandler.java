/*
 * Builds a fresh AttributeConstraintImpl on each closing AttributeConstraint element and fills it
 * from the expression and violationmsg properties. It then passes the object to the previous
 * handler and points the reader back at that handler, so later events go to it.
 */
package com.seldevia.app.fss.busobjects.xmlhandlers;

import com.seldevia.app.common.xmlhandler.BaseContentHandlerImpl;
import com.seldevia.app.fss.busobjects.impl.AttributeConstraintImpl;

import java.util.Properties;

import org.xml.sax.SAXException;

public class AttributeConstraintHandler extends BaseContentHandlerImpl
{

   public void endElement( final String uri, final String localName, final String qName ) throws SAXException
   {
      if ( ( localName != null ) && ( localName.equalsIgnoreCase( "AttributeConstraint" ) ) )
      {
         AttributeConstraintImpl theAttrConstraint = new AttributeConstraintImpl();

         Properties theAttrs = getAttributeTable();

         // getProperty returns null for a missing expression or violationmsg key, and that null is
         // what the setter receives.
         theAttrConstraint.setExpression( theAttrs.getProperty( "expression" ) );
         theAttrConstraint.setViolationMessage( theAttrs.getProperty( "violationmsg" ) );

         // pass the BO up the chain

         getPreviousHandler().finishedProcessing(theAttrConstraint);
         
         // change the XMLReader back to the previous handler
         getReader().setContentHandler(getPreviousHandler());
         
      }
   }

}
