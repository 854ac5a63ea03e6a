package com.seldevia.app.common.ui.graphical.dialogs.wizard;

import com.seldevia.app.common.ui.graphical.dialogs.BaseFrameImpl;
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

/**
 * Base class used by wizard-style frames. Provides generic wizard functionality
 * and navigational UI elements.
 * <p>
 * This class also implements the {@link IWizardWindow}
 * interface which requires all wizard-style windows to have a reference to 
 * an underlying data model class ({@link IDataCollectionModel})
 * and a wizard sequence manager ({@link ISequenceManager}).
 * </p>
 * <p>
 * The primary advantage to creating wizard frames using this class is that 
 * a programmer need only tend to the visual aspects of building the wizard, 
 * and the completion of the wizard (i.e. clicking the <i>Finish</i> button).
 * The wizard frame provides the functionality for cycling through the wizard panels (instances of 
 * {@link AbstractBaseWizardPanel}).
 * The sequence manager is used by wizard panels to inform the parent wizard
 * window the order in which wizard panels are to be displayed. The data model
 * is used by the wizard panels to collect and populate data values set by 
 * the user.
 * </p>
 * @see com.seldevia.app.common.ui.graphical.dialogs.wizard.DeckPanel
 * @see com.seldevia.app.common.ui.graphical.dialogs.wizard.AbstractBaseWizardPanel
 * @see com.seldevia.app.common.ui.graphical.dialogs.wizard.IWizardWindow
 * @see com.seldevia.app.common.ui.graphical.dialogs.wizard.ISequenceManager
 */
