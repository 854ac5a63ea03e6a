/*
 * Builds a help page for one command from the options and flags registered in an Arguments object.
 * toString puts together a TextBox with a header line, a usage paragraph, and then sections that
 * are added only when their builder returns a box. setCommandName and setValidArguments must be
 * called before toString, because getUsage and getArgumentDescriptions read myValidArgs directly.
 * Entries come from Hashtable enumerations, so their order does not follow registration order.
 */
package com.seldevia.app.common.ui.console.widgets;

import com.seldevia.app.common.ui.console.util.Argument;
import com.seldevia.app.common.ui.console.util.Arguments;

import java.util.Enumeration;

/**
 * Produces a help document from the information available from a 
 * tool's valid arguments
 */
public class ManualPage {
    private String myCommandName;
    /**
     * Must be set before toString is called, or the usage and description builders throw a
     * NullPointerException.
     */
    private Arguments myValidArgs;
    
    public String toString() {
        String theCmdName = getCommandName();
        TextBox thePage = new TextBox();
        thePage.addLine("help : " + theCmdName);
        thePage.addParagraph("Usage : " + getUsage(theCmdName));
        
        // Each optional section adds its heading and body only when the builder gives a non-null
        // box.
        TextBox theCmdDesc = getDescription();
        if (theCmdDesc != null) {
            thePage.addLine("Description");
            thePage.addLine(theCmdDesc.toString());
        }
        
        // getArgumentDescriptions returns a new box in every case, so the Arguments heading
        // appears even when no argument has a description.
        TextBox theArgDescs = getArgumentDescriptions();
        if (theArgDescs != null) {
            thePage.addLine("Arguments");
            thePage.addParagraph(theArgDescs.toString());
        }
        
        TextBox theExamples = getExamples();
        if (theExamples != null) {
            thePage.addLine("Example usage");
            thePage.addLine(theExamples.toString());
        }
        
        return thePage.toString();
    }
    
    private TextBox getExamples() {
        return null;
    }
     
    /**
     * Lists options first, then flags, and leaves out any argument whose description is null; each
     * entry becomes a paragraph of the name and the description, for example "-o output
     * directory".
     */
    private TextBox getArgumentDescriptions() {
        TextBox theDescs = new TextBox();
        
        Argument theOption;
        String theDesc;
        
        Enumeration theOptions = myValidArgs.getValidOptions();
        while (theOptions.hasMoreElements()) {
        	theOption = (Argument) theOptions.nextElement(); 
            theDesc = theOption.getDescription();
            if (theDesc != null) {
                theDescs.addParagraph(theOption.getName() + " " + theDesc);
            }
        }
        
        Enumeration theFlags = myValidArgs.getValidFlags();
        Argument theFlag;
        while (theFlags.hasMoreElements()){
        	theFlag = (Argument) theFlags.nextElement();
        	theDesc = theFlag.getDescription();
            if (theDesc != null) {
                theDescs.addParagraph(theFlag.getName() + " " + theDesc);
            }
        }
        return theDescs;
    }
    
    private TextBox getDescription() {
        return null;
    }

    /**
     * Gives the command name, then every option, then every flag, each followed by a space, so the
     * result ends in a trailing space.
     */
    private String getUsage(String theCmdName) {
        StringBuffer theUsage = new StringBuffer();
        theUsage.append(theCmdName);
        theUsage.append(" ");
        
        Argument theOption;
        Enumeration theOptions = myValidArgs.getValidOptions();
        
        // Handle the required and optional arguments
        while(theOptions.hasMoreElements()) {
        	theOption = (Argument) theOptions.nextElement();
            // Arguments registered by name through Arguments never have mandatory set, so they
            // take the bracketed form; only arguments passed to registerArgument with
            // setIsMandatory(true) come out bare.
            if (theOption.isMandatory()) {
                // Is a required option (option followed by a value)
                theUsage.append(theOption.getName());
                // Mandatory and repeatable option "-f" renders as "-f <value> ... [-f <value>]".
                if (theOption.allowedMultipleValues()) {
                    theUsage.append(" <value> ... [");
                    theUsage.append(theOption.getName());
                    theUsage.append(" <value>]");
                }
                else{
                    theUsage.append( " <value>" );
                }
            }
            else {
                // Is an optional option (option is bracketed + optional
                // value)
                theUsage.append("[");
                theUsage.append(theOption.getName());
                // Optional repeatable option "-d" renders as "[-d <value> ... -d <value>]", and
                // optional single "-c" as "[-c <value>]".
                if (theOption.allowedMultipleValues() ) {
                    theUsage.append(" <value> ... ");
                    theUsage.append(theOption.getName());
                }
                theUsage.append(" <value>]");
            }
            theUsage.append(" ");
        }

        // Handle Flags
        Enumeration theFlags = myValidArgs.getValidFlags();
        Argument theFlag;

        while(theFlags.hasMoreElements()) {
        	theFlag = (Argument) theFlags.nextElement();
        	// A mandatory flag "-v" renders as "-v", an optional one as "[-v]".
        	if (theFlag.isMandatory()) {
                theUsage.append(theFlag.getName());
            }
            else {
                // Is an optional argument
                theUsage.append("[");
                theUsage.append(theFlag.getName());
                theUsage.append("]");
            }
            theUsage.append(" ");
        }
        
        return theUsage.toString();
    }
    
    public void setCommandName(String theCmdName) {
        myCommandName = theCmdName;
    }
    
    public String getCommandName() {
        return myCommandName;
    }

    public void setValidArguments(Arguments theArgs) {
        myValidArgs = theArgs;
    }
}
