/*
 * Checked exception carrying a reason message, built from a String or from a StringBuffer's
 * current text.
 */
package com.seldevia.app.common.ui.console.widgets;

public class UserInterfaceException extends Exception {

    //---------------------------------------------------------------------------------------------
    //
    // CONSTRUCTION

    public UserInterfaceException(String theReason) {
        super(theReason);
    }

    public UserInterfaceException(StringBuffer theReason) {
        super(theReason.toString());
    }
}
