package com.seldevia.app.fss.dialog.message;

import com.seldevia.app.common.ui.graphical.dialogs.BaseDialogImpl;
import com.jgoodies.uif.util.Modes;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Locale;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * IgnorableMessageDialog displays a message and allows the user to check
 * a checkbox that determines if the message will be displayed again.
 */
public class IgnorableMessageDialog extends BaseDialogImpl implements PropertyChangeListener {
	
	/**
	 * IgnorableMessageDialog shares its resource bundle with MessageDialog, so the bundle must
	 * define IgnoreMessageCheckBoxText.
	 */
	private static final String RESOURCE_BUNDLE_NAME =
		"com.seldevia.app.fss.resources.MessageDialogResources";

	private Locale			myLocale				= null;		
	private String			myTitle					= null;
	private String			myMessage				= null;
	private int				myMessageType;
	private JOptionPane		myOptionPane			= null;
	private JCheckBox		myCheckBox				= null;
	
	/**
	 * IgnorableMessageDialog Constructor
	 * 
	 * @param theDialogTitle - the title of the dialog window
	 * @param theMessage - the content to display
	 * @param theMessageType - such as JOptionPane.INFORMATION_MESSAGE
	 * @param theLocale - the Locale (or language) of the text in the dialog window
	 */
	public IgnorableMessageDialog(String theDialogTitle, String theMessage, int theMessageType, Locale theLocale) {
		super();
		
		myLocale = theLocale;
		myTitle = theDialogTitle;
		myMessage = theMessage;
		myMessageType = theMessageType;
		
		setResizable(false);
		setModal(true);
		setAlwaysOnTop(true);		
		setCentered(true);
		// Escape does not dismiss the dialog, so a normal close goes through a choice in the
		// option pane, handled in propertyChange.
		setEscapeCancelsMode(Modes.NEVER);		
	}
	
	protected String getResourceBundleName() {
		return RESOURCE_BUNDLE_NAME;
	}
	
	protected Locale getDialogLocale() {
		return myLocale;
	}
	
	/**
	 * Set up the components of this dialog window including the title, 
	 * message, and checkbox.
	 */
	protected JComponent buildContent() {
		setTitle(myTitle);
		
	    myCheckBox = new JCheckBox(getResources().getString("IgnoreMessageCheckBoxText"));
	    myCheckBox.setSelected(false);
	    
	    // JOptionPane stacks the array entries vertically; the blank string adds a spacer line
	    // between the message and the checkbox.
	    Object[] theDlgComponents = {myMessage, "  ", myCheckBox};
	    myOptionPane = new JOptionPane(theDlgComponents, myMessageType);
	    myOptionPane.addPropertyChangeListener(this);
	    
		JPanel theContent = new JPanel(new BorderLayout());
		theContent.add(myOptionPane, BorderLayout.CENTER);

		return theContent;
	}
	
	/**
	 * Close the dialog once the user has made a choice in the option pane.
	 */
	public void propertyChange(PropertyChangeEvent event) {
		// Only value changes from this dialog's own pane close it, and only while it is showing,
		// so dispose is not repeated.
		if (isVisible() && (event.getSource() == myOptionPane) 
				&& (event.getPropertyName().equals(JOptionPane.VALUE_PROPERTY) 
						|| event.getPropertyName().equals(JOptionPane.INPUT_VALUE_PROPERTY))) {
			setVisible(false);
			dispose();    
		}
	}	
	
	/**
	 * To be called after the dialog closes.
	 * If this method returns true, then the dialog will be displayed again.
	 * If it returns false, then this message will not be display again.
	 * 
	 */
	public boolean isDisplayAgain() {
		// Requires buildContent to have run; before that myCheckBox is null. The checkbox stays
		// readable after dispose.
		return !myCheckBox.isSelected();
	}
}
