package com.seldevia.app.common.ui.graphical.dialogs.wizard;

/**
 * A wizard asks its panels these checks to decide which navigation actions to allow.
 */
public interface IWizardValidator {
    /**
     * If the derived panel has been filled correctly,
     * return <code>true</code> signfifying that it is
     * OK to move forward in the wizard,
     * <code>false</code> otherwise
     */
    public abstract boolean canMoveForward();

    /**
     * If the derived panel has been filled correctly,
     * return <code>true</code> signfifying that it is
     * OK to move backward in the wizard,
     * <code>false</code> otherwise
     */
    public abstract boolean canMoveBackward();
    
    /**
     * If the derived panel has been filled correctly,
     * return <code>true</code> signfifying that it is
     * OK to cancel out of  wizard,
     * <code>false</code> otherwise
     */

    public abstract boolean canCancel();
}
