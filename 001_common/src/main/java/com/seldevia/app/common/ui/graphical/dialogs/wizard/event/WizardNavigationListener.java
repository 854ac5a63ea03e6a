package com.seldevia.app.common.ui.graphical.dialogs.wizard.event;

import java.util.EventListener;

/**
 * WizardNavigationListener defines the interface for handling
 * wizard navigation actions.
 *
 * @see 	EventListener
 */
public interface WizardNavigationListener
	extends EventListener
{

	/**
	 * Navigates to previous step.
	 *
	 * @param	theEvent	WizardNavigationEvent
	 */
	public void wizardBack(
		WizardNavigationEvent theEvent
	);
		
	/**
	 * Navigates to next step.
	 *
	 * @param	theEvent	WizardNavigationEvent
	 */
	public void wizardNext(
		WizardNavigationEvent theEvent
	);

	/**
	 * Performs when completing the wizard, typically does 'apply' work.
	 *
	 * @param	theEvent	Wizard Navigation Event.
	 */
	public void wizardFinished(
		WizardNavigationEvent theEvent
	);

	/**
	 * Performs when exiting the wizard, typically does rollback work.
	 *
	 * @param	theEvent	Wizard Navigation Event.
	 */
	public void wizardCancelled(
		WizardNavigationEvent theEvent
	);

}
