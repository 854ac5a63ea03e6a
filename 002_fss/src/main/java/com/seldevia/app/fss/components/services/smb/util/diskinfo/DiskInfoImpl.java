package com.seldevia.app.fss.components.services.smb.util.diskinfo;

import com.seldevia.uc.impl.components.BaseComponentImpl;

/**
 * Keeps block size, blocks per unit, total units and free units. adjustUnits rescales them so the
 * counts stay within myMaxValue.
 */
public abstract class DiskInfoImpl
           extends BaseComponentImpl
        implements IDiskInfo
{

   /**
    * Lets adjustValues return the factor while also updating the count.
    */
   class LongHolder
   {
      public LongHolder( long theValue )
      {
         myValue = theValue;
      }

      public long getValue()
      {
         return myValue;
      }

      public void setValue( long theValue )
      {
          myValue = theValue;
      }

      private long myValue;
   }

   protected long myTotalUnits;
   protected long myFreeUnits;
   protected long myBlockSize;
   protected long myBlocksPerUnit;
   protected long myMaxValue;

   protected DiskInfoImpl( long theMaxValue ) {

      myMaxValue = theMaxValue;
   }

   //
   // IDiskInfo implementation
   //

   public long getBlockSize() {
      return myBlockSize;
   }

   public long getBlocksPerUnit() {
      return myBlocksPerUnit;
   }

   public long getFreeUnits() {
       return myFreeUnits;
   }

   public long getTotalUnits() {
       return myTotalUnits;
   }

   /**
    * The larger count sets the factor and the other is divided by it, rounded up by adding one.
    * With max 100, total 250 and free 40, the factor is 3, total becomes 83 and free becomes 14.
    */
   protected void adjustUnits()
   {

      long adjustmentFactor;

      if( myTotalUnits > myFreeUnits )
      {
         LongHolder theTotalUnitsHolder = new LongHolder( myTotalUnits );
         adjustmentFactor = adjustValues( theTotalUnitsHolder );
         myTotalUnits = theTotalUnitsHolder.getValue();

         myFreeUnits = ( myFreeUnits / adjustmentFactor ) + 1;
      }
      else
      {
         LongHolder theFreeUnitsHolder = new LongHolder( myFreeUnits );
         adjustmentFactor = adjustValues( theFreeUnitsHolder );
         myFreeUnits = theFreeUnitsHolder.getValue();

         myTotalUnits = ( myTotalUnits / adjustmentFactor ) + 1;
      }
   }

   /**
    * Dividing a count by the factor is offset by multiplying the smaller of block size and blocks
    * per unit. Any overflow past myMaxValue moves into the other, which is capped at myMaxValue.
    * myMaxValue must be positive or the division throws.
    */
   private long adjustValues( LongHolder unitsToAdjust )
   {
      long adjustmentFactor;

      adjustmentFactor = 1;

      if( unitsToAdjust.getValue() > myMaxValue )
      {

         adjustmentFactor = ( unitsToAdjust.getValue() / myMaxValue ) + 1;

         unitsToAdjust.setValue( unitsToAdjust.getValue() / adjustmentFactor );

         if( myBlocksPerUnit < myBlockSize )
         {
            myBlocksPerUnit *= adjustmentFactor;
            if( myBlocksPerUnit > myMaxValue )
            {
               long adjustmentFactor2 = ( myBlocksPerUnit / myMaxValue ) + 1;
               myBlocksPerUnit /= adjustmentFactor2;

               myBlockSize *= adjustmentFactor2;
               if( myBlockSize > myMaxValue )
               {
                  myBlockSize = myMaxValue;
               }
            }
         }
         else
         {
            myBlockSize *= adjustmentFactor;
            if( myBlockSize > myMaxValue )
            {
               long adjustmentFactor2 = ( myBlockSize / myMaxValue ) + 1;
               myBlockSize /= adjustmentFactor2;

               myBlocksPerUnit *= adjustmentFactor2;
               if( myBlocksPerUnit > myMaxValue )
               {
                  myBlocksPerUnit = myMaxValue;
               }
            }
         }
      }
      return adjustmentFactor;
   }

}
