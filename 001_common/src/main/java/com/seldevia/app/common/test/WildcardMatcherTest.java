package com.seldevia.app.common.test;

import com.seldevia.app.common.util.WildcardMatcher;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * JUnit 3 tests for WildcardMatcher.match. Every candidate is "AbcDEfG", its lower case form, or
 * the shorter "AbcDG". Each wildcard pattern puts its '*' only at the start, the end or both.
 */
public class WildcardMatcherTest extends TestCase
{
	/**
	 * JUnit 3 uses the name passed here to find the test method by reflection, so each string in
	 * suite() must exactly equal a public no-argument method name.
	 */
	public WildcardMatcherTest(String s)
	{
		super(s);
	}

	/**
	 * Only tests added here run through main; a test method left out of this list is not run from
	 * this entry point. A name typed wrongly here compiles, but that test fails when it runs.
	 */
	public static Test suite()
	{
		TestSuite result = new TestSuite();
		
		   /* test the exact matches
		    */

	    // case sensitive checks
	    result.addTest(new WildcardMatcherTest("testGoodExactMatchCaseSensitive"));
	    result.addTest(new WildcardMatcherTest("testBadExactMatchCaseSensitive1"));
	    result.addTest(new WildcardMatcherTest("testBadExactMatchCaseSensitive2"));
	    result.addTest(new WildcardMatcherTest("testBadExactMatchCaseSensitive3"));

	    // case insensitive checks
	    result.addTest(new WildcardMatcherTest("testGoodExactMatchCaseInSensitive1"));
	    result.addTest(new WildcardMatcherTest("testGoodExactMatchCaseInSensitive2"));
	    result.addTest(new WildcardMatcherTest("testGoodExactMatchCaseInSensitive3"));
	    result.addTest(new WildcardMatcherTest("testBadExactMatchCaseInSensitive"));

	    /**
	     * test the contains matches
	     */
	    
	    // case sensitive checks
	    result.addTest(new WildcardMatcherTest("testGoodContainsMatchCaseSensitive"));
	    result.addTest(new WildcardMatcherTest("testBadContainsMatchCaseSensitive1"));
	    result.addTest(new WildcardMatcherTest("testBadContainsMatchCaseSensitive2"));
	    result.addTest(new WildcardMatcherTest("testBadContainsMatchCaseSensitive3"));

	    // case insensitive checks
	    result.addTest(new WildcardMatcherTest("testGoodContainsMatchCaseInSensitive1"));
	    result.addTest(new WildcardMatcherTest("testGoodContainsMatchCaseInSensitive2"));
	    result.addTest(new WildcardMatcherTest("testGoodContainsMatchCaseInSensitive3"));
	    result.addTest(new WildcardMatcherTest("testBadContainsMatchCaseInSensitive"));

	    /**
	     * test the starts-with matches
	     */

	    // case sensitive checks
	    result.addTest(new WildcardMatcherTest("testGoodStartsWithWithMatchCaseSensitive"));
	    result.addTest(new WildcardMatcherTest("testBadStartsWithMatchCaseSensitive1"));
	    result.addTest(new WildcardMatcherTest("testBadStartsWithMatchCaseSensitive2"));
	    result.addTest(new WildcardMatcherTest("testBadStartsWithMatchCaseSensitive3"));

	    // case insensitive checks
	    result.addTest(new WildcardMatcherTest("testGoodStartsWithMatchCaseInSensitive1"));
	    result.addTest(new WildcardMatcherTest("testGoodStartsWithMatchCaseInSensitive2"));
	    result.addTest(new WildcardMatcherTest("testGoodStartsWithMatchCaseInSensitive3"));
	    result.addTest(new WildcardMatcherTest("testBadStartsWithMatchCaseInSensitive"));

	    /**
	     * test the ends-with matches
	     */

	    // case sensitive checks
	    result.addTest(new WildcardMatcherTest("testGoodEndsWithWithMatchCaseSensitive"));
	    result.addTest(new WildcardMatcherTest("testBadEndsWithMatchCaseSensitive1"));
	    result.addTest(new WildcardMatcherTest("testBadEndsWithMatchCaseSensitive2"));
	    result.addTest(new WildcardMatcherTest("testBadEndsWithMatchCaseSensitive3"));

	    // case insensitive checks
	    result.addTest(new WildcardMatcherTest("testGoodEndsWithMatchCaseInSensitive1"));
	    result.addTest(new WildcardMatcherTest("testGoodEndsWithMatchCaseInSensitive2"));
	    result.addTest(new WildcardMatcherTest("testGoodEndsWithMatchCaseInSensitive3"));
	    result.addTest(new WildcardMatcherTest("testBadEndsWithMatchCaseInSensitive"));

	    return result;
	}