public abstract class WizardFrame extends BaseFrameImpl implements
        IWizardWindow, ChangeListener
{
    /** The name of this component's wizard resource bundle. */
    private static final String WIZARD_RESOURCE_BUNDLE_NAME = "com.seldevia.app.common.resources.WizardResources";
    
    /** The default width of a wizard frame. */
    private static final int DEFAULT_WIDTH = 600;

    /** The panel used to layout cards. */
    private DeckPanel myDeckPanel;

    /** The back button component. */
    private UIFButton myBackButton;

    /** The next button component. */
    private UIFButton myNextButton;

    /** The cancel button component. */
    private UIFButton myCancelButton;

    /** The model used for collecting user data/preferences. */
    private IDataCollectionModel myModel;

    /** The wizard sequence manager. */
    private ISequenceManager myManager;
    
    /** Resource bundle containing the locale-specific resources for the wizard. */
    private ResourceBundle myWizardResources;
    
    /* Wizard navigation listener list & methods */

    /** The list of listeners. */
    private EventListenerList myListenerList = new EventListenerList();

    /**
     * Constructor sets up the wizard frame and initializes resources with the specified locale.
     * @param theLocale the locale to use for loading resources
     */
    public WizardFrame(Locale theLocale)
    {
        // try to load the wizard resources for this frame
        try
        {
        		// If the bundle cannot be found, the error is only logged and construction carries
        		// on with no wizard resources loaded.
        		myWizardResources = ResourceBundle.getBundle(WIZARD_RESOURCE_BUNDLE_NAME,theLocale);
        }
        catch (MissingResourceException theError)
        {
            Log.logError(this, "Couldn't find resource bundle for: "+this.getClass().getName());
            Log.logError(theError);
        }
    		
        // setup default sequence manger and model (these can be re-set using the getter/setter methods)
        setManager(new WizardSequenceManager());
        // setModel registers this frame as a change listener on the model. The deck built below is
        // handed this manager instance, and a later setManager call hands the deck the new one.
        setModel(new PropertyDataModel());
        
        // setup panels used
        myDeckPanel = new DeckPanel(myManager);

        // The content size is pinned from DEFAULT_WIDTH in buildContentPane, so the frame is not
        // user-resizable.
        setResizable(false);
    }

    protected void resizeHook(JComponent component) 
    {
        // Applies the JGoodies default dialog sizing to the content component.
        Resizer.DEFAULT.resizeDialogContent(component);
    }


    protected Border getDialogBorder()
    {
        // No dialog border is supplied; the navigator adds its own padding around the buttons.
        return null;
    }

    protected JComponent buildContentPane()
    {
        JPanel theContent = new JPanel(new BorderLayout());
        // The deck sits above the navigator, which always stays at the bottom edge.
        theContent.add(myDeckPanel, BorderLayout.NORTH);
        theContent.add(buildWizardNavigator(), BorderLayout.SOUTH);

        // The Resizer derives the height from the 600-pixel width. Setting the minimum, preferred
        // and actual sizes to the same value fixes the content at that size.
        Dimension size = Resizer.DEFAULT.fromWidth(DEFAULT_WIDTH);
        theContent.setMinimumSize(size);
        theContent.setPreferredSize(size);
        theContent.setSize(size);

        return theContent;
    }

    public void build()
    {
        super.build();
        // setPanel uses the navigation buttons, which are only assigned when buildWizardNavigator
        // runs. The first panel is therefore shown after the base build, not before.
        setFirst();
    }

    protected JPanel buildWizardNavigator()
    {
        // The create methods assign the button fields as a side effect. Argument order fixes the
        // on-screen order: Back, Next, Cancel.
        JPanel theButtonBar = ButtonBarFactory.buildRightAlignedBar(createBackButton(), createNextButton(), createCancelButton());
        theButtonBar.setOpaque(false);
        theButtonBar.setBorder(new EmptyBorder(10, 10, 10, 10));

        JPanel theNavigator = new JPanel(new BorderLayout());
        theNavigator.add(new JSeparator(), BorderLayout.NORTH);
        theNavigator.add(theButtonBar, BorderLayout.SOUTH);

        return theNavigator;
    }

    /* Button creation methods */

    /** Creates the back button. */
    private JButton createBackButton()
    {
        myBackButton = new UIFButton(myWizardResources.getString("BackButtonText"));
        // Only the first character of the mnemonic resource is used. An empty resource string
        // throws StringIndexOutOfBoundsException.
        char theMnemonic = myWizardResources.getString("BackButtonMnemonic").charAt(0);
        myBackButton.setMnemonic(theMnemonic);
        myBackButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				doBack();
			}
		});
        return myBackButton;
    }

    /** Creates the next button. */
    private JButton createNextButton()
    {
        myNextButton = new UIFButton(myWizardResources.getString("NextButtonText"));
        char theMnemonic = myWizardResources.getString("NextButtonMnemonic").charAt(0);
        myNextButton.setMnemonic(theMnemonic);
        // The button is opaque except under the Aqua look and feel.
        myNextButton.setOpaqueMode(Modes.LAF_NON_AQUA);
        
        myNextButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				doNext();
			}
		});
        return myNextButton;
    }

    /** Creates the cancel button. */
    protected UIFButton createCancelButton()
    {
        // The cancel label uses a differently styled key than the other buttons. checkValidation
        // enables and disables the button through the field assigned here.
        myCancelButton = new UIFButton(myWizardResources.getString("button.cancel.text"));
        char theMnemonic = myWizardResources.getString("CancelButtonMnemonic").charAt(0);
        myCancelButton.setMnemonic(theMnemonic);
        myCancelButton.setOpaqueMode(Modes.LAF_NON_AQUA);
        myCancelButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				doCancel();
			}
		});
        return myCancelButton;
    }

    /**
     * Responds to a click on the back button. Moves back to the previous 
     * panel in the deck.
     */
    private void doBack()
    {
        // send event to listener back button has been clicked
        fireWizardNavigationBackEvent();
        // move back to previous panel
        setPanel(myDeckPanel.getPrevious());
    }

    /**
     * Responds to a click on the next button. If the button text is the finish 
     * button, sends an event notifying the listeners that it's time to finish, 
     * and hides the wizard, otherwise notifies the listeners of the next step.
     * Afterwards moves onto the next panel in the panel deck.
     */
    private void doNext()
    {
        // The button label is the only marker of the last panel: setPanel switches it to
        // FinishButtonText. If a locale gave Next and Finish the same text, every Next click would
        // finish the wizard. Listeners are notified before the window is hidden, and the deck
        // still advances afterwards.
        if (myNextButton.getText().equals(myWizardResources.getString("FinishButtonText")))
        {
            // send event to listener finish has been clicked
            fireWizardNavigationFinishedEvent();
            // hide the wizard
            setVisible(false);
        }
        // another panel to be shown, notify listeners
        else
        {
            // send event to listener next button has been clicked
            fireWizardNavigationNextEvent();
        }
        // show the next panel
        setPanel(myDeckPanel.getNext());
    }

    /**
     * Responds to a click on the cancel button. 
     * Calls the {@link #promptUserForCancel()} method which prompts the user
     * to verify if cancelling the wizard is OK. If so, sends an event notifying 
     * wizard listeners that the wizard has been cancelled, hides the wizard, and
     * disposes of it.
     */
    private void doCancel()
    {
        // confirm with the user that it's ok to cancel
        if (promptUserForCancel())
        {
            // send event to listener cancel button has been clicked
            fireWizardNavigationCancelledEvent();
            // hide the wizard
            setVisible(false);
            //dispose of this window
            dispose();			
        }
    }

    /** Hook method allowing subclasses to prompt the user to confirm cancellation of the wizard. Returns <CODE>true</CODE>. */
    protected boolean promptUserForCancel()
    {
        // By default, cancellation is accepted without asking the user.
        return true;
    }

    /**
     * Invoked when this component's model has changed.
     * This method validates the data in the current panel and enables
     * or disables the navigation buttons based on this validation.
     * @param e the change event
     */
    public void stateChanged(ChangeEvent e)
    {
        // Any model change re-runs validation on whichever panel is currently shown.
        checkValidation(myDeckPanel.getCurrent());
    }

    /**
     * Determines if the panel that matches <code>theName</code> is a validator
     * and enables/disables the navigation buttons based on the outcome of this validation.
     * @param theName the name of the panel to validate.
     */
    private void checkValidation(String theName)
    {
        Component theComponent = myDeckPanel.getComponent(theName);
        // Panels that are not validators leave the button states as they were.
        if (theComponent instanceof IWizardValidator)
        {
            IWizardValidator theValidator = ((IWizardValidator) theComponent);
            myNextButton.setEnabled(theValidator.canMoveForward());
            // On navigation, setPanel overrides this back-button state straight afterwards.
            myBackButton.setEnabled(theValidator.canMoveBackward());
            myCancelButton.setEnabled(theValidator.canCancel());
        }
    }

    /** 
     * Shows the panel whose name matches <code>theName</code>. 
     * @param theName the name of the panel to set
     */
    private void setPanel(String theName)
    {
        // The deck switches first so that validation and button updates apply to the panel now
        // shown.
        myDeckPanel.setPanel(theName);
        checkValidation(theName);

        // show or hide back button depending on the first panel
        boolean isFirstPanel = !myDeckPanel.getFirst().equals(theName);
        // The flag is true when theName is not the first panel. The back button is hidden and
        // disabled only on the first panel, replacing whatever canMoveBackward just set.
        myBackButton.setVisible(isFirstPanel);
        myBackButton.setEnabled(isFirstPanel);

        // change the next button's text to the finished string
        if (myDeckPanel.isLast(theName))
        {
            // On the last panel, the Next button becomes Finish, with its own mnemonic. doNext
            // detects finishing by this text.
            myNextButton.setText(myWizardResources.getString("FinishButtonText"));
            char theMnemonic = myWizardResources.getString("FinishButtonMnemonic").charAt(0);
            myNextButton.setMnemonic(theMnemonic);
        }
        else
        {
            // Restores the Next label and mnemonic when moving back from the last panel.
            myNextButton.setText(myWizardResources.getString("NextButtonText"));
            char theMnemonic = myWizardResources.getString("NextButtonMnemonic").charAt(0);
            myNextButton.setMnemonic(theMnemonic);
        }
    }

    /**
     * Sets the model that this wizard frame uses for its data.
     * @param theModel the data model to use for this wizard
     */
    public void setModel(IDataCollectionModel theModel)
    {
        myModel = theModel;
        // theModel must not be null. Each call registers this frame as a listener on the model
        // passed in.
        myModel.addChangeListener(this);
    }

    /**
     * Returns the model that this wizard frame uses for its data.
     * @return the data model to use for this wizard
     */
    public IDataCollectionModel getModel()
    {
        return myModel;
    }

    /**
     * Sets the sequence manager for this wizard frame.
     * The sequence manager is used to have a centralied location to control
     * the order in which wizard panels are displayed and how far back/next
     * they should slide.
     * @param theManager the sequence manager to use
     */
    public void setManager(ISequenceManager theManager)
    {
        myManager = theManager;
        // The constructor sets the first manager before the deck panel exists.
        if (myDeckPanel != null)
            myDeckPanel.setSequenceManager(theManager);
    }

    /**
     * Returns the sequence manager for this wizard frame.
     * @return a reference to the sequence manager
     */
    public ISequenceManager getManager()
    {
        return myManager;
    }

    /* Pass-through methods to our deck panel */

    /** Adds a panel with the specified <code>theName</code> to this wizard's panel deck. */
    public void addPanel(String theName, AbstractBaseWizardPanel theWizardPanel)
    {
        myDeckPanel.addPanel(theName, theWizardPanel);
    }

    /** Sets the first panel in this wizard's panel deck. */
    public void setFirst()
    {
        setPanel(myDeckPanel.getFirst());
    }

    /** Sets the next panel in this wizard's panel deck. */
    public void setNext()
    {
        // Unlike the Next button, this advances without firing a navigation event and never
        // finishes the wizard.
        setPanel(myDeckPanel.getNext());
    }


    /**
     * Adds a <code>WizardNavigationListener</code> to this component.
     * @param theListener the listener to add
     */
    public void addNavigationListener(WizardNavigationListener theListener)
    {
        // Listeners are keyed by their class in the EventListenerList, and each fire method looks
        // for that key.
        myListenerList.add(WizardNavigationListener.class, theListener);
    }

    /**
     * Removes a <code>WizardNavigationListener</code> from this component.
     * @param theListener the listener to remove
     */
    public void removeNavigationListener(WizardNavigationListener theListener)
    {
        myListenerList.remove(WizardNavigationListener.class, theListener);
    }
	
    /** Fires a wizard navigation <i>back</i> event. */
    protected void fireWizardNavigationBackEvent()
    {
        // The array holds alternating class and listener entries. This is why the loop steps by 2
        // and reads the listener at i + 1. Walking backwards notifies the most recently added
        // listener first.
        Object[] theListeners = myListenerList.getListenerList();
        // process the listeners last to first, notifying those
        // that are interested
        for (int i = theListeners.length - 2; i >= 0; i -= 2)
        {
            if (theListeners[i] == WizardNavigationListener.class)
            {
                // Each listener receives its own event instance.
                WizardNavigationEvent theEvent = new WizardNavigationEvent(this, WizardNavigationEvent.BACK_EVENT);
                ((WizardNavigationListener) theListeners[i + 1]).wizardBack(theEvent);
            }
        }
    }

    /** Fires a wizard navigation <i>next</i> event. */
    protected void fireWizardNavigationNextEvent()
    {
        // Same pair-wise, last-to-first walk as the back event.
        Object[] theListeners = myListenerList.getListenerList();
        // process the listeners last to first, notifying those
        // that are interested
        for (int i = theListeners.length - 2; i >= 0; i -= 2)
        {
            if (theListeners[i] == WizardNavigationListener.class)
            {
                WizardNavigationEvent theEvent = new WizardNavigationEvent(this, WizardNavigationEvent.NEXT_EVENT);
                ((WizardNavigationListener) theListeners[i + 1]).wizardNext(theEvent);
            }
        }
    }

    /** Fires a wizard navigation <i>finished</i> event. */
    protected void fireWizardNavigationFinishedEvent()
    {
        // Same pair-wise, last-to-first walk as the back event.
        Object[] theListeners = myListenerList.getListenerList();
        // process the listeners last to first, notifying those
        // that are interested
        for (int i = theListeners.length - 2; i >= 0; i -= 2)
        {
            if (theListeners[i] == WizardNavigationListener.class)
            {
                WizardNavigationEvent theEvent = new WizardNavigationEvent(this, WizardNavigationEvent.FINISH_EVENT);
                ((WizardNavigationListener) theListeners[i + 1]).wizardFinished(theEvent);
            }
        }	
    }

    /** Fires a wizard navigation <i>cancelled</i> event. */
    protected void fireWizardNavigationCancelledEvent()
    {
        // Same pair-wise, last-to-first walk as the back event.
        Object[] theListeners = myListenerList.getListenerList();
        // process the listeners last to first, notifying those
        // that are interested
        for (int i = theListeners.length - 2; i >= 0; i -= 2)
        {
            if (theListeners[i] == WizardNavigationListener.class)
            {
                WizardNavigationEvent theEvent = new WizardNavigationEvent(this, WizardNavigationEvent.CANCEL_EVENT);
                ((WizardNavigationListener) theListeners[i + 1]).wizardCancelled(theEvent);
            }
        }	
    }
 }
