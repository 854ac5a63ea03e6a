// Stand-in for JGoodies UIF's AbstractFrame: a frame built from a content pane, with hooks for closing, icon and state.
package com.jgoodies.uif;

import javax.swing.JComponent;
import javax.swing.JFrame;

public abstract class AbstractFrame extends JFrame {

    public AbstractFrame(String theTitle) {
        super(theTitle);
        configureCloseOperation();
        configureWindowIcon();
    }

    /**
     * Sets the content pane, sizes and packs the frame, then restores its state.
     */
    protected void build() {
        JComponent theContent = buildContentPane();
        setContentPane(theContent);
        resizeHook(theContent);
        pack();
        restoreState();
    }

    /** Builds the content pane. */
    protected abstract JComponent buildContentPane();

    /** Places the built frame and shows it. */
    public void open() {
        locateOnScreen();
        setVisible(true);
    }

    /** Lets subclasses size the content before the frame packs. */
    protected void resizeHook(JComponent theContent) {
    }

    /** Places the frame over its owner, or in the screen's centre. */
    protected void locateOnScreen() {
        setLocationRelativeTo(getOwner());
    }

    /** Sets what closing the window does; hides it by default. */
    protected void configureCloseOperation() {
        setDefaultCloseOperation(HIDE_ON_CLOSE);
    }

    /** Sets the window icon; nothing by default. */
    protected void configureWindowIcon() {
    }

    /** Restores stored state after building; nothing by default. */
    protected void restoreState() {
    }
}
