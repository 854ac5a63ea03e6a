/*
 * Base for wizard pages. The constructor loads a resource bundle for the given locale and reads
 * the header title and description from it, and buildHeader turns those into a header panel. The
 * navigation queries answer from protected flags that subclasses set. Model and sequence-manager
 * lookups are passed on to the owning wizard window.
 */
package com.seldevia.app.common.ui.graphical.dialogs.wizard;

import com.seldevia.app.common.util.logging.Log;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class AbstractBaseWizardPanel extends JPanel implements
                                   IWizardValidator{

    public AbstractBaseWizardPanel(IWizardWindow theWizard, String theHeaderTextResKey,
                                   String theHeaderDescResKey,
                                   String theResourceBundleName, Locale theLocale) {

        myWizard = theWizard;

        try {
            myResources = ResourceBundle.getBundle(theResourceBundleName,
                                                   theLocale);
        }
        catch (MissingResourceException theError) {
            Log.logError(
                this,
                "Couldn't find resource bundle for: " +
                getClass().getName());
            Log.logError(theError);
            // The error is logged and then rethrown, so a missing bundle aborts construction
            // instead of leaving myResources null.
            throw theError;
        }

        // getString throws MissingResourceException for an absent key; unlike the bundle lookup,
        // this case is neither caught nor logged here.
        myHeaderText = myResources.getString(theHeaderTextResKey);
        myHeaderDescription = myResources.getString(theHeaderDescResKey);
    }

    public ResourceBundle getResources(){
        return myResources;
    }

    protected JComponent buildHeader(){
        return new WizardHeaderPanel(myHeaderText, myHeaderDescription);
    }

    public boolean canMoveForward(){
        return myPanelCanMoveForward;
    }

    public boolean canMoveBackward(){
        return myPanelCanMoveBackward;
    }

    public boolean canCancel(){
        return myPanelCanCancel;
    }

 public IDataCollectionModel getModel(){
        return myWizard.getModel();
    }

    public ISequenceManager getManager(){
        return myWizard.getManager();
    }

    private ResourceBundle myResources;
    /**
     * Defaults: moving forward and backward is refused and cancelling is allowed until a subclass
     * changes these flags.
     */
    protected boolean myPanelCanMoveForward = false;
    protected boolean myPanelCanMoveBackward = false;
    protected boolean myPanelCanCancel = true;
    private String myHeaderText;
    private String myHeaderDescription;
    private IWizardWindow myWizard;
}
