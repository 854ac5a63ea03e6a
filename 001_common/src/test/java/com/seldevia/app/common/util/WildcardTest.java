package com.seldevia.app.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Wildcard matching and the table keyed by wildcard patterns. */
public class WildcardTest {

    @Test
    public void matchesLeadingAndTrailingWildcards() {
        assertTrue(WildcardMatcher.match("*.txt", "a.txt"));
        assertTrue(WildcardMatcher.match("doc*", "docs"));
        assertTrue(WildcardMatcher.match("*log*", "catalogue"));
        assertTrue(WildcardMatcher.match("*", "anything"));
        assertFalse(WildcardMatcher.match("*.TXT", "a.txt"));
        assertTrue(WildcardMatcher.match("*.TXT", "a.txt", false));
        assertFalse(WildcardMatcher.match("a*c", "abc"));
    }

    @Test
    public void tableFindsValuesByPattern() {
        WildcardKeyHashtable theTable = new WildcardKeyHashtable();
        theTable.put("Windows*", "win");
        theTable.put("MacOSX", "osx");

        assertEquals("win", theTable.get("Windows 2000"));
        assertEquals("osx", theTable.get("MacOSX"));
        assertNull(theTable.get("FreeBSD"));
        assertTrue(theTable.containsKey("Windows XP"));
        assertFalse(theTable.containsKey("MacOS 9"));

        assertEquals("win", theTable.remove("Windows NT"));
        assertNull(theTable.get("Windows 2000"));
    }
}
