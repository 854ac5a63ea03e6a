package com.seldevia.app.fss.dialog.ingest.widgets;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.busobjects.IAttribute;
import com.seldevia.app.fss.busobjects.IAttributeDefinition;
import com.seldevia.app.fss.busobjects.IValidValue;
import com.seldevia.app.fss.busobjects.collections.AttributeList;
import com.seldevia.app.fss.busobjects.collections.ValidValueList;
import com.seldevia.app.fss.busobjects.impl.AttributeImpl;
import com.seldevia.app.fss.components.tasks.datadictionary.conditionalattr.IConditionalAttributeTaskContext;
import com.seldevia.app.fss.components.tasks.datadictionary.conditionalattr.IConditionalAttributeTaskResult;
import com.seldevia.app.fss.components.tasks.datadictionary.validate.IValidateAttributeTaskContext;
import com.seldevia.app.fss.components.tasks.datadictionary.validate.IValidateAttributeTaskResult;
import com.seldevia.app.fss.dialog.ingest.ClientContext;
import com.seldevia.app.fss.dialog.ingest.model.IngestValidationMessage;
import com.seldevia.uc.framework.components.task.ITask;
import com.seldevia.uc.framework.components.task.TaskProcessException;
import com.seldevia.uc.impl.components.services.kernel.Kernel;
import com.jgoodies.validation.Severity;
import com.jgoodies.validation.ValidationMessage;

import java.util.ArrayList;
import java.util.EventListener;
import java.util.List;
import java.util.ResourceBundle;

/**
 * Shared base for attribute widgets. It keeps the attribute definition, the two dependency lists
 * and the value-changed listeners, and runs the remote validation and conditional-value tasks.
 * Subclasses supply the component, value access and the blank check.
 */
public abstract class AbstractBaseAttributeWidget implements IAttributeWidget
{
	protected ClientContext myClientContext;
	protected IAttributeDefinition myAttrDefn;
	protected List myDependentWidgets; // widgets whose value (list) changes
										// when myAttrDefn is changed
	protected List myDependedOnWidgets; // widgets that have their value change
										// myAttrDefn value (list)
	protected javax.swing.event.EventListenerList myListenerList; // event
																    // listeners
	protected java.util.ResourceBundle myResources;

	protected AbstractBaseAttributeWidget(ClientContext theClientContext,
			IAttributeDefinition theAttrDefn)
	{
		myClientContext = theClientContext;
		myAttrDefn = theAttrDefn;
		myDependentWidgets = new ArrayList();
		myDependedOnWidgets = new ArrayList();
		myListenerList = new javax.swing.event.EventListenerList();

		// A missing bundle is only logged, and myResources then stays null.
		try
		{
			myResources = ResourceBundle
					.getBundle("com.seldevia.app.fss.resources.IngestDialogResources");
		}
		catch (Exception theError)
		{
			Log.logError(this, theError);
		}
	}

	/*
	 * @see
	 * com.seldevia.app.fss.dialog.ingest.widgets.IAttributeWidget#getAttributeDefinition
	 * ()
	 */
	public IAttributeDefinition getAttributeDefinition()
	{
		return myAttrDefn;
	}

	/*
	 * @see
	 * com.seldevia.app.fss.dialog.ingest.widgets.IAttributeWidget#addDependentWidget
	 * (com.seldevia.app.fss.dialog.ingest.widgets.IAttributeWidget)
	 */
	public void addDependentWidget(IAttributeWidget theWidget)
	{
		// Duplicates, by equals, are ignored, so a dependent is recomputed only once per change.
		if (!myDependentWidgets.contains(theWidget))
		{
			myDependentWidgets.add(theWidget);
		}
	}

	/*
	 * @see
	 * com.seldevia.app.fss.dialog.ingest.widgets.IAttributeWidget#addDependedOnWidget
	 * (com.seldevia.app.fss.dialog.ingest.widgets.IAttributeWidget)
	 */
	public void addDependedOnWidget(IAttributeWidget theWidget)
	{
		if (!myDependedOnWidgets.contains(theWidget))
		{
			myDependedOnWidgets.add(theWidget);
		}

		// Register with depended on widget for value changes
		theWidget.addValueChangedListener(new DependedOnWidgetValueChangedListener());
	}

