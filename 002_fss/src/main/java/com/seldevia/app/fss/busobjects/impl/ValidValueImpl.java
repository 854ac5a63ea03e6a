package com.seldevia.app.fss.busobjects.impl;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.busobjects.IValidValue;

import java.io.Serializable;
import java.util.Calendar;

import org.w3c.dom.Element;

/**
 * A display/actual value pair. Equality and hashing use the actual string, while sorting uses the
 * display string. So two values with the same display name compare as 0 even when their actual
 * values differ.
 */
public class ValidValueImpl extends AbstractBusObjectImpl 
                           implements IValidValue, Comparable, Serializable
{
   private String myDisplayName;
   private Object myActualValue;
   
   /**
    * Constructs an ValidValueImpl
    */
   public ValidValueImpl()
   {
      super("ValidValue");
   }
   
   public ValidValueImpl(String theDisplayName, Object theActaulValue)
   {
      this();
      setDisplayString(theDisplayName);
      setActual(theActaulValue);
   }

   /**
    * @see com.seldevia.app.fss.busobjects.IValidValue#getDisplayString()
    */
   public String getDisplayString()
   {
      return myDisplayName;
   }

   /**
    * @see com.seldevia.app.fss.busobjects.IValidValue#setDisplayString(java.lang.String)
    */
   public void setDisplayString(String theDisplayName)
   {
      myDisplayName = theDisplayName;
   }
   
   /**
    * @see com.seldevia.app.fss.busobjects.IValidValue#getActualString()
    */
   public String getActualString()
   {
      // Null when no actual value is set; otherwise the actual value's own toString.
      String theActualString = null;
      if (getActual() != null) {
         theActualString = getActual().toString();
      }
      return theActualString;
   }

   /**
    * @see com.seldevia.app.fss.busobjects.IValidValue#getActual()
    */
   public Object getActual()
   {
      return myActualValue;
   }
   
   /**
    * @see com.seldevia.app.fss.busobjects.IValidValue#setActual(Object)
    */
   public void setActual(Object theActual)
   {
      myActualValue = theActual;
   }
   
   public Element toXmlElement()
   {
      Element theXmlElement = null;
      try
      {
         
         //Begin Reformat.Off
         
         theXmlElement = super.toXmlElement();
         addXmlAttribute( theXmlElement, "displayname", getDisplayString() );
         String theActualString = getActualString();
         // A Calendar is written as epoch milliseconds, not its toString. For example, one second
         // after 1970-01-01T00:00:00Z is written as "1000".
         if ( getActual() instanceof Calendar ) {
            Calendar theCalendar = (Calendar)getActual();
            long theTime = theCalendar.getTime().getTime();
            theActualString = String.valueOf( theTime );
         }
         addXmlAttribute( theXmlElement, "actual", theActualString );
         
         //End Reformat.On
      }
      catch( Exception theError )
      {
         Log.logError( this, theError );
      }
      return theXmlElement;
   }


   /**
    * Override <code>hashCode()</code>.
    */
   public int hashCode() {
      // Hashes the same actual string that equals compares, so equal values hash alike.
      return getActualString().hashCode();
   }
   
   /**
    * Override {@link #equals(Object)} so that <code>this</code> is equal to 
    * another <code>ValidValueImpl</code> if both of their actual strings are equal. 
    */
   public boolean equals( final Object theOtherObject ) {
      if ( theOtherObject == this ) {
         return true;
      }
      if ( !( theOtherObject instanceof ValidValueImpl ) ) {
         return false;
      }
      final ValidValueImpl theOtherValidValue = (ValidValueImpl)theOtherObject;
      return getActualString().equals( theOtherValidValue.getActualString() );
   }
   
   /**
    * The <code>ValidValueImpl</code> instances compared on their display name.
    */
   public int compareTo(Object theObject) {
      // The cast means comparing against any other type throws ClassCastException.
      ValidValueImpl theValidValue = (ValidValueImpl)theObject;
      return getDisplayString().compareTo(theValidValue.getDisplayString());
   }
   
   /**
    * Returns the display name, which is null until one is set.
    */
   public String toString(){
      return getDisplayString();
   }
}
