package com.seldevia.app.common.util;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Arrays;

/**
 * <DT><strong>Implementation of the Boyer-Moore-Horspool algorithm,
 * allowing binary pattern-searching through a byte array.</strong>
 */
public class PBMSearch
{
   private byte[] myPattern;
   private int[] mySkipTable;
   /**
    * The read-ahead kept by the stream search's mark. It is doubled until it exceeds the pattern
    * length, so a 5000-byte pattern gives 8192.
    */
   int myMarkLimit = 4096;

   public PBMSearch(byte[] pattern)
   {
      myPattern = pattern;
      mySkipTable = new int[256];

      // A byte absent from the pattern shifts by the full length. Otherwise it shifts by its
      // distance from the pattern's last byte, and the last occurrence wins. For pattern bytes a,
      // b, c: a=2, b=1, c=0, and every other byte 3. Only the last byte's value gets 0, which
      // triggers a full compare.
      java.util.Arrays.fill(mySkipTable, pattern.length);

      for (int i = 0; i < pattern.length; i++)
      {
         mySkipTable[pattern[i] & 0xFF] = pattern.length - i - 1;
      }

      while (pattern.length >= myMarkLimit)
         myMarkLimit *= 2;
   }

   /**
    * Search for the pattern in the buffer
    *
    * @param theSearchBuffer the buffer to search in
    * @return the index where the pattern was found, or -1 if it was not found
    */
   public int search(byte[] theSearchBuffer)
   {
      return search(theSearchBuffer, 0);
   }

   /**
    * Search for the pattern in the buffer
    *
    * @param theSearchBuffer the buffer to search in
    * @param theStartPos the index in the buffer to start looking at
    * @return the index where the pattern was found, or -1 if it was not found
    */
   public int search(byte[] theSearchBuffer, int theStartPos)
   {
      int theShift = 0;
      // thePos is the buffer index lined up with the pattern's last byte.
      int thePos = theStartPos + myPattern.length - 1;

      while (thePos < theSearchBuffer.length)
      {
         // On leaving, theShift is 0 only if a byte equal to the pattern's last byte was found.
         // Otherwise thePos has passed the end and the outer loop ends.
         while (thePos < theSearchBuffer.length
                && (theShift = mySkipTable[theSearchBuffer[thePos] & 0xFF]) > 0)
         {
            thePos += theShift;
         }

         if (0 == theShift)
         {
            boolean isSame = MemoryUtils.memcmp(myPattern, 0, 
                                                theSearchBuffer, 
                                                thePos - myPattern.length + 1, 
                                                myPattern.length);
            if (isSame)
            {
               // Returns the start index. For a 3-byte pattern matched with thePos 7, it returns
               // 5.
               return thePos - myPattern.length + 1;
            }
            else
            {
               // A mismatch advances one byte.
               thePos++;
            }
         }
      }

      return -1;
   }

   /**
    * Search for the pattern in the RandomAccessFile.
    *
    * @param theRaf the raf to search in
    * @return on success, the index where the pattern was found, or -1 if it was not found
    * @throws java.io.IOException on error
    */
   public long search(RandomAccessFile theRaf)
      throws IOException
   {
      return search(theRaf, 0);
   }

   /**
    * Search for the pattern in a RandomAccessFile
    *
    * @param theRaf the raf to search in
    * @param theStartPos the index in the buffer to start looking at
    * @return on success, the index where the pattern was found, or -1
    * if it was not found
    * @throws java.io.IOException on error
    */
   public long search(RandomAccessFile theRaf, int theStartPos)
      throws IOException
   {
      int theShift = 0;
      byte[] theTempBuffer = new byte[myPattern.length];
      int theCurrentByte = 0;
      long theFoundIndex = 0;

      // theStartPos is counted from the file pointer at the time of the call, while the returned
      // index is absolute. skipBytes may skip fewer bytes near the end of the file.
      theRaf.skipBytes(theStartPos);
      theRaf.skipBytes(myPattern.length - 1);

      while (theCurrentByte >= 0)
      {
         while ((theCurrentByte = theRaf.read()) >= 0
                && (theShift = mySkipTable[theCurrentByte]) > 0)
         {
            // read() has already moved one byte, so skipping theShift-1 advances theShift in
            // total.
            theRaf.skipBytes(theShift - 1);
         }

         if (theCurrentByte < 0)
         {
            break;
         }
         else
         {
            // The file pointer is just past the aligned byte, so this is the candidate's start.
            // Reading the pattern length from there puts the pointer back in the same place, so a
            // mismatch continues with the next byte.
            theFoundIndex = theRaf.getFilePointer() - myPattern.length;
            theRaf.seek(theFoundIndex);
            theRaf.read(theTempBuffer);

            if (0 == theShift)
            {
               boolean isSame = MemoryUtils.memcmp(myPattern, 0, theTempBuffer, 0, myPattern.length);
               if (isSame)
               {
                  // On a match, the file pointer is left just past the pattern.
                  return theFoundIndex;
               }
            }
         }
      }
      return -1;
   }

