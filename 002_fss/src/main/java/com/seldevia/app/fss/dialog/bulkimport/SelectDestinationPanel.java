package com.seldevia.app.fss.dialog.bulkimport;

import com.seldevia.app.common.ui.graphical.dialogs.wizard.AbstractBaseWizardPanel;
import com.seldevia.app.common.ui.graphical.dialogs.wizard.IWizardWindow;
import com.seldevia.app.common.util.OSAnalyzer;
import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.tasks.connectionmanager.connect.ConnectTaskImpl;
import com.seldevia.app.fss.dialog.bulkimport.docbasebrowser.DocbaseBrowser;
import com.seldevia.app.fss.dialog.bulkimport.docbasebrowser.DocbaseBrowserInfo;
import com.seldevia.app.fss.util.InetAddressUtils;
import com.seldevia.app.fss.util.MountInfo;
import com.seldevia.uc.framework.components.task.TaskProcessException;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * This panel lets the user choose the docbase folder to import into, with the DocbaseBrowser.
 * The roots are the shares of the docbases the introduction panel found on the selected
 * server. The choice is stored in the wizard model as "destination" (the folder's path) and
 * "destinationDocbase".
 */
public class SelectDestinationPanel extends AbstractBaseWizardPanel {

	/** Name of the properties file to load. */
	private static final String RESOURCE_BUNDLE_NAME = "com.seldevia.app.fss.resources.BulkImportDialogResources";

	private JTextField myDestinationField;
	private JButton myBrowseButton;
	private Locale myLocale;

	/**
	 * Constructor.
	 *
	 * @param wizard	The wizard this panel is a part of.
	 * @param locale	The locale for displaying resources.
	 */
	public SelectDestinationPanel( IWizardWindow wizard, Locale locale ){
		super( wizard, "SelectDestinationHeaderText", "SelectDestinationHeaderDescription", RESOURCE_BUNDLE_NAME, locale );
		myLocale = locale;
		build( );

		//	We can move back; moving forward waits until a destination is chosen
		myPanelCanMoveBackward = true;
	}

	/**
	 * Build the panel.
	 */
	private void build( ){
		myDestinationField = new JTextField( );
		myDestinationField.setEditable( false );
		myBrowseButton = new JButton( getResources( ).getString( "BrowseButtonText" ) );
		myBrowseButton.addActionListener( new ActionListener( ) {
			public void actionPerformed( final ActionEvent e ) {
				chooseDestination( );
			}
		});

		FormLayout layout = new FormLayout( "pref, 4dlu, fill:pref:grow, 4dlu, pref", "pref, 10dlu, pref" );
		PanelBuilder thePanelBuilder = new PanelBuilder( layout, this );
		CellConstraints theCellConstraints = new CellConstraints( );

		thePanelBuilder.add( buildHeader( ), theCellConstraints.xyw( 1, 1, 5 ) );
		thePanelBuilder.add( new JLabel( getResources( ).getString( "DestinationLabelText" ) ), theCellConstraints.xy( 1, 3 ) );
		thePanelBuilder.add( myDestinationField, theCellConstraints.xy( 3, 3 ) );
		thePanelBuilder.add( myBrowseButton, theCellConstraints.xy( 5, 3 ) );
	}

	private void chooseDestination( ){
		DocbaseBrowserInfo theChoice = DocbaseBrowser.chooseDirectory( this, getRoots( ), true, myLocale );
		// A cancelled browser returns null and keeps the earlier choice.
		if ( theChoice != null ) {
			String theDestination = theChoice.getFile( ).getAbsolutePath( );
			myDestinationField.setText( theDestination );
			// Set before the model changes, which have the wizard check the buttons again.
			myPanelCanMoveForward = true;
			getModel( ).setValue( "destination", theDestination );
			getModel( ).setValue( "destinationDocbase", theChoice.getDocbase( ) );
		}
	}

	/**
	 * One root per docbase in "docbaseList": its share \\server\docbase on Windows, the
	 * mounted volume elsewhere. Docbases with no mounted volume are left out.
	 */
	private DocbaseBrowserInfo[] getRoots( ){
		List theDocbases = (List)getModel( ).getValue( "docbaseList" );
		String theServer = (String)getModel( ).getValue( "selectedServer" );
		List theRoots = new ArrayList( );
		if ( theDocbases == null ) {
			return new DocbaseBrowserInfo[0];
		}
		String theOs = System.getProperty( "os.name" );
		String theServerName = theServer;
		if ( OSAnalyzer.isWindows( theOs ) ) {
			try {
				theServerName = ConnectTaskImpl.getServerName( theServer );
			}
			catch ( TaskProcessException theError ) {
				Log.logError( this, theError );
			}
		}
		for ( int i = 0; i < theDocbases.size( ); i++ ) {
			String theDocbase = (String)theDocbases.get( i );
			File theRoot = null;
			if ( OSAnalyzer.isWindows( theOs ) ) {
				theRoot = new File( "\\\\" + theServerName + "\\" + theDocbase );
			}
			else {
				String theMountPath = MountInfo.getMountPath( new FSSSessionKey(
						InetAddressUtils.getLocalHostIpAddress( ), theDocbase, System.getProperty( "user.name" ) ) );
				if ( theMountPath != null && theMountPath.length( ) > 0 ) {
					theRoot = new File( theMountPath );
				}
			}
			if ( theRoot != null ) {
				theRoots.add( new DocbaseBrowserInfo( theRoot, theDocbase ) );
			}
		}
		return (DocbaseBrowserInfo[])theRoots.toArray( new DocbaseBrowserInfo[theRoots.size( )] );
	}
}
