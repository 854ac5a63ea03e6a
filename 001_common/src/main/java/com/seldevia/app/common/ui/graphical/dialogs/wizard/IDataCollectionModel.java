package com.seldevia.app.common.ui.graphical.dialogs.wizard;

import javax.swing.event.ChangeListener;

/**
 * An interface to dictate what operations a model must support in order to be
 * used within the framework of the wizard infrastructure.
 * <P>
 * THis could be implemented via any number of storage mechanisms.
 * <P>
 * This interface also declares support for attaching change listeners to this instance
 * for notification of changes in the underlying model.
 */
public interface IDataCollectionModel
{
	/**
	 * Determines whether this model contains a value with the given name
	 * @param theName The name of the value to be checked.
	 * @return true if so false if not.
	 */
	public boolean hasValue(String theName);
	
	/**
	 * Retrieves a value stored in this storage model with the given name.
	 * @param theName The name of the value to be retreived.
	 * @return An Object reflecting the value being returened.
	 */
	public Object getValue(String theName);
	
	/**
	 * Retrieves a value stored in this storage model with the given name. If the value
	 * is not found, then it returns the default value specified by the developer.
	 * @param theName The name of the value to be retreived.
	 * @return An Object reflecting the value being returened.
	 */
	public Object getValue(String theName, Object theDefaultValue);
	
	/**
	 * Stores a value (Object) into this data model by the given name.
	 * Any previously stored value will be overwritten.
	 * @param theName The name of the value to be overwritten.
	 */
	public void setValue(String theName, Object theValue);
	
	/**
	 * Removes a value from the model
	 * @param theName The name of the value to be removed.
	 */
	public void removeValue(String theName);
	
	/**
	 * Adds the given change listeners to this instance.
	 * @param theListener The listener to be added to the list.
	 */
	public void addChangeListener(ChangeListener theListener);
	
	/**
	 * Receives a ChangeListener and removes it from the list to notify.
	 * @param theListener The listener to be removed from the instance.
	 */
	public void removeChangeListener(ChangeListener theListener);
	
}
