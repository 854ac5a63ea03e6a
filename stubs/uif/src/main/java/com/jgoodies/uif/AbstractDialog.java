// Stand-in for JGoodies UIF's AbstractDialog: a modal dialog built from a header and content, with OK, Cancel and Close actions.
package com.jgoodies.uif;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.uif.component.UIFButton;
import com.jgoodies.uif.util.Modes;
import com.jgoodies.uif.util.UIFFocusTraversalPolicy;

public abstract class AbstractDialog extends JDialog {

    private static final String ESCAPE_KEY = "escapeCancels";

    private boolean myHasBeenCanceled = false;

    // Null means Escape always cancels.
    private Modes myEscapeCancelsMode;

    private final Action myOKAction = new AbstractAction("OK") {
        public void actionPerformed(ActionEvent e) {
            doAccept();
        }
    };

    private final Action myCancelAction = new AbstractAction("Cancel") {
        public void actionPerformed(ActionEvent e) {
            doCancel();
        }
    };

    private final Action myCloseAction = new AbstractAction("Close") {
        public void actionPerformed(ActionEvent e) {
            close();
        }
    };

    /**
     * Creates a modal dialog; closing its window cancels it.
     */
    public AbstractDialog(Frame theOwner, String theTitle) {
        super(theOwner, theTitle, true);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                doCancel();
            }
        });
    }

    /**
     * Builds the dialog, places it and shows it; blocks until it closes when modal.
     */
    public void open() {
        myHasBeenCanceled = false;
        build();
        locateOnScreen();
        setVisible(true);
    }

    /** Hides and disposes the dialog. */
    public void close() {
        setVisible(false);
        dispose();
    }

    /**
     * Sets the content from the header and the main content, binds Escape and packs.
     */
    protected void build() {
        JPanel thePane = new JPanel(new BorderLayout());
        JComponent theHeader = buildHeader();
        if (theHeader != null) {
            thePane.add(theHeader, BorderLayout.NORTH);
        }
        JComponent theContent = buildContent();
        thePane.add(theContent, BorderLayout.CENTER);
        resizeHook(theContent);
        setContentPane(thePane);

        JComponent theRoot = getRootPane();
        theRoot.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), ESCAPE_KEY);
        theRoot.getActionMap().put(ESCAPE_KEY, new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                if (myEscapeCancelsMode == null || myEscapeCancelsMode.enabled()) {
                    doCancel();
                }
            }
        });
        pack();
    }

    /** Builds the main content. */
    protected abstract JComponent buildContent();

    /** Builds the header above the content; none by default. */
    protected JComponent buildHeader() {
        return null;
    }

    /** Lets subclasses size the content before the dialog packs. */
    protected void resizeHook(JComponent theContent) {
    }

    /** Places the dialog over its owner. */
    protected void locateOnScreen() {
        setLocationRelativeTo(getOwner());
    }

    /** Applies the input and closes the dialog. */
    public void doAccept() {
        doApply();
        close();
    }

    /** Applies the input; nothing by default. */
    public void doApply() {
    }

    /** Marks the dialog canceled and closes it. */
    public void doCancel() {
        myHasBeenCanceled = true;
        close();
    }

    /** Tells whether the dialog was canceled since it last opened. */
    public boolean hasBeenCanceled() {
        return myHasBeenCanceled;
    }

    public Action getOKAction() {
        return myOKAction;
    }

    public Action getCancelAction() {
        return myCancelAction;
    }

    public Action getCloseAction() {
        return myCloseAction;
    }

    /** A bar with OK, the default button, and Cancel. */
    protected JComponent buildButtonBarWithOKCancel() {
        JButton theOKButton = new UIFButton(getOKAction());
        getRootPane().setDefaultButton(theOKButton);
        return ButtonBarFactory.buildOKCancelBar(theOKButton, createCancelButton());
    }

    /** A bar with a Close button, the default button. */
    protected JComponent buildButtonBarWithClose() {
        JButton theCloseButton = new UIFButton(getCloseAction());
        getRootPane().setDefaultButton(theCloseButton);
        return ButtonBarFactory.buildCloseBar(theCloseButton);
    }

    /** A button on the Cancel action. */
    protected UIFButton createCancelButton() {
        return new UIFButton(getCancelAction());
    }

    /** Gives the component the focus when the dialog opens. */
    public void setInitialComponent(Component theComponent) {
        setFocusTraversalPolicy(new UIFFocusTraversalPolicy(theComponent));
    }

    /** Sets when Escape cancels the dialog. */
    public void setEscapeCancelsMode(Modes theMode) {
        myEscapeCancelsMode = theMode;
    }
}
