package com.seldevia.app.fss.dialog.progress;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.Timer;

/**
 * A label that shows a sequence of icons in turn while animating, and the first icon when
 * stopped.
 */
@SuppressWarnings("serial")
public class AnimationLabel extends JLabel {

	private Icon[] myFrames;
	private int myCurrentFrame = 0;
	private Timer myTimer;

	/**
	 * @param theFramesPerSecond how many icons are shown per second; 10 gives 100 ms each
	 * @param theFrames the icons, in order
	 */
	public AnimationLabel(int theFramesPerSecond, Icon[] theFrames) {
		super(theFrames.length > 0 ? theFrames[0] : null);
		myFrames = theFrames;
		myTimer = new Timer(1000 / Math.max(1, theFramesPerSecond), new ActionListener() {
			public void actionPerformed(ActionEvent theEvent) {
				myCurrentFrame = (myCurrentFrame + 1) % myFrames.length;
				setIcon(myFrames[myCurrentFrame]);
			}
		});
	}

	public void startAnimation() {
		if (myFrames.length > 1) {
			myTimer.start();
		}
	}

	public void stopAnimation() {
		myTimer.stop();
		myCurrentFrame = 0;
		setIcon(myFrames.length > 0 ? myFrames[0] : null);
	}
}
