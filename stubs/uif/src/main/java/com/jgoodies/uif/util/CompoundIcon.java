// Stand-in for JGoodies UIF's CompoundIcon: a main icon with a badge icon painted over it.
package com.jgoodies.uif.util;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.SwingConstants;

public class CompoundIcon implements Icon {

    private final Icon myMainIcon;
    private final Icon myBadgeIcon;
    private final int myPosition;

    /**
     * @param thePosition where the badge sits, a SwingConstants compass value
     *                    (NORTH, NORTH_EAST, ... NORTH_WEST, or CENTER)
     */
    public CompoundIcon(Icon theMainIcon, Icon theBadgeIcon, int thePosition) {
        myMainIcon = theMainIcon;
        myBadgeIcon = theBadgeIcon;
        myPosition = thePosition;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        myMainIcon.paintIcon(c, g, x, y);
        if (myBadgeIcon == null) {
            return;
        }
        int theFreeWidth = getIconWidth() - myBadgeIcon.getIconWidth();
        int theFreeHeight = getIconHeight() - myBadgeIcon.getIconHeight();
        int theX = theFreeWidth / 2;
        int theY = theFreeHeight / 2;
        switch (myPosition) {
            case SwingConstants.NORTH_EAST: case SwingConstants.EAST: case SwingConstants.SOUTH_EAST:
                theX = theFreeWidth;
                break;
            case SwingConstants.NORTH_WEST: case SwingConstants.WEST: case SwingConstants.SOUTH_WEST:
                theX = 0;
                break;
            default:
                break;
        }
        switch (myPosition) {
            case SwingConstants.NORTH: case SwingConstants.NORTH_EAST: case SwingConstants.NORTH_WEST:
                theY = 0;
                break;
            case SwingConstants.SOUTH: case SwingConstants.SOUTH_EAST: case SwingConstants.SOUTH_WEST:
                theY = theFreeHeight;
                break;
            default:
                break;
        }
        myBadgeIcon.paintIcon(c, g, x + theX, y + theY);
    }

    public int getIconWidth() {
        return myMainIcon.getIconWidth();
    }

    public int getIconHeight() {
        return myMainIcon.getIconHeight();
    }
}
