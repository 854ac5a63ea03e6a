// Stand-in for JGoodies UIF's Resizer: gives components a preferred size of a fixed width-to-height ratio.
package com.jgoodies.uif.util;

import java.awt.Dimension;

import javax.swing.JComponent;

public class Resizer {

    /** Width to height in the golden ratio. */
    public static final Resizer DEFAULT = new Resizer(1.618f);

    private final float myRatio;

    /** @param theRatio width divided by height */
    public Resizer(float theRatio) {
        myRatio = theRatio;
    }

    /** The size of the given width and the height that the ratio gives it. */
    public Dimension fromWidth(int theWidth) {
        return new Dimension(theWidth, Math.round(theWidth / myRatio));
    }

    /**
     * Widens or heightens the component's preferred size until it has the ratio, never shrinking it.
     */
    public void resize(JComponent theComponent) {
        Dimension thePreferred = theComponent.getPreferredSize();
        int theWidth = Math.max(thePreferred.width, Math.round(thePreferred.height * myRatio));
        int theHeight = Math.max(thePreferred.height, Math.round(theWidth / myRatio));
        theComponent.setPreferredSize(new Dimension(theWidth, theHeight));
    }

    /** Resizes a dialog's content as {@link #resize(JComponent)} does. */
    public void resizeDialogContent(JComponent theContent) {
        resize(theContent);
    }
}
