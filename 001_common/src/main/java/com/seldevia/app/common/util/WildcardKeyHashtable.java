/*
 * Extends Hashtable so that get, containsKey and remove retry a failed exact lookup by scanning
 * the stored keys with WildcardMatcher. The stored key acts as the pattern and the looked-up key's
 * toString as the text.
 */
package com.seldevia.app.common.util;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Hashtable whose keys may contain wildcards; lookups that find no exact key
 * fall back to the first key whose wildcard pattern matches.
 */
public class WildcardKeyHashtable extends Hashtable {

    public WildcardKeyHashtable( int initialCapacity, float loadFactor ) {
        super( initialCapacity, loadFactor );
    }

    public WildcardKeyHashtable( int initialCapacity ) {
        super( initialCapacity );
    }

    public WildcardKeyHashtable(  ) {
        super(  );
    }

    /**
     * Hashtable stores no null values, so null here means no exact key; e.g. with "com.x.*"
     * stored, get("com.x.Foo") misses, then the scan returns "com.x.*" and its value.
     */
    public synchronized Object get( Object key ) {
        Object theObject = super.get( key );
        if( theObject == null ) {
            String theWildcardKey = getWildcardKey( key.toString(  ) );
            if( theWildcardKey != null )
                theObject = super.get( theWildcardKey );
        }
        return theObject;
    }

    /**
     * Reports true for any key a stored pattern matches, without fetching the value.
     */
    public synchronized boolean containsKey( Object key ) {
        boolean isKeyContained = super.containsKey( key );
        if( isKeyContained == false ) {
            String theWildcardKey = getWildcardKey( key.toString(  ) );
            if( theWildcardKey != null )
                isKeyContained = true;
        }
        return isKeyContained;
    }

    /**
     * On a pattern hit the pattern's own entry is removed, so later lookups for every key it
     * matched fail too.
     */
    public synchronized Object remove( Object key ) {
        Object theObject = super.remove( key );
        if( theObject == null ) {
            String theWildcardKey = getWildcardKey( key.toString(  ) );
            if( theWildcardKey != null )
                theObject = super.remove( theWildcardKey );
        }
        return theObject;
    }


    /**
     * Cost is linear in table size. Keys must be Strings or the cast throws, and when several
     * patterns match, the first in Hashtable's unspecified order wins.
     */
    private synchronized String getWildcardKey( String theLookupKey ) {
        String theWildcardKey = null;
        // TODO: Optimize
        for( Enumeration theKeys = super.keys(  ); theKeys.hasMoreElements(  ); ) {
            String theKey = (String) theKeys.nextElement(  );
            if( WildcardMatcher.match( theKey, theLookupKey ) == true ) {
                theWildcardKey = theKey;
                break;
            }
        }
        return theWildcardKey;
    }
}
