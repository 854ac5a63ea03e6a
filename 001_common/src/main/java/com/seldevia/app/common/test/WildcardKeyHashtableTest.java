/*
 * JUnit 3 tests for WildcardKeyHashtable, where a stored key may begin and/or end with '*' and a
 * lookup uses a plain string. suite() lists sixteen named test methods, and main runs them through
 * the text runner. Each test builds its own table, puts one key, then queries "abcd" with get,
 * containsKey or remove. It then asserts the returned value, or whether the key is present. No
 * state is shared between tests, so they can run in any order.
 */
package com.seldevia.app.common.test;

import com.seldevia.app.common.util.WildcardKeyHashtable;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * Groups the tests into four blocks over the same exact, contains, starts-with and ends-with key
 * forms: get, containsKey expected true, containsKey expected false, and remove.
 */
public class WildcardKeyHashtableTest extends TestCase {

    /**
     * TestCase uses this name to pick the method to run by reflection, so each string passed in
     * suite() must match a public test method name exactly or that test errors at run time.
     */
    public WildcardKeyHashtableTest(String a_name) {
        super(a_name);
    }

    /**
     * Tests are listed by hand rather than found by reflection, so a new test method runs only
     * once it is added here.
     */
    public static Test suite() {
        TestSuite suite = new TestSuite();

        // Each block of four covers the same key forms in the same order: an exact key, "*x*",
        // "x*" and "*x".
        suite.addTest(new WildcardKeyHashtableTest("testExactMatchGet"));
        suite.addTest(new WildcardKeyHashtableTest("testContainsMatchGet"));
        suite.addTest(new WildcardKeyHashtableTest("testStartsWithMatchGet"));
        suite.addTest(new WildcardKeyHashtableTest("testEndsWithMatchGet"));

        suite.addTest(new WildcardKeyHashtableTest("testExactMatchContainsKey"));
        suite.addTest(new WildcardKeyHashtableTest("testContainsMatchContainsKey"));
        suite.addTest(new WildcardKeyHashtableTest("testStartsWithMatchContainsKey"));
        suite.addTest(new WildcardKeyHashtableTest("testEndsWithMatchContainsKey"));

        suite.addTest(new WildcardKeyHashtableTest("testExactMatchNotContainsKey"));
        suite.addTest(new WildcardKeyHashtableTest("testContainsMatchNotContainsKey"));
        suite.addTest(new WildcardKeyHashtableTest("testStartsWithMatchNotContainsKey"));
        suite.addTest(new WildcardKeyHashtableTest("testEndsWithMatchNotContainsKey"));

        suite.addTest(new WildcardKeyHashtableTest("testExactMatchRemove"));
        suite.addTest(new WildcardKeyHashtableTest("testContainsMatchRemove"));
        suite.addTest(new WildcardKeyHashtableTest("testStartsWithMatchRemove"));
        suite.addTest(new WildcardKeyHashtableTest("testEndsWithMatchRemove"));

        return suite;
    }

    /**
     * Baseline case with no '*' in the stored key, so a hit here needs only plain key equality.
     */
    public void testExactMatchGet() {
        System.out.println("testExactMatchGet");
        WildcardKeyHashtable theHashtable = new WildcardKeyHashtable();
        theHashtable.put("abcd","Exact");

        String theKey = "abcd";
        Object theValue = theHashtable.get(theKey);
        // The null check comes first so that a missing value fails with this message, rather than
        // with a NullPointerException from equals on the next line.
        assertTrue("The value for the key "+theKey+" is null", (theValue != null));
        assertTrue("The value for the key "+theKey+" is not 'Exact'", theValue.equals("Exact"));
    }

    public void testContainsMatchGet() {
        System.out.println("testContainsMatchGet");
        WildcardKeyHashtable theHashtable = new WildcardKeyHashtable();
        // The star on both sides marks "bc" as a fragment that may sit anywhere, and "abcd" holds
        // "bc" at index 1, so get is expected to find it.
        theHashtable.put("*bc*","Contains");

        String theKey = "abcd";
        Object theValue = theHashtable.get(theKey);
        assertTrue("The value for the key "+theKey+" is null", (theValue != null));
        assertTrue("The value for the key "+theKey+" is not 'Contains'", theValue.equals("Contains"));
    }

