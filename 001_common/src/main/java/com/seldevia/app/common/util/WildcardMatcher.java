/*
 * Matches text against a pattern in which only a leading and/or trailing "*" is special. It tries
 * exact, then "*x*" contains, "*x" ends-with and "x*" starts-with, returning true at the first
 * check that passes. A "*" elsewhere is compared as a literal character, so "a*b" matches only
 * "a*b".
 */
package com.seldevia.app.common.util;

public class WildcardMatcher {
    private static final String ourWildcard = "*";

    /**
     * Defaults to case-sensitive matching.
     */
    public static boolean match( String theWildcardString, String theStringToMatch ) {
        return match( theWildcardString, theStringToMatch, true );
    }

    public static boolean match( String theWildcardString, String theStringToMatch, boolean isCaseSensitive ) {
        boolean isMatch = isExactMatch( theWildcardString, theStringToMatch, isCaseSensitive );
        if( isMatch == false ) {
            isMatch = isContainsMatch( theWildcardString, theStringToMatch, isCaseSensitive );
        }
        if( isMatch == false ) {
            isMatch = isEndsWithMatch( theWildcardString, theStringToMatch, isCaseSensitive );
        }
        if( isMatch == false ) {
            isMatch = isStartsWithMatch( theWildcardString, theStringToMatch, isCaseSensitive );
        }

        return isMatch;
    }

    /**
     * Tried first, so a pattern with no "*" matches only itself, ignoring case when asked.
     */
    private static boolean isExactMatch( String theWildcardString, String theStringToMatch, boolean isCaseSensitive ) {
        boolean isExactMatch = false;

        if( isCaseSensitive == true ) {
            isExactMatch = theWildcardString.equals( theStringToMatch );
        } else {
            isExactMatch = theWildcardString.equalsIgnoreCase( theStringToMatch );
        }

        return isExactMatch;
    }

    /**
     * Requires length over 1 so that "*" alone skips this check; "**" gets here and strips to an
     * empty middle, which indexOf finds at 0, so it matches anything.
     */
    private static boolean isContainsMatch( String theWildcardString, String theStringToMatch, boolean isCaseSensitive ) {
        boolean isContainsMatch = false;

        // A lone "*" is handled by the ends-with check
        if( theWildcardString.length(  ) > 1 &&
            theWildcardString.startsWith( ourWildcard ) == true &&
            theWildcardString.endsWith( ourWildcard ) == true ) {

            // e.g. "*Log*" leaves "Log", which is found in "MyLogger".
            String theUnwildcardString = theWildcardString.substring( 1, theWildcardString.length(  ) - 1 );
            String theActualString = theStringToMatch;
            // Case-insensitive checks lowercase both sides with String.toLowerCase(), which uses
            // the default locale.
            if( isCaseSensitive == false ) {
                theActualString = theStringToMatch.toLowerCase(  );
                theUnwildcardString = theUnwildcardString.toLowerCase(  );
            }
            isContainsMatch = ( theActualString.indexOf( theUnwildcardString ) != -1 );
        }

        return isContainsMatch;
    }

    private static boolean isEndsWithMatch( String theWildcardString, String theStringToMatch, boolean isCaseSensitive ) {
        boolean isEndsWithMatch = false;

        // A lone "*" leaves an empty suffix here, and every string ends with the empty string, so
        // "*" matches anything.
        if( theWildcardString.startsWith( ourWildcard ) == true ) {

            // e.g. "*.txt" leaves ".txt", matching "notes.txt".
            String theUnwildcardString = theWildcardString.substring( 1, theWildcardString.length(  ) );
            String theActualString = theStringToMatch;
            if( isCaseSensitive == false ) {
                theActualString = theStringToMatch.toLowerCase(  );
                theUnwildcardString = theUnwildcardString.toLowerCase(  );
            }
            isEndsWithMatch = ( theActualString.endsWith( theUnwildcardString ) );
        }

        return isEndsWithMatch;
    }

    private static boolean isStartsWithMatch( String theWildcardString, String theStringToMatch, boolean isCaseSensitive ) {
        boolean isStartsWithMatch = false;

        if( theWildcardString.endsWith( ourWildcard ) == true ) {

            // e.g. "com.x.*" leaves the prefix "com.x.", matching "com.x.Foo" but not "com.xy".
            String theUnwildcardString = theWildcardString.substring( 0, theWildcardString.length(  ) - 1 );
            String theActualString = theStringToMatch;
            if( isCaseSensitive == false ) {
                theActualString = theStringToMatch.toLowerCase(  );
                theUnwildcardString = theUnwildcardString.toLowerCase(  );
            }
            isStartsWithMatch = ( theActualString.startsWith( theUnwildcardString ) );
        }

        return isStartsWithMatch;
    }

}
