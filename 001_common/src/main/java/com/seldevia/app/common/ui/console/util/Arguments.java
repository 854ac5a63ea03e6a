package com.seldevia.app.common.ui.console.util;

import com.seldevia.app.common.util.logging.Log;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Command line arguments manager.
 * Stores name/value pairs but distinguishes between flags and options
 * and treats values accordingly.<br>
 */
public class Arguments {
    /** The character(s) that indicate a command line argument.  Ex.  '-' in '-a' */
    private String      _myArgumentIndicator= "-";

    /** The argument defined as being able to have values */
    private Hashtable _myValidOptions          = new Hashtable();
    /** The arguments that were passed in from the command (and have values)  */
    private Hashtable _myActualOptions      = new Hashtable();
    
    /** The flags defined as valid */
    private Hashtable _myValidFlags          = new Hashtable();
    /** The arguments that were passed in from the command line */
    private Vector      _myActualFlags      = new Vector();

    /** The indicator for an option (name/value pair) */
    private static final String OPTION_INDICATOR    = ":";

    /**
     * Allows a set of valid flags and options to be initially set.
     *
     * @param theValidArgs Compact representation of a set of valid args.
     *        Flags are represented by themselves and options are
     *        represented as a ":" immediately followed by the option character.
     *        (ex. "ab:c") indicates the flag arguments -a and -b and the option -c.
     */
    public Arguments(String theValidArgs) {
        // Each plain character becomes a flag, and each ":" makes the next character an option,
        // all prefixed with the indicator. Example: "ab:cfght" registers flags -a, -b, -f, -g, -h,
        // -t and option -c.
        String  theArg = null;
        String  theOption = null;

        for (int i = 0; i < theValidArgs.length(); i++) {
            theArg = String.valueOf(theValidArgs.charAt(i));
            if (OPTION_INDICATOR.equals(theArg)) {
                theOption = String.valueOf(theValidArgs.charAt(i + 1));
                registerOption(_myArgumentIndicator + theOption);   // Add the option (:option)
                // Skips the option character so it is not also registered as a flag.
                i++;    // Bump the index past the option character
            }
            else {
                registerFlag(_myArgumentIndicator + theArg);    // Flag (no : before)
            }
        }
    }

    public Arguments() {

    }

    /**
     * Assigns arguments to the class, validating them
     *
     * @param theArgs Array of option names, flags, and/or values
     */
    public void setArgs(String[] theArgs) {
        // With validation, the first unregistered argument throws IllegalArgumentException, and
        // the arguments before it stay recorded.
        setArgs(theArgs, true);
    }

    /**
     * Assigns arguments to the class
     *
     * @param theArgs (Array of option names, flags, and/or values
     * @param isValidating False if arguments should not be validated
     *          against pre-set valid arguments
     *
     */
    public void setArgs(String[] theArgs, boolean isValidating) {
        String          theArg = null;

        // A token is classed by position, not by registration: a token starting with the indicator
        // is an option when the next token does not start with it, otherwise a flag. So a value
        // such as "-5" is read as its own flag, and tokens that neither start with the indicator
        // nor follow one are ignored.
        for (int i = 0; i < theArgs.length; i++) {
            theArg = theArgs[i];
            if (theArg.startsWith(_myArgumentIndicator)) {
                // Determine if this is a flag or option
                if ( (i + 1 < theArgs.length) && !theArgs[i+1].startsWith(_myArgumentIndicator)) {
                    // Followed by a value, treat as an option
                    handleActualOption(theArg, theArgs[i+1], isValidating);
                    // Consumes the value so it is not looked at as an argument itself.
                    i++;   // Skip the option value
                }
                else {
                    // Followed by another argument or at the end of the array, treat as a flag
                    handleActualFlag(theArg, isValidating);
                }
            }
        }
    }

    /**
     * Handle an argument as a flag
     */
    private void handleActualFlag(String theFlag, boolean isValidating) throws IllegalArgumentException  {
        // If we're not validating then accept any flag (no error will be generated)
        // Otherwise, make sure it's a valid flag
        if (!isValidating) {
            // Without validation any flag is accepted, and a repeated flag is appended again.
            addActualFlag(theFlag);
        }
        else if (isValidating && isValidFlag(theFlag)) {
            addActualFlag(theFlag);
        }
        else {
            throw new IllegalArgumentException("Invalid flag : " + theFlag);
        }
    }

