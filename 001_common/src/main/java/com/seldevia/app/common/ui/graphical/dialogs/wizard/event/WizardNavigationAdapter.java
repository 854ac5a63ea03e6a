package com.seldevia.app.common.ui.graphical.dialogs.wizard.event;

/**
 * Wizard Navigation Adapter.
 *
 * @see     Object
 * @see     WizardNavigationEvent
 * @see     WizardNavigationListener
 */
public class WizardNavigationAdapter
	implements WizardNavigationListener
{

//
//	WizardNavigationListener METHODS
//

	/**
	 * Navigates to previous step.
	 *
	 * @param	theEvent	Wizard Navigation Event.
	 */
	public void wizardBack(
		WizardNavigationEvent theEvent
	)
	{
	}

	/**
	 * Navigates to next step.
	 *
	 * @param	theEvent	Wizard Navigation Event.
	 */
	public void wizardNext(
		WizardNavigationEvent theEvent
	)
	{
	}

	/**
	 * Performs when completing the wizard, typically does 'apply' work.
	 *
	 * @param	theEvent	Wizard Navigation Event.
	 */
	public void wizardFinished(
		WizardNavigationEvent theEvent
	)
	{
	}

	/**
	 * Performs when exiting the wizard, typically does rollback work.
	 *
	 * @param	theEvent	Wizard Navigation Event.
	 */
	public void wizardCancelled(
		WizardNavigationEvent theEvent
	)
	{
	}

}
