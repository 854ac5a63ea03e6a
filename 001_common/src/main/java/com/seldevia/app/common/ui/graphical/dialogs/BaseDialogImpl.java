package com.seldevia.app.common.ui.graphical.dialogs;

import com.seldevia.app.common.ui.graphical.dialogs.modality.OSXModalityController;
import com.seldevia.app.common.ui.graphical.dialogs.modality.WindowsDialogModalityController;
import com.seldevia.app.common.ui.graphical.managers.IconManager;
import com.seldevia.app.common.ui.graphical.widgets.tooltip.MultiLineToolTipUI;
import com.seldevia.app.common.util.OSAnalyzer;
import com.seldevia.app.common.util.logging.Log;
import com.jgoodies.uif.AbstractDialog;
import com.jgoodies.uif.util.ScreenUtils;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.WindowListener;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * Customisation of the AbstractDialog dialog.
 */
public abstract class BaseDialogImpl extends AbstractDialog {

    //---------------------------------------------------------------------------------------------
    //
    // ATTRIBUTES

    // Gets whether the dialog is centered on the screen.
    private boolean myDialogIsCentered = false;

    // The resource bundle for this dialog
    private ResourceBundle myResources = null;

    //---------------------------------------------------------------------------------------------
    //
    // PROTECTED ATTRIBUTES

    /** The name of the icon file for this window */
    protected static String FRAME_ICON_KEY = null;

    static {
        // Builds the key from this class's package with dots turned into slashes, giving
        // "com/seldevia/app/common/ui/graphical/dialogs/images/FrameIcon.png".
        Class theClass = BaseDialogImpl.class;
        if (theClass != null) {
            String theClassName = theClass.getName();
            int packageIndex = theClassName.lastIndexOf('.');
            if (packageIndex != -1) {
                String thePackageName = theClassName.substring(0, packageIndex);
                FRAME_ICON_KEY = thePackageName.replace('.', '/');
                FRAME_ICON_KEY += "/";
            }
        }

        FRAME_ICON_KEY += "images/FrameIcon.png";

        // Registered once, when the class is loaded, so every instance can look the icon up by
        // this key.
        IconManager.getInstance().addIcon(FRAME_ICON_KEY);
    }

    //---------------------------------------------------------------------------------------------
    //
    // CONSTRUCTION

    /**
     * Constructs a <code>BaseDialogImpl</code> without an owner.
     */
    public BaseDialogImpl() {
        this((Frame) null);
    }

    /**
     * Constructs a <code>BaseDialogImpl</code>
     * with the specified parent frame.
     *
     * @param theOwner  the parent of this dialog
     */
    public BaseDialogImpl(Frame theOwner) {
        super(theOwner, "");

        // The icon goes on the owner frame, not on the dialog. With a null owner Swing supplies a
        // shared hidden frame, which then gets the icon.
        Component theOwnerWindow = getParent();
        if (theOwnerWindow instanceof Frame) {
            ImageIcon theIcon = IconManager.getInstance().getIcon(FRAME_ICON_KEY);
            ((Frame) theOwnerWindow).setIconImage(theIcon.getImage());
        }

        try {
            // This sets the look and feel for the whole application on every construction. A
            // failure is ignored, which leaves the current look and feel in place.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception theError) {
            // Intentionally left blank.
        }

        MultiLineToolTipUI.initialize();

        // This runs from the constructor, so an override executes before the subclass's own field
        // initialisers.
        initialize();
    }

    /**
     * Perform any initialization.
     */
    public void initialize() {
        String theOs = System.getProperty("os.name");
        if (OSAnalyzer.isMacOSX(theOs)) {
            // Each call adds another window listener and nothing removes one, so calling
            // initialize again registers a second controller.
            setDialogHandler(new OSXModalityController());
        } else {
            setDialogHandler(new WindowsDialogModalityController());
        }
    }

    //---------------------------------------------------------------------------------------------
    //
    // PUBLIC METHODS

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
        // Listeners accumulate, because this only adds.
        addWindowListener(theDialogHandler);
    }

    /**
     * Gets whether the dialog is centered on the screen.
     */
    public boolean isCentered() {
        return myDialogIsCentered;
    }

    /**
     * Sets the centered flag for the dialog.
     */
    public void setCentered(boolean theIsCentred) {
        myDialogIsCentered = theIsCentred;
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

    /** Returns the empty border with insets of 20 pixels. */
    protected Border getDialogBorder() {
        return new EmptyBorder(20, 20, 20, 20);
    }

    /**
     * Loads the resources and makes the dialog visible.
     */
    public void open() {
        // The bundle is reloaded on every open and before super.open, so strings can be read while
        // the dialog opens.
        loadResourceBundle();
        super.open();
    }
}
