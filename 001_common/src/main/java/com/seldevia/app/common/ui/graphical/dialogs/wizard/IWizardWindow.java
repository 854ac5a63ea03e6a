package com.seldevia.app.common.ui.graphical.dialogs.wizard;

/**
 * All wizard windows must support this implmentation.
 *
 */
public interface IWizardWindow {
    /**
     * Provides the underlying data model in which all the
     * data is collected by the individual panels.
     *
     * @return The underlying data model.
     */
    public IDataCollectionModel getModel();

    /**
     * Retrieves the sequence manager used by the wizard
     * to move between the set of panels.
     *
     * @return The underlying sequence manager.
     */
    public ISequenceManager getManager();

    /**
     * Panels are registered under a logical name, the same kind of name the sequence manager uses
     * to link them.
     */
    public void addPanel(String theName,
                         AbstractBaseWizardPanel theNextPanel);
}
