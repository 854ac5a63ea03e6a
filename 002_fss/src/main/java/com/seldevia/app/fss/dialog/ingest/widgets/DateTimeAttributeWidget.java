package com.seldevia.app.fss.dialog.ingest.widgets;

import com.seldevia.app.common.ui.graphical.widgets.calendar.DateTimePicker;
import com.seldevia.app.fss.busobjects.IAttributeDefinition;
import com.seldevia.app.fss.busobjects.IValidValue;
import com.seldevia.app.fss.busobjects.collections.ValidValueList;
import com.seldevia.app.fss.busobjects.impl.ValidValueImpl;
import com.seldevia.app.fss.dialog.ingest.ClientContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

import javax.swing.JComponent;

/**
 * Date-time widget. The value is carried as milliseconds since the epoch in decimal. For example,
 * one second after 1970-01-01T00:00:00Z is "1000". The value is null when no date is picked.
 */
public class DateTimeAttributeWidget extends AbstractBaseAttributeWidget
	implements
		ActionListener
{
	private DateTimePicker myDateTimePicker;

	public DateTimeAttributeWidget(ClientContext theClientContext,
			IAttributeDefinition theAttrDefn)
	{
		super(theClientContext, theAttrDefn);

		// Create the date time picker
		myDateTimePicker = new DateTimePicker(theClientContext.getKey()
				.getLocale());
		myDateTimePicker.addActionListener(this);

		// Set up the DateTime picker to be set to empty
		myDateTimePicker.setValue(null);
	}

	/*
	 * @see
	 * com.seldevia.app.fss.dialog.ingest.widgets.IAttributeWidget#getAttributeValue
	 * ()
	 */
	public IValidValue getAttributeValue()
	{
		ValidValueImpl theValue = null;
		Calendar theDateTime = myDateTimePicker.getValue();

		// If there is a date value then we need
		// to create a new valid value for the attribute
		// to use. Otherwise we leave it the value null
		// so that the attribute will be null
		if (theDateTime != null)
		{
			// The display and actual strings are both the raw millisecond count, not a formatted
			// date.
			String theValueStr = String.valueOf(theDateTime.getTimeInMillis());

			theValue = new ValidValueImpl();
			theValue.setDisplayString(theValueStr);
			theValue.setActual(theValueStr);
		}

		return theValue;
	}

	/*
	 * @see
	 * com.seldevia.app.fss.dialog.ingest.widgets.IAttributeWidget#setAttributeValue
	 * (com.seldevia.app.fss.busobjects.IValidValue)
	 */
	public void setAttributeValue(IValidValue theValue)
	{
		if ((theValue != null) && (theValue.getActualString() != null))
		{
			String theValueStr = theValue.getActualString();

			// Throws NumberFormatException if the actual string is not a whole number.
			long theTimeInMsec = Long.parseLong(theValueStr);

			// The milliseconds are absolute; the default time zone only affects the calendar's
			// field values.
			Calendar theDateTime = Calendar.getInstance();
			theDateTime.setTimeInMillis(theTimeInMsec);

			myDateTimePicker.setValue(theDateTime);
		}
		else
		{
			// If the value is empty then set ourselves to empty
			myDateTimePicker.setValue(null);
		}
	}

	/*
	 * @see
	 * com.seldevia.app.fss.dialog.ingest.widgets.IAttributeWidget#clearAttributeValue
	 * ()
	 */
	public void clearAttributeValue()
	{
		myDateTimePicker.setSelectedItem(null);
	}

	/*
	 * @see
	 * com.seldevia.app.fss.dialog.ingest.widgets.IAttributeWidget#initializeDefaultValues
	 * ()
	 */
	public void initializeDefaultValues()
	{
		// we need to re-compute the default values for this attribute
		// ONLY IF this attribute depends on other attribute(s) for
		// its default value(s)
		if (myDependedOnWidgets.size() != 0)
		{
			// Valid values represent the default values
			// for our attribute definition
			ValidValueList theValidValues = myAttrDefn.getValidValues();

			// Only the first valid value is used, and its actual string must parse as a long.
			if (theValidValues != null)
			{
				if (theValidValues.getSize() > 0)
				{
					// Grab the default value and make it the
					// current value of the attribute
					IValidValue theValidValue = theValidValues.get(0);

					if (theValidValue != null)
					{
						String theValueStr = theValidValue.getActualString();

						long theTimeInMsec = Long.parseLong(theValueStr);

						Calendar theDateTime = Calendar.getInstance();
						theDateTime.setTimeInMillis(theTimeInMsec);

						myDateTimePicker.setValue(theDateTime);
					}
				}
			}
		}
	}

	/*
	 * @see
	 * com.seldevia.app.fss.dialog.ingest.widgets.IAttributeWidget#asComponent
	 * ()
	 */
	public JComponent asComponent()
	{
		return myDateTimePicker;
	}

	/*
	 * @see
	 * java.awt.event.ActionListener#actionPerformed
	 * (java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e)
	{
		// Only registered listeners are notified here; dependents are not called directly.
		IValidValue theValue = getAttributeValue();

		ValueChangedEvent theEvent = new ValueChangedEvent(this, theValue);
		fireValueChanged(theEvent);
	}

	/*
	 * @see
	 * com.seldevia.app.fss.dialog.ingest.widgets.IAttributeWidget#dependedOnWidgetChanged
	 * ()
	 */
	public void dependedOnWidgetChanged()
	{
		ValidValueList theValueList = getDependedOnWidgetChangedValues();

		// If anything was returned then grab
		// the first value and make it the default value
		// for this widget
		if (theValueList != null)
		{
			if (theValueList.getSize() > 0)
			{
				IValidValue theValidValue = theValueList.get(0);
				setAttributeValue(theValidValue);
			}
		}

		// By default there is nothing we can do
		clearAttributeValue();
	}

	protected boolean isBlankValue() {
		return myDateTimePicker.getValue() == null;
	}

	public void destroyWidget()
	{
		myDateTimePicker.removeActionListener(this);

		super.destroyWidget();
	}
}
