/*
 * Defines the contract for one attribute's Swing input widget: reading, setting, clearing and
 * defaulting its value, exposing its component, validating it, and linking widgets so that a
 * change in one can prompt the widgets that depend on it to recompute.
 */
package com.seldevia.app.fss.dialog.ingest.widgets;

import com.seldevia.app.fss.busobjects.IAttributeDefinition;
import com.seldevia.app.fss.busobjects.IValidValue;
import com.jgoodies.validation.ValidationMessage;

import java.awt.event.FocusListener;

import javax.swing.JComponent;

public interface IAttributeWidget
{
	public IValidValue getAttributeValue();

	public void setAttributeValue(IValidValue theValue);

	public void clearAttributeValue();

	public void initializeDefaultValues();

	public void addDependentWidget(IAttributeWidget theWidget);

	public void addDependedOnWidget(IAttributeWidget theWidget);

	public JComponent asComponent();

	public void addValueChangedListener(ValueChangedListener theListener);

	public void removeValueChangedListener(ValueChangedListener theListener);

	/**
	 * Called on a dependent widget after a widget it depends on changes; the boolean and read-only
	 * widgets recompute their value from the first entry of getDependedOnWidgetChangedValues().
	 */
	public void dependedOnWidgetChanged();

	public IAttributeDefinition getAttributeDefinition();

	public ValidationMessage[] validate(boolean isValidateConstraint);

	public void addFocusListener(FocusListener theListener);

	public void removeFocusListener(FocusListener theListener);

	public void destroyWidget();
}
