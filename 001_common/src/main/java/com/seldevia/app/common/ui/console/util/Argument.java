/*
 * Holds one command line argument: a non-empty name, an ordered list of non-null string values,
 * and settings for whether it takes a value, is mandatory, may repeat, plus a free text
 * description. Arguments uses instances both as registered definitions of valid flags and options,
 * and as records of options actually passed, adding each repeated value to the same instance.
 */
package com.seldevia.app.common.ui.console.util;

import java.util.Vector;

/**
 * Command line argument abstraction.
 * Stores name and values pairs where the names represent either flags
 * or options depending whether they expect a value.
 */
public class Argument  {
    private String      _myName                 = "";
    /**
     * Values stay in insertion order: getValue reads index 0 and getValues copies them all.
     */
    private Vector      _myValues               = new Vector();
	/**
	 * True unless setIsFlag(true) is called, which stores the inverse here.
	 */
	private boolean     myArgumentIsOption      = true;
    private boolean     myArgumentIsMandatory   = false;
    private boolean     myArgumentAllowedMultiValues   = false;

    
    private String      myDescription;
    
    public Argument() {
    }

    /**
     * Delegates with an empty string, so a name-only argument already holds one value "" and
     * hasValue returns true.
     */
    public Argument(String theName) {
        this(theName, "");
    }

    /**
     * setName runs first, so an invalid name throws before any value is stored.
     */
    public Argument(String theName, String theValue) {
        setName(theName);
        addValue(theValue);
    }
    
    public void setName(String theName) {
        if (theName == null || theName.length() == 0) {
            throw new IllegalArgumentException("Null or zero length name");
        }
        _myName = theName;
    }
    
    public void addValue(String theValue) {
        if (theValue == null) {
            throw new IllegalArgumentException("Null value");
        }
        _myValues.addElement(theValue);
    }
    
    public String getName() {
        return _myName;
    }

    /**
     * Returns "" rather than null when no value exists, as after the no-argument constructor.
     */
    public String getValue() {
        String theValue = "";
        if (_myValues.size() > 0) {
            theValue = (String) _myValues.elementAt(0);
        }
        
        return theValue;
    }
    
    public String[] getValues() {
        String[] theValues = new String[_myValues.size()];
        _myValues.copyInto(theValues);
        return theValues;
    }
    
    public boolean hasValue() {
        return _myValues.size() > 0;
    }

    /**
     * Example: name "-d" with values "x" and "y" renders as "-d : [x][y]".
     */
    public String toString() {
        StringBuffer theArgument = new StringBuffer();
        theArgument.append ( getName() );
        theArgument.append(" : ");
        
        String[] theValues = getValues();
        for (int i = 0; i < theValues.length; i++) {
            theArgument.append ( "[");
            theArgument.append ( theValues[i] );
            theArgument.append ( "]");
        }
        
        return theArgument.toString();
    }
    
    public void setIsOption(boolean isOption) {
        myArgumentIsOption = isOption;
    }
    
    public boolean isOption() {
        return myArgumentIsOption;
    }
    
    public void setIsMandatory(boolean isMandatory) {
        myArgumentIsMandatory= isMandatory;
    }
    
    public boolean isMandatory() {
        return myArgumentIsMandatory;
    }
    
    public void setAllowedMultipleValues(boolean allowedMultiValues) {
        myArgumentAllowedMultiValues = allowedMultiValues;
    }
    
    public boolean allowedMultipleValues() {
        return myArgumentAllowedMultiValues;
    }
    
    public void setDescription(String theDescription) {
        myDescription = theDescription;
    }
    
    public String getDescription() {
        return myDescription;
    }
    /**
     * No separate flag field; a flag is just an argument whose isOption is false.
     */
    public void setIsFlag(boolean isFlag) {
    	
		this.setIsOption(!isFlag);
	}
}
