package com.seldevia.app.common.ui.console.widgets;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * Convenience methods for interface and utility commonality
 * Utility class that cannot be and should not be directly instantiated.  Methods
 * should be invoked as the following exmaple:
 *
 * <p>CommandLineUtils.prompt("Question");
 */
public class CommandLineUtils {

    /** Standard input as last read, and the one reader over it that all prompts share */
    private static InputStream ourInputStream;
    private static BufferedReader ourInputReader;

    /**
     * Hide the constructor so the methods can only be invoked as static
     */
    private CommandLineUtils() {
    }

    /**
     * Returns the reader every prompt reads from, so the lines it reads ahead are not lost. A new
     * one is made only when System.in has been replaced.
     */
    static synchronized BufferedReader getInputReader() {
        if (ourInputStream != System.in) {
            ourInputStream = System.in;
            ourInputReader = new BufferedReader(new InputStreamReader(ourInputStream));
        }
        return ourInputReader;
    }

    /**
     * Prompt the user with a simple message and return his response
     *
     * @param thePrompt The message to display
     * @return String with the user's response
     */
    public static String prompt(String thePrompt) throws UserInterfaceException {
        return prompt(thePrompt, null);
    }
    
    public static void displayLine() {
        System.out.println();
        System.out.flush();
    }
    
    public static void displayLine(Object theMsg) {
        System.out.println(theMsg);
    }
    
    public static void display(Object theMsg) {
        System.out.print(theMsg);
    }

    /**
     * Prompts the user with a simple message and return his response
     *
     * @param thePrompt The message to display
     * @param theDefault The default value to use if the user hits return
     * @return String with the user's response
     */
    public static String prompt(String thePrompt, String theDefault) throws UserInterfaceException {
        String              theResponse = null;

        try {
            displayLine();
            display(thePrompt);

           // Three prompt forms. Null shows " : ", a non-empty default shows " [ default ]: ", and
           // "" shows no suffix at all, with empty input then returning "".
           if (theDefault == null) {
               display(" : ");
           }
           else if (theDefault.length() != 0) {
               display(" [ " + theDefault + " ]: ");
           }
            theResponse = getInputReader().readLine();

            // readLine returns null at end of input, which is treated like an empty line and
            // yields the default, possibly null.
            if ((theResponse == null) || (theResponse.length() == 0)) {
                theResponse = theDefault;
            }
        }
        catch (Exception theError) {
            StringBuffer    theMessage = new StringBuffer();
            theMessage.append("Unable to get response for message [");
            theMessage.append(thePrompt);
            theMessage.append("] : ");
            theMessage.append(theError.getMessage());
            // Any failure, including I/O, surfaces as UserInterfaceException carrying the prompt
            // and the cause's message.
            throw new UserInterfaceException(theMessage);
        }

        return theResponse;
    }
    
    public static Object select(String thePrompt, Vector theDisplayOptions, int theDefault) 
    throws UserInterfaceException {
        // The displayed objects are also the values returned.
        return select(thePrompt, theDisplayOptions, theDisplayOptions, theDefault);
    }
    
    /**
     * The two Vectors are parallel by index. theDefaultIndex is 0-based while the listed choices
     * are 1-based, and a negative default means an empty answer returns null.
     */
    public static Object select(String thePrompt, Vector theDisplayOptions, Vector theOptionValues, int theDefaultIndex)
    throws UserInterfaceException {
        Object              theDefaultResponse = null;
        Object              theResponseValue = null;

        try {
            displayLine();
            displayLine(thePrompt);

            for (int i = 0; i < theDisplayOptions.size(); i++) {
                display("\t" + (i + 1) + ".");
                displayLine(theDisplayOptions.elementAt(i));
            }
                        
            // Check for the default option, if set
            if (theDefaultIndex < 0) {
                displayLine();
                display("\tchoice [ enter to quit ]: ");    
            }
            else {
                displayLine();
                display("\tchoice [ " + (theDefaultIndex + 1) + " ]: ");    
            }
            
            String theUsersChoiceStr = getInputReader().readLine();
            
            // Retrieve the value associated with the default
            if (theDefaultIndex >= 0) {
                // An index beyond theOptionValues throws inside the try and comes back as
                // UserInterfaceException.
                theDefaultResponse = theOptionValues.elementAt(theDefaultIndex);
            }
            else {
                theDefaultResponse = null;
            }
            
            // Make sure the user entered a valid value and retrieve it from
            // the values Vector.
            if ((theUsersChoiceStr == null) || (theUsersChoiceStr.length() == 0)) {
                theResponseValue = theDefaultResponse;
            }
            else {
                int  theUsersChoice = -1;
                
                try {
                    theUsersChoice = Integer.parseInt(theUsersChoiceStr);
                    // Example: typing "2" selects index 1.
                    theUsersChoice = theUsersChoice - 1;    // Adjust for zero index
                    
                    // Check for a valid choice or default to the default
                    if ((theUsersChoice < 0) || (theUsersChoice >= theOptionValues.size())) {
                        // Out-of-range input, including "0", falls back to the default rather than
                        // asking again.
                        theResponseValue = theDefaultResponse;
                    }
                    else {
                        theResponseValue = theOptionValues.elementAt(theUsersChoice);                    
                    }
                }
                catch (NumberFormatException theError) {
                    // The user's choice must be a number, fall back to the default
                    theResponseValue = theDefaultResponse;
                }
            }
        }
        catch (Exception theError) {
            StringBuffer    theMessage = new StringBuffer();
            theMessage.append("Unable to get response for message [");
            theMessage.append(thePrompt);
            theMessage.append("] : ");
            theMessage.append(theError.getMessage());
            throw new UserInterfaceException(theMessage);
        }

        return theResponseValue;
    }
    
    /** Allows the user to confirm the creation of the specified path name */
    public static boolean confirmCreate(String thePath) {
        boolean theConfirmation = true;
        String theAnswer = null;
        
         try {
            StringBuffer  thePrompt = new StringBuffer();
            thePrompt.append("\n\n\t[ ");
            thePrompt.append(thePath);
            thePrompt.append(" ] does not exist... Create? (y/n) [y] : ");
                
            // Default "y" means an empty line confirms. Any answer except "n" or "N" confirms.
            theAnswer = CommandLineUtils.prompt(thePrompt.toString(), "y");
        }
        catch (Exception theError) {
            theConfirmation = false;
        }
        
        if ("n".equalsIgnoreCase(theAnswer)){
            theConfirmation = false;
        }
        return theConfirmation;
    }
}
