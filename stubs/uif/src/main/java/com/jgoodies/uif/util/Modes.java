// Stand-in for JGoodies UIF's Modes: named modes that tell when a behaviour applies.
package com.jgoodies.uif.util;

import javax.swing.UIManager;

public final class Modes {

    /** The behaviour never applies. */
    public static final Modes NEVER = new Modes("never");

    /** The behaviour applies under every look and feel except Aqua. */
    public static final Modes LAF_NON_AQUA = new Modes("non-Aqua look and feel");

    private final String myName;

    private Modes(String theName) {
        myName = theName;
    }

    /** Tells whether the behaviour applies now. */
    public boolean enabled() {
        if (this == NEVER) {
            return false;
        }
        return UIManager.getLookAndFeel() == null
            || UIManager.getLookAndFeel().getID().indexOf("Aqua") < 0;
    }

    public String toString() {
        return myName;
    }
}
