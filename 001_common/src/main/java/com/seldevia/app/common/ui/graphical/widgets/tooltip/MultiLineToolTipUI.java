package com.seldevia.app.common.ui.graphical.widgets.tooltip;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicToolTipUI;

/**
 * Tool tip look that shows the tip text on several lines, breaking it at each line separator.
 */
public class MultiLineToolTipUI extends BasicToolTipUI {

    private static final MultiLineToolTipUI ourSharedInstance = new MultiLineToolTipUI();

    // Gap between the border and the text, as in a one-line tip.
    private static final int TEXT_GAP = 3;

    /**
     * Makes every tool tip created from now on use this look. Calling it again changes nothing.
     */
    public static void initialize() {
        String theClassName = MultiLineToolTipUI.class.getName();
        UIManager.put("ToolTipUI", theClassName);
        UIManager.put(theClassName, MultiLineToolTipUI.class);
    }

    public static ComponentUI createUI(JComponent theComponent) {
        return ourSharedInstance;
    }

    public void paint(Graphics g, JComponent c) {
        FontMetrics theMetrics = c.getFontMetrics(c.getFont());
        Insets theInsets = c.getInsets();
        g.setColor(c.getForeground());
        g.setFont(c.getFont());
        Vector theLines = getLines((JToolTip) c);
        int theY = theInsets.top + theMetrics.getAscent();
        for (int i = 0; i < theLines.size(); i++) {
            g.drawString((String) theLines.elementAt(i), theInsets.left + TEXT_GAP, theY);
            theY += theMetrics.getHeight();
        }
    }

    public Dimension getPreferredSize(JComponent c) {
        FontMetrics theMetrics = c.getFontMetrics(c.getFont());
        Insets theInsets = c.getInsets();
        Vector theLines = getLines((JToolTip) c);
        int theWidth = 0;
        for (int i = 0; i < theLines.size(); i++) {
            theWidth = Math.max(theWidth, theMetrics.stringWidth((String) theLines.elementAt(i)));
        }
        return new Dimension(theInsets.left + theInsets.right + theWidth + 2 * TEXT_GAP,
                             theInsets.top + theInsets.bottom + theLines.size() * theMetrics.getHeight());
    }

    /** The tip text cut at "\r\n", "\n" and "\r"; no text gives no lines. */
    private static Vector getLines(JToolTip theTip) {
        Vector theLines = new Vector();
        String theText = theTip.getTipText();
        if (theText == null || theText.length() == 0) {
            return theLines;
        }
        int theStart = 0;
        for (int i = 0; i < theText.length(); i++) {
            char theChar = theText.charAt(i);
            if (theChar == '\n' || theChar == '\r') {
                theLines.addElement(theText.substring(theStart, i));
                if (theChar == '\r' && i + 1 < theText.length() && theText.charAt(i + 1) == '\n') {
                    i++;
                }
                theStart = i + 1;
            }
        }
        theLines.addElement(theText.substring(theStart));
        return theLines;
    }
}
