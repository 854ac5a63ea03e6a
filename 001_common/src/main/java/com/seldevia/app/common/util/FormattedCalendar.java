/*
 * GregorianCalendar whose toString and string setter use the same DateFormat, so text it produces
 * can be parsed back with that format. Without an explicit format it uses one default date-time
 * format shared by all instances.
 */
package com.seldevia.app.common.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class FormattedCalendar extends GregorianCalendar
{

   // The default date format is used if no format was provided
   private static final DateFormat ourDefaultFormat = DateFormat.getDateTimeInstance();
   
   private DateFormat myFormat = ourDefaultFormat;

   public FormattedCalendar()
   {
   }
     
   public FormattedCalendar(DateFormat theDateFormat)
   {
      myFormat = theDateFormat;
   }

   public FormattedCalendar(Date theDate)
   {
      setTime(theDate);
   }

   public FormattedCalendar(Date theDate, DateFormat theFormat)
   {
      setTime(theDate);
      myFormat = theFormat;
   }

   public void setFormat(DateFormat theFormat)
   {
      myFormat = theFormat;
   }

   public String toString()
   {
      // Formats the current instant, so the text follows every setTime call.
      return myFormat.format(this.getTime());
   }

   /**
    * Extends GregorianCalendar.setTime by providing a polymorphic implementation
    *
    * @param theCalendar
    */
   public void setTime(Calendar theCalendar)
   {
      this.setTime(theCalendar.getTime());
   }

   public void setTime(String theDateString)
      throws ParseException
   {
      // A ParseException from the format propagates before setTime runs, so the time stays
      // unchanged.
      setTime(myFormat.parse(theDateString));
   }   
}
