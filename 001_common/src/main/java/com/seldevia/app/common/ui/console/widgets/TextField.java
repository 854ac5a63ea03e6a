package com.seldevia.app.common.ui.console.widgets;

/**
 * A text prompt.
 */
public class TextField {

    //---------------------------------------------------------------------------------------------
    //
    // PRIVATE ATTRIBUTES

    private String myPrompt;
    private String myDefault;

    //---------------------------------------------------------------------------------------------
    //
    // PUBLIC METHODS

    /**
     * Sets the prompt.
     */
    public void setPrompt(String thePrompt) {
        myPrompt = thePrompt;
    }

    /**
     * Sets the default value.
     */
    public void setDefault(String theDefault) {
        myDefault = theDefault;
    }

    /**
     * Gets the text box response.
     */
    public String getResponse() throws UserInterfaceException {
        // Uses the prompt set by setPrompt, which is null until set.
        return getResponse(myPrompt);
    }

    /**
     * Prompt the user.
     */
    public String getResponse(String thePrompt) throws UserInterfaceException {
        // The stored default is passed whichever prompt is used, so a one-off prompt keeps the
        // same default.
        return CommandLineUtils.prompt(thePrompt, myDefault);
    }
}
