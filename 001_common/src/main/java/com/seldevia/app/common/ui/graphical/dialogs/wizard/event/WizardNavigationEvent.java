package com.seldevia.app.common.ui.graphical.dialogs.wizard.event;

import java.util.EventObject;

/**
 * Wizard Navigation Event.
 *
 * @see     EventObject
 * @see     WizardNavigationAdapter
 * @see     WizardNavigationListener
 */
public class WizardNavigationEvent
	extends EventObject
{

	/**
	 * Wizard navigation to previous step Identifier
	 */
	public static final int BACK_EVENT = 1;
	/**
	 * Wizard navigation to next step Identifier
	 */
	public static final int NEXT_EVENT = 2;
	/**
	 * Wizard navigation to finish Identifier
	 */
	public static final int FINISH_EVENT = 3;
	/**
	 * Wizard navigation to cancel Identifier
	 */
	public static final int CANCEL_EVENT = 4;

	/**
	 * Event code
	 */
	private int myEventCode;

//
//	CONSTRUCTORS
//

	/**
	 * Default Constructor.
	 *
	 * @param	theSource	source control
	 * @param	theCode		wizard navigation event code
	 */
	public WizardNavigationEvent(
		Object theSource,
		int theCode
	)
	{
		// EventObject keeps the source and throws IllegalArgumentException when it is null.
		super(theSource);
		// Any int is stored as given; nothing checks it against the four constants above.
		myEventCode = theCode;
	}

//
//	OPERATIVE METHODS
//

	/**
	 * Returns Wizard navigation event code
	 *
	 * @return Event code
	 */
	public int getEventCode()
	{
		return myEventCode;
	}

}
