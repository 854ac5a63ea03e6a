/*
 * Wraps a ProgressComponent in a dialog so callers can show a status message, optional animation
 * and a determinate or indeterminate progress bar. Each constructor builds the component up front.
 * buildContent places it in the dialog, open() sizes and centers the window and starts the elapsed
 * timer (indeterminate bars only) and the animation, and close() stops them again. Value and
 * message updates go straight to the component, and IProgressWindow lets callers treat this dialog
 * and ProgressFrame alike.
 */
package com.seldevia.app.fss.dialog.progress;

import com.seldevia.app.common.ui.graphical.dialogs.BaseDialogImpl;
import com.jgoodies.uif.util.Resizer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * ProgressDialog sets up a window containing a message, possible animated icons,
 * and a progress bar.  ProgressDialog should be used with ProgressComponent and/or
 * AnimationLabel when either is to be displayed.
 * 
 *
 * @see 		com.seldevia.app.fss.dialog.progress.ProgressComponent
 * @see 		com.seldevia.app.fss.dialog.progress.AnimationLabel
 */
public class ProgressDialog extends BaseDialogImpl implements IProgressWindow {

	private static final String RESOURCE_BUNDLE_NAME = 
		"com.seldevia.app.fss.resources.ProgressDialogResources";

	/**
	 * Used as the window title when it is non-null and non-empty; otherwise buildContent falls
	 * back to the bundle's DialogTitle text.
	 */
	private String myDialogTitle;
	private ProgressComponent myProgressComponent;
	private Locale myLocale;


	/* Constructor for indeterminate progress bar */
	public ProgressDialog(String theDialogTitle,
			boolean isIndeterminate,
			String theStatusMessage, 
			boolean isDisplayElapsed, 
			Locale theLocale) {
		myDialogTitle = theDialogTitle;
		myLocale = theLocale;
		myProgressComponent = new ProgressComponent(isIndeterminate,
				theStatusMessage,
				getAnimationIcons(),
				isDisplayElapsed,
				theLocale);
	}

	/* Constructor for determinate progress bar */
	public ProgressDialog(Frame theOwner, String theDialogTitle, int theMaxValue, String theStatusMessage, Locale theLocale) 
	{
		super(theOwner);
		myDialogTitle = theDialogTitle;
		myLocale = theLocale;
		myProgressComponent = new ProgressComponent(theMaxValue, theStatusMessage, getAnimationIcons(), theLocale);
	}

	/* Constructor for determinate progress bar */
	public ProgressDialog(String theDialogTitle, int theMaxValue, String theStatusMessage, Locale theLocale) {
		myDialogTitle = theDialogTitle;
		myLocale = theLocale;
		myProgressComponent = new ProgressComponent(theMaxValue, 
				theStatusMessage,
				getAnimationIcons(),
				theLocale);
	}


	/**
	 * Returns null, so the component gets no animation icons; every constructor passes this
	 * method's result to the ProgressComponent, so subclasses can override it to supply icons.
	 */
	protected Icon[] getAnimationIcons() {
		return null;	
	}

	protected JComponent buildContent() {
		if (myDialogTitle != null && !myDialogTitle.equals("")) {
			setTitle(myDialogTitle);
		}

		else {
			setTitle(getResources().getString("DialogTitle"));
		}

		JPanel theContent = new JPanel(new BorderLayout());
		theContent.add(myProgressComponent, BorderLayout.CENTER);

		return theContent;
	}


	/**
	 * Packs first so getSize() reflects the content, then centers on the screen; e.g. a 400x150
	 * dialog on a 1920x1080 screen is placed at (760, 465).
	 */
	protected void setDisplay() {		
		pack();
		setResizable(false);

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		setLocation((screenSize.width - getSize().width) / 2, (screenSize.height - getSize().height) / 2);
	}


	protected String getResourceBundleName() {
		return RESOURCE_BUNDLE_NAME;
	}


	protected Locale getDialogLocale() {
		return myLocale;
	}


	public void open() 
	{
		setDisplay();

		// Only indeterminate bars track elapsed time, so the start time is stamped just before the
		// timer starts.
		if (myProgressComponent.isInderminate()) {
			myProgressComponent.setStartTime(System.currentTimeMillis());	
			myProgressComponent.startTimer();
		}

		myProgressComponent.startAnimation();
		super.open();
	}


	public void close() 
	{
		// The timer is stopped under the same indeterminate check used in open(), so each timer
		// that was started is stopped.
		super.close();

		if (myProgressComponent.isInderminate()) {
			myProgressComponent.stopTimer();	
		}

		myProgressComponent.stopAnimation();
	}


	public void hideDialog() {
		close();
	}	


	public	void updateValue(int theNewValue) {
		myProgressComponent.updateValue(theNewValue);
	}


	public void incrementValue() {
		myProgressComponent.incrementValue();
	}


	public void updateMessage(String theMessage) {
		myProgressComponent.updateMessage(theMessage);
		// Repacks so the dialog resizes to fit the new message text.
		pack();
	}


	public boolean isInderminate() {
		return myProgressComponent.isInderminate();
	}

	protected void resizeHook(JComponent 	component)
	{
		Resizer theResizer = new Resizer(5.0F);
		theResizer.resize(component);
	}

	/**
	 * Demo that opens an indeterminate dialog showing elapsed time while "Printing".
	 */
	public static void main(String[] args) {
		ProgressDialog pd1 = new ProgressDialog("Progress", true, "Printing", true, Locale.getDefault());
		pd1.open();
	}

}
