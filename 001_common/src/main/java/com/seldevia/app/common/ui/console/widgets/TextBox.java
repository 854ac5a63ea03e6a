package com.seldevia.app.common.ui.console.widgets;

import java.util.Vector;

/**
 * A text box text element.
 */
public class TextBox {

    //---------------------------------------------------------------------------------------------
    //
    // PRIVATE ATTRIBUTES

    private Vector myLines;
    /**
     * Holds text from append until the next addLine or toString moves it into myLines.
     */
    private TextLabel myCurrentLine;
    private int myWidth = 80;
    private int myHeight;
    private int myColumns = 1;

    public static final int CENTRE_JUSTIFIED = 1;
    public static final int LEFT_JUSTIFIED = 2;
    public static final int RIGHT_JUSTIFIED = 3;

    private int myJustification = LEFT_JUSTIFIED;

    //---------------------------------------------------------------------------------------------
    //
    // CONSTRUCTION

    public TextBox() {
        myLines = new Vector();
    }

    //---------------------------------------------------------------------------------------------
    //
    // PUBLIC METHODS

    /**
     * Sets the width of the text box.
     */
    public void setWidth(int theWidth) {
        myWidth = theWidth;
    }

    /**
     * Sets the justification for each of the lines.
     */
    public void setJustification(int theJustification) {
        myJustification = theJustification;
    }

    /**
     * Sets the number of columns of text in the box.
     */
    public void setColumns(int theNumber) {
        // Must be positive, because toString divides the width by this value and zero throws
        // ArithmeticException.
        myColumns = theNumber;
    }

    /**
     * Adds text to the current line.
     */
    public void append(String theString) {
        if (myCurrentLine == null) {
            myCurrentLine = new TextLabel();
        }

        myCurrentLine.append(theString);
    }

    /**
     * Adds a line to the text box.
     */
    public void addLine(String theString) {
        TextLabel theNewLine = new TextLabel(theString);
        addLine(theNewLine);
    }

    /**
     * Adds a text label to the text box.
     */
    private void addLine(TextLabel theLine) {
        // A pending appended line is flushed first so that it keeps its place before the new line.
        if (myCurrentLine != null) {
            myLines.addElement(myCurrentLine);
            myCurrentLine = null;
        }

        myLines.addElement(theLine);
    }

    public String toString() {
        // Flushes pending appended text so that it renders as the last line.
        if (myCurrentLine != null) {
            myLines.addElement(myCurrentLine);
            myCurrentLine = null;
        }

        StringBuffer theString = new StringBuffer();
        String aNewLine = System.getProperty("line.separator");

        // Integer division: width 80 with 3 columns gives 26 per column and leaves 2 characters
        // unused.
        int theColumnWidth = myWidth / myColumns;

        int i = 0;
        while (i < myLines.size()) {
            // Fills one row with up to myColumns labels. Five lines in 2 columns give 3 rows, the
            // last holding one label.
            for (int j = 0; j < myColumns && i < myLines.size(); j++, i++) {
                TextLabel theLine = (TextLabel) myLines.elementAt(i);
                // Overwrites each stored label's width and justification on every call.
                theLine.setWidth(theColumnWidth);
                theLine.setJustification(myJustification);
                theString.append(theLine);
            }

            theString.append(aNewLine);
        }

        return theString.toString();
    }

    /**
     * Adds a wrapping paragraph to the text box.
     */
    public void addParagraph(String theParagraph) {
        TextLabel thePara = new TextLabel(theParagraph);
        thePara.setWrapping(true);
        // Unlike addLine, this does not flush a pending appended line, so that line ends up after
        // the paragraph.
        myLines.addElement(thePara);
    }
}