    public void testStartsWithMatchGet() {
        System.out.println("testStartWithMatchGet");
        WildcardKeyHashtable theHashtable = new WildcardKeyHashtable();
        // The trailing star makes "abc" a prefix, and "abcd" starts with "abc", so the lookup
        // should succeed.
        theHashtable.put("abc*","Starts");

        String theKey = "abcd";
        Object theValue = theHashtable.get(theKey);
        assertTrue("The value for the key "+theKey+" is null", (theValue != null));
        assertTrue("The value for the key "+theKey+" is not 'Starts'", theValue.equals("Starts"));
    }
    
    public void testEndsWithMatchGet() {
        System.out.println("testEndsWithMatchGet");
        WildcardKeyHashtable theHashtable = new WildcardKeyHashtable();
        // The leading star makes "bcd" a suffix, and "abcd" ends with "bcd", so the lookup should
        // succeed.
        theHashtable.put("*bcd","Ends");

        String theKey = "abcd";
        Object theValue = theHashtable.get(theKey);
        assertTrue("The value for the key "+theKey+" is null", (theValue != null));
        assertTrue("The value for the key "+theKey+" is not 'Ends'", theValue.equals("Ends"));
    }    

    /**
     * The containsKey block mirrors the get block with the same stored keys, so presence and
     * retrieval are checked to agree for each key form.
     */
    public void testExactMatchContainsKey() {
        System.out.println("testExactMatchContainsKey");
        WildcardKeyHashtable theHashtable = new WildcardKeyHashtable();
        theHashtable.put("abcd","Exact");

        String theKey = "abcd";
        boolean isKeyContained = theHashtable.containsKey(theKey);
        assertTrue("The value for the key "+theKey+" is not in the hashtable", isKeyContained);
    }    

    public void testContainsMatchContainsKey() {
        System.out.println("testContainsMatchContainsKey");
        WildcardKeyHashtable theHashtable = new WildcardKeyHashtable();
        theHashtable.put("*bc*","Contains");

        String theKey = "abcd";
        boolean isKeyContained = theHashtable.containsKey(theKey);
        assertTrue("The value for the key "+theKey+" is not in the hashtable", isKeyContained);
    }    

    public void testStartsWithMatchContainsKey() {
        System.out.println("testStartsWithMatchContainsKey");
        WildcardKeyHashtable theHashtable = new WildcardKeyHashtable();
        theHashtable.put("abc*","Starts");

        String theKey = "abcd";
        boolean isKeyContained = theHashtable.containsKey(theKey);
        assertTrue("The value for the key "+theKey+" is not in the hashtable", isKeyContained);
    }    

    public void testEndsWithMatchContainsKey() {
        System.out.println("testEndsWithMatchContainsKey");
        WildcardKeyHashtable theHashtable = new WildcardKeyHashtable();
        theHashtable.put("*bcd","Ends");

        String theKey = "abcd";
        boolean isKeyContained = theHashtable.containsKey(theKey);
        assertTrue("The value for the key "+theKey+" is not in the hashtable", isKeyContained);
    }    

    /**
     * The negative block checks that matching is not too loose: each stored key differs from
     * "abcd" in the one way its form cares about.
     */
    public void testExactMatchNotContainsKey() {
        System.out.println("testExactMatchNotContainsKey");
        WildcardKeyHashtable theHashtable = new WildcardKeyHashtable();
        // "abc" has no star, so it must not act as a prefix; "abcd" is one character longer and is
        // expected to be absent.
        theHashtable.put("abc","Exact");

        String theKey = "abcd";
        boolean isKeyContained = theHashtable.containsKey(theKey);
        assertTrue("The value for the key "+theKey+" is in the hashtable", !isKeyContained);
    }    

