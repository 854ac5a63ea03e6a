package com.seldevia.app.fss.components.services.security.authentication;

import com.seldevia.app.common.util.logging.Log;

import java.util.Locale;
import java.util.StringTokenizer;

/**
 * Identifies one session by client IP address, docbase and user, with an optional locale.
 * toString() and the String constructor round-trip, as main() shows.
 */
public class FSSSessionKey
{
  private static final String SEPARATOR = "\\";

  private String    myClientIpAddress;
  private String    myDocbase;
  private String    myUser;
  private Locale    myLocale;
  private volatile int myHashCode = 0;

  /**
   * Convenience constructor for unmarshaling the session key string.
   */
  public FSSSessionKey( String theKey )
  {
    // Drops the first and last characters, which are the brackets added by toString(). A null key
    // or one shorter than two characters fails here, outside the try below.
    theKey = theKey.substring( 1, theKey.length() - 1 );

    StringTokenizer theTokenizer = new StringTokenizer( theKey, SEPARATOR );

    try
    {
      myClientIpAddress = theTokenizer.nextToken();
      myDocbase         = theTokenizer.nextToken();
      myUser            = theTokenizer.nextToken();

      if( theTokenizer.hasMoreTokens() )
        setLocale( theTokenizer.nextToken() );
    }
    catch( Exception theError )
    {
      // A missing IP, docbase or user token ends up here as a NoSuchElementException.
      throw new IllegalArgumentException( "The session key is not the correct format: " + theKey );
    }
  }

  public FSSSessionKey( String theClientIpAddress,
                        String theDocbase,
                        String theUser )
  {
    Log.logVerboseDebug( this, "Constructing FssSession key with the following parameters:" );
    Log.logVerboseDebug( this, "theClientIpAddress = " + theClientIpAddress );
    Log.logVerboseDebug( this, "theDocbase = " + theDocbase );
    Log.logVerboseDebug( this, "theUser = " + theUser );

    if( ( theClientIpAddress == null )
        || ( theDocbase == null )
        || ( theUser == null ) )
    {
      throw new IllegalArgumentException( "Cannot construct session key with null attributes." );
    }

    myClientIpAddress = theClientIpAddress;
    myDocbase = theDocbase;
    myUser = theUser;
  }

  public Locale getLocale()
  {
    // The locale is resolved lazily through FSSSessionManager on first use and then kept on this
    // key.
    if( myLocale == null )
      setLocale( FSSSessionManager.getLocale( this ) );

    return( myLocale );
  }

  public void setLocale( Locale theLocale )
  {
    myLocale = theLocale;
  }

  /**
   * Used by the constructor to unmarshal the locale string.
   */
  public void setLocale( String theLocale )
  {
    // Splits a locale string into up to three parts. For example, "en_US" gives Locale("en", "US",
    // ""). Missing parts stay empty and any tokens past the third are ignored.
    StringTokenizer theTokenizer = new StringTokenizer( theLocale, "_" );
    String theLanguage = "";
    String theCountry = "";
    String theVariant = "";

    if( theTokenizer.hasMoreTokens() )
      theLanguage = theTokenizer.nextToken();

    if( theTokenizer.hasMoreTokens() )
      theCountry = theTokenizer.nextToken();

    if( theTokenizer.hasMoreTokens() )
      theVariant = theTokenizer.nextToken();

    myLocale = new Locale( theLanguage, theCountry, theVariant );
  }

  public String getClientIpAddress()
  {
    return( myClientIpAddress );
  }

  public String getDocbase()
  {
    return( myDocbase );
  }

  public String getUser()
  {
    return( myUser );
  }

  public int hashCode()
  {
    // Zero means not yet computed. Racing threads compute the same value, so the volatile write
    // needs no lock.
    if( this.myHashCode == 0 )
    {
        // The IP hashes as-is, while docbase and user are lowercased, matching the case rules in
        // equals().
        int theResult = myClientIpAddress.hashCode();
        theResult ^= myDocbase.toLowerCase().hashCode();
        theResult ^= myUser.toLowerCase().hashCode();
        myHashCode = theResult;
    }

    return( this.myHashCode );
  }

  public boolean equals( Object obj )
  {
    if( obj == this )
      return( true );

    if( !( obj instanceof FSSSessionKey ) )
      return( false );

    FSSSessionKey theKey = ( FSSSessionKey )obj;

    // Only the IP address is compared case-sensitively. The locale is not part of equality.
    return( theKey.getClientIpAddress().equals( this.getClientIpAddress() )
            && theKey.getDocbase().equalsIgnoreCase( this.getDocbase() )
            && theKey.getUser().equalsIgnoreCase( this.getUser() ) );
  }

  public String toFullString()
  {
    StringBuffer theKey = new StringBuffer();

    theKey.append( "[" );
    theKey.append( myClientIpAddress );
    theKey.append( SEPARATOR );
    theKey.append( myDocbase );
    theKey.append( SEPARATOR );
    theKey.append( myUser );
    theKey.append( SEPARATOR );
    // May trigger the locale lookup through FSSSessionManager.
    theKey.append( getLocale().toString() );
    theKey.append( "]" );

    return( theKey.toString() );
  }

  /**
   * Leaves out the locale. FSSSessionManager builds its registry key from this form.
   */
  public String toString()
  {
    StringBuffer theKey = new StringBuffer();

    theKey.append( "[" );
    theKey.append( myClientIpAddress );
    theKey.append( SEPARATOR );
    theKey.append( myDocbase );
    theKey.append( SEPARATOR );
    theKey.append( myUser );
    theKey.append( "]" );

    return( theKey.toString() );
  }

  public static void main( String[] args )
  {
    FSSSessionKey theKey = new FSSSessionKey( "203.0.113.10", "matrix", "sampleuser" );
    System.out.println( theKey );

    FSSSessionKey theKey2 = new FSSSessionKey( theKey.toString() );
    System.out.println( theKey2 );

    System.out.println( "theKey2.equals( theKey ) = " + theKey2.equals( theKey ) );

    System.out.println( "theKey.hashCode() = " + theKey.hashCode() );
    System.out.println( "theKey2.hashCode() = " + theKey2.hashCode() );
  }
}