    /**
     * Adds a flag that was passed into the class
     */
    private void addActualFlag(String theFlag) {
        _myActualFlags.addElement(theFlag);
    }

    /**
     * @return True if a flag is an expected (valid) flag (command line argument)
     */
    private boolean isValidFlag(String theFlag) {
        return _myValidFlags.containsKey(theFlag);
    }

    /**
     * Handle a commmand line argument as an option (has a value)
     */
    private void handleActualOption(String theName, String theValue, boolean isValidating) throws IllegalArgumentException {
        if (!isValidating) {
            addActualOption(theName, theValue);
        }
        else if (isValidating && isValidOption(theName)) {
            addActualOption(theName, theValue);
        }
        else {
            throw new IllegalArgumentException("Invalid option : " + theName);
        }
    }

    /**
     * Adds an option that was passed into the class
     */
    private void addActualOption(String theName, String theValue) {
        // Repeated options collect their values on one Argument in command-line order. Without
        // validation this happens even when the option does not allow multiple values.
        if (_myActualOptions.containsKey(theName)) {
            Argument theOption = (Argument) _myActualOptions.get(theName);
            theOption.addValue(theValue);
        }
        else {
            Argument theOption = new Argument(theName, theValue);
            _myActualOptions.put(theName, theOption);
        }
    }

    /**
     * @return True if an option is an expected (valid) argument (command line option)
     */
    private boolean isValidOption(String theOption) {
        boolean isValid = false;
        
        // Checked before the value is added, so the first occurrence always passes, and a repeat
        // passes only if the registered Argument allows multiple values.
        if (_myValidOptions.containsKey(theOption)) {
            if (_myActualOptions.containsKey(theOption)) {
                // A repeated option is only valid if it allows multiple values
                Argument theArg = (Argument) _myValidOptions.get(theOption);
                if (theArg.allowedMultipleValues()) {
                    isValid = true;
                }
                else {
                    isValid = false;
                }
            }
            else {
                isValid = true;
            }
        }
        
        return isValid;
    }

    /**
     * Convenience method to obtain a single string argument value.
     *
     * @param theOption Name of option whose value is to be retrieved
     * @param theDefault Value to return if the option isn't set
     * @return String value for the options.  If option doesn't exist, theDefault.
     */
    public String getString(String theOption, String theDefault) {
        String theValue = getString(theOption);

        if (theValue == null) {
            theValue = theDefault;
        }

        return theValue;
    }

    /**
     * Convenience method to obtain a single string argument value.
     *
     * @param theOption Name of option whose value is to be retrieved
     * @return String value for the options.  If option doesn't exist, null.
     */
    public String getString(String theOption) {
        // Only the first value is returned. Every recorded option has at least one value, so the
        // result is null only when the option is unset.
        Argument           theArg = (Argument) _myActualOptions.get(theOption);
        String          theValue = null;

        if (theArg == null) {
            theValue = null;
        }
        else {
            theValue = theArg.getValue();
        }

        return theValue;
    }
    
    /**
     * Return all string values for an argument
     * @param theOption Argument name (with switch)
     * @return All the values for the argument. If the arg doesn't exist, null.
     */
    public String[] getStrings(String theOption) {
        // Returns null, not an empty array, for an unset option, after logging a warning.
        Argument           theArg = (Argument) _myActualOptions.get(theOption);
        String[]        theValues = null;

        if (theArg == null) {
           Log.logWarning(this, "Attempted to retrieve unset option : " + theOption);
        }
        else {
            theValues = theArg.getValues();
        }

        return theValues;
    }

    /**
     * Convenience method to obtain a single integer argument value
     *
     * @param theOption Name of option whose value is to be retrieved
     * @return Integer value for the option.  If the value is not an integer
     *          of if the option doesn't exist, 0
     */
    public int getInt(String theOption) {
        // Unset and non-numeric values both give 0, so use hasOption to tell them apart from an
        // explicit 0.
        Argument           theArg = (Argument) _myActualOptions.get(theOption);
        int             theValue = 0;
        String          theStringValue = null;

        if (theArg != null) {
            theStringValue = theArg.getValue();
            try {
                theValue = Integer.parseInt(theStringValue);
            }
            catch (Exception theError) {
                Log.logError(this, "Unable to convert option value, [" + theStringValue + "], to an integer");
                Log.logError(this, theError);
                theValue = 0;
            }
        }
        else {
            Log.logWarning(this, "Attempted to retrieve unset option : " + theOption);
        }

        return theValue;
    }