    public void testContainsMatchNotContainsKey() {
        System.out.println("testContainsMatchNotContainsKey");
        WildcardKeyHashtable theHashtable = new WildcardKeyHashtable();
        // "abcd" does not contain "def" anywhere, so the contains-form key must not match.
        theHashtable.put("*def*","Contains");

        String theKey = "abcd";
        boolean isKeyContained = theHashtable.containsKey(theKey);
        assertTrue("The value for the key "+theKey+" is in the hashtable", !isKeyContained);
    }    

    public void testStartsWithMatchNotContainsKey() {
        System.out.println("testStartsWithMatchNotContainsKey");
        WildcardKeyHashtable theHashtable = new WildcardKeyHashtable();
        // "abcd" starts with "ab", not "ac", so the prefix key fails at the second character.
        theHashtable.put("ac*","Starts");

        String theKey = "abcd";
        boolean isKeyContained = theHashtable.containsKey(theKey);
        assertTrue("The value for the key "+theKey+" is in the hashtable", !isKeyContained);
    }    

    public void testEndsWithMatchNotContainsKey() {
        System.out.println("testEndsWithMatchNotContainsKey");
        WildcardKeyHashtable theHashtable = new WildcardKeyHashtable();
        // "abcd" ends with "cd" but its last two characters are not "de", so the suffix key must
        // not match.
        theHashtable.put("*de","Ends");

        String theKey = "abcd";
        boolean isKeyContained = theHashtable.containsKey(theKey);
        assertTrue("The value for the key "+theKey+" is in the hashtable", !isKeyContained);
    }    

    /**
     * The remove block expects remove to use the same wildcard matching as get and to return the
     * value stored under the matched key. It does not check whether the entry is gone afterwards.
     */
    public void testExactMatchRemove() {
        System.out.println("testExactMatchRemove");
        WildcardKeyHashtable theHashtable = new WildcardKeyHashtable();
        theHashtable.put("abcd","Exact");

        String theKey = "abcd";
        Object theValue = theHashtable.remove(theKey);
        assertTrue("The value for the key "+theKey+" is null", (theValue != null));
        assertTrue("The value for the key "+theKey+" is not 'Exact'", theValue.equals("Exact"));
    }

    public void testContainsMatchRemove() {
        System.out.println("testContainsMatchRemove");
        WildcardKeyHashtable theHashtable = new WildcardKeyHashtable();
        // The table holds only "*bc*", so a non-null result here can come only from a wildcard
        // match, not from an exact key.
        theHashtable.put("*bc*","Contains");

        String theKey = "abcd";
        Object theValue = theHashtable.remove(theKey);
        assertTrue("The value for the key "+theKey+" is null", (theValue != null));
        assertTrue("The value for the key "+theKey+" is not 'Contains'", theValue.equals("Contains"));
    }

    public void testStartsWithMatchRemove() {
        System.out.println("testStartsWithMatchRemove");
        WildcardKeyHashtable theHashtable = new WildcardKeyHashtable();
        // As in the get test, "abc*" must match "abcd" by prefix for remove to hand back "Starts".
        theHashtable.put("abc*","Starts");

        String theKey = "abcd";
        Object theValue = theHashtable.remove(theKey);
        assertTrue("The value for the key "+theKey+" is null", (theValue != null));
        assertTrue("The value for the key "+theKey+" is not 'Starts'", theValue.equals("Starts"));
    }
    
    public void testEndsWithMatchRemove() {
        System.out.println("testEndsWithMatchRemove");
        WildcardKeyHashtable theHashtable = new WildcardKeyHashtable();
        // "*bcd" must match "abcd" by suffix for remove to return "Ends".
        theHashtable.put("*bcd","Ends");

        String theKey = "abcd";
        Object theValue = theHashtable.remove(theKey);
        assertTrue("The value for the key "+theKey+" is null", (theValue != null));
        assertTrue("The value for the key "+theKey+" is not 'Ends'", theValue.equals("Ends"));
    }    

    /**
     * Lets the suite run as a plain Java program. TestRunner.run prints progress and failures to
     * standard output, alongside each test's own println of its name.
     */
    public static void main (String args[]) {
        TestRunner.run(suite());
    }

}
