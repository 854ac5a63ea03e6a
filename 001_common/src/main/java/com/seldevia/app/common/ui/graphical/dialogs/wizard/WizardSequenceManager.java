package com.seldevia.app.common.ui.graphical.dialogs.wizard;

import java.util.Hashtable;

/**
 * The default implementation of the <code>ISequenceManager</code> interface.
 * 
 * @see com.seldevia.app.common.ui.graphical.dialogs.wizard.ISequenceManager
 */
public class WizardSequenceManager implements ISequenceManager
{
	/** The name of the first panel. */
	private String myFirstPanel;

	/** The name of the current panel. */
	private String myCurrentPanel;

	/** Keeps track of the links between panels (i.e. the previous panel links). */
	private Hashtable myPreviousPanelLinks;

	/** Keeps track of the links between panels (i.e. the next panel links). */
	private Hashtable myNextPanelLinks = new Hashtable();

	/**
	 * Constructs an empty WizardSequenceManager object.
	 */
	public WizardSequenceManager()
	{
		// Both link tables start empty, so every lookup returns "" until links are set.
		myPreviousPanelLinks = new Hashtable();
	}

	/**
	 * Returns the name of the first panel in the wizard.
	 * @return the name of the first panel in the wizard
	 */
	public String getFirst()
	{
		// This is null until setFirst is called.
		return myFirstPanel;
	}

	/**
	 * Sets the name of the first panel in the wizard.
	 * @param theName the name of the first panel in the wizard
	 */
	public void setFirst(String theName)
	{
		myFirstPanel = theName;
	}

	/**
	 * Returns the name of the currently displayed panel in the wizard.
	 * @return the name of the currently displayed panel in the wizard
	 */
	public String getCurrent()
	{
		// This class never changes the current panel on its own; callers must keep it updated
		// through setCurrent.
		return myCurrentPanel;
	}

	/**
	 * Sets the name of the currently displayed panel in the wizard.
	 * @param theName the name of the currently displayed panel in the wizard
	 */
	public void setCurrent(String theName)
	{
		myCurrentPanel = theName;
	}

	/**
	 * Returns the next panel linked to the specified panel.
	 * @param theName the source panel 
	 * @return the next panel or an empty string if no next link exists
	 */
	public String getNext(String theName)
	{
		// Hashtable.get would return null for an unknown name. The check turns that case into "".
		// Hashtable rejects null keys, so a null name throws NullPointerException.
		if (!myNextPanelLinks.containsKey(theName))
		{
			return "";
		}
		return (String) myNextPanelLinks.get(theName);
	}

	/**
	 * Sets the next panel linked to <code>theName</code>.
	 * @param theName the source panel
	 * @param theNextName the panel to set as <code>theName</code>'s next link
	 */
	public void setNext(String theName, String theNextName)
	{
		// For example, setNext("a", "b") makes getNext("a") return "b" and getPrevious("b") return
		// "a". Neither name may be null, because Hashtable rejects null keys and values.
		if (myNextPanelLinks.containsKey(theName))
		{
			myNextPanelLinks.remove(theName);
		}

		if (myPreviousPanelLinks.containsKey(theNextName))
		{
			myPreviousPanelLinks.remove(theNextName);
		}

		myNextPanelLinks.put(theName, theNextName);
		myPreviousPanelLinks.put(theNextName, theName);
	}

	/**
	 * Returns the previous panel linked to the specified panel.
	 * @param theName the source panel 
	 * @return the previous panel or an empty string if no previous link exists
	 */
	public String getPrevious(String theName)
	{
		if (!myPreviousPanelLinks.containsKey(theName))
		{
			return "";
		}

		return (String) myPreviousPanelLinks.get(theName);
	}

	/**
	 * Sets the previous panel linked to <code>theName</code>.
	 * @param theName the source panel
	 * @param thePreviousName the panel to set as <code>theName</code>'s previous link
	 */
	public void setPrevious(String theName, String thePreviousName)
	{
		// This mirrors setNext: setPrevious("b", "a") records the same two links as setNext("a",
		// "b").
		if (myPreviousPanelLinks.containsKey(theName))
		{
			myPreviousPanelLinks.remove(theName);
		}

		if (myNextPanelLinks.containsKey(thePreviousName))
		{
			myNextPanelLinks.remove(thePreviousName);
		}

		myPreviousPanelLinks.put(theName, thePreviousName);
		myNextPanelLinks.put(thePreviousName, theName);
	}

}