	/**
	 * Validates that the data that has been entered by the user
	 * corresponds to a valid value for the attribute.
	 *
	 * @param isValidateConstraint whether the attribute constraint is validated
	 * @return List of validation messages
	 */
	public ValidationMessage[] validate(boolean isValidateConstraint)
	{
		// Returns an empty array when constraint checking is off or no constraint is defined.
		// Otherwise it returns exactly one message, at OK or WARNING severity.
		ArrayList theMessages = new ArrayList();

        // If constraint validation was requested
        // then validate the value(s) entered
        if (isValidateConstraint)
        {
            // If the attribute has a constraint defined for it
            // then we need to validate it
            if (myAttrDefn.getAttributeConstraint() != null)
            {
				// Severity stays OK when no value is entered or the task throws. Only an invalid
				// result from the server lowers it to WARNING.
				Severity theConstraintSeverity = Severity.OK;

				// Create the attribute based on the value currently stored
				IAttribute theAttr = createAttribute();

				// If the attribute does have a value entered
				// then we need to validate it
				if (theAttr.getValue() != null)
				{
					// Create the validate task
					ITask theValidateTask = Kernel.createTask("ValidDateAttributeTask");
					IValidateAttributeTaskContext theContext = (IValidateAttributeTaskContext)theValidateTask.getContext();
					// The task is synchronous, so its result can be read as soon as process
					// returns.
					theContext.setSynchronous(true);
					theContext.setRemote(true);
					theContext.setRemoteAddress(myClientContext.getServerIp());
					theContext.setAttribute(theAttr);
					theContext.setObjectTypeName(myAttrDefn.getObjectType());
					theContext.setSessionKey(myClientContext.getKey());

					// Perform the validation
					try
					{
						// Process the validate task
						theValidateTask.process(theValidateTask.getContext());

						// Retrieve the results
						IValidateAttributeTaskResult theTaskResult = (IValidateAttributeTaskResult)theValidateTask.getContext().getResult();
						boolean isConstraintValid = theTaskResult.isValid();

						// Set constraint severity based on validity
						if (!isConstraintValid)
						{
							theConstraintSeverity = Severity.WARNING;
						}
					}
					catch (TaskProcessException theError)
					{
						// Log the error
						Log.logError(this, theError);
					}
				}

				// Create a validation message and add it to our list
				IngestValidationMessage theConstraintValidationMessage = new IngestValidationMessage(myAttrDefn.getAttributeConstraint().getViolationMessage(), theConstraintSeverity);
				// The message is added even at OK severity, so callers must check its severity,
				// not just the count.
				theMessages.add(theConstraintValidationMessage);
			}
		}

		ValidationMessage[] theResults;
		theResults = (ValidationMessage[])theMessages
				.toArray(new ValidationMessage[theMessages.size()]);

		return theResults;
	}

	protected abstract boolean isBlankValue();
	
	/**
	 * The value comes from the subclass and may be null, for example an unset date or a blank
	 * read-only label. A null value makes validate skip the server check.
	 */
	protected IAttribute createAttribute()
	{
		// Create attribute
		AttributeImpl theAttr = new AttributeImpl(myAttrDefn);

		// Set the attribute's value
		// getAttributeValue() is implemented by the subclass
		IValidValue theAttributeValue = getAttributeValue();
		theAttr.setValue(theAttributeValue);

		return theAttr;
	}

	/*
	 * @see
	 * com.seldevia.app.fss.dialog.ingest.widgets.IAttributeWidget#addValueChangedListener
	 * (com.seldevia.app.fss.dialog.ingest.widgets.ValueChangedListener)
	 */
	public void addValueChangedListener(ValueChangedListener theListener)
	{
		// EventListenerList keys each listener by its class. The class is resolved once and cached
		// in the static field.
		myListenerList.add(valueChangedListenerClass == null ? (valueChangedListenerClass = classForName("com.seldevia.app.fss.dialog.ingest.widgets.ValueChangedListener")) : valueChangedListenerClass, theListener);
	}

	/*
	 * @see
	 * com.seldevia.app.fss.dialog.ingest.widgets.IAttributeWidget#removeValueChangedListener
	 * (com.seldevia.app.fss.dialog.ingest.widgets.ValueChangedListener)
	 */
	public void removeValueChangedListener(ValueChangedListener theListener)
	{
		myListenerList.remove(valueChangedListenerClass == null ? (valueChangedListenerClass = classForName("com.seldevia.app.fss.dialog.ingest.widgets.ValueChangedListener")) : valueChangedListenerClass, theListener);
	}

	protected void fireValueChanged(ValueChangedEvent theEvent)
	{
		// The array holds (type, listener) pairs, so listeners sit at odd indices. Walking back
		// from length - 2 notifies the most recently added listener first. With three listeners
		// the array has six slots and i runs 4, 2, 0.
		Object[] listeners = myListenerList.getListenerList();

		for (int i = listeners.length - 2; i >= 0; i -= 2)
		{
			if (listeners[i] == (valueChangedListenerClass == null ? (valueChangedListenerClass = classForName("com.seldevia.app.fss.dialog.ingest.widgets.ValueChangedListener")) : valueChangedListenerClass))
			{
				((ValueChangedListener)listeners[i + 1])
						.attributeValueChange(theEvent);
			}
		}
	}

