package com.seldevia.app.common.ui.graphical.dialogs;

import com.seldevia.app.common.ui.graphical.dialogs.modality.OSXModalityController;
import com.seldevia.app.common.ui.graphical.dialogs.modality.WindowsFrameModalityController;
import com.seldevia.app.common.ui.graphical.managers.IconManager;
import com.seldevia.app.common.ui.graphical.widgets.tooltip.MultiLineToolTipUI;
import com.seldevia.app.common.util.OSAnalyzer;
import com.seldevia.app.common.util.logging.Log;
import com.jgoodies.uif.AbstractFrame;
import com.jgoodies.uif.util.ScreenUtils;
import com.jgoodies.uif.util.UIFFocusTraversalPolicy;

import java.awt.Component;
import java.awt.event.WindowListener;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * Customisation of the AbstractFrame default implementation.
 */
public abstract class BaseFrameImpl extends AbstractFrame {

    //---------------------------------------------------------------------------------------------
    //
    // ATTRIBUTES

    // Gets whether the dialog is centered on the screen.
    private boolean myFrameIsCentered = false;

    // The resource bundle for this dialog
    protected ResourceBundle myResources = null;

    private boolean myFrameIsModal = false;

    //---------------------------------------------------------------------------------------------
    //
    // PROTECTED ATTRIBUTES

    /** The name of the icon file for this window */
    protected static String FRAME_ICON_KEY = null;

    static {
        Class theClass = BaseFrameImpl.class;
        if (theClass != null) {
            String className = theClass.getName();
            int packageIndex = className.lastIndexOf('.');
            if (packageIndex != -1) {
                String packageName = className.substring(0, packageIndex);
                // Same derivation as in BaseDialogImpl, so both classes resolve to the same
                // images/FrameIcon.png key under this package path.
                FRAME_ICON_KEY = packageName.replace('.', '/');
                FRAME_ICON_KEY += "/";
            }
        }

        FRAME_ICON_KEY += "images/FrameIcon.png";

        IconManager.getInstance().addIcon(FRAME_ICON_KEY);
    }

    /**
     * Identifier for this window, set to the class name on construction.
     */
    private String myWindowID = null;

    //---------------------------------------------------------------------------------------------
    //
    // CONSTRUCTION

    /**
     * Constructs the main application <code>BaseFrameImpl</code>.
     */
    public BaseFrameImpl() {
        super("");

        myWindowID = getClass().getName();

        ImageIcon theIcon = IconManager.getInstance().getIcon(FRAME_ICON_KEY);
        // Unlike BaseDialogImpl, which sets the icon on its owner, this sets it on the frame
        // itself.
        setIconImage(theIcon.getImage());

        try {
            // Sets the look and feel globally on every construction. A failure is ignored and the
            // current look and feel stays.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception theError) {
            // Intentionally left blank.
        }

        MultiLineToolTipUI.initialize();

        // This runs from the constructor, so an override executes before the subclass's own field
        // initialisers.
        initialize();
    }

    //---------------------------------------------------------------------------------------------
    //
    // PUBLIC METHODS

    /**
     * Perform any initialization.
     */
    public void initialize() {
        String theOs = System.getProperty("os.name");
        if (OSAnalyzer.isMacOSX(theOs)) {
            setDialogHandler(new OSXModalityController());
        } else {
            // Each call adds another window listener, so calling initialize again registers a
            // second controller.
            setDialogHandler(new WindowsFrameModalityController());
        }
    }

    /**
     * Loads the resource bundle for this dialog.
     */
    private void loadResourceBundle() {
        try {
            Log.logVerboseDebug(this, new StringBuffer().append("ResourceBundle name = ").append(getResourceBundleName()).toString());
            Log.logVerboseDebug(this, new StringBuffer().append("Dialog locale = ").append(getDialogLocale()).toString());

            // If the bundle is missing, myResources keeps its previous value, null on first open,
            // and getString falls back to its defaults.
            myResources = ResourceBundle.getBundle(getResourceBundleName(), getDialogLocale());
        } catch (MissingResourceException theError) {
            Log.logError(this, new StringBuffer().append("Couldn't find resource bundle for: ").append(getClass().getName()).toString());
            Log.logError(theError);
        }
    }

