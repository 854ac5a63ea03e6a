package com.seldevia.app.common.util.config;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Reads configuration data from disk files.
 *
 */
public class FileConfigSourceImpl
  implements IConfigSource {

    /**
     * Name of the file the configuration data was read from
     */
    private String myFilename = "";

    /**
     * The in-memory store of configuration items.
     */
    private Hashtable myItems = new Hashtable();

    /**
     * Identifies a comment line in an import file
     */
    private static final String COMMENT_INDICATOR = "#";

    /**
     * Identifies a line continuation (the user wants to break a physical line
     * into multiple lines).
     */
    private static final String CONTINUATION_INDICATOR = "\\";

    /**
     * Separates Action name and value in an import file
     */
    private static final String FIELD_DELIMITER  = ":";

    /**
     * Line separator for a platform
     */
    public static final String  LINE_SEPARATOR = System.getProperty("line.separator"); // Windows is \r\n; Unix is \n; Mac is \r

    /**
     * Creates a new FileConfigSourceImpl from the items in the given file
     */
    public FileConfigSourceImpl(String theConfigFilename)
      throws IOException {
        // The file is read with the platform default charset. All items are loaded here, and later
        // lookups only read memory.
        FileInputStream      theInputStream = new FileInputStream(theConfigFilename);
        InputStreamReader    theReader      = new InputStreamReader(theInputStream);
        BufferedReader       theConfigReader  = new BufferedReader(theReader);

        myFilename = theConfigFilename;

        try {
            // Each logical line becomes one item. A repeated name replaces the earlier item.
            for (String theNextLine = readConfigItem(theConfigReader); theNextLine !=null; theNextLine=readConfigItem(theConfigReader)) {
                ConfigItem theConfigItem = new ConfigItem(theNextLine, FIELD_DELIMITER);
                myItems.put(theConfigItem.getName(), theConfigItem);
            }
        } catch (Exception theError) {
            // Any failure, including a line without ":", is reported as this IOException, and the
            // original exception is not attached.
            throw new IOException("Unable to read config file: " + theConfigFilename);

        } finally {
            if (theConfigReader != null) {
                // Closing the buffered reader also closes the file stream, whether or not parsing
                // failed.
                theConfigReader.close();
            }
        }

    }

    /**
     * If a configuration parameter is a list, this method returns the
     * list of strings.
     * @param theName The name of the parameter to read.
     * @return The list of strings -- each line is an array element.
     */
    public String[] getStrings(String theName) {
        // Always returns one element; an unknown name gives an array holding null.
        String[] theItems = new String[1];

        theItems[0] = getString(theName);

        return theItems;
    }

    /**
     * Gets a configuration parameter representing only a single string.
     * @param theName The name of the parameter to read.
     * @return A string that the parameter represents.
     */
    public String getString(String theName) {
        ConfigItem theItem = (ConfigItem)myItems.get(theName);
        // Unknown names give null, which the default-taking getters in Config rely on.
        return theItem == null ? null : theItem.getValue();
    }

    /**
     * Reads a logical line from an import file. A logical input line is a physical
     * line that may be continued onto more physical lines with a '\' at the end of
     * an input line. Input lines may be multi-lines as well.
     *
     * @param theConfigReader the BufferedReader that holds the configuration items.
     */
    protected String readConfigItem(BufferedReader theConfigReader)
      throws IOException {
        StringBuffer theConfigItem = new StringBuffer();

        // Lines are trimmed first, so an indented "#" is still a comment. Comment and blank lines
        // inside a continuation are skipped without ending it. Pieces are joined with nothing
        // between them: "a: x\" then "y" gives "a: xy". End of file inside a continuation returns
        // what was collected.
        for (String theNextLine = theConfigReader.readLine(); theNextLine != null; theNextLine = theConfigReader.readLine()) {
            // Trim the line into non-whitespace
            theNextLine = theNextLine.trim();

            // Skip comments and whitespace
            if (theNextLine.startsWith(COMMENT_INDICATOR) == true || theNextLine.length() <= 0) {
                continue;
            }

            // Pick up continued lines
            if (theNextLine.endsWith(CONTINUATION_INDICATOR) == true) {
                theConfigItem.append(theNextLine.substring(0, theNextLine.length() - 1));
            } else {
                theConfigItem.append(theNextLine);
                break;
            }
        }

        String theDataLine = null;
        // null means end of file with nothing collected, and it stops the constructor's read loop.
        if (theConfigItem.length() != 0) {
            theDataLine = theConfigItem.toString();
        }

        return theDataLine;
    }

    /**
     * Checks whether an item with the given name was read.
     *
     */
    public boolean hasItem(String theName) {
        return myItems.containsKey(theName);
    }

    /**
     * Lists the items contained in this list.
     *
     * @return An enumeration of the objects contained within this
     * object.
     * @see java.util.Enumeration
     */
    private Enumeration getItems() {
        return myItems.elements();
    }

    public static void main(String[] theArgs) {
        String               theConfigFilename = "d:\\bulldog\\common\\temp\\config.txt";
        FileConfigSourceImpl theConfigSource = null;

        try {
            theConfigSource = new FileConfigSourceImpl(theConfigFilename);
        } catch (Exception theError) {
            System.out.println("Unable to read config file : " + theConfigFilename);
            System.out.println(theError);
        }
    }
}
