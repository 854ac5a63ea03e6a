// Stand-in for JGoodies UIF-extras' UIFactory: builds borderless split and scroll panes and wrapped labels.
package com.jgoodies.uifextras.util;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

public final class UIFactory {

    /** A split pane without borders that gives the left or top side the given share of extra space. */
    public static JSplitPane createStrippedSplitPane(int theOrientation, Component theLeft, Component theRight,
                                                     double theResizeWeight) {
        JSplitPane theSplitPane = new JSplitPane(theOrientation, theLeft, theRight);
        theSplitPane.setBorder(BorderFactory.createEmptyBorder());
        theSplitPane.setOneTouchExpandable(false);
        theSplitPane.setResizeWeight(theResizeWeight);
        return theSplitPane;
    }

    /** A scroll pane without borders. */
    public static JScrollPane createStrippedScrollPane(Component theView) {
        JScrollPane theScrollPane = new JScrollPane(theView);
        theScrollPane.setBorder(BorderFactory.createEmptyBorder());
        theScrollPane.setViewportBorder(BorderFactory.createEmptyBorder());
        return theScrollPane;
    }

    /** A read-only, transparent text area that wraps at words and looks like a label. */
    public static JTextArea createWrappedMultilineLabel(String theText) {
        JTextArea theArea = new JTextArea(theText);
        theArea.setEditable(false);
        theArea.setFocusable(false);
        theArea.setOpaque(false);
        theArea.setLineWrap(true);
        theArea.setWrapStyleWord(true);
        theArea.setBorder(BorderFactory.createEmptyBorder());
        theArea.setFont(new JLabel().getFont());
        theArea.setForeground(UIManager.getColor("Label.foreground"));
        return theArea;
    }
}
