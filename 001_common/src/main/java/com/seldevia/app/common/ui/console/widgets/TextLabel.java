/*
 * Holds label text in a growable buffer and, on toString, pads it with spaces to a set width,
 * aligned left, right or centre, then cuts it to that width unless wrapping is on. Width and
 * justification are plain fields read only at render time, so callers such as TextBox set them on
 * each label just before converting it to a string.
 */
package com.seldevia.app.common.ui.console.widgets;

/**
 * A simple text label element.
 */
public class TextLabel {

    //---------------------------------------------------------------------------------------------
    //
    // PRIVATE ATTRIBUTES

    private StringBuffer myLabel;
    private int myWidth = 80;
    /**
     * The three constants below are the recognised values; any other value falls to the default
     * branch and renders left-justified.
     */
    private int myJustification = LEFT_JUSTIFIED;

    public static final int CENTRE_JUSTIFIED = 1;
    public static final int LEFT_JUSTIFIED = 2;
    public static final int RIGHT_JUSTIFIED = 3;

    /**
     * When true, toString skips truncation, so the result may be longer than the width.
     */
    private boolean myLabelIsWrapping = false;

    //---------------------------------------------------------------------------------------------
    //
    // CONSTRUCTION

    public TextLabel() {
        myLabel = new StringBuffer("");
    }

    public TextLabel(String theLabel) {
        myLabel = new StringBuffer(theLabel);
    }

    //---------------------------------------------------------------------------------------------
    //
    // PUBLIC METHODS

    /**
     * Sets the label.
     */
    public void setLabel(String theLabel) {
        myLabel = new StringBuffer(theLabel);
    }

    /**
     * Appends text to this label.
     */
    public void append(String theText) {
        if (myLabel == null) {
            myLabel = new StringBuffer();
        }

        myLabel.append(theText);
    }

    /**
     * Sets the width within which the label is to be placed.
     */
    public void setWidth(int theWidth) {
        myWidth = theWidth;
    }

    /**
     * Sets the justification.
     */
    public void setJustification(int theJustification) {
        myJustification = theJustification;
    }

    public String toString() {
        String theJustifiedLabel = null;

        switch (myJustification) {
            case CENTRE_JUSTIFIED:
                theJustifiedLabel = centreJustified(myWidth, myLabel.toString());
                break;

            case LEFT_JUSTIFIED:
                theJustifiedLabel = leftJustified(myWidth, myLabel.toString());
                break;

            case RIGHT_JUSTIFIED:
                theJustifiedLabel = rightJustified(myWidth, myLabel.toString());
                break;

            default:
                theJustifiedLabel = leftJustified(myWidth, myLabel.toString());
                break;
        }

        // Example: width 10 and the label "Hello wonderful world" (21 chars) get no padding, since
        // the space count is negative, so the text is cut to its first 7 chars plus "...", giving
        // "Hello w...". At width 4 the cut keeps 4 chars with no ellipsis.
        if (theJustifiedLabel.length() > myWidth
            && myLabelIsWrapping == false) {
            if (myWidth > 5) {
                theJustifiedLabel = new StringBuffer().append(theJustifiedLabel.substring(0, myWidth - 3)).append("...").toString();
            } else {
                theJustifiedLabel = theJustifiedLabel.substring(0, myWidth);
            }
        }

        return theJustifiedLabel;
    }

    //---------------------------------------------------------------------------------------------
    //
    // PRIVATE METHODS

    /**
     * Centre justifies the label.
     */
    private static String centreJustified(int theColumnWidth, String theString) {
        StringBuffer theSpaces = new StringBuffer();

        // Integer division puts the same count on both sides, so odd slack leaves the result one
        // short: width 10 with "abc" gives 3 spaces each side, 9 chars in all.
        int theNumberOfSpaces = (theColumnWidth - theString.length()) / 2;

        for (int i = 0; i < theNumberOfSpaces; i++) {
            theSpaces.append(" ");
        }

        return new StringBuffer().append(theSpaces).append(theString).append(theSpaces).toString();
    }

    /**
     * Left justifies the label.
     */
    private static String leftJustified(int theColumnWidth, String theString) {
        StringBuffer theSpaces = new StringBuffer();

        // When the text is longer than the column this is negative, the loop adds nothing and the
        // text is returned unpadded for toString to cut.
        int theNumberOfSpaces = theColumnWidth - theString.length();

        for (int i = 0; i < theNumberOfSpaces; i++) {
            theSpaces.append(" ");
        }

        return new StringBuffer().append(theString).append(theSpaces).toString();
    }

    /**
     * Right justifies the label.
     */
    private static String rightJustified(int theColumnWidth, String theString) {
        StringBuffer theSpaces = new StringBuffer();

        int theNumberOfSpaces = theColumnWidth - theString.length();

        for (int i = 0; i < theNumberOfSpaces; i++) {
            theSpaces.append(" ");
        }

        return new StringBuffer().append(theSpaces).append(theString).toString();
    }

    public void setWrapping(boolean isWrapping) {
        myLabelIsWrapping = isWrapping;
    }
}
