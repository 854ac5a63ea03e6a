package com.seldevia.app.fss.components.services.smb.util.diskinfo;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.uc.framework.config.IComponentConfig;
import com.seldevia.uc.impl.UCF;
import com.seldevia.uc.impl.util.DctmRuntime;

public class Win32DiskInfo
           extends DiskInfoImpl
{

   private String myVbScript = null;


    public Win32DiskInfo( String thePath )
    {
       // With Long.MAX_VALUE as the limit, adjustUnits never scales.
       this( thePath, Long.MAX_VALUE );
    }


    public Win32DiskInfo( String thePath, long theMaxValue )
    {
        super( theMaxValue );

        setComponentId("Win32DiskInformation");

        //
        // Defaults in case we can't get the information from the system.
        // These are hard coded to 80 GB of space.  Only used if the system
        // cannot run the disk info.
        //
        try {
           IComponentConfig theConfig;
           theConfig = getConfig();

           myVbScript = theConfig.getPropertyValue("VBScript");

           // Missing or non-numeric values fall back to 512 and 8, since Long.parseLong throws
           // NumberFormatException on null as well.
           String theBlockSizeStr = theConfig.getPropertyValue("BytesPerSector");
           String theBlocksPerUnitStr = theConfig.getPropertyValue("SectorsPerCluster");


           try
           {
              myBlockSize = Long.parseLong( theBlockSizeStr );
           }
           catch( NumberFormatException theError )
           {
              myBlockSize = 512;
           }
           try
           {
              myBlocksPerUnit = Long.parseLong( theBlocksPerUnitStr );
           }
           catch( NumberFormatException theError )
           {
              myBlocksPerUnit = 8;

           }


           // Must follow the block settings because getDiskInfo divides by them. A zero setting
           // throws, and that ends in the fallback below.
           getDiskInfo( thePath );
       } catch (DiskInfoException x) {

          Log.logWarning(this, "Unable to get the disk info using 80GB as default");
          Log.logWarning(this, x);

          myTotalUnits = 156167864L;
          myFreeUnits = 156167864L;
       }

        // Runs on both the success and the fallback path.
        adjustUnits();
    }


    /**
     * Expects stdout "<free bytes> <total bytes>", split at the first space. Without a space, no
     * exception is raised and both counts are left unchanged. Any failure, parse errors included,
     * becomes DiskInfoException.
     */
    private void getDiskInfo( String thePath )
      throws DiskInfoException {
       if( myVbScript != null ) {
          try {
             DctmRuntime theRuntime = new DctmRuntime();
             // "//nologo" keeps the cscript banner out of stdout so the free byte count comes
             // first. The quotes keep paths with spaces intact.
             theRuntime.runCommand(
                "cscript.exe //nologo \"" +
                myVbScript +
                "\" \"" +
                thePath +
                "\""
             );
             String theOutput = theRuntime.getStdOutput();
             int theIndex = theOutput.indexOf( ' ' );
            if( theIndex != -1 )
            {
                String theFreeSpaceStr = theOutput.substring( 0, theIndex ).trim();
                long theFreeSpace = Long.parseLong( theFreeSpaceStr );

                // Bytes to units: 4096000 free bytes with 512 and 8 gives 1000 units.
                myFreeUnits = ( theFreeSpace / myBlockSize ) / myBlocksPerUnit;

                String theTotalUnitsStr = theOutput.substring( theIndex + 1 ).trim();
                long theTotalSpace = Long.parseLong( theTotalUnitsStr );

                myTotalUnits = ( theTotalSpace / myBlockSize ) / myBlocksPerUnit;
            }
          } catch( Exception theError ) {
             throw new DiskInfoException(theError);
          }
       } else {
          throw new DiskInfoException("VBScript was not found.");
       }
   }

   /**
    * The GB figures use 1024³ bytes per GB.
    */
   public String toString()
   {
      StringBuffer theBuffer = new StringBuffer();
      theBuffer.append( "Block Size = " );
      theBuffer.append( getBlockSize() );
      theBuffer.append( ", Blocks/Unit = " );
      theBuffer.append( getBlocksPerUnit() );
      theBuffer.append( ", Total Units = " );
      theBuffer.append( getTotalUnits() );
      theBuffer.append( ",  Free Units = " );
      theBuffer.append( getFreeUnits() );

      long theNumberOfBlocks = ( getBlocksPerUnit() * getBlockSize() );
      long theTotalBytes = ( getTotalUnits() * theNumberOfBlocks );
      long theFreeBytes = ( getFreeUnits() * theNumberOfBlocks );
      double theBytesPerGB = 1024.0 * 1024.0 * 1024.0;
      double theTotalGB = theTotalBytes / theBytesPerGB;
      double theFreeGB = theFreeBytes / theBytesPerGB;
      theBuffer.append( ", Total GB = " );
      theBuffer.append( theTotalGB );
      theBuffer.append( ", Free GB = " );
      theBuffer.append( theFreeGB );

      return theBuffer.toString();
   }

  public static void main ( String[] argv )
  {
      try
      {
        Log.init(UCF.createStartupLog("Win32DiskInfo.log", "TEST", true));
        Log.setSeverityLevel(UCF.getLoggingLevel());

        UCF.start( argv );

        // argv[0] is the path to query. Running with no arguments throws, and the stack trace is
        // printed.
        Win32DiskInfo win32DiskInfo = new Win32DiskInfo( argv[0] );

        System.out.println( "win32DiskInfo = " + win32DiskInfo );

        UCF.stop();

      }
      catch( Exception x )
      {
        x.printStackTrace();

      }
   }
}