       /**
	* test the exact match 
	*/
	
       // test case sensitive exact matches
    
	public void testGoodExactMatchCaseSensitive()
	    {
		// The name is printed so a console run shows which test was in progress when a failure or
		// exception occurs.
		System.out.println("testGoodExactMatchCaseSensitive");
		// The first argument to match is the pattern holding any '*' wildcards, and the second is
		// the text tested against it.
		String theWildcardString = "AbcDEfG";
		String theMatchString = "AbcDEfG";
		
		// perform the match which should be good
		boolean isMatch = WildcardMatcher.match( theWildcardString, theMatchString );
		
		// we expect to match the string
		assertTrue( theWildcardString + " is not an exact case sensitive match for " + theMatchString, isMatch );
		
	    } // testGoodExactMatchCaseSensitive

	public void testBadExactMatchCaseSensitive1()
	    {
		System.out.println("testBadExactMatchCaseSensitive1");
		// With no star, the whole candidate must equal the pattern. "AbcDG" drops "Ef", so it
		// fails.
		String theWildcardString = "AbcDEfG";
		String theMatchString = "AbcDG";
		
		// perform the match which should fail
		boolean isMatch = WildcardMatcher.match( theWildcardString, theMatchString );

		// we're expecting to not match the string
		assertTrue( theWildcardString + " is an exact case sensitive match for " + theMatchString, !isMatch );
		
	    } // testBadExactMatchCaseSensitive1

	public void testBadExactMatchCaseSensitive2()
	    {
		System.out.println("testBadExactMatchCaseSensitive2");
		// Pattern and candidate are the same letters in different case. This pins the two-argument
		// match as case sensitive, so changing that default would break every Bad...CaseSensitive
		// test.
		String theWildcardString = "abcdefg";
		String theMatchString = "AbcDEfG";
		
		// perform the match which should fail
		boolean isMatch = WildcardMatcher.match( theWildcardString, theMatchString );

		// we're expecting to not match the string
		assertTrue( theWildcardString + " is an exact case sensitive match for " + theMatchString, !isMatch );
		
	    } // testBadExactMatchCaseSensitive2

	public void testBadExactMatchCaseSensitive3()
	    {
		System.out.println("testBadExactMatchCaseSensitive3");
		// This swaps the previous test's strings, so a case difference is rejected whichever
		// argument holds the upper case letters.
		String theWildcardString = "AbcDEfG";
		String theMatchString = "abcdefg";
		
		// perform the match which should fail
		boolean isMatch = WildcardMatcher.match( theWildcardString, theMatchString );

		// we're expecting to not match the string
		assertTrue( theWildcardString + " is an exact case sensitive match for " + theMatchString, !isMatch );
		
	    } // testBadExactMatchCaseSensitive3

	
	// test case insensitive exact matches
    
	public void testGoodExactMatchCaseInSensitive1()
	    {
		System.out.println("testGoodExactMatchCaseInSensitive1");
		String theWildcardString = "AbcDEfG";
		String theMatchString = "AbcDEfG";
		
		// perform the match which should be good
		boolean isMatch = WildcardMatcher.match( theWildcardString, theMatchString, false );
		
		// we expect to match the string
		assertTrue( theWildcardString + " is not an exact case insensitive match for " + theMatchString, isMatch );
		
	    } // testGoodExactMatchCaseInSensitive1

	public void testGoodExactMatchCaseInSensitive2()
	    {
		System.out.println("testGoodExactMatchCaseInSensitive2");
		String theWildcardString = "AbcDEfG";
		// The false third argument turns off case comparison. The strings differ only in case, so
		// this passes only if the candidate's case is ignored.
		String theMatchString = "abcdefg";
		
		// perform the match which should be good
		boolean isMatch = WildcardMatcher.match( theWildcardString, theMatchString, false );

		// we expect to match the string
		assertTrue( theWildcardString + " is an exact case insensitive match for " + theMatchString, isMatch );
		
	    } // testGoodExactMatchCaseInSensitive2

