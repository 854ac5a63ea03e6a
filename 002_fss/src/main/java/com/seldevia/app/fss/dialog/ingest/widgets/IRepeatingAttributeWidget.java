package com.seldevia.app.fss.dialog.ingest.widgets;

import com.seldevia.app.fss.busobjects.collections.ValidValueList;

import javax.swing.JComponent;

/**
 * Additional interface definition that extends the IAttributeWidget
 * defintion to provide repeating widget support.
 * <p>
 * Repeatable widgets consist of a text field (that displays the values)
 * and a button that launches a dialog to enter/edit the repeatable attributes.
 *
 */
public interface IRepeatingAttributeWidget extends IAttributeWidget
{
	/**
	 * The base widget reads this instead of getAttributeValue when the attribute is repeating.
	 */
	public ValidValueList getAttributeValues();
	public void setAttributeValues(ValidValueList theValues);

	public IAttributeWidget getEntryWidget();

	public JComponent getTextComponent();
	public JComponent getButtonComponent();
}
