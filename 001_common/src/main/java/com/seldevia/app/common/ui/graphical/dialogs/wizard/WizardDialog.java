/*
 * Abstract Swing wizard dialog that shows named panels in a deck and steps through them with Back,
 * Next/Finish and Cancel buttons. The constructor loads localized button texts and mnemonics,
 * installs a default sequence manager and data model, and creates the deck. Panels are added
 * through addPanel, and build then shows the first one. Each move goes through setPanel, which
 * switches the deck, lets the panel's validator set button enablement, and relabels Next as Finish
 * on the last panel. The dialog listens to its model, so any model change re-runs validation, and
 * registered navigation listeners hear of back, next, finish and cancel.
 */
package com.seldevia.app.common.ui.graphical.dialogs.wizard;

import com.seldevia.app.common.ui.graphical.dialogs.BaseDialogImpl;
import com.seldevia.app.common.ui.graphical.dialogs.wizard.event.WizardNavigationEvent;
import com.seldevia.app.common.ui.graphical.dialogs.wizard.event.WizardNavigationListener;
import com.seldevia.app.common.util.logging.Log;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.uif.component.UIFButton;
import com.jgoodies.uif.util.Modes;
import com.jgoodies.uif.util.Resizer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

public abstract class WizardDialog extends BaseDialogImpl implements IWizardWindow, ChangeListener {

	/**
	 * Base name of the bundle that supplies every button label and mnemonic; it is looked up for
	 * the locale given to the constructor.
	 */
	private static final String WIZARD_RESOURCE_BUNDLE_NAME = "com.seldevia.app.common.resources.WizardResources";

	/**
	 * Width handed to Resizer.fromWidth, which derives the whole content size from it.
	 */
	private static final int DEFAULT_WIDTH = 600;
	
	private DeckPanel myDeckPanel;
	private UIFButton myBackButton;
	private UIFButton myNextButton;

	private IDataCollectionModel myModel;
	private ISequenceManager myManager;
	private ResourceBundle  myWizardResources;
	// Listener List for the Navigation Listeners
	private EventListenerList myListenerList = new EventListenerList();
	
	
	/**
	 * If the bundle is missing, the error is logged and construction goes on with
	 * myWizardResources left null.
	 */
	public WizardDialog(Locale theLocale) {
		try {
            myWizardResources = ResourceBundle.getBundle(WIZARD_RESOURCE_BUNDLE_NAME,theLocale);
        } catch(MissingResourceException theError) {
            Log.logError(this,"Couldn't find resource bundle for: " + getClass().getName());
            Log.logError(theError);
        }
        setManager(new WizardSequenceManager());
		// setModel also registers this dialog as the model's change listener.
		setModel(new PropertyDataModel());
		// Follows setManager, so the deck panel is built with the default manager; a later
		// setManager call hands the deck the new one.
		myDeckPanel = new DeckPanel(myManager);
	}
	
	protected void resizeHook(JComponent theContent) {
	    Resizer.DEFAULT.resizeDialogContent(theContent);
    }

	protected Border getDialogBorder() {
        return null;
    }

	/**
	 * The deck sits above the navigator. Minimum, preferred and current size all get the same
	 * dimension, so the dialog opens at the size derived from DEFAULT_WIDTH.
	 */
	protected JComponent buildContent()
	{
		JPanel theContent = new JPanel(new BorderLayout());
		theContent.add(myDeckPanel, BorderLayout.NORTH);
		theContent.add(buildWizardNavigator(), BorderLayout.SOUTH);
		Dimension theSize = Resizer.DEFAULT.fromWidth(DEFAULT_WIDTH); 
		theContent.setMinimumSize(theSize);
		theContent.setPreferredSize(theSize);
		theContent.setSize(theSize);
		return theContent;
	}

	protected void build() {
		super.build();
		// setFirst touches myBackButton and myNextButton, which stay null until
		// buildWizardNavigator has created them.
		setFirst();
	}

