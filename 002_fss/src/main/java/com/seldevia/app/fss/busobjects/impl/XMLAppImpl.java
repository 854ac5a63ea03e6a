package com.seldevia.app.fss.busobjects.impl;

import com.seldevia.app.common.busobjects.StringId;
import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.busobjects.IXMLApp;

import java.io.Serializable;

import org.w3c.dom.Element;

/**
 * Base implementation of an IXMLApp
 */
public class XMLAppImpl extends NamedObjectImpl implements IXMLApp,
      Comparable, Serializable {

   // Fields

   private boolean myDefault;

   // Constructors
   
   /**
    * Creates a new XMLAppImpl.
    */
   public XMLAppImpl() {

      //Begin Reformat.Off
      
      super("XMLApp");

      //End Reformat.On
   }
   
   /**
    * Creates a new XMLAppImpl.
    * 
    * @param theId
    * @param theName
    */
   public XMLAppImpl(final StringId theId, final String theName) {

      //Begin Reformat.Off
      
      super("XMLApp");
      // New applications start as non-default until setDefault says otherwise.
      setId(theId);
      setName(theName);
      setDefault(false);
      
      //End Reformat.On
   }
   
   // Implementation of IXMLApp

   /* (non-Javadoc)
    * @see com.seldevia.app.fss.busobjects.IXMLApp#isDefault()
    */
   public boolean isDefault() {
      return myDefault;
   }

   /* (non-Javadoc)
    * @see com.seldevia.app.fss.busobjects.IXMLApp#setDefault(boolean)
    */
   public void setDefault(boolean theDefault) {
      myDefault = theDefault;
   }

   // Implementation of IBusObject

   /* (non-Javadoc)
    * @see com.seldevia.app.common.busobjects.IBusObject#toXmlElement()
    */
   public Element toXmlElement() {

      //Begin Reformat.Off
      
      Element theXmlElement = null;
      try {
         theXmlElement = super.toXmlElement();
         // Written as the text "true" or "false".
         addXmlAttribute( theXmlElement, "default", String.valueOf( isDefault() ) );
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

      // Output looks like "Name :x ID :<id> Default :false", with no space after each colon.
      StringBuffer buf = new StringBuffer();

      //Begin Reformat.Off

      buf.append("Name :");
      buf.append(getName());
      buf.append(" ");
      buf.append("ID :");
      buf.append(getId());
      buf.append(" ");
      buf.append("Default :");
      buf.append(isDefault());
      
      //End Reformat.On

      return buf.toString();
   }

   /* (non-Javadoc)
    * @see java.lang.Comparable#compareTo(java.lang.Object)
    */
   public int compareTo(Object theObject) {
      XMLAppImpl theXmlApp = (XMLAppImpl) theObject;
      // Orders by name only. The cast throws ClassCastException for any other type.
      return getName().compareTo(theXmlApp.getName());
   }
   
   /**
    * Override <code>hashCode()</code>.
    */
   public int hashCode() {
      // Mixes the name hash into the superclass hash. A null name leaves the superclass hash
      // unchanged.
      int theHashCode = super.hashCode();
      if ( getName() != null ) {
         theHashCode ^= getName().hashCode();
      }
      return theHashCode;
   }

   /**
    * Override {@link #equals(Object)} so that <code>this</code> is equal to
    * another <code>XMLAppImpl</code> if the superclass considers them equal
    * and both of their names are equal.
    */
   public boolean equals( Object theOtherObject ) {

      //Begin Reformat.Off
      
      boolean isEqual = super.equals( theOtherObject );
      // The superclass result is computed first, but any non-XMLAppImpl still returns false.
      if ( !( theOtherObject instanceof XMLAppImpl ) ) {
         return false;
      }
      XMLAppImpl theOtherXmlObject = (XMLAppImpl)theOtherObject;
      // Both the superclass test and equal names are required.
      isEqual &= getName().equals( theOtherXmlObject.getName() );
      return isEqual;
      
      //End Reformat.On
   }
   
}
