/*
 * Searches for byte patterns with PBMSearch in a byte array, a RandomAccessFile and an
 * InputStream. The array and file searches return the offset of the first match, or -1 when there
 * is none. The stream search returns a stream positioned at the match, or null when there is none.
 */
package com.seldevia.app.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Arrays;

import org.junit.Test;

/** Byte pattern search in buffers, files and streams. */
public class PBMSearchTest {

    private static final byte[] DATA = "xxabcabcxxabcabcabdyy".getBytes();

    @Test
    public void findsThePatternInABuffer() {
        PBMSearch theSearch = new PBMSearch("abcabd".getBytes());
        // DATA holds "abcab" at offsets 2 and 10, but the full "abcabd" only at 13; the near miss
        // at 10 must not hide it.
        assertEquals(13, theSearch.search(DATA));
        // Starting at offset 3 still reports 13, the offset counted from the start of the buffer.
        assertEquals(13, theSearch.search(DATA, 3));
        assertEquals(-1, new PBMSearch("zz".getBytes()).search(DATA));
    }

    @Test
    public void findsThePatternInAFileAndAStream() throws Exception {
        File theFile = File.createTempFile("pbm", ".bin");
        theFile.deleteOnExit();
        // 20000 zero bytes with MARKER at offset 15000, deep inside the file.
        byte[] theContent = new byte[20000];
        System.arraycopy("MARKER".getBytes(), 0, theContent, 15000, 6);
        FileOutputStream theOut = new FileOutputStream(theFile);
        theOut.write(theContent);
        theOut.close();

        RandomAccessFile theRaf = new RandomAccessFile(theFile, "r");
        try {
            assertEquals(15000, new PBMSearch("MARKER".getBytes()).search(theRaf));
        } finally {
            theRaf.close();
        }

        InputStream theFound = new PBMSearch("MARKER".getBytes()).search(new ByteArrayInputStream(theContent));
        byte[] theNext = new byte[6];
        // The returned stream starts at the match, so its next six bytes are the pattern.
        theFound.read(theNext);
        assertEquals("MARKER", new String(theNext));
        assertNull(new PBMSearch("absent".getBytes()).search(new ByteArrayInputStream(theContent)));

        // Past the first buffer, after a long run of bytes that only shift part of the pattern
        byte[] theRun = new byte[4100];
        Arrays.fill(theRun, (byte) 'A');
        // The match covers indexes 4091 to 4096 of the 4100 bytes, with only 'A's before it.
        System.arraycopy("MARKER".getBytes(), 0, theRun, 4091, 6);
        theFound = new PBMSearch("MARKER".getBytes()).search(new ByteArrayInputStream(theRun));
        // All six pattern bytes have to come back from one read.
        assertEquals(6, theFound.read(theNext));
        assertEquals("MARKER", new String(theNext));
    }
}
