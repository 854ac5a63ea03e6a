// Stand-in for JGoodies UIF's ScreenUtils: places windows on the screen.
package com.jgoodies.uif.util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;

public final class ScreenUtils {

    /** Centres the component in the usable screen area. */
    public static void locateOnScreenCenter(Component theComponent) {
        Rectangle theScreen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
        Dimension theSize = theComponent.getSize();
        theComponent.setLocation(theScreen.x + Math.max(0, (theScreen.width - theSize.width) / 2),
                                 theScreen.y + Math.max(0, (theScreen.height - theSize.height) / 2));
    }
}
