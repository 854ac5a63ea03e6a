package com.seldevia.app.common.util;

public class StringUtils
{
   /**
    * Count the occurrences of a character in a string.
    *
    * @param theString The string to search
    * @param theChar The character to look for
    * @return The number of occurrences of theChar in theString
    */
   public static int getCharacterCount(String theString, char theChar)
   {
      int thePos = 0;
      int theCounter = 0;

      // Each match restarts the search one character later. For example, "a,b,,c" with ',' gives
      // 3, and an empty string gives 0.
      thePos = theString.indexOf(theChar, thePos);

      while (thePos != -1) 
      {
         theCounter++;
         thePos++;
         thePos = theString.indexOf(theChar, thePos);
      }
      return theCounter;
   }
}
