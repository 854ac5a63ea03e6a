package com.seldevia.app.fss.dialog.ingest.widgets;

import com.seldevia.app.fss.busobjects.IAttributeDefinition;
import com.seldevia.app.fss.busobjects.IValidValue;
import com.seldevia.app.fss.busobjects.collections.StringList;
import com.seldevia.app.fss.busobjects.collections.ValidValueList;
import com.seldevia.app.fss.busobjects.impl.ValidValueImpl;
import com.seldevia.app.fss.dialog.ingest.ClientContext;
import com.jgoodies.validation.ValidationMessage;
import com.jgoodies.validation.util.ValidationUtils;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Label-only widget. Its value is whatever text the label shows, and its validation never reports
 * anything.
 */
public class ReadOnlyAttributeWidget extends AbstractBaseAttributeWidget
{
	protected JLabel myLabel;

	public ReadOnlyAttributeWidget(ClientContext theClientContext,
			IAttributeDefinition theAttrDefn)
	{
		super(theClientContext, theAttrDefn);

		myLabel = new JLabel();
	}

	public IValidValue getAttributeValue()
	{
		// Blank text, including whitespace-only text, gives a null value rather than an empty
		// string.
		Object theObject = null;

		// The only way to retrieve the value of the attribute
		// is to get the value from the label itself
		if (!isBlankValue()) {
			theObject = myLabel.getText();
		}

		ValidValueImpl theValue = null;

		if (theObject != null)
		{
			theValue = new ValidValueImpl();
			theValue.setActual(theObject.toString());
			theValue.setDisplayString(theObject.toString());
		}

		return theValue;
	}

	public void setAttributeValue(IValidValue theValue)
	{
		if ((theValue != null) && (theValue.getActualString() != null))
		{
			myLabel.setText(theValue.getActualString());
		}
		else
		{
			clearAttributeValue();
		}
	}

	public void clearAttributeValue()
	{
		myLabel.setText("");
	}

	public void initializeDefaultValues()
	{
		// if the widget doesn't depend on any other widgets
		// then the default values are always stored in the
		// attribute definition itself
		if (myDependedOnWidgets.size() == 0)
		{
			StringList theDefaultValues = myAttrDefn.getDefaultValues();
			if (theDefaultValues != null)
			{
				if (theDefaultValues.getSize() > 0)
				{
					String theDefaultValue = theDefaultValues.get(0);
					myLabel.setText(theDefaultValue);
				}
			}
		}
		else
		{
			// Widget depends on other widgets
			// so we need to determine the
			// default value if our value list
			ValidValueList theValidValues = getDependedOnWidgetChangedValues();

			// The server list only decides whether to set anything. The text shown still comes
			// from the definition's first default, not from the list.
			if (theValidValues != null)
			{
				if (theValidValues.getSize() > 0)
				{
					// Use the first default value of the attribute definition
					StringList theDefaultValues = myAttrDefn
							.getDefaultValues();
					if (theDefaultValues != null)
					{
						if (theDefaultValues.getSize() > 0)
						{
							String theDefaultValue = theDefaultValues
									.get(0);
							myLabel.setText(theDefaultValue);
						}
					}
				}
			}
		}
	}

	public JComponent asComponent()
	{
		return myLabel;
	}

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
				// Returning here means the clear below runs only when nothing came back.
				return;
			}
		}

		// By default there is nothing we can do
		clearAttributeValue();
	}

	protected boolean isBlankValue() 
	{
		String theValue = myLabel.getText();
		return ValidationUtils.isBlank(theValue);
	}
	
	/**
	 * Since readonly widget cannot change it cannot have any validation
	 * errors because the value was filled in correctly from the start.
	 * @see com.seldevia.app.fss.dialog.ingest.widgets.AbstractBaseAttributeWidget#validate(boolean)
	 */
	public ValidationMessage[] validate(boolean isValidateConstraint) {
		// Always empty, so the constraint flag has no effect.
		return new ValidationMessage[0];
	}
}