	public void testGoodExactMatchCaseInSensitive3()
	    {
		System.out.println("testGoodExactMatchCaseInSensitive3");
		// This mirrors the previous test with the lower case on the pattern side, so case must be
		// ignored in both arguments.
		String theWildcardString = "abcdefg";
		String theMatchString = "AbcDEfG";
		
		// perform the match which should be good
		boolean isMatch = WildcardMatcher.match( theWildcardString, theMatchString, false );

		// we expect to match the string
		assertTrue( theWildcardString + " is an exact case insensitive match for " + theMatchString, isMatch );
		
	    } // testGoodExactMatchCaseInSensitive3

	public void testBadExactMatchCaseInSensitive()
	    {
		System.out.println("testBadExactMatchCaseInSensitive");
		// Ignoring case does not relax length. "AbcDG" lacks the "Ef" of the pattern, so it fails
		// in either mode.
		String theWildcardString = "AbcDEfG";
		String theMatchString = "AbcDG";
		
		// perform the match which should fail
		boolean isMatch = WildcardMatcher.match( theWildcardString, theMatchString, false );

		// we're expecting to not match the string
		assertTrue( theWildcardString + " is an exact case insensitive match for " + theMatchString, !isMatch );
		
	    } // testBadExactMatchCaseInSensitive


	/**
	 * test the contains match 
	 */

	// test case sensitive contains matches
	
	public void testGoodContainsMatchCaseSensitive()
	    {
		System.out.println("testGoodContainsMatchCaseSensitive");
		// Stars at both ends make this a contains check: "cDEf" occurs at index 2 of "AbcDEfG".
		String theWildcardString = "*cDEf*";
		String theMatchString = "AbcDEfG";
		
		// perform the match which should be good
		boolean isMatch = WildcardMatcher.match( theWildcardString, theMatchString );
		
		// we expect to match the string
		assertTrue( theWildcardString + " is not a contains case sensitive match for " + theMatchString, isMatch );
		
	    } // testGoodContainsMatchCaseSensitive

	public void testBadContainsMatchCaseSensitive1()
	    {
		System.out.println("testBadContainsMatchCaseSensitive1");
		// The letters c, E and f all occur in "AbcDEfG", but D stands between c and E. The text
		// between the stars must appear as one unbroken run, not as scattered letters.
		String theWildcardString = "*cEf*";
		String theMatchString = "AbcDEfG";
		
		// perform the match which should fail
		boolean isMatch = WildcardMatcher.match( theWildcardString, theMatchString );

		// we're expecting to not match the string
		assertTrue( theWildcardString + " is a contains case sensitive match for " + theMatchString, !isMatch );
		
	    } // testBadContainsMatchCaseSensitive1
	
	public void testBadContainsMatchCaseSensitive2()
	    {
		System.out.println("testBadContainsMatchCaseSensitive2");
		// "cde" occurs in "AbcDEfG" only with D and E in upper case, so the case sensitive form
		// must reject it.
		String theWildcardString = "*cde*";
		String theMatchString = "AbcDEfG";
		
		// perform the match which should fail
		boolean isMatch = WildcardMatcher.match( theWildcardString, theMatchString );

		// we're expecting to not match the string
		assertTrue( theWildcardString + " is a contains case sensitive match for " + theMatchString, !isMatch );
		
	    } // testBadContainsMatchCaseSensitive2

	public void testBadContainsMatchCaseSensitive3()
	    {
		System.out.println("testBadContainsMatchCaseSensitive3");
		// The letters occur in "abcdefg" only in lower case, so the two-argument form must reject
		// the upper case D and E.
		String theWildcardString = "*cDE*";
		String theMatchString = "abcdefg";
		
		// perform the match which should fail
		boolean isMatch = WildcardMatcher.match( theWildcardString, theMatchString );

		// we're expecting to not match the string
		assertTrue( theWildcardString + " is a contains case sensitive match for " + theMatchString, !isMatch );
		
	    } // testBadContainsMatchCaseSensitive3


	// test case insensitive contains matches
	