    /**
     * Set an argument name to be a flag
     */
    public void registerFlag(String theFlag) {
        // The name is stored as given, so callers must include the indicator ("-a", not "a"),
        // unlike the compact constructor, which adds it.
        if (theFlag == null || theFlag.length() == 0) {
            throw new IllegalArgumentException("Null or zero length flag");
        }
        // Create an Argument and register it
        Argument theArg = new Argument(theFlag);
		theArg.setIsFlag(true);
        
		registerFlag(theArg);
    }

    /**
     * Set an argument name to be an option
     */
    public void registerOption(String theOption) {
        this.registerOption( theOption, false );
    }

    /**
     * Set an argument name to be an option and indicate whether or not it can be
     * used multiple times.
     */
    public void registerOption(String theOption, boolean allowsMultipleValues) {
        if (theOption == null || theOption.length() == 0) {
            throw new IllegalArgumentException("Null or zero length option");
        }
        // Create an Argument and register it
        Argument theArg = new Argument(theOption);
        theArg.setAllowedMultipleValues( allowsMultipleValues );
        registerOption(theArg);
    }
    
    /** 
     * Register an argument, provides a generic means to register an argument 
     * regardless of what kind of argument
     * 
     * @param theArg
     */
    public void registerArgument(Argument theArg) {
        // Dispatches on isOption(), so an Argument that was never marked as a flag is registered
        // as an option.
        if (!theArg.isOption()) {
            registerFlag(theArg);
        }
        else {
            registerOption(theArg);
        }
    }
    
    private void registerFlag(Argument theFlag) {
        if (theFlag == null) {
            throw new IllegalArgumentException("Null flag");
        }

        // Re-registering a name replaces the earlier definition. Flags and options are separate
        // tables, so one name can be in both.
        _myValidFlags.put(theFlag.getName(), theFlag);
    }

    private void registerOption(Argument theOption) {
        if (theOption== null) {
            throw new IllegalArgumentException("Null or zero length option");
        }

        _myValidOptions.put(theOption.getName(), theOption);
    }
    
    /**
     * Determine if a particular flag was passed in.
     *
     * @param theFlag String name of flag to check for
     */
    public boolean hasFlag(String theFlag) {
        // Matches the exact string, including the indicator.
        return _myActualFlags.contains(theFlag);
    }

    /**
     * Determine if a named argument was set.
     *
     * @param theOption String name of option to check for
     */
    public boolean hasOption(String theOption) {
        return _myActualOptions.containsKey(theOption);
    }
    /**
     * @return True if no arguments were passed into the object
     */
    public boolean hasNoArgs() {
        return (_myActualOptions.size() == 0) && (_myActualFlags.size() == 0);
    }

    /**
     * Run a small regression test defined hard-coded conditions.
     */
    public static void main(String[] theArgs) {
        System.out.println("Arguments: main( )");

        // Start out by setting up the arguments manager
        Arguments theArgManager = new Arguments("ab:cfght");
        // -d allows multiple values so the repeated -d below passes validation. -t comes last, so
        // it is read as a flag.
        theArgManager.registerOption("-d", true);

        // Set actual arguments to emulate the way they would be passed in as
        // a command line string
        String[] theTestArgs = new String[6];
        theTestArgs[0] = "-a";
        theTestArgs[1] = "-d";
        theTestArgs[2] = "option d";
        theTestArgs[3] = "-d";
        theTestArgs[4] = "option d again";
        theTestArgs[5] = "-t";
    
        theArgManager.setArgs(theTestArgs);

        System.out.println("Arguments: Has 'a' flag : " + 
                            theArgManager.hasFlag("-a"));
        System.out.println("Arguments: Has 'b' flag : " + 
                            theArgManager.hasFlag("-b"));
        
        String[] theValuesForD = theArgManager.getStrings("-d");
        
        System.out.println("Arguments: Values for option d;");
        for (int i = 0; i < theValuesForD.length; i++) {
            System.out.println("Arguments:\t" + theValuesForD[i]);
        }
        System.out.println("Arguments: done main( )");
    }

    /**
     * Returns an enumeration of all valid options
     * @return Enumeration
     */
    public Enumeration getValidOptions() {
    	// Hashtable order is unspecified, not registration order.
    	return _myValidOptions.elements();
    }
    
    /**
     * Returns an enumeration of all valid flags
     * @return Enumeration
     */
    public Enumeration getValidFlags() {
    	return _myValidFlags.elements();
    }
}
