/*
 * Shows a numbered list of display strings in columns and returns the value tied to the chosen
 * item. addItem records each display string in a Vector for order and maps it to its value in a
 * Hashtable. getSelection prints an optional centred title and rows of items numbered from 1, and
 * builds a table from number to value. It then prompts through CommandLineUtils, offering the
 * default item's number as the default answer. A repeated display string is listed twice, and both
 * numbers map to the last value given for it.
 */
package com.seldevia.app.common.ui.console.widgets;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Displays a list of options, allowing the user to choose one of the options.
 * Supports showing the options in multiple columns.
 */
public class MenuBox {
    /** The menu items list (key is the item's name and object is the value) */
    private Hashtable myMenuItems = new Hashtable();
    
    /** An ordered list of the items as added */
    private Vector myOrderedItems = new Vector();
    
    private TextLabel myTitle;
    private String myPrompt;
    /**
     * Display text of the default item, compared with equals against each item while the list is
     * printed.
     */
    private String myDefault;
    
    /**
     * Total line width in characters, shared among the columns and used for the centred title.
     */
    private int myWidth = 80;
    private int myHeight = 25;
    private int myColumns = 1;
    
    public void setTitle(String theTitle) {
        myTitle = new TextLabel(theTitle);
    }
    
    public void setPrompt(String thePrompt) {
        myPrompt = thePrompt;
    }

    public void setDefault(String theDisplay) {
        myDefault = theDisplay;
    }

    public void setWidth(int theColumns) {
        myWidth = theColumns;
    }

    public void setHeight(int theLines) {
        myHeight = theLines;
    }
    
    public void setColumns(int theNumber) {
        myColumns = theNumber;
    }
    
    public void addItem(String theDisplay) {
        addItem(theDisplay, theDisplay);
    }
    
    /**
     * The display string is both the order entry and the Hashtable key, and Hashtable rejects a
     * null key or value, so both must be non-null.
     */
    public void addItem(String theDisplay, Object theValue) {
        myOrderedItems.addElement(theDisplay);
        // Display is key and Object is value
        myMenuItems.put(theDisplay, theValue);
    }
    
    public Object getSelection() throws UserInterfaceException {
        Object theSelection = null;
        
        if (myTitle != null) {
            myTitle.setJustification(TextLabel.CENTRE_JUSTIFIED);
            myTitle.setWidth(myWidth);
            CommandLineUtils.displayLine();
            CommandLineUtils.displayLine(myTitle);
            CommandLineUtils.displayLine();
        }
    
        // Each column is followed by three spaces; for width 100 and 4 columns, (100 - 12 + 1) / 4
        // = 89 / 4 = 22 characters per column by integer division.
        int theColumnWidth = (myWidth - (3 * myColumns) + 1) / myColumns;
        
        Enumeration theItems = myOrderedItems.elements();
        Hashtable theSelections = new Hashtable();
        String theItem;
        int theItemIndex = 1;
        String theDefaultIndexStr = null;

        while (theItems.hasMoreElements()) {
            
            // The inner loop prints one row of up to myColumns items and the outer loop ends each
            // row with a newline; 100 items in 4 columns give 25 rows.
            for (int i = 0; (i < myColumns) && theItems.hasMoreElements(); i++) {
                theItem = (String) theItems.nextElement();
                
                // If several items match the default text, the number of the last one is used.
                if (theItem.equals(myDefault)) {
                    theDefaultIndexStr = String.valueOf(theItemIndex);
                }
                
                // The index label gets width 5 and left justification, and its string form goes in
                // front of the item text in the column label.
                TextLabel theIndexLabel = new TextLabel("[" + String.valueOf(theItemIndex) + "] ");
                theIndexLabel.setWidth(5);
                theIndexLabel.setJustification(TextLabel.LEFT_JUSTIFIED);

                TextLabel theItemLabel = new TextLabel(theIndexLabel + theItem);
                theItemLabel.setJustification( TextLabel.LEFT_JUSTIFIED );
                theItemLabel.setWidth( theColumnWidth );
                CommandLineUtils.display(theItemLabel);
                CommandLineUtils.display( "   " );

                // Keys are the item numbers as strings, so only an exact reply such as "7" finds
                // an item; " 7" or "99" gives null.
                theSelections.put(String.valueOf(theItemIndex), myMenuItems.get(theItem));
                theItemIndex++;
            }
            CommandLineUtils.displayLine();
        }
    
        // An empty reply comes back as theDefaultIndexStr, so pressing return picks the default
        // item's number.
        String theResponse = CommandLineUtils.prompt(myPrompt, theDefaultIndexStr);

        // Typing the default's display text instead of its number also selects it, by looking it
        // up directly in myMenuItems.
        if (theResponse.equals(myDefault)) {
            theSelection = myMenuItems.get(myDefault);
        }
        else {
            theSelection = theSelections.get(theResponse);
        }
        
        return theSelection;
    }
    
    /**
     * Demo with 100 items in 4 columns at width 100 and default "Option 13", shown as number 14;
     * it asks again until a reply maps to a non-null value.
     */
    public static void main(String[] theArgs) {
        MenuBox theMenu = new MenuBox();
        int theNumberOfOptions = 100;
        
        for(int i = 0; i < theNumberOfOptions; i++) {
            theMenu.addItem("Option " + i, new Integer(i));
        }
        theMenu.setTitle("Menu Of Options");
        theMenu.setPrompt("Choose an option");
        theMenu.setDefault("Option 13");
        theMenu.setColumns(4);
        theMenu.setWidth(100);

        Object theSelection = null;
        
        try {
            while (theSelection == null) {
                theSelection = theMenu.getSelection();
            }
        
            CommandLineUtils.displayLine("Selected " + theSelection);
        }
        catch (Exception theError) {
            CommandLineUtils.displayLine(theError);
        }
    }
}
