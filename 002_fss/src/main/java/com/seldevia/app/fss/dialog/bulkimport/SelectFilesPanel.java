package com.seldevia.app.fss.dialog.bulkimport;

import com.seldevia.app.common.ui.graphical.dialogs.wizard.AbstractBaseWizardPanel;
import com.seldevia.app.common.ui.graphical.dialogs.wizard.IWizardWindow;
import com.seldevia.app.fss.dialog.bulkimport.filetree.FileTree;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JScrollPane;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * This panel lets the user pick the files and folders to import, by dropping them on the file
 * tree or through the Add button. The tree's model is stored in the wizard model as "filelist"
 * once it changes.
 */
public class SelectFilesPanel extends AbstractBaseWizardPanel implements TreeModelListener {

	/** Name of the properties file to load. */
	private static final String RESOURCE_BUNDLE_NAME = "com.seldevia.app.fss.resources.BulkImportDialogResources";

	private FileTree myFileTree;
	private JButton myAddButton;
	private JButton myRemoveButton;

	/**
	 * Constructor.
	 *
	 * @param wizard	The wizard this panel is a part of.
	 * @param locale	The locale for displaying resources.
	 */
	public SelectFilesPanel( IWizardWindow wizard, Locale locale ){
		super( wizard, "SelectFilesHeaderText", "SelectFilesHeaderDescription", RESOURCE_BUNDLE_NAME, locale );
		build( );

		//	We can move back; moving forward waits until something is selected
		myPanelCanMoveBackward = true;
	}

	/**
	 * Build the panel.
	 */
	private void build( ){
		myFileTree = new FileTree( getModel( ) );
		// A short tree keeps the page within the wizard's window
		myFileTree.setVisibleRowCount( 8 );
		DefaultTreeModel theTreeModel = (DefaultTreeModel)myFileTree.getModel( );
		theTreeModel.addTreeModelListener( this );

		myAddButton = new JButton( getResources( ).getString( "AddFilesButtonText" ) );
		myAddButton.addActionListener( new ActionListener( ) {
			public void actionPerformed( final ActionEvent e ) {
				addFiles( );
			}
		});
		myRemoveButton = new JButton( getResources( ).getString( "RemoveFilesButtonText" ) );
		myRemoveButton.addActionListener( new ActionListener( ) {
			public void actionPerformed( final ActionEvent e ) {
				removeSelectedFiles( );
			}
		});

		FormLayout layout = new FormLayout( "fill:pref:grow, 4dlu, pref", "pref, 10dlu, pref, 2dlu, pref, fill:pref:grow" );
		PanelBuilder thePanelBuilder = new PanelBuilder( layout, this );
		CellConstraints theCellConstraints = new CellConstraints( );

		thePanelBuilder.add( buildHeader( ), theCellConstraints.xyw( 1, 1, 3 ) );
		thePanelBuilder.add( new JScrollPane( myFileTree ), theCellConstraints.xywh( 1, 3, 1, 4 ) );
		thePanelBuilder.add( myAddButton, theCellConstraints.xy( 3, 3 ) );
		thePanelBuilder.add( myRemoveButton, theCellConstraints.xy( 3, 5 ) );
	}

	/**
	 * Adds the chosen files and folders under the selected node, or at the top when none is
	 * selected. The tree accepts only folders and files of the chosen application.
	 */
	private void addFiles( ){
		JFileChooser theFileChooser = new JFileChooser( );
		theFileChooser.setMultiSelectionEnabled( true );
		theFileChooser.setFileSelectionMode( JFileChooser.FILES_AND_DIRECTORIES );
		if ( theFileChooser.showOpenDialog( this ) == JFileChooser.APPROVE_OPTION ) {
			DefaultMutableTreeNode theParent = (DefaultMutableTreeNode)myFileTree.getModel( ).getRoot( );
			TreePath theSelectionPath = myFileTree.getSelectionPath( );
			if ( theSelectionPath != null ) {
				theParent = (DefaultMutableTreeNode)theSelectionPath.getLastPathComponent( );
			}
			myFileTree.addFiles( theFileChooser.getSelectedFiles( ), theParent );
			myFileTree.expandPath( new TreePath( theParent.getPath( ) ) );
		}
	}

	private void removeSelectedFiles( ){
		TreePath[] theSelectionPaths = myFileTree.getSelectionPaths( );
		if ( theSelectionPaths != null ) {
			DefaultTreeModel theTreeModel = (DefaultTreeModel)myFileTree.getModel( );
			for ( int i = 0; i < theSelectionPaths.length; i++ ) {
				DefaultMutableTreeNode theNode = (DefaultMutableTreeNode)theSelectionPaths[i].getLastPathComponent( );
				// A node already removed with its parent has no parent left.
				if ( theNode.getParent( ) != null ) {
					theTreeModel.removeNodeFromParent( theNode );
				}
			}
		}
	}

	/**
	 * Moving forward is allowed while the tree holds at least one file or folder. Storing the
	 * tree's model afterwards has the wizard check the buttons again.
	 */
	private void updateCanMoveForward( ){
		myPanelCanMoveForward = ((DefaultMutableTreeNode)myFileTree.getModel( ).getRoot( )).getChildCount( ) > 0;
		getModel( ).setValue( "filelist", myFileTree.getModel( ) );
	}

	public void treeNodesChanged( TreeModelEvent e ) {
	}

	public void treeNodesInserted( TreeModelEvent e ) {
		updateCanMoveForward( );
	}

	public void treeNodesRemoved( TreeModelEvent e ) {
		updateCanMoveForward( );
	}

	public void treeStructureChanged( TreeModelEvent e ) {
		updateCanMoveForward( );
	}
}
