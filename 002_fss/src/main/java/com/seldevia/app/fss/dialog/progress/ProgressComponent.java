package com.seldevia.app.fss.dialog.progress;

import com.seldevia.app.common.util.logging.Log;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;

/**
 * ProgressComponent sets up a panel that can display a message, animated icons,
 * and a progress bar.  ProgressComponent can be plugged in to panels contained
 * by dialog windows or frames.
 */
@SuppressWarnings("serial")
public class ProgressComponent extends JPanel {	

	private AnimationLabel myAnimationLabel = null;

	private JLabel myStatusMessageLabel;
	private JProgressBar myProgressBar;
	private boolean myProgressIsIndeterminate;
	private String myStatusMessage;
	private boolean myElapsedTimeIsDisplayed;
	private int myMaxValue;

	private Timer myUpdateElapsedTimeTimer;
	private long myElapsedTime;
	private long myStartTime;
	/**
	 * Pads minutes and seconds to two digits, so 5 shows as 05.
	 */
	private DecimalFormat myElaspsedTimeFormat = new DecimalFormat("00");

	private ResourceBundle myResources;

	private Icon[] myStatusIcons;


	/**
	 * Indeterminate mode: the maximum stays 0, and only this mode creates the elapsed-time timer.
	 */
	public ProgressComponent(boolean isIndeterminate,
			String theStatusMessage,
			Icon[] theStatusIcons,
			boolean isDisplayElapsed,
			Locale theLocale) {
		myProgressIsIndeterminate = isIndeterminate;
		myStatusMessage = theStatusMessage;
		myElapsedTimeIsDisplayed = isDisplayElapsed;
		myMaxValue = 0;

		myStatusIcons = theStatusIcons;

		loadResourceBundle(theLocale);
		loadLayout();
	}


	/**
	 * Determinate mode: the bar runs from 0 to theMaxValue and never shows elapsed time.
	 */
	public ProgressComponent(int theMaxValue, 
			String theStatusMessage, 
			Icon[] theStatusIcons, 
			Locale theLocale) {
		myProgressIsIndeterminate = false;
		myStatusMessage = theStatusMessage;
		myElapsedTimeIsDisplayed = false;
		myMaxValue = theMaxValue;

		myStatusIcons = theStatusIcons;

		loadResourceBundle(theLocale);
		loadLayout();
	}


	private void loadResourceBundle(Locale theLocale) {
		try {
			myResources = ResourceBundle.getBundle(
					"com.seldevia.app.fss.resources.ProgressDialogResources",
					theLocale);
		}

		catch (MissingResourceException theError) {
			// Construction goes on without the bundle; myResources then stays null, and
			// updateElapsedTime reads it.
			Log.logError(this, 
					"Couldn't find resource bundle for: " + this.getClass().getName());
			Log.logError(theError);
		}
	}


	private void loadLayout() {

		this.setLayout(new BorderLayout(10, 10));

		if (myProgressIsIndeterminate) {
			myProgressBar = new JProgressBar();
			myProgressBar.setIndeterminate(myProgressIsIndeterminate);
			// Fires every 250 ms, but the label is rewritten only when elapsed time is shown.
			// startTimer and stopTimer use this timer, which only indeterminate mode creates.
			myUpdateElapsedTimeTimer = new Timer(250, new ActionListener() {

				public void actionPerformed(ActionEvent evt) {
					if (myElapsedTimeIsDisplayed) {
						myElapsedTime = System.currentTimeMillis() - myStartTime;
						updateElapsedTime();
					}
				}
			});
		}

		else {
			myProgressBar = new JProgressBar(0, myMaxValue);
			myProgressBar.setStringPainted(true);
		}

		JPanel theStatusPanel = new JPanel(new BorderLayout(0, 0));

		if (myStatusIcons == null) {
			// Without icons the panel gets a 10-pixel top margin; with icons the top is 0 so the
			// animation sits at the edge.
			this.setBorder(new EmptyBorder(10, 10, 10, 10));
			myStatusMessageLabel = new JLabel(myStatusMessage);
			theStatusPanel.add(myStatusMessageLabel, BorderLayout.SOUTH);
		}

		else {
			this.setBorder(new EmptyBorder(0, 10, 10, 10));

			myStatusMessageLabel = new JLabel(myStatusMessage);
			myAnimationLabel = new AnimationLabel(10, myStatusIcons);
			theStatusPanel.add(myAnimationLabel, BorderLayout.NORTH);
			theStatusPanel.add(myStatusMessageLabel, BorderLayout.SOUTH);
		}

		this.add(theStatusPanel, BorderLayout.NORTH);
		this.add(myProgressBar, BorderLayout.CENTER);
	}


