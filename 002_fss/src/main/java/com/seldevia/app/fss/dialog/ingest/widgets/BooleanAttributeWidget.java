package com.seldevia.app.fss.dialog.ingest.widgets;

import com.seldevia.app.fss.busobjects.IAttributeDefinition;
import com.seldevia.app.fss.busobjects.IValidValue;
import com.seldevia.app.fss.busobjects.collections.StringList;
import com.seldevia.app.fss.busobjects.collections.ValidValueList;
import com.seldevia.app.fss.busobjects.impl.ValidValueImpl;
import com.seldevia.app.fss.dialog.ingest.ClientContext;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

/**
 * Check-box widget. The values it reports are "true" or "false", but defaults and conditional
 * values count only "1" as checked.
 */
public class BooleanAttributeWidget extends AbstractBaseAttributeWidget
	implements
		ItemListener
{
	private JCheckBox myCheckBox;

	public BooleanAttributeWidget(ClientContext theClientContext,
			IAttributeDefinition theAttrDefn)
	{
		super(theClientContext, theAttrDefn);

		myCheckBox = new JCheckBox();
		myCheckBox.addItemListener(this);
	}

	/*
	 * @see
	 * com.seldevia.app.fss.dialog.ingest.widgets.IAttributeWidget#getAttributeValue
	 * ()
	 */
	public IValidValue getAttributeValue()
	{
		// Never null: an unchecked box gives "false", so a boolean attribute is never left empty.
		String theValueStr = String.valueOf(myCheckBox.isSelected());

		ValidValueImpl theValue = new ValidValueImpl();
		theValue.setDisplayString(theValueStr);
		theValue.setActual(theValueStr);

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

			// Boolean.valueOf is true only for "true" in any letter case. "1", "yes" or anything
			// else unchecks the box.
			Boolean theBoolean = Boolean.valueOf(theValueStr);

			myCheckBox.setSelected(theBoolean.booleanValue());
		}
		else
		{
			myCheckBox.setSelected(false);
		}
	}

	/*
	 * @see
	 * com.seldevia.app.fss.dialog.ingest.widgets.IAttributeWidget#clearAttributeValue
	 * ()
	 */
	public void clearAttributeValue()
	{
		// Do nothing, boolean values cannot be cleared
	}

	/*
	 * @see
	 * com.seldevia.app.fss.dialog.ingest.widgets.IAttributeWidget#initializeDefaultValues
	 * ()
	 */
	public void initializeDefaultValues()
	{
		StringList theDefaultValues = myAttrDefn.getDefaultValues();
		if (theDefaultValues != null)
		{
			if (theDefaultValues.getSize() > 0)
			{
				// Only the first default is used. A null or empty list leaves the box as it is.
				String theDefaultValue = theDefaultValues.get(0);
				boolean isSelected = false;

				// If the value is a 1 then it is true
				// otherwise it is false
				if (theDefaultValue.equals("1"))
				{
					isSelected = true;
				}

				// setSelected fires itemStateChanged only when the state actually changes, and
				// that in turn notifies listeners and dependents.
				myCheckBox.setSelected(isSelected);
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
		return myCheckBox;
	}

	/*
	 * @see
	 * java.awt.event.ItemListener#itemStateChanged
	 * (java.awt.event.ItemEvent)
	 */
	public void itemStateChanged(ItemEvent e)
	{
		// Listeners are fired first, then every dependent widget is told directly to recompute.
		IValidValue theValue = getAttributeValue();

		ValueChangedEvent theEvent = new ValueChangedEvent(this, theValue);
		fireValueChanged(theEvent);

		// Give all the dependent widgets a chance
		// to recompute their values if need be
		for (int i = 0; i < myDependentWidgets.size(); i++)
		{
			IAttributeWidget theWidget = (IAttributeWidget)myDependentWidgets
					.get(i);

			theWidget.dependedOnWidgetChanged();
		}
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

				boolean isSelected = false;

				// If the result is 1 the box needs to be checked
				if ((theValidValue != null)
						&& theValidValue.getActualString().equals("1"))
				{
					isSelected = true;
				}

				myCheckBox.setSelected(isSelected);
			}
		}

		// By default there is nothing we can do
		clearAttributeValue();
	}

	protected boolean isBlankValue() {
		return false;  // we don't determine blankness of a boolean widget.
	}
	
	public void destroyWidget()
	{
		// The item listener is removed before the base cleanup, so the box no longer drives
		// events.
		myCheckBox.removeItemListener(this);

		super.destroyWidget();
	}

}
