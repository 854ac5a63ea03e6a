/*
 * Event object that carries an IValidValue together with the object that raised it, so listeners
 * can read both from one argument.
 */
package com.seldevia.app.fss.dialog.ingest.widgets;

import com.seldevia.app.fss.busobjects.IValidValue;

import java.util.EventObject;

public class ValueChangedEvent extends EventObject
{
   private IValidValue myValue;

   public ValueChangedEvent(Object theSource, IValidValue theValue)
   {
      // EventObject rejects a null source with IllegalArgumentException.
      super(theSource);
      myValue = theValue;
   }
   
   public IValidValue getValue()
   {
      return myValue;
   }
}