   /**
    * Search for the pattern in the InputStream.  If the input stream is not
    * already a ReversableBufferedInputStream, it is wrapped in one.
    *
    * @param theStream the input stream to search in
    * @return the stream positioned at the start of the pattern, or null if
    * it was not found
    * @throws java.io.IOException on error
    */
   public InputStream search(InputStream theStream)
      throws IOException
   {
      int theShift = 0;
      byte[] theTempBuffer = new byte[myPattern.length];
      int theCurrentByte = 0;
      ReversableBufferedInputStream theReversableStream;

      // A stream wrapped here buffers bytes read ahead from theStream, so reading must continue
      // from the returned stream.
      if (theStream instanceof ReversableBufferedInputStream)
         theReversableStream = (ReversableBufferedInputStream)theStream;
      else
         theReversableStream = new ReversableBufferedInputStream(this, theStream, myMarkLimit);

      // BufferedInputStream keeps bytes already read only while a mark is set. The mark lets
      // rewind step back over the pattern.
      theReversableStream.mark(myMarkLimit);
      // Skip ahead so the first byte read lines up with the end of the pattern.
      skipFully(theReversableStream, myPattern.length - 1);
      while (theCurrentByte >= 0)
      {
         while ((theCurrentByte = theReversableStream.read()) >= 0
                && (theShift = mySkipTable[theCurrentByte]) > 0)
         {
            // The mark moves to the next candidate's start, so the retained bytes stay within
            // one pattern length and rewind can always step back to that start.
            theReversableStream.rewind(myPattern.length - theShift);
            theReversableStream.mark(myMarkLimit);
            skipFully(theReversableStream, myPattern.length - 1);
         }

         if (theCurrentByte < 0)
         {
            break;
         }
         else
         {
            // Steps back to the candidate's start. Reading the pattern length brings the position
            // back to just past the aligned byte.
            theReversableStream.rewind(myPattern.length);
            theReversableStream.read(theTempBuffer);

            if (0 == theShift)
            {
               boolean isSame = MemoryUtils.memcmp(myPattern, 0, theTempBuffer, 0, myPattern.length);
               if (isSame)
               {
                  // Leaves the stream at the pattern's first byte.
                  theReversableStream.rewind(myPattern.length);
                  return theReversableStream;
               }
            }
         }
      }

      return null;
   }

   private static void skipFully(InputStream theStream, long theCount) throws IOException
   {
      while (theCount > 0)
      {
         long theSkipped = theStream.skip(theCount);
         if (theSkipped <= 0)
         {
            if (theStream.read() < 0)
               return;
            theSkipped = 1;
         }
         theCount -= theSkipped;
      }
   }

   /**
    * BufferedInputStream that can step back a number of bytes within
    * its buffer.
    */
   static class ReversableBufferedInputStream extends BufferedInputStream 
   {
      private final PBMSearch owner;

      public ReversableBufferedInputStream(PBMSearch owner, InputStream theInputStream, int theBufferSize) 
      {
         super(theInputStream, theBufferSize);
         this.owner = owner;
      }

      /**
       * Step back a number of bytes from the current position. Does nothing
       * if that would go before the start of the buffer.
       *
       * @param theLength the number of bytes to rewind
       * @throws IOException if the stream is closed, or if theLength
       * is negative.
       */
      public void rewind(int theLength) throws IOException 
      {
         // pos is BufferedInputStream's read index into its buffer, and in is null once the stream
         // is closed.
         ensureOpen();

         // A step back past the start of the buffer is skipped without an error.
         if (theLength < 0)
         {
            throw new IOException("Invalid number back: " + theLength);
         }
         else if (pos - theLength < 0)
         {
            return;
         }

         pos -= theLength;

         if (pos < 0)
         {
            throw new IOException("Read too far back in BufferedInputStream: pos:" + pos + ", theLength:" + theLength);
         }
      }

      private void ensureOpen() throws IOException 
      {
         if (in == null)
            throw new IOException("Stream closed");
      }
   }
}
