package com.seldevia.app.fss.components.services.smb.util.diskinfo;

import com.seldevia.uc.framework.components.IComponent;

/**
 * Bytes are block size × blocks per unit × units, as Win32DiskInfo.toString computes.
 */
public interface IDiskInfo
       extends IComponent {

   /**
    * Get the block size in bytes
    * @return the block size in bytes
    */
   long getBlockSize();


   /**
    * Get the number of blocks per allocation unit
    * @return  the number of blocks per allocation unit
    */
   long getBlocksPerUnit();


   /**
    * Get the number of free allocation units
    * @return  the number of free allocation units
    */
   long getFreeUnits();


   /**
    * Get the total number of allocation units
    * @return  the total number of allocation units
    */
   long getTotalUnits();
}