	protected JPanel buildWizardNavigator()
	{
		// set the internationalized mnemonic on the cancel button
		UIFButton theCancelButton = createCancelButton();
		// Only the first character of the localized mnemonic string is used as the key.
		char theMnemonic = myWizardResources.getString("CancelButtonMnemonic").charAt(0);
		theCancelButton.setMnemonic(theMnemonic);
		// Buttons are right-aligned in the order Back, Next, Cancel; the create methods also store
		// Back and Next in fields for later relabelling and enabling.
		JPanel theButtonBar = ButtonBarFactory.buildRightAlignedBar(createBackButton(), createNextButton(), theCancelButton);
		theButtonBar.setOpaque(false);
		theButtonBar.setBorder(new EmptyBorder(10, 10, 10, 10));
		JPanel theNavigator = new JPanel(new BorderLayout());
		theNavigator.add(new JSeparator(), BorderLayout.NORTH);
		theNavigator.add(theButtonBar, BorderLayout.SOUTH);
		return theNavigator;
	}

	private JButton createBackButton() {
		myBackButton = new UIFButton(myWizardResources.getString("BackButtonText"));
		char theMnemonic = myWizardResources.getString("BackButtonMnemonic").charAt(0);
		myBackButton.setMnemonic(theMnemonic);
		myBackButton.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					doBack();
				}
			});
		return 	myBackButton;
	}

	private JButton createNextButton() {
		myNextButton = new UIFButton(myWizardResources.getString("NextButtonText"));
		char theMnemonic = myWizardResources.getString("NextButtonMnemonic").charAt(0);
		myNextButton.setMnemonic(theMnemonic);
        myNextButton.setOpaqueMode(Modes.LAF_NON_AQUA);
		myNextButton.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					doNext();
				}
			});
		return 	myNextButton;
	}

	private void doBack() {
		// The event fires before the switch, so listeners run while the panel being left is still
		// current.
		fireWizardNavigationBackEvent();
		setPanel(myDeckPanel.getPrevious());
	}

	private void doNext() {
		// check to see if next button has Finish button text
		if(myNextButton.getText().equals(myWizardResources.getString("FinishButtonText"))) {
			fireWizardNavigationFinishedEvent();
			setVisible(false);
		}
		else {
			fireWizardNavigationNextEvent();
		}
		// Runs in both branches, so a finish click still asks the deck for a next panel.
		setPanel(myDeckPanel.getNext());
	}

	public void doCancel() {
		// When the prompt returns false nothing happens; otherwise listeners are told before the
		// base cancel runs.
		if (promptUserForCancel()) {
			fireWizardNavigationCancelledEvent();
			super.doCancel();
			}
	}

	// subclasses can override this 
	//	to prompt user for cancel
	protected boolean promptUserForCancel () {
		// Accepts every cancel without asking.
		return true;
	}

	/**
	 * Called on model changes; re-validates the panel the deck currently shows.
	 */
	public void stateChanged(ChangeEvent e) {
		checkValidation(myDeckPanel.getCurrent());
	}

	/**
	 * Only panels implementing IWizardValidator drive the buttons; for other panels enablement
	 * stays as it was.
	 */
	private void checkValidation(String theName) {
		Component theComponent = myDeckPanel.getComponent(theName);
		if (theComponent instanceof IWizardValidator) {
			IWizardValidator theValidator = (IWizardValidator) theComponent;
			myNextButton.setEnabled(theValidator.canMoveForward());
			myBackButton.setEnabled(theValidator.canMoveBackward());
			getCancelAction().setEnabled(theValidator.canCancel());
			paintAll(getGraphics());
		}
	}

	/**
	 * Order matters: the deck switches first, then validation sets enablement, and the first-panel
	 * check below overrides what the validator chose for Back.
	 */
	private void setPanel(String theName) {
		myDeckPanel.setPanel(theName);
		checkValidation(theName);
		// disable back button for first screen
		boolean isFirstPanel = !myDeckPanel.getFirst().equals(theName);
		// On the first panel the flag is false, so Back is hidden and disabled; on any other panel
		// it is shown and enabled whatever canMoveBackward returned.
		myBackButton.setVisible(isFirstPanel);
		myBackButton.setEnabled(isFirstPanel);

		// Relabelling here is what doNext later compares against to detect Finish.
		if (myDeckPanel.isLast(theName)) {
			myNextButton.setText(myWizardResources.getString("FinishButtonText"));
			char theMnemonic = myWizardResources.getString("FinishButtonMnemonic").charAt(0);
			myNextButton.setMnemonic(theMnemonic);
		} else {
			myNextButton.setText(myWizardResources.getString("NextButtonText"));
			char theMnemonic = myWizardResources.getString("NextButtonMnemonic").charAt(0);
			myNextButton.setMnemonic(theMnemonic);
		}
		paintAll(getGraphics());
	}

	/**
	 * Every model passed in gets this dialog as a change listener.
	 */
	public void setModel(IDataCollectionModel theModel) {
		myModel = theModel;
		myModel.addChangeListener(this);
	}

	public IDataCollectionModel getModel() {
		return myModel;
	}

	public void setManager(ISequenceManager theManager) {
		myManager = theManager;
		// The constructor sets the first manager before the deck panel exists.
		if (myDeckPanel != null)
			myDeckPanel.setSequenceManager(theManager);
	}

	public ISequenceManager getManager() {
		return myManager;
	}
	
	/**
	 * Panels go straight into the deck; its sequence manager decides their order.
	 */
	public void addPanel(String theName, AbstractBaseWizardPanel theWizardPanel) {
		myDeckPanel.addPanel(theName, theWizardPanel);
	}

	public void setFirst() {
		setPanel(myDeckPanel.getFirst());
	}

	/**
	 * Moves forward without firing any navigation event.
	 */
	public void setNext() {
		setPanel(myDeckPanel.getNext());
	}

	public void addNavigationListener(WizardNavigationListener theListener) {
		myListenerList.add(WizardNavigationListener.class, theListener);
	}

	public void removeNavigationListener(WizardNavigationListener theListener) {
		myListenerList.remove(WizardNavigationListener.class, theListener);
	}

	protected void fireWizardNavigationBackEvent() {
		Object[] theListeners = myListenerList.getListenerList();
		// getListenerList holds class and listener in pairs, so stepping by two from the end
		// reaches each listener once, in reverse order of adding; with two listeners the length is
		// 4 and i takes 2 then 0.
		for (int i = theListeners.length - 2; i >= 0; i -= 2) {
			if (theListeners[i] == WizardNavigationListener.class) {
				// A fresh event is built for each listener notified.
				WizardNavigationEvent theEvent = new WizardNavigationEvent(this, WizardNavigationEvent.BACK_EVENT);
				((WizardNavigationListener) theListeners[i + 1]).wizardBack(theEvent);
			}
		}
	}

	/**
	 * Same pair walk as the back event, calling wizardNext.
	 */
	protected void fireWizardNavigationNextEvent() {
		Object[] theListeners = myListenerList.getListenerList();
		for (int i = theListeners.length - 2; i >= 0; i -= 2) {
			if (theListeners[i] == WizardNavigationListener.class) {
				WizardNavigationEvent theEvent = new WizardNavigationEvent(this, WizardNavigationEvent.NEXT_EVENT);
				((WizardNavigationListener) theListeners[i + 1]).wizardNext(theEvent);
			}
		}
	}

	/**
	 * Same pair walk, calling wizardFinished; doNext calls it before hiding the dialog.
	 */
	protected void fireWizardNavigationFinishedEvent() {
		Object[] theListeners = myListenerList.getListenerList();
		for (int i = theListeners.length - 2; i >= 0; i -= 2) {
			if (theListeners[i] == WizardNavigationListener.class) {
				WizardNavigationEvent theEvent = new WizardNavigationEvent(this, WizardNavigationEvent.FINISH_EVENT);
				((WizardNavigationListener) theListeners[i + 1]).wizardFinished(theEvent);
			}
		}
	}

	/**
	 * Same pair walk, calling wizardCancelled; doCancel calls it only after promptUserForCancel
	 * returns true.
	 */
	protected void fireWizardNavigationCancelledEvent() {
		Object[] theListeners = myListenerList.getListenerList();
		for (int i = theListeners.length - 2; i >= 0; i -= 2) {
			if (theListeners[i] == WizardNavigationListener.class) {
				WizardNavigationEvent theEvent = new WizardNavigationEvent(this, WizardNavigationEvent.CANCEL_EVENT);
				((WizardNavigationListener)theListeners[i + 1]).wizardCancelled(theEvent);
			}
		}
	}
}