    /**
     * Provides the resource bundle name.
     */
    protected abstract String getResourceBundleName();

    /**
     * Gets the locale for the dialog.
     */
    protected abstract Locale getDialogLocale();

    /**
     * Gets the resources used by the dialog.
     */
    protected ResourceBundle getResources() {
        return myResources;
    }

    /**
     * Sets the dialog handler for this dialog.
     */
    protected void setDialogHandler(WindowListener theDialogHandler) {
        addWindowListener(theDialogHandler);
    }

    /**
     * Gets whether the dialog is centered on the screen.
     */
    public boolean isCentered() {
        return myFrameIsCentered;
    }

    /**
     * Sets the centered flag for the dialog.
     */
    public void setCentered(boolean theIsCentred) {
        myFrameIsCentered = theIsCentred;
    }

    /**
     * Makes the frame visible and waits until it is hidden with hideModal.
     */
    public synchronized void showModal() {
        // open builds and shows the frame before the caller starts waiting.
        open();
        try {
            // wait releases this monitor so hideModal can enter from another thread, and returns
            // after its notifyAll. The calling thread stays blocked until then; on the event
            // dispatch thread all Swing input and painting would stop.
            wait();
        } catch (InterruptedException theError) {
            // On interrupt the error is logged and the method returns with the frame still
            // visible.
            Log.logError(this, theError);
        }
    }

    /**
     * Hides this frame and wakes any waiting showModal caller.
     */
    public synchronized void hideModal() {
        // Calling super.setVisible bypasses any subclass override of setVisible.
        super.setVisible(false);
        try {
            // Wakes every thread waiting in showModal, not just one.
            notifyAll();
        } catch (Exception theError) {
            Log.logError(this, theError);
        }
    }

    /**
     * Returns whether this frame is modal.
     */
    public boolean isModal() {
        return myFrameIsModal;
    }

    /**
     * Locates the dialog on screen centre when centred, elsewise at
     * the default location.
     */
    protected void locateOnScreen() {
        if (isCentered()) {
            ScreenUtils.locateOnScreenCenter(this);
        } else {
            super.locateOnScreen();
        }
    }

    /**
     * Gets a string for the specified key from this class's resource bundle or returns a default
     * value if the key can't be found.
     */
    protected String getString(String theKey, String theDefaultText) {
        try {
            // Catches any exception, so both a null bundle and a missing key yield the default.
            return myResources.getString(theKey);
        } catch (Exception e) {
            return theDefaultText;
        }
    }

    /**
     * Sets the initial component when the dialog is opened.
     */
    public void setInitialComponent(Component initialComponent) {
        // The given component is the one focused first when the frame is shown.
        setFocusTraversalPolicy(new UIFFocusTraversalPolicy(initialComponent));
    }

    /**
     * Returns the window ID for this window.
     */
    public String getWindowID() {
        return myWindowID;
    }

    //---------------------------------------------------------------------------------------------
    //
    // PROTECTED METHODS

    /**
     * Configures the close behaviour for the frame.
     */
    protected void configureCloseOperation() {
        // Closing the frame disposes it rather than only hiding it.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    /**
     * Configures the icon image(s) to use for this window.
     */
    protected void configureWindowIcon() {
    }

    /**
     * Allows subclasses to restore their stored state.
     */
    protected void restoreState() {
    }

    /**
     * Allows subclasses to store their state.
     */
    protected void storeState() {
    }

    /**
     * Allows subclasses to store their bounds.
     */
    protected void storeBounds() {
    }

    /**
     * Loads the resources, builds the frame and makes it visible.
     */
    public void open() {
        // The bundle is loaded before build so that build can read strings through getString. Both
        // steps repeat on every open.
        loadResourceBundle();
        build();
        super.open();
    }

    /** Returns the empty border with insets of 20 pixels. */
    protected Border getFrameBorder() {
        return new EmptyBorder(20, 20, 20, 20);
    }
}