	public void testGoodContainsMatchCaseInSensitive1()
	    {
		System.out.println("testGoodContainsMatchCaseInSensitive1");
		String theWildcardString = "*cDEf*";
		String theMatchString = "AbcDEfG";
		
		// perform the match which should be good
		boolean isMatch = WildcardMatcher.match( theWildcardString, theMatchString, false );
		
		// we expect to match the string
		assertTrue( theWildcardString + " is not a contains case insensitive match for " + theMatchString, isMatch );
		
	    } // testGoodContainsMatchCaseInSensitive1

	public void testGoodContainsMatchCaseInSensitive2()
	    {
		System.out.println("testGoodContainsMatchCaseInSensitive2");
		// The pattern keeps its mixed case while the candidate is all lower case. Both must be
		// folded for "cdef" at index 2 to match.
		String theWildcardString = "*cDEf*";
		String theMatchString = "abcdefg";
		
		// perform the match which should be good
		boolean isMatch = WildcardMatcher.match( theWildcardString, theMatchString, false );
		
		// we expect to match the string
		assertTrue( theWildcardString + " is a contains case insensitive match for " + theMatchString, isMatch );
		
	    } // testGoodContainsMatchCaseInSensitive2
	
	public void testGoodContainsMatchCaseInSensitive3()
	    {
		System.out.println("testGoodContainsMatchCaseInSensitive3");
		String theWildcardString = "*cdef*";
		String theMatchString = "AbcDEfG";
		
		// perform the match which should be good
		boolean isMatch = WildcardMatcher.match( theWildcardString, theMatchString, false );
		
		// we expect to match the string
		assertTrue( theWildcardString + " is a contains case insensitive match for " + theMatchString, isMatch );
		
	    } // testGoodContainsMatchCaseInSensitive3

	public void testBadContainsMatchCaseInSensitive()
	    {
		System.out.println("testBadContainsMatchCaseInSensitive");
		// "AbcDG" holds "cD", the start of "cdef" when case is ignored, but not the rest. A
		// partial run inside the stars is not a match.
		String theWildcardString = "*cdef*";
		String theMatchString = "AbcDG";
		
		// perform the match which should fail
		boolean isMatch = WildcardMatcher.match( theWildcardString, theMatchString, false );

		// we're expecting to not match the string
		assertTrue( theWildcardString + " is a contains case insensitive match for " + theMatchString, !isMatch );
		
	    } // testBadContainsMatchCaseInSensitive

	
	/**
	 * test the starts-with match 
	 */

	// test case sensitive starts-with matches
	
	public void testGoodStartsWithWithMatchCaseSensitive()
	    {
		System.out.println("testGoodStartsWithWithMatchCaseSensitive");
		// A trailing star alone anchors the pattern at the start: "Abc" equals the first three
		// characters.
		String theWildcardString = "Abc*";
		String theMatchString = "AbcDEfG";
		
		// perform the match which should be good
		boolean isMatch = WildcardMatcher.match( theWildcardString, theMatchString );
		
		// we expect to match the string
		assertTrue( theWildcardString + " is not a starts with case sensitive match for " + theMatchString, isMatch );
		
	    } // testGoodStartsWithWithMatchCaseSensitive

	public void testBadStartsWithMatchCaseSensitive1()
	    {
		System.out.println("testBadStartsWithMatchCaseSensitive1");
		// "cDEfG" does occur in "AbcDEfG", but at index 2 rather than 0. A pattern with no leading
		// star must match from the first character.
		String theWildcardString = "cDEfG*";
		String theMatchString = "AbcDEfG";
		
		// perform the match which should fail
		boolean isMatch = WildcardMatcher.match( theWildcardString, theMatchString );

		// we're expecting to not match the string
		assertTrue( theWildcardString + " is a starts with case sensitive match for " + theMatchString, !isMatch );
		
	    } // testBadStartsWithMatchCaseSensitive1
	
	public void testBadStartsWithMatchCaseSensitive2()
	    {
		System.out.println("testBadStartsWithMatchCaseSensitive2");
		String theWildcardString = "Abc*";
		String theMatchString = "abcdefg";
		
		// perform the match which should fail
		boolean isMatch = WildcardMatcher.match( theWildcardString, theMatchString );

		// we're expecting to not match the string
		assertTrue( theWildcardString + " is a starts with case sensitive match for " + theMatchString, !isMatch );
		
	    } // testBadStartsWithMatchCaseSensitive2