	private void updateElapsedTime() {
		// Example: 125400 ms gives 125 seconds, 2 minutes and 0 hours; seconds become 5, and the
		// text reads 0:02:05.
		long theSeconds = myElapsedTime / 1000;
		long theMinutes = theSeconds / 60;
		long theHours = theMinutes / 60;

		theSeconds = theSeconds % 60;

		final StringBuffer theLabelText = new StringBuffer();
		theLabelText.append(myStatusMessage);
		theLabelText.append("  (");
		theLabelText.append(myResources.getString("ElapsedTimeMessage"));
		theLabelText.append(": ");
		theLabelText.append(theHours + ":" +
				myElaspsedTimeFormat.format(theMinutes) + ":" +
				myElaspsedTimeFormat.format(theSeconds));
		theLabelText.append(")");

		Runnable theSetStatusLabelRunnable = new Runnable() {

			public void run() {
				myStatusMessageLabel.setText(theLabelText.toString());
			}
		};

		// The text is built here, but setting it is queued on the event dispatch thread.
		SwingUtilities.invokeLater(theSetStatusLabelRunnable);
	}


	public boolean isInderminate() {
		return myProgressIsIndeterminate;
	}


	/**
	 * Must be called before startTimer; otherwise the start time is 0 and the elapsed time is
	 * counted from the epoch.
	 */
	public void setStartTime(long startTime) {
		myStartTime = startTime;
	}


	public void startTimer() {
		myUpdateElapsedTimeTimer.start();
		startAnimation();
	}


	public void stopTimer() {
		myUpdateElapsedTimeTimer.stop();
		stopAnimation();
	}


	public void startAnimation() {
		if (myAnimationLabel != null) {
			myAnimationLabel.startAnimation();
		}	
	}


	public void stopAnimation() {
		if (myAnimationLabel != null) {
			myAnimationLabel.stopAnimation();
		}
	}


	/**
	 * Safe to call from any thread; updates are queued on the event dispatch thread and applied in
	 * call order.
	 */
	public void updateValue(int theNewValue) {
		final int theValue = theNewValue;
		Runnable theUpdateProgressValueRunnable = new Runnable() {
			public void run() {
				myProgressBar.setValue(theValue);
			}	
		};

		SwingUtilities.invokeLater(theUpdateProgressValueRunnable);
	}


	public void incrementValue() {

		// Reading and writing the value inside one queued task keeps increments from overlapping
		// with other queued updates.
		Runnable theUpdateProgressValueRunnable = new Runnable() {
			public void run() {
				int newValue = myProgressBar.getValue() + 1;
				myProgressBar.setValue(newValue);
			}	
		};

		SwingUtilities.invokeLater(theUpdateProgressValueRunnable);
	}


	public void updateMessage(String theMessage) {
		final String theStatusMessage = theMessage;
		Runnable theUpdateMessageRunnable = new Runnable() {
			public void run() {
				myStatusMessageLabel.setText(theStatusMessage);	
			}
		};

		SwingUtilities.invokeLater(theUpdateMessageRunnable);
	}
}
