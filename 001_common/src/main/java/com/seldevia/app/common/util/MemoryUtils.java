package com.seldevia.app.common.util;

public class MemoryUtils
{
   public MemoryUtils()
   {
   }
   
   /**
    * Compare a specified number of bytes for equality between the two buffers.
    *
    * @param theArray1 the first buffer
    * @param theArray1Offset the index into the first buffer to start at
    * @param theArray2 the second buffer
    * @param theArray2Offset the index into the second buffer to start at
    * @param theLength the number of bytes to compare
    * @return TRUE if exactly equal, FALSE otherwise
    */
   public static boolean memcmp(byte theArray1[], int theArray1Offset, 
                                byte theArray2[], int theArray2Offset, 
                                int theLength) 
   {
      // Two null buffers compare equal, and one null buffer does not. Offsets are not checked, so
      // a range past either array's end throws ArrayIndexOutOfBoundsException. A theLength of zero
      // or less returns true.
      if (theArray1 == null && theArray2 == null)
         return true;
      if (theArray1 == null || theArray2 == null)
         return false;

      for (int i = 0; i < theLength; i++, theArray1Offset++, theArray2Offset++) 
      {
         if (theArray1[theArray1Offset] != theArray2[theArray2Offset])
            return false;
      }
      return true;
   }
}