	/**
	 * Asks the server for this attribute's valid values, given the current values of every
	 * depended-on widget. If the task fails, the error is logged and the empty list created here
	 * is returned.
	 */
	protected ValidValueList getDependedOnWidgetChangedValues()
	{
		// Collect the current values of the depended on widgets
		// as the conditions for the task
		AttributeList theCondAtts = new AttributeList();
		for (int i = 0; i < myDependedOnWidgets.size(); i++)
		{
			IAttributeWidget theWidget = (IAttributeWidget)myDependedOnWidgets
					.get(i);
			IAttribute theAttr = new AttributeImpl(theWidget
					.getAttributeDefinition());

			// A widget whose attribute is repeating must implement IRepeatingAttributeWidget, or
			// this cast throws ClassCastException.
			if (theAttr.isRepeating())
			{
				theAttr
						.setValues(((IRepeatingAttributeWidget)theWidget).getAttributeValues());
			}
			else
			{
				theAttr.setValue(theWidget.getAttributeValue());
			}

			theCondAtts.add(theAttr);
		}

		// Create the task itself
		ITask theCondAttrTask = Kernel
				.createTask("GetConditionalValidValuesTask");
		IConditionalAttributeTaskContext theCtxt = (IConditionalAttributeTaskContext)theCondAttrTask
				.getContext();

		// Set up the task context for processing
		theCtxt.setSynchronous(true);
		theCtxt.setRemote(true);
		theCtxt.setRemoteAddress(myClientContext.getServerIp());
		theCtxt.setAttributeName(myAttrDefn.getName());
		theCtxt.setObjectType(myAttrDefn.getObjectType());
		// *** Task Context Property: SessionKey ***
		theCtxt.setSessionKey(myClientContext.getKey());
		theCtxt.setAttributeList(theCondAtts);

		// Process the task
		ValidValueList theValidValuesList = new ValidValueList();
		try
		{
			theCondAttrTask.process(theCondAttrTask.getContext());
			IConditionalAttributeTaskResult theResult = (IConditionalAttributeTaskResult)theCondAttrTask
					.getContext().getResult();
			theValidValuesList = theResult.getValidValues();
		}
		catch (TaskProcessException theError)
		{
			// Log the error
			Log.logError(this, theError);
		}

		return theValidValuesList;
	}

	/*
	 * @see
	 * com.seldevia.app.fss.dialog.ingest.widgets.IAttributeWidget#addFocusListener
	 * (java.awt.event.FocusListener)
	 */
	public void addFocusListener(java.awt.event.FocusListener theListener)
	{
		asComponent().addFocusListener(theListener);
	}

	/*
	 * @see
	 * com.seldevia.app.fss.dialog.ingest.widgets.IAttributeWidget#removeFocusListener
	 * (java.awt.event.FocusListener)
	 */
	public void removeFocusListener(java.awt.event.FocusListener theListener)
	{
		asComponent().removeFocusListener(theListener);
	}

	/*
	 * @see
	 * com.seldevia.app.fss.dialog.ingest.widgets.IAttributeWidget#destroyWidget
	 * ()
	 */
	public void destroyWidget()
	{
		java.util.Iterator theIterator = myDependedOnWidgets.iterator();

		while (theIterator.hasNext())
		{
			IAttributeWidget theWidget = (IAttributeWidget)theIterator.next();

			// Locate the depended on widget changed listener
			// and remove it.
			EventListener[] theListeners = myListenerList
					.getListeners(valueChangedListenerClass == null ? (valueChangedListenerClass = classForName("com.seldevia.app.fss.dialog.ingest.widgets.ValueChangedListener")) : valueChangedListenerClass);

			// Listeners are picked by a class-name match, because no field holds the inner
			// listener instances.
			for (int i = 0; i < theListeners.length; i++)
			{
				EventListener theListener = theListeners[i];
				if (theListener.getClass().getName().indexOf(
						"DependedOnWidgetValueChangedListener") != -1)
				{
					theWidget
							.removeValueChangedListener((ValueChangedListener)theListener);
				}
			}
		}
	}

	// Lazily resolved ValueChangedListener class, used as the listener type key
	static Class valueChangedListenerClass;

	/**
	 * Turns a missing class into NoClassDefFoundError, so callers need no checked-exception
	 * handling.
	 */
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * The class is non-static so it can call the outer widget's dependedOnWidgetChanged. Events
	 * from widgets that are not in myDependedOnWidgets are ignored.
	 */
	class DependedOnWidgetValueChangedListener implements ValueChangedListener
	{

		public void attributeValueChange(ValueChangedEvent theEvent)
		{
			// Re-run the conditional attribute task
			// so that we can get the new values to display
			IAttributeWidget theWidget = (IAttributeWidget)theEvent.getSource();

			if (myDependedOnWidgets.contains(theWidget))
			{
				dependedOnWidgetChanged();
			}
		}
	}

}