	public void testBadStartsWithMatchCaseSensitive3()
	    {
		System.out.println("testBadStartsWithMatchCaseSensitive3");
		// "abc*" differs from the candidate's "Abc" only in the case of its first letter. That
		// single difference is enough to fail here.
		String theWildcardString = "abc*";
		String theMatchString = "AbcDEfG";
		
		// perform the match which should fail
		boolean isMatch = WildcardMatcher.match( theWildcardString, theMatchString );

		// we're expecting to not match the string
		assertTrue( theWildcardString + " is a starts with case sensitive match for " + theMatchString, !isMatch );
		
	    } // testBadStartsWithMatchCaseSensitive3


	// test case insensitive starts-with matches
	
	public void testGoodStartsWithMatchCaseInSensitive1()
	    {
		System.out.println("testGoodStartsWithMatchCaseInSensitive1");
		String theWildcardString = "Abc*";
		String theMatchString = "AbcDEfG";
		
		// perform the match which should be good
		boolean isMatch = WildcardMatcher.match( theWildcardString, theMatchString, false );
		
		// we expect to match the string
		assertTrue( theWildcardString + " is not a starts with case insensitive match for " + theMatchString, isMatch );
		
	    } // testGoodStartsWithMatchCaseInSensitive1

	public void testGoodStartsWithMatchCaseInSensitive2()
	    {
		System.out.println("testGoodStartsWithMatchCaseInSensitive2");
		String theWildcardString = "Abc*";
		String theMatchString = "abcdefg";
		
		// perform the match which should be good
		boolean isMatch = WildcardMatcher.match( theWildcardString, theMatchString, false );
		
		// we expect to match the string
		assertTrue( theWildcardString + " is a starts with case insensitive match for " + theMatchString, isMatch );
		
	    } // testGoodStartsWithMatchCaseInSensitive2
	
	public void testGoodStartsWithMatchCaseInSensitive3()
	    {
		System.out.println("testGoodStartsWithMatchCaseInSensitive3");
		// This is the same pair as the case sensitive failure above, so passing with false shows
		// the third argument changes the result.
		String theWildcardString = "abc*";
		String theMatchString = "AbcDEfG";
		
		// perform the match which should be good
		boolean isMatch = WildcardMatcher.match( theWildcardString, theMatchString, false );
		
		// we expect to match the string
		assertTrue( theWildcardString + " is a starts with case insensitive match for " + theMatchString, isMatch );
		
	    } // testGoodStartsWithMatchCaseInSensitive3

	public void testBadStartsWithMatchCaseInSensitive()
	    {
		System.out.println("testBadStartsWithMatchCaseInSensitive");
		// "cDG" sits at index 2 of "AbcDG", so with case ignored this would be a contains match.
		// It must still fail as a starts-with match.
		String theWildcardString = "cdg*";
		String theMatchString = "AbcDG";
		
		// perform the match which should fail
		boolean isMatch = WildcardMatcher.match( theWildcardString, theMatchString, false );

		// we're expecting to not match the string
		assertTrue( theWildcardString + " is a starts with case insensitive match for " + theMatchString, !isMatch );
		
	    } // testBadStartsWithMatchCaseInSensitive

	/**
	 * test the ends-with matches
	 */
	
	// test case sensitive ends-with matches
	
	public void testGoodEndsWithWithMatchCaseSensitive()
	    {
		System.out.println("testGoodEndsWithWithMatchCaseSensitive");
		// A leading star alone anchors the pattern at the end: "DEfG" equals the last four
		// characters of "AbcDEfG".
		String theWildcardString = "*DEfG";
		String theMatchString = "AbcDEfG";
		
		// perform the match which should be good
		boolean isMatch = WildcardMatcher.match( theWildcardString, theMatchString );
		
		// we expect to match the string
		assertTrue( theWildcardString + " is not a ends with case sensitive match for " + theMatchString, isMatch );
		
	    } // testGoodEndsWithWithMatchCaseSensitive

	public void testBadEndsWithMatchCaseSensitive1()
	    {
		System.out.println("testBadEndsWithMatchCaseSensitive1");
		// This fails even when case is ignored, because the candidate ends in G after "DEf". A
		// pattern with no trailing star must reach the last character.
		String theWildcardString = "*def";
		String theMatchString = "AbcDEfG";
		
		// perform the match which should fail
		boolean isMatch = WildcardMatcher.match( theWildcardString, theMatchString );

		// we're expecting to not match the string
		assertTrue( theWildcardString + " is a ends with case sensitive match for " + theMatchString, !isMatch );
		
	    } // testBadEndsWithMatchCaseSensitive1
	
