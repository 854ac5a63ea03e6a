/*
 * Writes a temporary configuration file and reads it through FileConfigSourceImpl and the static
 * Config facade. The file mixes a comment line, a blank line, blanks around a name and its colon,
 * a value with colons of its own, a backslash continuation and an upper-case boolean. Each getter
 * is checked, along with the default it returns for a missing name.
 */
package com.seldevia.app.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;

import com.seldevia.app.common.util.config.Config;
import com.seldevia.app.common.util.config.FileConfigSourceImpl;

/** The "name: value" configuration files read through Config. */
public class ConfigTest {

    @Test
    public void readsNameValueLinesWithCommentsAndContinuations() throws Exception {
        File theFile = File.createTempFile("config", ".txt");
        theFile.deleteOnExit();
        FileWriter theWriter = new FileWriter(theFile);
        // The backslash before the newline continues "list" onto the next line; the leading blanks
        // of that line are dropped, giving "one,two".
        theWriter.write("# a comment\n"
                        + "port: 12\n"
                        + "\n"
                        + "  url : http://host:80/path\n"
                        + "list: one,\\\n"
                        + "   two\n"
                        + "enabled: TRUE\n");
        theWriter.close();

        FileConfigSourceImpl theSource = new FileConfigSourceImpl(theFile.getPath());
        assertTrue(theSource.hasItem("port"));
        // The comment line does not become an item.
        assertFalse(theSource.hasItem("# a comment"));

        // Config's getters are static and read the source given here, so init has to run before
        // them.
        Config.init(theSource);
        assertEquals(12, Config.getInteger("port", 0).intValue());
        assertEquals(7, Config.getInteger("missing", 7).intValue());
        // Only the first colon separates name from value, so the colons of the URL stay in the
        // value, and the padded name is trimmed to "url".
        assertEquals("http://host:80/path", Config.getString("url"));
        assertEquals("one,two", Config.getString("list"));
        assertTrue(Config.getBoolean("enabled").booleanValue());
        assertEquals("dflt", Config.getString("missing", "dflt"));
        assertEquals(new File("/tmp"), Config.getFile("missing", new File("/tmp")));
    }
}
