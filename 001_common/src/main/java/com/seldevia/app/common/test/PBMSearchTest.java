/*
 * JUnit 3 tests for PBMSearch that count how often a byte pattern occurs, using three kinds of
 * search: a byte array, a RandomAccessFile and an InputStream, the first two with and without a
 * start offset. Every test runs the same loop: search once, and while the result still signals a
 * match, count it and search again from just past it, then assert zero, exactly one, or more than
 * one match. Array and file searches return an index, and -1 ends the loop; stream searches return
 * a stream, and null ends the loop. All file tests read one source file from a fixed path, so
 * their results depend on that file being present and on its contents.
 */
package com.seldevia.app.common.test;

import com.seldevia.app.common.util.PBMSearch;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class PBMSearchTest extends TestCase
{
	/**
	 * JUnit 3 runs the test method whose name matches this string, so each name passed in suite()
	 * must exactly match a public method below.
	 */
	public PBMSearchTest(String theName)
	{
		super(theName);
	}
	
	/**
	 * Lists every test by name, grouped by input type; a test method left out of this list is not
	 * run by main.
	 */
	public static Test suite()
	{
		TestSuite theSuite = new TestSuite();
		
		theSuite.addTest(new PBMSearchTest("testByteArrayFoundOnce"));
		theSuite.addTest(new PBMSearchTest("testByteArrayNotFound"));
		theSuite.addTest(new PBMSearchTest("testByteArrayWithStartPosFoundOnce"));
		theSuite.addTest(new PBMSearchTest("testByteArrayWithStartPosNotFound"));
		theSuite.addTest(new PBMSearchTest("testByteArrayWithStartPosNotFoundButPatternExists"));
		
		theSuite.addTest(new PBMSearchTest("testRandomAccessFileFoundOnce"));
		theSuite.addTest(new PBMSearchTest("testRandomAccessFileNotFound"));
		theSuite.addTest(new PBMSearchTest("testRandomAccessFileWithStartPosFoundOnce"));
		theSuite.addTest(new PBMSearchTest("testRandomAccessFileWithStartPosNotFound"));
		theSuite.addTest(new PBMSearchTest("testRandomAccessFileWithStartPosNotFoundButPatternExists"));
		
		theSuite.addTest(new PBMSearchTest("testInputStreamFoundOnce"));
		theSuite.addTest(new PBMSearchTest("testInputStreamNotFound"));
		
		theSuite.addTest(new PBMSearchTest("testByteArrayFoundMultiple"));
		theSuite.addTest(new PBMSearchTest("testByteArrayWithStartPosFoundMultiple"));
		theSuite.addTest(new PBMSearchTest("testRandomAccessFileFoundMultiple"));
		theSuite.addTest(new PBMSearchTest("testRandomAccessFileWithStartPosFoundMultiple"));
		theSuite.addTest(new PBMSearchTest("testInputStreamFoundMultiple"));
		
		return theSuite;
	}

	/***
	 * Tests to see that if a pattern is found once in a single byte array it doesn't report
	 * that it is found in multiple places.
	 *
	 */
	public void testByteArrayFoundOnce()
	{
		// In the 44-byte search text, "over" starts at byte 27 and occurs nowhere else, so the
		// count should stop at 1.
		String thePatternString = "over";
		String theSearchString = "The quick brown fox jumped over the lazy dog";
		
		PBMSearch theSearch = new PBMSearch(thePatternString.getBytes());
		// The single-argument form searches from the start of the array.
		int theFoundIndex = theSearch.search(theSearchString.getBytes());
		
		int theFoundCount = 0;
		while (theFoundIndex != -1)
		{
			theFoundCount++;
			
			// Restarting at theFoundIndex + 1 (28 after the first match) moves the search past the
			// match just counted, so that match is not counted again and the loop can end.
			theFoundIndex = theSearch.search(theSearchString.getBytes(), theFoundIndex + 1);
		}
		// There should be exactly 1.
		assertEquals("Search too many items.", 1, theFoundCount);
	}
	
	public void testByteArrayNotFound()
	{
		// "quik" does not occur in the text, so the first search should end the loop before the
		// body runs even once.
		String thePatternString = "quik";
		String theSearchString = "The quick brown fox jumped over the lazy dog";
		
		PBMSearch theSearch = new PBMSearch(thePatternString.getBytes());
		int theFoundIndex = theSearch.search(theSearchString.getBytes());
		
		int theFoundCount = 0;
		while (theFoundIndex != -1)
		{
			theFoundCount++;
			
			theFoundIndex = theSearch.search(theSearchString.getBytes(), theFoundIndex + 1);
		}
		// There should be exactly 0.
		assertTrue("Search found the item.", theFoundCount == 0);
	}
	
	public void testByteArrayWithStartPosFoundOnce()
	{
		String thePatternString = "over";
		String theSearchString = "The quick brown fox jumped over the lazy dog";
		// Offset 10 is the "b" of "brown": it is past "quick" (bytes 4 to 8) but before "over"
		// (byte 27).
		int theStartPos = 10;
		
		PBMSearch theSearch = new PBMSearch(thePatternString.getBytes());
		int theFoundIndex = theSearch.search(theSearchString.getBytes(), theStartPos);
		
		int theFoundCount = 0;
		while (theFoundIndex != -1)
		{
			theFoundCount++;
			
			// After the first hit, the loop ignores theStartPos and continues from just past each
			// match.
			theFoundIndex = theSearch.search(theSearchString.getBytes(), theFoundIndex + 1);
		}
		// There should be exactly 1.
		assertEquals("Search too many items.", 1, theFoundCount);
	}
	
	public void testByteArrayWithStartPosNotFound()
	{
		String thePatternString = "quik";
		String theSearchString = "The quick brown fox jumped over the lazy dog";
		int theStartPos = 10;
		
		PBMSearch theSearch = new PBMSearch(thePatternString.getBytes());
		int theFoundIndex = theSearch.search(theSearchString.getBytes(), theStartPos);
		
		int theFoundCount = 0;
		while (theFoundIndex != -1)
		{
			theFoundCount++;
			
			theFoundIndex = theSearch.search(theSearchString.getBytes(), theFoundIndex + 1);
		}
		// There should be exactly 0.
		assertTrue("Search found the item.", theFoundCount == 0);
	}

	public void testByteArrayWithStartPosNotFoundButPatternExists()
	{
		// "quick" occupies bytes 4 to 8, entirely before the start offset of 10, so a search
		// beginning there must not report it even though the pattern exists in the text.
		String thePatternString = "quick";
		String theSearchString = "The quick brown fox jumped over the lazy dog";
		int theStartPos = 10;
		
		PBMSearch theSearch = new PBMSearch(thePatternString.getBytes());
		int theFoundIndex = theSearch.search(theSearchString.getBytes(), theStartPos);
		
		int theFoundCount = 0;
		while (theFoundIndex != -1)
		{
			theFoundCount++;
			
			theFoundIndex = theSearch.search(theSearchString.getBytes(), theFoundIndex + 1);
		}
		// There should be exactly 0.
		assertTrue("Search found the item.", theFoundCount == 0);
	}
	
	public void testRandomAccessFileFoundOnce()
	{
		// The test expects the searched file to contain "Purpose" exactly once.
		String thePatternString = "Purpose";
		
		RandomAccessFile theRaf = null;
		
		try
		{
			// Opened read-only; if the file is absent, the constructor throws
			// FileNotFoundException, which the catch below turns into a test failure.
			theRaf = new RandomAccessFile("R:\\Quantum\\common\\src\\com\\seldevia\\app\\common\\util\\PBMSearch.java", "r");
			PBMSearch theSearch = new PBMSearch(thePatternString.getBytes());
			// File searches return a long offset, with -1 ending the loop just as in the array
			// tests.
			long theFoundIndex = theSearch.search(theRaf);
			
			int theFoundCount = 0;
			while (theFoundIndex != -1)
			{
				theFoundCount++;
				
				// The two-argument file search takes an int start, so the cast narrows the long
				// offset before 1 is added; the cast binds before the addition.
				theFoundIndex = theSearch.search(theRaf, (int) theFoundIndex + 1);
			}
			// There should be exactly 1.
			assertEquals("Search too many items.", 1, theFoundCount);
		}
		catch (FileNotFoundException theError)
		{
			// FileNotFoundException has to be caught ahead of IOException because Java rejects a
			// subclass catch placed after its superclass; both branches fail the test with the
			// exception message instead of letting it escape as an error.
			fail(theError.getMessage());
		}
		catch (IOException theError)
		{
			fail(theError.getMessage());
		}
		finally
		{
			// theRaf is still null if the constructor threw, and then there is nothing to close.
			if (theRaf != null)
			{
				try
				{
					// Exceptions from close are swallowed so they cannot replace the assertion
					// result of the try block.
					theRaf.close();
				}
				catch (IOException e)
				{
				}
			}
		}
	}
	
	public void testRandomAccessFileNotFound()
	{
		// "Yippeee" is expected to be absent from the file, so the count should stay at 0.
		String thePatternString = "Yippeee";
		
		RandomAccessFile theRaf = null;
		
		try
		{
			theRaf = new RandomAccessFile("R:\\Quantum\\common\\src\\com\\seldevia\\app\\common\\util\\PBMSearch.java", "r");
			PBMSearch theSearch = new PBMSearch(thePatternString.getBytes());
			long theFoundIndex = theSearch.search(theRaf);
			
			int theFoundCount = 0;
			while (theFoundIndex != -1)
			{
				theFoundCount++;
				
				theFoundIndex = theSearch.search(theRaf, (int) theFoundIndex + 1);
			}
			// There should be exactly 0.
			assertTrue("Search found the item.", theFoundCount == 0);
		}
		catch (FileNotFoundException theError)
		{
			fail(theError.getMessage());
		}
		catch (IOException theError)
		{
			fail(theError.getMessage());
		}
		finally
		{
			if (theRaf != null)
			{
				try
				{
					theRaf.close();
				}
				catch (IOException e)
				{
				}
			}
		}
	}
	
	public void testRandomAccessFileWithStartPosFoundOnce()
	{
		String thePatternString = "Purpose";
		
		RandomAccessFile theRaf = null;
		
		try
		{
			theRaf = new RandomAccessFile("R:\\Quantum\\common\\src\\com\\seldevia\\app\\common\\util\\PBMSearch.java", "r");
			PBMSearch theSearch = new PBMSearch(thePatternString.getBytes());
			// The search starts at byte offset 100, and the test still expects exactly one
			// "Purpose" after that point.
			int theStartPos = 100;
			long theFoundIndex = theSearch.search(theRaf, theStartPos);
			
			int theFoundCount = 0;
			while (theFoundIndex != -1)
			{
				theFoundCount++;
				
				theFoundIndex = theSearch.search(theRaf, (int) theFoundIndex + 1);
			}
			// There should be exactly 1.
			assertEquals("Search too many items.", 1, theFoundCount);
		}
		catch (FileNotFoundException theError)
		{
			fail(theError.getMessage());
		}
		catch (IOException theError)
		{
			fail(theError.getMessage());
		}
		finally
		{
			if (theRaf != null)
			{
				try
				{
					theRaf.close();
				}
				catch (IOException e)
				{
				}
			}
		}
	}
	
	public void testRandomAccessFileWithStartPosNotFound()
	{
		// An absent pattern should give -1 whatever the start offset is.
		String thePatternString = "Yippeee";
		
		RandomAccessFile theRaf = null;
		
		try
		{
			theRaf = new RandomAccessFile("R:\\Quantum\\common\\src\\com\\seldevia\\app\\common\\util\\PBMSearch.java", "r");
			PBMSearch theSearch = new PBMSearch(thePatternString.getBytes());
			int theStartPos = 100;
			long theFoundIndex = theSearch.search(theRaf, theStartPos);
			
			int theFoundCount = 0;
			while (theFoundIndex != -1)
			{
				theFoundCount++;
				
				theFoundIndex = theSearch.search(theRaf, (int) theFoundIndex + 1);
			}
			// There should be exactly 0.
			assertTrue("Search found the item.", theFoundCount == 0);
		}
		catch (FileNotFoundException theError)
		{
			fail(theError.getMessage());
		}
		catch (IOException theError)
		{
			fail(theError.getMessage());
		}
		finally
		{
			if (theRaf != null)
			{
				try
				{
					theRaf.close();
				}
				catch (IOException e)
				{
				}
			}
		}
	}
	
	public void testRandomAccessFileWithStartPosNotFoundButPatternExists()
	{
		String thePatternString = "Purpose";
		
		RandomAccessFile theRaf = null;
		
		try
		{
			theRaf = new RandomAccessFile("R:\\Quantum\\common\\src\\com\\seldevia\\app\\common\\util\\PBMSearch.java", "r");
			PBMSearch theSearch = new PBMSearch(thePatternString.getBytes());
			// Even from byte offset 500, this test expects exactly one "Purpose" to remain after
			// the offset.
			int theStartPos = 500;
			long theFoundIndex = theSearch.search(theRaf, theStartPos);
			
			int theFoundCount = 0;
			while (theFoundIndex != -1)
			{
				theFoundCount++;
				
				theFoundIndex = theSearch.search(theRaf, (int) theFoundIndex + 1);
			}
			// There should be exactly 1.
			assertEquals("Search too many items.", 1, theFoundCount);
		}
		catch (FileNotFoundException theError)
		{
			fail(theError.getMessage());
		}
		catch (IOException theError)
		{
			fail(theError.getMessage());
		}
		finally
		{
			if (theRaf != null)
			{
				try
				{
					theRaf.close();
				}
				catch (IOException e)
				{
				}
			}
		}
	}
	
	public void testInputStreamFoundOnce()
	{
		String thePatternString = "Purpose";
		
		InputStream theStream = null;
		InputStream theFileStream = null;
		// The buffer holds exactly the pattern's byte length, 7 for "Purpose", so each read in the
		// loop consumes that many bytes after a match.
		byte[] theTempBuffer = new byte[thePatternString.getBytes().length];
		
		try
		{
			// Two variables hold the same stream because theStream is reassigned to each search
			// result and ends up null, while theFileStream keeps the original FileInputStream so
			// the finally block can close it.
			theStream = theFileStream = new FileInputStream("R:\\Quantum\\common\\src\\com\\seldevia\\app\\common\\util\\PBMSearch.java");
			PBMSearch theSearch = new PBMSearch(thePatternString.getBytes());
			
			// A non-null result counts as a match; null means no match remains in the rest of the
			// stream.
			theStream = theSearch.search(theStream);
			
			int theFoundCount = 0;
			while (theStream != null)
			{
				theFoundCount++;
				// Reading pattern-length bytes from the returned stream consumes them before the
				// next search begins.
				theStream.read(theTempBuffer);
				
				// Each search continues on the stream returned by the previous call, never on the
				// original.
				theStream = theSearch.search(theStream);
			}
			// There should be exactly 1.
			assertEquals("Search too many items.", 1, theFoundCount);
		}
		catch (FileNotFoundException theError)
		{
			fail(theError.getMessage());
		}
		catch (IOException theError)
		{
			fail(theError.getMessage());
		}
		finally
		{
			// Closes the FileInputStream opened here, and not theStream, which is null once the
			// loop has ended.
			if (theFileStream != null)
			{
				try
				{
					theFileStream.close();
				}
				catch(IOException e)
				{
				}
			}
		}
	}
	
	public void testInputStreamNotFound()
	{
		String thePatternString = "Yippeee";
		
		InputStream theStream = null;
		InputStream theFileStream = null;
		// Sized to the 7 bytes of "Yippeee"; with no match, the loop never reads into it.
		byte[] theTempBuffer = new byte[thePatternString.getBytes().length];
		
		try
		{
			theStream = theFileStream = new FileInputStream("R:\\Quantum\\common\\src\\com\\seldevia\\app\\common\\util\\PBMSearch.java");
			PBMSearch theSearch = new PBMSearch(thePatternString.getBytes());
			
			theStream = theSearch.search(theStream);
			
			int theFoundCount = 0;
			while (theStream != null)
			{
				theFoundCount++;
				theStream.read(theTempBuffer);
				
				theStream = theSearch.search(theStream);
			}
			// There should be exactly 0.
			assertTrue("Search found the item.", theFoundCount == 0);
		}
		catch (FileNotFoundException theError)
		{
			fail(theError.getMessage());
		}
		catch (IOException theError)
		{
			fail(theError.getMessage());
		}
		finally
		{
			if (theFileStream != null)
			{
				try
				{
					theFileStream.close();
				}
				catch(IOException e)
				{
				}
			}
		}
	}
	
	public void testByteArrayFoundMultiple()
	{
		String thePatternString = "over";
		// "over" starts at bytes 27 and 49 of this text, so the loop should count 2, which
		// satisfies the more-than-one assertion.
		String theSearchString = "The quick brown fox jumped over the lazy dog and over the not so lazy cat";
		
		PBMSearch theSearch = new PBMSearch(thePatternString.getBytes());
		int theFoundIndex = theSearch.search(theSearchString.getBytes());
		
		int theFoundCount = 0;
		while (theFoundIndex != -1)
		{
			theFoundCount++;
			
			// After the hit at 27, the search restarts at 28 and finds 49; restarting at 50 then
			// gives -1 and ends the loop.
			theFoundIndex = theSearch.search(theSearchString.getBytes(), theFoundIndex + 1);
		}
		// There should be multiple items.
		assertTrue("Search too few items.", theFoundCount > 1);
	}
	
	public void testByteArrayWithStartPosFoundMultiple()
	{
		String thePatternString = "over";
		String theSearchString = "The quick brown fox jumped over the lazy dog and over the not so lazy cat";
		// Offset 10 lies before both occurrences, at 27 and 49, so both are still counted.
		int theStartPos = 10;
		
		PBMSearch theSearch = new PBMSearch(thePatternString.getBytes());
		int theFoundIndex = theSearch.search(theSearchString.getBytes(), theStartPos);
		
		int theFoundCount = 0;
		while (theFoundIndex != -1)
		{
			theFoundCount++;
			
			theFoundIndex = theSearch.search(theSearchString.getBytes(), theFoundIndex + 1);
		}
		// There should be multiple items.
		assertTrue("Search too few items.", theFoundCount > 1);
	}
	
	public void testRandomAccessFileFoundMultiple()
	{
		// "public" is expected to occur more than once in the searched file.
		String thePatternString = "public";
		
		RandomAccessFile theRaf = null;
		
		try
		{
			theRaf = new RandomAccessFile("R:\\Quantum\\common\\src\\com\\seldevia\\app\\common\\util\\PBMSearch.java", "r");
			PBMSearch theSearch = new PBMSearch(thePatternString.getBytes());
			long theFoundIndex = theSearch.search(theRaf);
			
			int theFoundCount = 0;
			while (theFoundIndex != -1)
			{
				theFoundCount++;
				
				// Same restart rule as the other file tests: one byte past the last match,
				// narrowed to int.
				theFoundIndex = theSearch.search(theRaf, (int) theFoundIndex + 1);
			}
			// There should be multiple items.
			assertTrue("Search too few items.", theFoundCount > 1);
		}
		catch (FileNotFoundException theError)
		{
			fail(theError.getMessage());
		}
		catch (IOException theError)
		{
			fail(theError.getMessage());
		}
		finally
		{
			if (theRaf != null)
			{
				try
				{
					theRaf.close();
				}
				catch (IOException e)
				{
				}
			}
		}
	}
	
	public void testRandomAccessFileWithStartPosFoundMultiple()
	{
		String thePatternString = "public";
		
		RandomAccessFile theRaf = null;
		
		try
		{
			theRaf = new RandomAccessFile("R:\\Quantum\\common\\src\\com\\seldevia\\app\\common\\util\\PBMSearch.java", "r");
			PBMSearch theSearch = new PBMSearch(thePatternString.getBytes());
			// From byte offset 500, at least two "public" matches must still follow for the test
			// to pass.
			int theStartPos = 500;
			long theFoundIndex = theSearch.search(theRaf, theStartPos);
			
			int theFoundCount = 0;
			while (theFoundIndex != -1)
			{
				theFoundCount++;
				
				theFoundIndex = theSearch.search(theRaf, (int) theFoundIndex + 1);
			}
			// There should be multiple items.
			assertTrue("Search too few items.", theFoundCount > 1);
		}
		catch (FileNotFoundException theError)
		{
			fail(theError.getMessage());
		}
		catch (IOException theError)
		{
			fail(theError.getMessage());
		}
		finally
		{
			if (theRaf != null)
			{
				try
				{
					theRaf.close();
				}
				catch (IOException e)
				{
				}
			}
		}
	}
	
	public void testInputStreamFoundMultiple()
	{
		String thePatternString = "public";
		
		InputStream theStream = null;
		InputStream theFileStream = null;
		// Six bytes, the length of "public", are consumed after each match before searching again.
		byte[] theTempBuffer = new byte[thePatternString.getBytes().length];
		
		try
		{
			theStream = theFileStream = new FileInputStream("R:\\Quantum\\common\\src\\com\\seldevia\\app\\common\\util\\PBMSearch.java");
			PBMSearch theSearch = new PBMSearch(thePatternString.getBytes());
			
			theStream = theSearch.search(theStream);
			
			int theFoundCount = 0;
			while (theStream != null)
			{
				theFoundCount++;
				// The number of bytes actually read is not checked; the loop relies only on the
				// next search result.
				theStream.read(theTempBuffer);
				
				theStream = theSearch.search(theStream);
			}
			// There should be multiple items..
			assertTrue("Search too few items.", theFoundCount > 1);
		}
		catch (FileNotFoundException theError)
		{
			fail(theError.getMessage());
		}
		catch (IOException theError)
		{
			fail(theError.getMessage());
		}
		finally
		{
			if (theFileStream != null)
			{
				try
				{
					theFileStream.close();
				}
				catch(IOException e)
				{
				}
			}
		}
	}
	
	public static void main(String[] args)
	{
		// Runs the explicit suite through the JUnit text runner, so the tests can run without an
		// IDE or build tool.
		TestRunner.run(suite());
	}
	
}
