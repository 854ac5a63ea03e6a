package com.seldevia.app.fss.busobjects.impl;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.busobjects.IVersionPolicy;

import org.w3c.dom.Element;

/**
 * Base implementation of a IVersionPolicy.
 */
public class VersionPolicyImpl extends AbstractBusObjectImpl implements IVersionPolicy {
   
   // Fields

   private String mySameVersion; // sameVersion
   private String myNextMinorVersion; // nextMinorVersion
   private String myNextMajorVersion; // nextMajorVersion

   // Constructors
   
   /**
    * Creates an empty VersionPolicyImpl.
    */
   public VersionPolicyImpl() {
      // All three version labels default to empty strings.
      this("", "", "");
   }

   /**
    * Creates a new VersionPolicyImpl.
    * 
    * @param theSameVersion
    * @param theNextMinorVersion
    * @param theNextMajorVersion
    */
   public VersionPolicyImpl(final String theSameVersion, final String theNextMinorVersion,
         final String theNextMajorVersion) {

      //Begin Reformat.Off
      
      super("VersionPolicy");
      // Null arguments become "". The fields are set only here, so the getters never return null.
      mySameVersion = theSameVersion != null ? theSameVersion : "";
      myNextMinorVersion = theNextMinorVersion != null ? theNextMinorVersion : "";
      myNextMajorVersion = theNextMajorVersion != null ? theNextMajorVersion : "";
      
      //End Reformat.On
   }

   // Implementation of IVersionPolicy

   /* (non-Javadoc)
    * @see com.seldevia.app.fss.busobjects.IVersionPolicy#getSameVersion()
    */
   public String getSameVersion() {
      return mySameVersion;
   }

   /* (non-Javadoc)
    * @see com.seldevia.app.fss.busobjects.IVersionPolicy#getNextMinorVersion()
    */
   public String getNextMinorVersion() {
      return myNextMinorVersion;
   }

   /* (non-Javadoc)
    * @see com.seldevia.app.fss.busobjects.IVersionPolicy#getNextMajorVersion()
    */
   public String getNextMajorVersion() {
      return myNextMajorVersion;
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
         // The XML attribute names are "same", "minor" and "major", not the field names.
         addXmlAttribute(theXmlElement, "same",getSameVersion());
         addXmlAttribute(theXmlElement, "minor", getNextMinorVersion());
         addXmlAttribute(theXmlElement,  "major" ,getNextMajorVersion());
      } catch (Exception theError) {
         Log.logError(this, theError);
      }
      return theXmlElement;
      
      //End Reformat.On
   }

}
