// Stand-in for JGoodies UIF's UIFButton: a JButton whose opacity follows a mode.
package com.jgoodies.uif.component;

import javax.swing.Action;
import javax.swing.JButton;

import com.jgoodies.uif.util.Modes;

public class UIFButton extends JButton {

    // Null until a mode is set; then opacity follows it across look-and-feel changes.
    private Modes myOpaqueMode;

    public UIFButton(String theText) {
        super(theText);
    }

    public UIFButton(Action theAction) {
        super(theAction);
    }

    /** The button is opaque whenever the mode applies. */
    public void setOpaqueMode(Modes theMode) {
        myOpaqueMode = theMode;
        setOpaque(theMode.enabled());
    }

    public void updateUI() {
        super.updateUI();
        if (myOpaqueMode != null) {
            setOpaque(myOpaqueMode.enabled());
        }
    }
}
