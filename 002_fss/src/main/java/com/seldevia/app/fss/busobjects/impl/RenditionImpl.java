package com.seldevia.app.fss.busobjects.impl;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.busobjects.IContentLocationSpec;
import com.seldevia.app.fss.busobjects.IFormat;
import com.seldevia.app.fss.busobjects.IRendition;

import org.w3c.dom.Element;

/**
 * Base implementation of an IRendition.
 */

public class RenditionImpl extends ContentInfoImpl implements IRendition {

   // Fields

   private IFormat myFormat = null; // Format

   /**
    * Constructs a new RenditionImpl
    */
   public RenditionImpl() {
      // "Rendition" is the type name handed to the superclass; both constructors pass the same
      // one.
      super("Rendition");
   }
   
   /**
    * Creates a new RenditionImpl.
    * 
    * @param theContentLocationSpec
    */
   public RenditionImpl(IContentLocationSpec theContentLocationSpec) {
      super("Rendition", theContentLocationSpec);
   }

   // Implementation of IRendition

   /* (non-Javadoc)
    * @see com.seldevia.app.fss.busobjects.IRendition#getFormat()
    */
   public IFormat getFormat() {
      return myFormat;
   }

   /* (non-Javadoc)
    * @see com.seldevia.app.fss.busobjects.IRendition#setFormat(com.seldevia.app.fss.busobjects.IFormat)
    */
   public void setFormat(IFormat theFormat) {
      myFormat = theFormat;
   }

   // Implementation of IBusObject

   /* (non-Javadoc)
    * @see com.seldevia.app.common.busobjects.IBusObject#toXmlElement()
    */
   public Element toXmlElement() {
      
      //Begin Reformat.Off
      
      Element theXmlElement = null;
      // Any failure is logged, not thrown. The caller gets whatever element was built, or null if
      // the superclass call itself failed.
      try {
         theXmlElement = super.toXmlElement();
         // The format is added only after the superclass has built the element, so the element
         // exists to receive it.
         addXmlElement( theXmlElement, getFormat() );
      } catch ( Exception theError ) {
         Log.logError( this, theError );
      }
      return theXmlElement;
      
      //End Reformat.Off
   }

   /* (non-Javadoc)
    * @see java.lang.Object#toString()
    */
   public String toString() {
      StringBuffer buf = new StringBuffer();
      //Begin Reformat.Off
      
      buf.append( "Format: " );
      // With no format set, StringBuffer appends the text "null".
      buf.append( getFormat() );
      buf.append( " " );
      buf.append( super.toString() );
      
      //End Reformat.On
      return buf.toString();
   }

}