	public void testBadEndsWithMatchCaseSensitive2()
	    {
		System.out.println("testBadEndsWithMatchCaseSensitive2");
		// Ignoring case, "*defg" would fit the tail "DEfG". It fails only because the two-argument
		// form compares case.
		String theWildcardString = "*defg";
		String theMatchString = "AbcDEfG";
		
		// perform the match which should fail
		boolean isMatch = WildcardMatcher.match( theWildcardString, theMatchString );

		// we're expecting to not match the string
		assertTrue( theWildcardString + " is a ends with case sensitive match for " + theMatchString, !isMatch );
		
	    } // testBadEndsWithMatchCaseSensitive2

	public void testBadEndsWithMatchCaseSensitive3()
	    {
		System.out.println("testBadEndsWithMatchCaseSensitive3");
		String theWildcardString = "*DEfG";
		// The same pattern fails against the all lower case candidate, since D, E and G must match
		// in case.
		String theMatchString = "abcdefg";
		
		// perform the match which should fail
		boolean isMatch = WildcardMatcher.match( theWildcardString, theMatchString );

		// we're expecting to not match the string
		assertTrue( theWildcardString + " is a ends with case sensitive match for " + theMatchString, !isMatch );
		
	    } // testBadEndsWithMatchCaseSensitive3


	// test case insensitive ends-with matches
	
	public void testGoodEndsWithMatchCaseInSensitive1()
	    {
		System.out.println("testGoodEndsWithMatchCaseInSensitive1");
		// "*fG" equals the last two characters of "AbcDEfG" exactly, so this passes without any
		// case folding.
		String theWildcardString = "*fG";
		String theMatchString = "AbcDEfG";
		
		// perform the match which should be good
		boolean isMatch = WildcardMatcher.match( theWildcardString, theMatchString, false );
		
		// we expect to match the string
		assertTrue( theWildcardString + " is not a ends with case insensitive match for " + theMatchString, isMatch );
		
	    } // testGoodEndsWithMatchCaseInSensitive1

	public void testGoodEndsWithMatchCaseInSensitive2()
	    {
		System.out.println("testGoodEndsWithMatchCaseInSensitive2");
		String theWildcardString = "*fG";
		String theMatchString = "abcdefg";
		
		// perform the match which should be good
		boolean isMatch = WildcardMatcher.match( theWildcardString, theMatchString, false );
		
		// we expect to match the string
		assertTrue( theWildcardString + " is a ends with case insensitive match for " + theMatchString, isMatch );
		
	    } // testGoodEndsWithMatchCaseInSensitive2
	
	public void testGoodEndsWithMatchCaseInSensitive3()
	    {
		System.out.println("testGoodEndsWithMatchCaseInSensitive3");
		// "fg" matches the candidate's "fG" only when case is ignored, so this depends on the
		// false argument.
		String theWildcardString = "*fg";
		String theMatchString = "AbcDEfG";
		
		// perform the match which should be good
		boolean isMatch = WildcardMatcher.match( theWildcardString, theMatchString, false );
		
		// we expect to match the string
		assertTrue( theWildcardString + " is a ends with case insensitive match for " + theMatchString, isMatch );
		
	    } // testGoodEndsWithMatchCaseInSensitive3

	public void testBadEndsWithMatchCaseInSensitive()
	    {
		System.out.println("testBadEndsWithMatchCaseInSensitive");
		// "cdefg" needs e and f, and "AbcDG" has neither. Ignoring case cannot make up missing
		// characters.
		String theWildcardString = "*cdefg";
		String theMatchString = "AbcDG";
		
		// perform the match which should fail
		boolean isMatch = WildcardMatcher.match( theWildcardString, theMatchString, false );

		// we're expecting to not match the string
		assertTrue( theWildcardString + " is a ends with case insensitive match for " + theMatchString, !isMatch );
		
	    } // testBadEndsWithMatchCaseInSensitive

	
	public static void main(String[] theArguments)
	{
		// This runs the explicit suite() in the text runner, so any method left out of suite() is
		// not run here even if its name starts with "test".
		TestRunner.run(WildcardMatcherTest.suite());
	}

} // class WildcardMatcherTest
