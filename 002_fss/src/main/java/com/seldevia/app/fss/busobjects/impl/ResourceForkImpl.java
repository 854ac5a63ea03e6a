package com.seldevia.app.fss.busobjects.impl;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.busobjects.IContentLocationSpec;
import com.seldevia.app.fss.busobjects.IResourceFork;

import org.w3c.dom.Element;

/**
 * Base implementation of a IResourceFork.
 */
public class ResourceForkImpl extends ContentInfoImpl implements
      IResourceFork {
   
   // Fields

   private String myOs; // os
   
   // Constructors
   
   /**
    * Creates a new ResourceForkImpl.
    */
   public ResourceForkImpl() {
      // "ResourceFork" is the type name handed to the superclass; both constructors pass the same
      // one.
      super("ResourceFork");
   }
   
   /**
    * Creates a new ResourceForkImpl.
    * 
    * @param theContentLocationSpec
    */
   public ResourceForkImpl(IContentLocationSpec theContentLocationSpec) {
      super("ResourceFork", theContentLocationSpec);
   }
   
   // Implementation of IResourceFork

   /* (non-Javadoc)
    * @see com.seldevia.app.fss.busobjects.IResourceFork#getOs()
    */
   public String getOs() {
      return myOs;
   }

   /* (non-Javadoc)
    * @see com.seldevia.app.fss.busobjects.IResourceFork#setOs(java.lang.String)
    */
   public void setOs(String theOs) {
      myOs = theOs;
   }

   // Implementation of IBusObject

   /* (non-Javadoc)
    * @see com.seldevia.app.common.busobjects.IBusObject#toXmlElement()
    */
   public Element toXmlElement() {

      //Begin Reformat.Off
      
      Element theXmlElement = null;
      // Any failure is logged, not thrown. The caller gets the partly built element, or null if
      // the superclass call failed.
      try {
         theXmlElement = super.toXmlElement();
         // The OS goes on as the "os" attribute of the element the superclass returned.
         addXmlAttribute( theXmlElement, "os", getOs() );
      } catch ( Exception theError ) {
         Log.logError( this, theError );
      }
      return theXmlElement;
      
      //End Reformat.On
   }

   /* (non-Javadoc)
    * @see java.lang.Object#toString()
    */
   public String toString() {
      StringBuffer buf = new StringBuffer();
      //Begin Reformat.Off
      
      buf.append( "OS: " );
      // With no OS set, StringBuffer appends the text "null".
      buf.append( getOs() );
      buf.append( " " );
      buf.append( super.toString() );
      
      //End Reformat.On
      return buf.toString();
   }
}
