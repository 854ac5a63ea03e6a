package com.seldevia.app.common.ui.graphical.dialogs.wizard;

import java.util.Properties;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A programmmable data model that utilizes a plain Java Properties
 * as the underlying storage mechanism.
 * This mechnism is simple and easy to code, but lacks a lot in
 * terms of expressability. Thus if you are looking for flexbility
 * and data type functionlity, this class may not be for you.
 *
 */
public class PropertyDataModel extends Properties
	implements IDataCollectionModel
{

	/**
	 * The currently listening ChangeListeners interested
	 * in model updates.
	 */
	private Vector myListeners = new Vector();

	/**
	 * @see com.seldevia.app.common.ui.graphical.dialogs.wizard.IDataCollectionModel#hasValue(String)
	 */
	public boolean hasValue(String theName) {
		// Because this is a Properties, values need not be Strings. Null names or values make the
		// Hashtable calls throw NullPointerException.
		return(containsKey(theName));
	}

	/**
	 * @see com.seldevia.app.common.ui.graphical.dialogs.wizard.IDataCollectionModel#getValue(String)
	 */
	public Object getValue(String theName) {
		return(get(theName));
	}
	/**
	 * @see com.seldevia.app.common.ui.graphical.dialogs.wizard.IDataCollectionModel#getValue(String, Object)
	 */
	public Object getValue(String theName, Object theDefaultValue)
	{
		// The containsKey check returns the stored value, not the default, whenever the name is
		// present.
		if( containsKey( theName ) )
			return( get( theName ) );
		else 
			return( theDefaultValue );
	}

	/**
	 * @see com.seldevia.app.common.ui.graphical.dialogs.wizard.IDataCollectionModel#setValue(String, Object)
	 */
	public void setValue(String theName, Object theValue) {
		put(theName, theValue);
		// Listeners are notified after every put, even when the value is unchanged.
		fireChangeEvent();
	}

	/**
	 * @see com.seldevia.app.common.ui.graphical.dialogs.wizard.IDataCollectionModel#removeValue(String)
	 */
	public void removeValue(String theName) {
		remove(theName);
		// Listeners are notified even when the name was not present.
		fireChangeEvent();
        }
        
        /**
	 * @see com.seldevia.app.common.ui.graphical.dialogs.wizard.IDataCollectionModel#addChangeListener(ChangeListener)
	 */
	public void addChangeListener(ChangeListener theListener) {
		myListeners.addElement(theListener);
	}

	/**
	 * @see com.seldevia.app.common.ui.graphical.dialogs.wizard.IDataCollectionModel#removeChangeListener(ChangeListener)
	 */
	public void removeChangeListener(ChangeListener theListener) {
		myListeners.removeElement(theListener);
	}

    /**
      * Notifies all currently listening change listeners of the change.
      * In this implmentation, it sends the same change event to all listeners.
      */
	private void fireChangeEvent() {

		// Listeners iterate over a copy, so they may add or remove listeners while being notified
		// without affecting this round. An exception from one listener stops the rest.
		Vector theListenerList = (Vector) myListeners.clone();
		ChangeEvent theEvent = new ChangeEvent(this);

		for (int i = 0; i < theListenerList.size(); ++i) {
			ChangeListener theListener = (ChangeListener) theListenerList.elementAt(i);
			theListener.stateChanged(theEvent);
		}
	}
}
