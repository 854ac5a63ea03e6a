/*
 * Shows the same ProgressComponent-based progress display as ProgressDialog, but in a
 * non-resizable frame rather than a dialog. The constructors build the component, and
 * buildContentPane adds it inside a padded border and picks the title. showDialog starts the
 * elapsed timer (indeterminate bars only) and the animation before opening, and hideDialog stops
 * them and hides the frame. Updates go straight to the component; unlike ProgressDialog,
 * updateMessage does not repack the window.
 */
package com.seldevia.app.fss.dialog.progress;

import com.seldevia.app.common.ui.graphical.dialogs.BaseFrameImpl;
import com.jgoodies.uif.util.Resizer;

import java.awt.BorderLayout;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * ProgressFrame sets up a window containing a message, possible animated 
 * icons, and a progress bar.  ProgressFrame should be used with 
 * ProgressComponent and/or AnimationLabel when either is to be displayed.
 * 
 *
 * @see 		com.seldevia.app.fss.dialog.progress.ProgressComponent
 * @see 		com.seldevia.app.fss.dialog.progress.AnimationLabel
 */
public class ProgressFrame extends BaseFrameImpl implements IProgressWindow {
	
	private static final String RESOURCE_BUNDLE_NAME = 
		"com.seldevia.app.fss.resources.ProgressDialogResources";
	
	private String myDialogTitle;
	private ProgressComponent myProgressComponent;
	private Locale myLocale;

	
	public ProgressFrame(String theDialogTitle, 
			boolean isIndeterminate, 
			String theStatusMessage, 
			boolean isDisplayElapsed, 
			Locale theLocale) 	{
		myDialogTitle = theDialogTitle;
		myLocale = theLocale;
		myProgressComponent = new ProgressComponent(isIndeterminate, 
				theStatusMessage,
				getAnimationIcons(),
				isDisplayElapsed,
				theLocale);
		setResizable(false);
	}
	
	
	public ProgressFrame(String theDialogTitle, int theMaxValue, String theStatusMessage, Locale theLocale) {
		myDialogTitle = theDialogTitle;
		myLocale = theLocale;
		myProgressComponent = new ProgressComponent(theMaxValue, 
				theStatusMessage,
				getAnimationIcons(),
				theLocale);
		setResizable(false);
	}
	
	
	protected JComponent buildContentPane() 	{
		// A null or empty title falls back to the DialogTitle text from the progress resource
		// bundle.
		if (myDialogTitle != null && !myDialogTitle.equals("")) {
			setTitle(myDialogTitle);
		}
		
		else {
			setTitle(getResources().getString("DialogTitle"));
		}
		
		JPanel theContent = new JPanel(new BorderLayout());
		// Pads the content 12 pixels on top and 10 on the left, bottom and right.
		theContent.setBorder(new EmptyBorder(12, 10, 10, 10));
		theContent.add(myProgressComponent, BorderLayout.CENTER);
		
		return theContent;
	}

	/**
	 * Returns null, so no animation icons reach the ProgressComponent unless a subclass overrides
	 * this.
	 */
	protected Icon[] getAnimationIcons() {
		return null;	
	}
	
	protected String getResourceBundleName() {
		return RESOURCE_BUNDLE_NAME;
	}
	
	protected Locale getDialogLocale() {
		return myLocale;
	}
	
	protected void resizeHook(JComponent 	component)
	{
		Resizer theResizer = new Resizer(5.0F);
		theResizer.resize(component);
	}
	
	public void showDialog() {
		if (myProgressComponent.isInderminate()) {
			myProgressComponent.setStartTime(System.currentTimeMillis());
			myProgressComponent.startTimer();
		}
		
		myProgressComponent.startAnimation();
		super.open();
	}
	
	
	/**
	 * Mirrors showDialog: the timer is stopped only for indeterminate bars, then the frame is
	 * hidden with setVisible(false) rather than closed through the superclass.
	 */
	public void hideDialog() {
		if (myProgressComponent.isInderminate()) {
			myProgressComponent.stopTimer();
		}
		
		myProgressComponent.stopAnimation();
		super.setVisible(false);
	}
	
	
	public void updateValue(int theNewValue) {
		myProgressComponent.updateValue(theNewValue);
	}
	
	
	public void incrementValue() {
		myProgressComponent.incrementValue();
	}
	
	
	public void updateMessage(String theMessage) {
		myProgressComponent.updateMessage(theMessage);
	}
	
	
	public boolean isInderminate() {
		return myProgressComponent.isInderminate();
	}
	
	
	/**
	 * Demo: a determinate bar with maximum 100 is stepped from 0 through 100, one value every 500
	 * ms, so the 101 updates take about 50 seconds.
	 */
	public static void main(String[] args) {
		ProgressFrame pd2 = new ProgressFrame("Progess", 100, "Printing", Locale.getDefault());
		pd2.showDialog();
		for (int i = 0; i <= 100; i++) {
			pd2.updateValue(i);   		
			try { Thread.sleep(500); } catch (Exception x) {};
		}
	}	

}
