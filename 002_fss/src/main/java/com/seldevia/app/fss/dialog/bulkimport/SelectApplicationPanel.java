package com.seldevia.app.fss.dialog.bulkimport;

import com.seldevia.app.common.ui.graphical.dialogs.wizard.AbstractBaseWizardPanel;
import com.seldevia.app.common.ui.graphical.dialogs.wizard.IWizardWindow;
import com.seldevia.app.common.util.OSAnalyzer;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.Locale;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

/**
 * This panel lets the user choose the application from which they want to bulk import.
 *
 */
public class SelectApplicationPanel extends AbstractBaseWizardPanel implements ComponentListener {
	
	/** Name of the properties file to load. */
	private static final String RESOURCE_BUNDLE_NAME = "com.seldevia.app.fss.resources.BulkImportDialogResources";
	
	//	Application radio buttons
	private JRadioButton myQuarkButton;
	private JRadioButton myInDesignCSButton;
	private JRadioButton myInDesignCS2Button;
	
	/**
	 * Cleared on the first display so the focus and enable logic in componentShown runs once.
	 */
	private boolean myFirstDisplayed = true;
	
		
	/**
	 * Constructor.
	 * 
	 * @param wizard	The wizard this panel is a part of.
	 * @param locale	The locale for displaying resources.
	 */
	public SelectApplicationPanel( IWizardWindow wizard, Locale locale ){
		super( wizard, "SelectApplicationHeaderText", "SelectApplicationHeaderDescription", RESOURCE_BUNDLE_NAME, locale );		
		build( );
		
		addComponentListener( this );
		
		//	We can move back; moving forward waits until an application is selected
		myPanelCanMoveBackward = true;
	}

	/**
	 * Build the panel.
	 * 
	 */
	private void build(){
		myQuarkButton = new JRadioButton( getResources( ).getString( "QuarkRadioButtonLabel") );
		myQuarkButton.addActionListener( new ActionListener( ) {
			public void actionPerformed(  final ActionEvent e ) {
				//	Mark that we are ready to move forward
				myPanelCanMoveForward = true;
				//	Set the selected application in the model
				getModel( ).setValue( "application", "Quark" );
				// The two flags are always set as a pair, so exactly one import type is marked.
				BulkImportTool.setImportIsInDesign( false );
				BulkImportTool.setImportIsQuark( true );
			}
		});
		
		myInDesignCSButton = new JRadioButton( getResources( ).getString( "InDesignCSRadioButtonLabel") );
		myInDesignCSButton.addActionListener( new ActionListener( ) {
			public void actionPerformed(  final ActionEvent e ) {
				//	Mark that we are ready to move forward
				myPanelCanMoveForward = true;
				//	Set the selected application in the model
				getModel( ).setValue( "application", "InDesignCS" );
				// Both InDesign versions set the same flags; only the "application" model value
				// tells CS from CS2.
				BulkImportTool.setImportIsInDesign( true );
				BulkImportTool.setImportIsQuark( false );
			}
		});

		myInDesignCS2Button = new JRadioButton( getResources( ).getString( "InDesignCS2RadioButtonLabel") );
		myInDesignCS2Button.addActionListener( new ActionListener( ) {
			public void actionPerformed(  final ActionEvent e ) {
				//	Mark that we are ready to move forward
				myPanelCanMoveForward = true;
				//	Set the selected application in the model
				getModel( ).setValue( "application", "InDesignCS2" );
				BulkImportTool.setImportIsInDesign( true );
				BulkImportTool.setImportIsQuark( false );
			}
		});
		
		// The group allows one choice at a time; none is selected at first, so only a click
		// enables moving forward.
		ButtonGroup theButtonGroup = new ButtonGroup( );
		theButtonGroup.add( myQuarkButton );
		theButtonGroup.add( myInDesignCSButton );
		theButtonGroup.add( myInDesignCS2Button );
		
		String theOs = System.getProperty( "os.name" );
		// On Windows the Quark option is never offered.
		if ( OSAnalyzer.isWindows(theOs)) {
			myQuarkButton.setEnabled(false);
		}
		FormLayout layout = new FormLayout( "25dlu, left:pref:grow", "pref, 10dlu, pref:grow, 2dlu, pref:grow, 2dlu, pref:grow" );
        PanelBuilder thePanelBuilder = new PanelBuilder( layout, this );
        CellConstraints theCellConstraints = new CellConstraints( );
        
        thePanelBuilder.add( buildHeader( ), theCellConstraints.xyw( 1, 1, 2 ) );
        thePanelBuilder.add( myQuarkButton, theCellConstraints.xy( 2, 3 ) );
        thePanelBuilder.add( myInDesignCSButton, theCellConstraints.xy( 2, 5 ) );
        thePanelBuilder.add( myInDesignCS2Button, theCellConstraints.xy( 2, 7 ) );
	}

	
	/* (non-Javadoc)
	 * @see java.awt.event.ComponentListener#componentHidden(java.awt.event.ComponentEvent)
	 */
	public void componentHidden( ComponentEvent e ) {
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.ComponentListener#componentMoved(java.awt.event.ComponentEvent)
	 */
	public void componentMoved( ComponentEvent e ) {
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.ComponentListener#componentResized(java.awt.event.ComponentEvent)
	 */
	public void componentResized( ComponentEvent e ) {
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.ComponentListener#componentShown(java.awt.event.ComponentEvent)
	 */
	public void componentShown( ComponentEvent e ) {
		String theOs = System.getProperty("os.name");
		// The first display disables Quark on Windows and otherwise gives it focus.
		if ( myFirstDisplayed ) {
			myFirstDisplayed = false;
			if ( OSAnalyzer.isWindows(theOs)) {
				myQuarkButton.setEnabled(false);
			} else {
				myQuarkButton.requestFocus( );
			}
			
		} else {
			// Later displays enable Quark only on Mac, so on systems that are neither Windows nor
			// Mac it is enabled the first time and disabled after.
			boolean isMac = OSAnalyzer.isMac(theOs);
			myQuarkButton.setEnabled( isMac );
		}
	}

}
