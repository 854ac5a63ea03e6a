package com.seldevia.app.fss.dialog.ingest;

import com.seldevia.app.common.ui.graphical.managers.IconManager;
import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.busobjects.FileSetManifest;
import com.seldevia.app.fss.busobjects.IDocbaseConfig;
import com.seldevia.app.fss.busobjects.IFileImportObject;
import com.seldevia.app.fss.busobjects.IFormat;
import com.seldevia.app.fss.busobjects.IImportObject;
import com.seldevia.app.fss.busobjects.ILockStatus;
import com.seldevia.app.fss.busobjects.IObjectType;
import com.seldevia.app.fss.busobjects.IRendition;
import com.seldevia.app.fss.busobjects.ImportObjectTreeNode;
import com.seldevia.app.fss.busobjects.ImportObjectType;
import com.seldevia.app.fss.busobjects.collections.RenditionList;
import com.seldevia.app.fss.busobjects.collections.StringList;
import com.seldevia.app.fss.components.services.docbase.IDocbaseService;
import com.seldevia.app.fss.components.services.importdocbase.PostscriptRenditionHandler;
import com.seldevia.app.fss.components.services.progress.IProgressDialogService;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.tasks.validate.IValidateTaskContext;
import com.seldevia.app.fss.components.tasks.validate.IValidateTaskResult;
import com.seldevia.app.fss.dialog.ingest.event.ImportNodeSelectionEvent;
import com.seldevia.app.fss.dialog.ingest.event.ImportNodeSelectionListener;
import com.seldevia.app.fss.dialog.ingest.event.ObjectTypeChangedEvent;
import com.seldevia.app.fss.dialog.ingest.event.ObjectTypeChangedListener;
import com.seldevia.app.fss.dialog.ingest.event.ValidationEvent;
import com.seldevia.app.fss.dialog.ingest.event.ValidationListener;
import com.seldevia.app.fss.dialog.ingest.model.IngestValidationResultHolder;
import com.seldevia.app.fss.dialog.ingest.model.IngestValidationResultModel;
import com.seldevia.app.fss.dialog.message.MessageDialog;
import com.seldevia.app.fss.dialog.progress.ProgressDialog;
import com.seldevia.uc.framework.components.task.ITask;
import com.seldevia.uc.framework.components.task.ITaskResult;
import com.seldevia.uc.framework.components.task.TaskProcessException;
import com.seldevia.uc.impl.components.services.kernel.Kernel;
import com.seldevia.uc.impl.components.tasks.BaseAsyncCallbackHandler;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uifextras.util.UIFactory;
import com.jgoodies.validation.view.ValidationResultViewFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * View class for the Ingest Dialog.
 * Contains ingest dialog main UI panel components, including
 * FileSetTreeView object.  This class watches for selection
 * changes in the FileSetTreeView and callbacks to the other
 * views.
 */
public class IngestDialogPanel 
	implements ValidationListener,
			   ImportNodeSelectionListener,
			   ObjectTypeChangedListener
{
	private String						  myFileSetXml;
	private IDocbaseConfig                myDocbaseConfig;
	private ResourceBundle				  myResources;
	private IngestDialog				  myParent;
	private ClientContext				  myClientContext;
	private JButton						  myFinishButton;
	private JButton						  myCancelButton;
	private FileSetTreeView				  myFileSetTreeView;
	private StringList 					  myPostscriptResolutions;
	protected IngestValidationResultHolder myValidationResult;
    protected IngestValidationResultModel  myValidationResultModel;
	private boolean						  myDialogIsCheckin;
	private boolean						  myDialogHasConflict;
	private JLabel						  myStatusLabel;
	private HashMap						  mySelectedNodeMap;
	private MainPropertiesView            myPropertiesView;
	private JTabbedPane					  myTabbedPane;
	private AttributesView				  myAttributesView;
	private ImportObjectTreeNode[]		  mySelectedNodes;
	private IngestErrorDialog			  myErrorDialog;
	private ActionListener				  myFinishButtonActionListener;
	private ActionListener				  myCancelButtonActionListener;
	private ChangeListener				  myTabbedPaneChangeListener;
	private ValidationPanelComponentListener myValidationPanelComponentListener;
	private JComponent                    myReportView;

	/**
	 *  Constructor.  Used to build the ingest dialog panel
	 *	for the given file set.
	 *
	 *	@param theFileSetXml The XML representation of the file
	 *		set.
	 */
	public IngestDialogPanel( FSSSessionKey theKey,  String theFileSetXml, String theDataDictXml, StringList thePSResList, ResourceBundle theResources, IngestDialog theIngestDialog )
	{
		mySelectedNodeMap = new HashMap();
		myDialogIsCheckin = false;
		myDialogHasConflict = false;
		// The flag selects the handler's role: false handles Finish and true handles Cancel.
		myFinishButtonActionListener = new ButtonActionListener( false );
		myCancelButtonActionListener = new ButtonActionListener( true );
		myTabbedPaneChangeListener = new TabbedPaneChangeListener();
		// This is set in buildReportAreaPane(), when the report view exists.
		myValidationPanelComponentListener = null;
		myFileSetXml = theFileSetXml;
		myPostscriptResolutions = thePSResList;
		myResources = theResources;
		
		myStatusLabel = new JLabel();

		// The data dictionary config must be built before the client context, because the server
		// IP comes from it.
		IDocbaseService theDocbaseService = (IDocbaseService)Kernel.getService( "DocbaseService" );
		myDocbaseConfig = theDocbaseService.createDocbaseConfig(theDataDictXml);

		myClientContext = new ClientContext( theKey, myDocbaseConfig.getServerIp());
		myParent = theIngestDialog;
        myValidationResult = new IngestValidationResultHolder();
        myValidationResultModel = new IngestValidationResultModel();
	}

	/**
	 *	Builds the dialog view panel to be displayed in the
	 *	dialog.
	 *
	 *	@return the import dialog panel.
	 */
	JComponent buildPanel()
	{
		myFinishButton = new JButton( myResources.getString( "FinishButtonText" ));
		myFinishButton.addActionListener( myFinishButtonActionListener );
		myCancelButton = new JButton( myResources.getString( "CancelButtonText" ));
		myCancelButton.addActionListener( myCancelButtonActionListener );

		// Create the button panel using JGoodies.
		JPanel theButtonBar = ButtonBarFactory.buildOKCancelBar( myFinishButton, myCancelButton );

		JPanel theBottomPanel = new JPanel( new BorderLayout() );
		theBottomPanel.add( buildStatusBar(), BorderLayout.NORTH );
		theBottomPanel.add( theButtonBar, BorderLayout.SOUTH );

		JPanel thePanel = new JPanel( new BorderLayout( 5, 5 ));
		thePanel.add( buildMainSplitPane(), BorderLayout.CENTER );
		thePanel.add( theBottomPanel, BorderLayout.SOUTH );

		// Get the initial title and status bar text set before
		// the user selects the first node in the tree.
		updateDialogTitleAndStatusBar();

		// Select the first node in the tree.  The
		// ImportNodeSelectionListener gets called with the
		// selection event and updates the main panel with
		// this node's information.
		myFileSetTreeView.selectFirstNode();

		return( thePanel );
	}

	/**
	 *	Builds the split pane holding the tree view on the left
	 *	and the tabbed metadata views with the validation report
	 *	on the right.
	 */
	private Component buildMainSplitPane()
	{
		myFileSetTreeView = new FileSetTreeView( myResources, myFileSetXml, myParent );
		myAttributesView = new AttributesView( myParent, myResources, myDocbaseConfig, myClientContext, this );

	    myPropertiesView = new MainPropertiesView( myResources, myDocbaseConfig, myPostscriptResolutions, this  );

		// Listen for node selection changes in the tree view.
		myFileSetTreeView.addImportNodeSelectionListener( this );

		myTabbedPane = new JTabbedPane();
		// This JGoodies client property drops the tabbed pane's content border.
		myTabbedPane.putClientProperty("jgoodies.noContentBorder", Boolean.TRUE );
		myTabbedPane.add( myResources.getString( "PropertiesTabText" ), myPropertiesView.buildPanel());
		myTabbedPane.add( myResources.getString( "AttributesTabText" ), myAttributesView.buildPanel());

		// Use a form layout to stack the tabbed pane above the
		// validation report.
		FormLayout theLayout = new FormLayout( "fill:default:grow", "fill:default:grow, 0dlu, fill:pref" );
		PanelBuilder theMetadataPanelBuilder = new PanelBuilder( theLayout );
		CellConstraints theConstraints = new CellConstraints();
		theMetadataPanelBuilder.add( myTabbedPane, theConstraints.xy( 1, 1 ));
		theMetadataPanelBuilder.add( buildReportAreaPane(), theConstraints.xy( 1, 3 ));
		
		
        JSplitPane theSplitPane = UIFactory.createStrippedSplitPane(
                JSplitPane.HORIZONTAL_SPLIT,
                myFileSetTreeView.buildPanel(),
                theMetadataPanelBuilder.getPanel(), 0.25 );
		theSplitPane.setBorder( BorderFactory.createEmptyBorder( 6, 4, 0, 4 ));
		// When the dialog is resized, extra width is split evenly between the tree and the
		// metadata side.
		theSplitPane.setResizeWeight( 0.5 );
		
		// The int overload takes pixels, so the tree pane starts 150 pixels wide.
		theSplitPane.setDividerLocation( 150 );
		// The listener is registered only after both tabs exist. Inserting the first tab selects
		// it and fires a change event, and the attributes view should not receive that during
		// construction.
		myTabbedPane.addChangeListener( myTabbedPaneChangeListener );
		return( theSplitPane );
	}

	/**
	 *	Builds the status bar panel (really just a JLabel) that
	 *	will display conflict and lock state information.
	 *
	 *	@return The status bar panel.
	 */
	private Component buildStatusBar()
	{
		JPanel theStatusBarPanel = new JPanel();
		theStatusBarPanel.setBorder( new CompoundBorder( new EmptyBorder( 2, 2, 2, 2 ), new SoftBevelBorder( SoftBevelBorder.LOWERED )));
		theStatusBarPanel.add( myStatusLabel );
		return( theStatusBarPanel );
	}

	/**
	 *	Sets the dialog title to import or check-in and shows a
	 *	generic conflict message if any node is in conflict.
	 */
	private void updateDialogTitleAndStatusBar()
	{
		// isCheckin starts true and is ANDed with each object's persistence. A tree holding only
		// the root, or only compound children, therefore gets the check-in title.
		boolean isCheckin = true;

		// The flag is reset on every call, so it reflects only the current tree. updateStatusBar()
		// relies on it.
		myDialogHasConflict = false;

		DefaultMutableTreeNode theRootNode = myFileSetTreeView.getRootNode();

		// Look through entire tree for conflicts and checkins
		// to determint proper title.
		Enumeration theEnumeration = theRootNode.breadthFirstEnumeration();
		while( theEnumeration.hasMoreElements())
		{
			ImportObjectTreeNode theNode = (ImportObjectTreeNode)theEnumeration.nextElement();
			// The root and children of compound objects are skipped. Their conflict and
			// persistence do not affect the title or the generic conflict flag.
			if( theNode.equals( theRootNode ) || theNode.isParentCompound()) {
				continue;
			}

			IImportObject theImportObject = (IImportObject)theNode.getUserObject();
			if( theImportObject instanceof IFileImportObject && ((IFileImportObject)theImportObject).isConflict())
			{
				myDialogHasConflict = true;
			}

			// Note that even a single new object makes the
			// Dialog into an import dialog.
			isCheckin &= theImportObject.isPersistent();
		}

		// Get the formatted date for use in the dialog's
		// title.
		DateFormat theDateFormat = DateFormat.getDateTimeInstance( DateFormat.MEDIUM, DateFormat.MEDIUM );
		String theDate = theDateFormat.format( new Date( System.currentTimeMillis()));

		if( !isCheckin )
		{
			myParent.setTitle( new StringBuffer().append( myResources.getString( "ImportDialogTitle" )).append( " - " ).append( theDate ).toString() );
		}
		else
		{
			myParent.setTitle( new StringBuffer().append( myResources.getString( "CheckinDialogTitle" )).append( " - " ).append( theDate ).toString() );
		}

		// Set the dialog check-in state and check for conflicts.
		myDialogIsCheckin = isCheckin;
		if( myDialogHasConflict )
		{
			myStatusLabel.setIcon( IconManager.getInstance().getIcon( FileSetTreeView.STATUSBAR_CONFLICT_ICON_KEY ));
			myStatusLabel.setText( myResources.getString( "StatusBarGenericConflictMessage" ));
		}
		else
		{
			myStatusLabel.setIcon( null );
			// A single space rather than empty text keeps the label from collapsing to zero
			// height.
			myStatusLabel.setText( " " );
		}
	}

	/**
	 *	Updates the status bar with the conflict and lock state
	 *	of the selected nodes.
	 */
	private void updateStatusBar( ImportObjectTreeNode[] theNodes )
	{
		Icon theIcon = null;
		String theText = " ";

		IconManager imgMgr = IconManager.getInstance();

		// Check for conflict state
		if( myDialogHasConflict )
		{
			boolean isLockedByMe;
			boolean isLocked;

			// There's a conflict.  But if more than one node
			// is selected, it's a generic conflict.
			if( theNodes != null && theNodes.length == 1 )
			{
				IImportObject theImportObject = (IImportObject)theNodes[ 0 ].getUserObject();
				if( theImportObject != null && theImportObject instanceof IFileImportObject )
				{
					IFileImportObject theFileImportObj = (IFileImportObject)theImportObject;

					ILockStatus theLockStatus = theFileImportObj.getLockStatus();
					// A null lock status counts as neither locked nor locked by me. In pessimistic
					// mode a persistent object with no lock status therefore shows the not-locked
					// warning.
					isLockedByMe = theLockStatus != null ? theLockStatus.isLockedByMe() : false;
					isLocked = theLockStatus != null ? theLockStatus.isLocked() : false;

					// Is the selected object still in conflict?
					if( theFileImportObj.isConflict())
					{
						theIcon = imgMgr.getIcon( FileSetTreeView.STATUSBAR_CONFLICT_ICON_KEY );
						theText = myResources.getString( "StatusBarFileSpecificConflictMessage" );
					}

					// Is this a compound object whose child
					// objects have lock issues?
					else if( theFileImportObj.isCompound() && myDialogHasConflict )
					{
						theIcon = imgMgr.getIcon( FileSetTreeView.STATUSBAR_CONFLICT_ICON_KEY );
						theText = myResources.getString( "StatusBarGenericConflictMessage" );
					}

					else if( !myParent.isOptimisticLocking() && theFileImportObj.isPersistent() && !isLockedByMe )
					{
				  		theText = myResources.getString( "StatusBarNotLockedByYou" );
				  		theIcon = ValidationResultViewFactory.getWarningIcon();
					}
					else if( !isLockedByMe && isLocked )
					{
				  		theText = myResources.getString( "StatusBarNotLockedByYou" );
				  		theIcon = ValidationResultViewFactory.getWarningIcon();
					}
				}
			}

			// Else (more than one node selected or no selected
			// rows), show the generic conflict message.
			else
			{
				theIcon = imgMgr.getIcon( FileSetTreeView.STATUSBAR_CONFLICT_ICON_KEY );
				theText = myResources.getString( "StatusBarGenericConflictMessage" );
			}
		}
		else
		{
			// This is no conflict, so look at whether the user is
			// checking-out objects checked-out by someone else
			// or checking-in an object checked-out by someone
			// else.
			if( theNodes != null && theNodes.length == 1 )
			{
				IImportObject theImportObject = (IImportObject)theNodes[ 0 ].getUserObject();
				if( theImportObject != null && theImportObject instanceof IFileImportObject )
				{
					IFileImportObject theFileImportObj = (IFileImportObject)theImportObject;
					ILockStatus theLockStatus = theFileImportObj.getLockStatus();
					boolean isLockedByMe = theLockStatus != null ? theLockStatus.isLockedByMe() : false;
					boolean isLocked = theLockStatus != null ? theLockStatus.isLocked() : false;

					if( !myParent.isOptimisticLocking() && theFileImportObj.isPersistent() && !isLockedByMe )
					{
				  		theText = myResources.getString( "StatusBarNotLockedByYou" );
				  		theIcon = ValidationResultViewFactory.getWarningIcon();
					}
					else if( !isLockedByMe && isLocked )
					{
				  		theText = myResources.getString( "StatusBarNotLockedByYou" );
				  		theIcon = ValidationResultViewFactory.getWarningIcon();
					}
				}
			}
		}
		
		myStatusLabel.setIcon( theIcon );
		myStatusLabel.setText( theText );
	}

    protected JComponent buildReportAreaPane()
    {
        JPanel thePanel = new JPanel( new BorderLayout() );

        myReportView = ValidationResultViewFactory.createReportTextPane( myValidationResultModel );
        // Three rows keep the report short beneath the tabs.
        setReportViewRowCount( myReportView, 3 );

        // The listener toggles the border of the wrapping panel, not the report itself, so the gap
        // disappears along with the report.
        myValidationPanelComponentListener = new ValidationPanelComponentListener( this, thePanel );
        myReportView.addComponentListener( myValidationPanelComponentListener );

        thePanel.add( myReportView, BorderLayout.CENTER );

        return thePanel;
    }

    /**
     * The report pane's inner components depend on the factory, so the tree is searched
     * recursively for the list or text area whose height should be fixed.
     */
    private void setReportViewRowCount( Container theContainer, int theRowCount )
    {
       Component[] theComponents = theContainer.getComponents();

       for( int i = 0; i < theComponents.length; i++ )
       {
          Component theComponent = theComponents[ i ];
          if( theComponent instanceof JList )
          {
             ((JList)theComponent).setVisibleRowCount( theRowCount );
          }
          else if( theComponent instanceof JTextArea )
          {
          		((JTextArea)theComponent).setFont( new JTextField().getFont());
             ((JTextArea)theComponent).setRows( theRowCount );
          }
          else if( theComponent instanceof Container )
          {
             setReportViewRowCount( (Container)theComponent, theRowCount );
          }
       }
    }

	/**
	 *	Enables the Attributes tab and updates it for the new
	 *	object type.
	 */
	public void objectTypeChanged( ObjectTypeChangedEvent e )
	{
		// Index 1 is the Attributes tab, in the order it was added in buildMainSplitPane().
		myTabbedPane.setEnabledAt( 1, true );
		// The nodes must be set before the type update, so that the new type is applied to the
		// current selection.
		myAttributesView.setNodes( mySelectedNodes );
		myAttributesView.udpateObjectType( e.getObjectType());
	}

	/**
	 * Implements ValidationListener.validationChanged.
	 * This method is called by the properties and attributes views
	 * when their validation state changes.  Updates the FileSetTreeView
	 * and validation report with the new results.  Also updates the FSS
	 * Ingest dialog Finished button enable state.
	 */
	public void validationChanged( ValidationEvent theEvent )
	{
		if( theEvent.getResultType() == ValidationEvent.PROPERTIES_RESULT )
		{
            myValidationResult.setPropertiesResult( theEvent.getValidationResult() );
		}
		else if( theEvent.getResultType() == ValidationEvent.ATTRIBUTES_RESULT )
		{
            myValidationResult.setAttriubtesResult( theEvent.getValidationResult() );
		}

        // The model is refreshed for any result type, including types other than 0 and 1, which
        // are not stored.
        updateValidationResultModel();
	}

   private void updateValidationResultModel()
   {
   		myValidationResultModel.setResult( myValidationResult.getResult() );
   		
      // Disable the tree selection if there are validation warnings or errors
		myFileSetTreeView.setAllowsSelection( !myValidationResultModel.hasWarnings() && !myValidationResultModel.hasErrors());

		// Update the tree node according to the new attributes
		// and possibly new warning and error state.
		myFileSetTreeView.updateNodes( mySelectedNodes );

		// Determine whether the Finished button should be
		// enabled.  Only enable it if there are no warnings
		// or errors, and the tree reports invalid nodes.
		boolean isFinishButtonEnabled = !myValidationResultModel.hasWarnings()
								        && !myValidationResultModel.hasErrors()
								        && myFileSetTreeView.hasInvalidNodes();
        setFinishedButtonEnabled( isFinishButtonEnabled );
   }

   void setFinishedButtonEnabled( boolean isEnabled )
   {
       myFinishButton.setEnabled( isEnabled );
   }

	/**
	 *	<p>
	 *	This method is called by the FileSetTreeView when it
	 *	sends out ImportNodeSelectionEvent.
	 *
	 *	<p>
	 *	This method maintains a map of currently selected
	 *	nodes and uses it to update the tree view, the
	 *	properties view and the attributes view.
	 *
	 *	@param theEvent The ImportNodeSelectionEvent.
	 */
	public void nodeSelectionChanged( ImportNodeSelectionEvent theEvent )
	{
		ImportObjectTreeNode[] theDeselectedNodes = theEvent.getDeselectedNodes();
		ImportObjectTreeNode[] theAddedSelectedNodes = theEvent.getSelectedNodes();

		// Update the map of selected nodes.  Node information is
		// computed whenever a node is selected so we don't have
		// to do it again when computing which nodes are
		// homogenous.

		for( int i = 0; i < theDeselectedNodes.length; i++ )
		{
			ImportObjectTreeNode theNode = theDeselectedNodes[ i ];
			mySelectedNodeMap.remove( theNode );
		}

		for( int i = 0; i < theAddedSelectedNodes.length; i++ )
		{
			ImportObjectTreeNode theNode = theAddedSelectedNodes[ i ];
			IImportObject theImportObject = (IImportObject)theNode.getUserObject();

			boolean isReplaceRendition = false;
			if( theImportObject instanceof IFileImportObject )
			{
				isReplaceRendition = ((IFileImportObject)theImportObject).isReplaceRendition();
			}
			NodeInfo theNodeInfo = new NodeInfo( theNode.getType(), theImportObject.getObjectType(),
												 theImportObject.isPersistent(), theNode.isParentCompound(),
												 isReplaceRendition, theImportObject.isCanUpdate());
			mySelectedNodeMap.put( theNode, theNodeInfo );
		}

		// Compute homogeneous and heterogeneous information
		// for the current selected tree nodes.
		HomogeneousInfo theHomogeneousInfo = getHomogeneousInfo();

		myPropertiesView.updateObjects();

		// Only update the attribute view if its tab is enabled.
		if( myTabbedPane.isEnabledAt( 1 ))
		{
			myAttributesView.updateObjects( theDeselectedNodes );
		}

		// Get the currently selected nodes from the node map.
		Set theKeys = mySelectedNodeMap.keySet();
		// The order comes from the HashMap key set, so it is not tree order. Code that reads the
		// first element must not assume it is the topmost node.
		ImportObjectTreeNode[] theSelectedNodes = (ImportObjectTreeNode[])theKeys.toArray( new ImportObjectTreeNode[ theKeys.size()]);
		mySelectedNodes = theSelectedNodes;

		myFileSetTreeView.updateView( theSelectedNodes, theHomogeneousInfo );
		updateStatusBar( theSelectedNodes );

		// Clear the validation holder so no messages will initially
		// display.
		myValidationResult.clear();
        updateValidationResultModel();

		myPropertiesView.updateView( theSelectedNodes, theHomogeneousInfo );

		// Enable or disable the Attributes tab, depending on
		// the selection.  No selected object may replace a
		// rendition, and either a single node is selected or the
		// object types are homogenous and the persistence is
		// heterogeneous.  All objects must allow metadata updates.
		boolean isSingleSelect = theSelectedNodes.length == 1;
		// isPersistenceHomogeneous is true only when every selected object is persistent, so
		// "heterogeneous" here means "not all persistent". For example, two new files of the same
		// type enable the tab, while two persistent files of the same type disable it. An empty
		// selection leaves the flag true and the single-select test false, so the tab is disabled.
		boolean isAttributesEnabled = (( !theHomogeneousInfo.hasReplaceRendition()	&&
										 (isSingleSelect ||
										 (theHomogeneousInfo.isObjectTypesHomogeneous()	&&
										  !theHomogeneousInfo.isPersistenceHomogeneous()))));

		if( !theHomogeneousInfo.canUpdateMetadata())
			isAttributesEnabled = false;

		myTabbedPane.setEnabledAt( 1, isAttributesEnabled );

		// If the Attributes tab becomes enabled, update the
		// attributes for the selected nodes.  Otherwise,
		// if the Attributes tab is in view, it should show no
		// editable components.
		if( isAttributesEnabled )
		{
			myAttributesView.enableAllFields( true );
			myAttributesView.updateView( theSelectedNodes );
		}
		else
		{
			// When the tab is disabled and not in view, nothing is done here. Its fields are only
			// disabled if the user is currently looking at it.
			if( myTabbedPane.getSelectedIndex() == 1 )
			{
				myAttributesView.enableAllFields( false );
			}
		}
	}

	FileSetTreeView getFileSetTreeView()
	{
		return( myFileSetTreeView );
	}

	/**
	 * Remove listeners and clean up collections, etc.
	 */
	void destroy()
	{
		// Listeners are removed using the same instances that were created in the constructor, so
		// each field must keep its object until this point. After this method the panel cannot be
		// used again, since every view field is nulled.
		myReportView.removeComponentListener( myValidationPanelComponentListener );
		myFinishButton.removeActionListener( myFinishButtonActionListener );
		myCancelButton.removeActionListener( myCancelButtonActionListener );

		myTabbedPane.removeChangeListener( myTabbedPaneChangeListener );

		myPropertiesView.destroy();
		myFileSetTreeView.removeImportNodeSelectionListener( this );
		myFileSetTreeView.destroy();

	   myAttributesView.removeValidationListener( this );
	   myAttributesView.destroy();

		myTabbedPane.removeAll();

		// myParent and myResources are deliberately left set, because both button handlers and the
		// validation callback still call myParent.hideModal() and dispose() after destroy()
		// returns.
		mySelectedNodeMap.clear();

		myFileSetXml = null;
		myDocbaseConfig = null;
		myClientContext = null;
		myFinishButton = null;
		myCancelButton = null;
		myFileSetTreeView = null;
		myPostscriptResolutions = null;
        myValidationResult = null;
        myValidationResultModel = null;
		myStatusLabel = null;
		mySelectedNodeMap = null;
		myPropertiesView = null;
		myTabbedPane = null;
		myAttributesView = null;
		mySelectedNodes = null;
		myErrorDialog = null;
		myFinishButtonActionListener = null;
		myCancelButtonActionListener = null;
		myTabbedPaneChangeListener = null;
		myValidationPanelComponentListener = null;
	}

	/**
	 *	Computes and returns whether or not the current selection of
	 *	nodes is homogeneous.
	 *
	 *	@return The homogeneous information.
	 */
	private HomogeneousInfo getHomogeneousInfo()
	{
		boolean isHomogeneousTypes = true;
		boolean isHomogeneousObjectTypes = true;
		boolean isHomogeneousPersistence = true;
		boolean hasCompoundParent = false;
		boolean isReplaceRendition = false;
		boolean hasReplaceRendition = false;
		boolean canUpdateMetadata = true;

		// With no selected nodes the defaults are returned unchanged: everything homogeneous, all
		// persistent, no replace rendition, and metadata updatable.
		if( mySelectedNodeMap.size() > 0 )
		{
			Iterator theIterator = mySelectedNodeMap.values().iterator();

			NodeInfo theFirstNodeInfo = (NodeInfo)theIterator.next();
			ImportObjectType theFristType = theFirstNodeInfo.getType();
			IObjectType theFristObjectType = theFirstNodeInfo.getObjectType();
			isHomogeneousPersistence &= theFirstNodeInfo.isPersistent();
			hasCompoundParent |= theFirstNodeInfo.hasCompoundParent();
			isReplaceRendition &= theFirstNodeInfo.isReplaceRendition();
			// hasReplaceRendition is true if any node replaces a rendition, and canUpdateMetadata
			// is false if any node cannot. The first node seeds each flag, and the loop folds in
			// the rest.
			hasReplaceRendition |= theFirstNodeInfo.isReplaceRendition();   // if any object has replace rendition, disable attributes tab
			canUpdateMetadata &= theFirstNodeInfo.canUpdateMetadata();      // if any object can't update metadata, disable attributes tab

			// Types are compared by identity and object types with equals(), always against the
			// first node. With a single selected node every homogeneity flag stays true.
			while( theIterator.hasNext()	&&
				   (isHomogeneousTypes || isHomogeneousObjectTypes ||
				    isHomogeneousPersistence || !hasCompoundParent ||
				    isReplaceRendition || canUpdateMetadata))
			{
				NodeInfo theNodeInfo = (NodeInfo)theIterator.next();
				ImportObjectType theType = theNodeInfo.getType();
				if( theFristType != theType ) {
					isHomogeneousTypes = false;
				}
				IObjectType theObjectType = theNodeInfo.getObjectType();
				if( !theFristObjectType.equals( theObjectType )) {
					isHomogeneousObjectTypes = false;
				}
				isHomogeneousPersistence &= theNodeInfo.isPersistent();
				hasCompoundParent |= theNodeInfo.hasCompoundParent();
				isReplaceRendition &= theNodeInfo.isReplaceRendition();
				hasReplaceRendition |= theNodeInfo.isReplaceRendition();
				canUpdateMetadata &= theNodeInfo.canUpdateMetadata();
			}
		}

		return( new HomogeneousInfo( isHomogeneousTypes, isHomogeneousObjectTypes,
									 isHomogeneousPersistence, hasCompoundParent, 
									 isReplaceRendition, hasReplaceRendition, canUpdateMetadata ));
	}

	/**
	 *	Handles the Finish and Cancel buttons.
	 */
	class ButtonActionListener
		implements ActionListener
	{
		private boolean myIsCancelled;

		public ButtonActionListener( boolean theIsCancelled )
		{
			myIsCancelled = theIsCancelled;
		}

		public void actionPerformed( ActionEvent e )
		{
			if( myIsCancelled )
			{
				if( !displayCancelDialog())
				{
					return;
				}

				// Return that the dialog was cancelled.
				myParent.setResult( "Cancel" );

				// Retrieve the updated file set information
				// and save it back.
				DefaultMutableTreeNode theRootNode = myFileSetTreeView.getRootNode();
				// Even on cancel, the current tree and the removed tree are written back to the
				// parent. This must happen before destroy() nulls myFileSetTreeView.
				FileSetManifest theFileSet = new FileSetManifest( theRootNode );
				FileSetManifest theRemovedFileSet = new FileSetManifest( myFileSetTreeView.getRemovedTreeRootNode() );
				myParent.setRemovedFileSetXML( theRemovedFileSet.toXml() );
				myParent.setFileSetXML( theFileSet.toXml() );

				// Clean up the panel.
				destroy();

				// Close the dialog.
				myParent.hideModal();
				myParent.dispose();
			}
			else
			{
				// No node stays selected while nodes are moved out of the tree below.
				myFileSetTreeView.clearSelection();

				// Return that the dialog was finished.
				myParent.setResult( "Finish" );

				// Find the objects that cannot be checked in
				// by this user.
				Vector theLockedByAnotherUserList = new Vector();
				Vector theMustBeLockedByMeList = new Vector();

				// The nodes are collected into lists first and moved only after the enumeration is
				// finished, because removeFromParent() changes the tree that this enumeration is
				// walking.
				Enumeration theEnumeration = myFileSetTreeView.getRootNode().depthFirstEnumeration();
				while( theEnumeration.hasMoreElements() )
				{
					ImportObjectTreeNode theNode = (ImportObjectTreeNode)theEnumeration.nextElement();
					IImportObject theImportObject = (IImportObject)theNode.getUserObject();

					if( theImportObject instanceof IFileImportObject )
					{
						IFileImportObject theFileObject = (IFileImportObject)theImportObject;
						ILockStatus theLockStatus = theFileObject.getLockStatus();
						boolean isLockedByAnotherUser = ((theLockStatus != null ) && !theLockStatus.isLockedByMe() && theLockStatus.isLocked());
						
						if( isLockedByAnotherUser && !theNode.isParentCompound() )
						{
							theLockedByAnotherUserList.addElement( theNode );
						}

						// If this is a pessimistic lock dialog and we're going to modify an
						// object that's not locked by us, tell the user.
						if( !myParent.isOptimisticLocking() && theFileObject.isPersistent() && !theLockStatus.isLockedByMe() )
						{
							// Unlike the list above, children of compound objects are included
							// here. A node can end up in both lists. It is then named in both
							// sections, but it still ends up once under the removed root, because
							// add() first detaches it from its current parent.
							theMustBeLockedByMeList.addElement( theNode );
						}
					}
				}

				String theLineSep = System.getProperty( "line.separator" );

				StringBuffer theMessage = new StringBuffer();

				// List the objects that are locked by another user.
				if( theLockedByAnotherUserList.size() > 0 )
				{
					theMessage.append( myResources.getString( "LockedByAnotherUserMessage" ));
					theMessage.append( theLineSep );

					for( int i = 0; i < theLockedByAnotherUserList.size(); i++ )
					{
						DefaultMutableTreeNode theNode = (DefaultMutableTreeNode)theLockedByAnotherUserList.elementAt( i );
						IImportObject theImportObject = (IImportObject)theNode.getUserObject();

						theMessage.append( theImportObject.getName());

						if( i < theLockedByAnotherUserList.size() - 1 )
						{
						   theMessage.append( theLineSep );
						}

						// Remove corresponding nodes from tree view (so they don't get imported
						// into Documentum) and place in removed list.
						theNode.removeFromParent();
						myFileSetTreeView.getRemovedTreeRootNode().add( theNode );
					}
				}

				if( theMustBeLockedByMeList.size() > 0 )
				{
					if( theMessage.length() > 0 )
					{
						theMessage.append( theLineSep );
						theMessage.append( theLineSep );
					}

					theMessage.append( myResources.getString( "NotLockedByYou" ));
					theMessage.append( theLineSep );

					for( int i = 0; i < theMustBeLockedByMeList.size(); i++ )
					{
						DefaultMutableTreeNode theNode = (DefaultMutableTreeNode)theMustBeLockedByMeList.elementAt( i );
						IImportObject theImportObject = (IImportObject)theNode.getUserObject();
						theMessage.append( theImportObject.getName());

						if( i < theMustBeLockedByMeList.size() - 1 )
						{
						   theMessage.append( theLineSep );
						}

						// Remove corresponding nodes from tree view (so they don't get imported
						// into Documentum) and place in removed list.
						theNode.removeFromParent();
						myFileSetTreeView.getRemovedTreeRootNode().add( theNode );
					}
				}

				// Display the details of the objects which have been removed.
				if( theMessage.length() > 0 )
				{
					// Create a modal message dialog that will be parented to this parent content pane.
					MessageDialog theMessageDialog = new MessageDialog( "Documentum FSS", theMessage.toString(), 0, myParent.getDialogLocale());

					// Open the message dialog as modal.
					theMessageDialog.open();
				}

				// Validate the remaining file set.
				DefaultMutableTreeNode theRootNode = myFileSetTreeView.getRootNode();
				FileSetManifest theFileSet = new FileSetManifest( theRootNode );
				FileSetManifest theRemovedFileSet = new FileSetManifest( myFileSetTreeView.getRemovedTreeRootNode());
				validate( theFileSet, theRemovedFileSet );
			}
		}

		/**
		 *	Asks the user to confirm cancelling the check-in or import.
		 *
		 *	@return true if the user confirmed.
		 */
		private boolean displayCancelDialog()
		{
			String theDialogTitle = "";
			String theDialogMessage = "";

			if( myDialogIsCheckin )
			{
				theDialogTitle = myResources.getString( "CancelCheckinMessageBoxTitle" );
				theDialogMessage = myResources.getString( "CancelCheckinMessageBoxText" );
			}
			else
			{
				theDialogTitle = myResources.getString( "CancelImportMessageBoxTitle" );
				theDialogMessage = myResources.getString( "CancelImportMessageBoxText" );
			}

			int theDialogResult = JOptionPane.showConfirmDialog( myParent, theDialogMessage, theDialogTitle, JOptionPane.YES_NO_OPTION );
			return( theDialogResult == JOptionPane.YES_OPTION );
		}


		private void validate( FileSetManifest theFileSet, FileSetManifest theRemovedFileSet )
		{
			// The current time in milliseconds serves as a key linking the progress dialog
			// service, this task and the callback.
			String theProgressKey = String.valueOf( System.currentTimeMillis());
			// The parent stays disabled until the callback handler re-enables it in either
			// handleResultImpl or handleErrorImpl.
			myParent.setEnabled( false );

			ProgressDialog theProgressDlg = new ProgressDialog( myParent,
																myResources.getString( "ValidationProgressDialogTitle" ),
																theFileSet.getNodeCount(),
																myResources.getString("ValidationProgressDialogMessage"),
																myClientContext.getKey().getLocale());
			// The dialog is non-modal so open() returns and the asynchronous task can be started.
			theProgressDlg.setModal( false );

			// Register the progress dialog with the progress
			// dialog service and display it.
			IProgressDialogService progressDlgSrvc = (IProgressDialogService)Kernel.getService( "ProgressDialogService" );
			progressDlgSrvc.addProgressDialog( theProgressKey, theProgressDlg );
			theProgressDlg.open();

			ITask theValidateTask = Kernel.createTask( "ValidateTask" );
			IValidateTaskContext theContext = (IValidateTaskContext)theValidateTask.getContext();
			theContext.setRemote( true );
			theContext.setRemoteAddress( myClientContext.getServerIp() );
			// process() returns immediately, and the outcome arrives in
			// ValidationAsyncCallbackHandler.
			theContext.setSynchronous( false );
			theContext.setFileSet( theFileSet );
			theContext.setSessionKey( myClientContext.getKey() );
			theContext.setProgressKey( theProgressKey );

			// The callback handler keeps the file sets being
			// validated and finishes the dialog when the task
			// is complete.
			theContext.setCallbackHandler( new ValidationAsyncCallbackHandler( IngestDialogPanel.this, theFileSet, theRemovedFileSet, theProgressKey, theProgressDlg ));

			try
			{
				theValidateTask.process( theContext );
			}
			catch( TaskProcessException theError )
			{
				Log.logError( this, theError );
			}
		}
	}

	/**
	 *	Handles the result of the asynchronous validation task.
	 */
	static class ValidationAsyncCallbackHandler
		extends BaseAsyncCallbackHandler
	{
		private FileSetManifest myFileSet;
		private FileSetManifest myRemovedFileSet;
		private String		    myProgressDialogKey;
		private ProgressDialog	myProgressDialog;
		private final IngestDialogPanel myPanel;

		public ValidationAsyncCallbackHandler( IngestDialogPanel thePanel, FileSetManifest theFileSet, FileSetManifest theRemovedFileSet, String theProgressDialogKey, ProgressDialog theProgressDialog )
		{
			myPanel = thePanel;
			myFileSet = theFileSet;
			myRemovedFileSet = theRemovedFileSet;
			myProgressDialogKey = theProgressDialogKey;
			myProgressDialog = theProgressDialog;
		}

		public void handleResultImpl( ITaskResult theResult )
		{
  			myProgressDialog.setVisible( false );
			myProgressDialog.dispose();
			myProgressDialog = null;

			myPanel.myParent.setEnabled( true );

			IProgressDialogService progressDlgSrvc = (IProgressDialogService)Kernel.getService( "ProgressDialogService" );
			progressDlgSrvc.removeProgressDialog( myProgressDialogKey );

			IValidateTaskResult theValidateTaskResult = (IValidateTaskResult)theResult;

			boolean isValid = theValidateTaskResult.isValid();

			// If the file set is not valid, update the tree with
			// the validated file set and show the error dialog.
			if( !isValid )
			{
				FileSetManifest theFileSet = theValidateTaskResult.getFileSet();
				// For an invalid set, the dialog stays open with the tree updated from the
				// validated file set, so the user can correct it.
				myPanel.myFileSetTreeView.updateModel( theFileSet );

				// Position the error dialog to the right of the
				// parent dialog.
				Point theLocationOnScreen = myPanel.myParent.getLocationOnScreen();
				// If there's an already open error dialog, close it.
				if( myPanel.myErrorDialog != null && myPanel.myErrorDialog.isShowing() )
				{
					myPanel.myErrorDialog.close();
				}

				myPanel.myErrorDialog = new IngestErrorDialog( myPanel.myParent, theFileSet, myPanel.myFileSetTreeView, myPanel.myClientContext.getKey() );
				myPanel.myErrorDialog.open();
				myPanel.myErrorDialog.setLocation( theLocationOnScreen.x + myPanel.myParent.getWidth(), theLocationOnScreen.y );
			}
			else
			{
				// For a valid set, the removed XML is stored first. The file set XML is stored
				// only after postscript renditions are filtered out.
				myPanel.myParent.setRemovedFileSetXML(myRemovedFileSet.toXml());
			  // For files that are not marked to print postscript,
			  // remove any postscript renditions, recognized either
			  // by the "ps" format or by the content of the cached
			  // rendition file.
			  DefaultMutableTreeNode theManifestTree = myFileSet.toTree();
			  Enumeration theChildren = theManifestTree.breadthFirstEnumeration();
			  while( theChildren.hasMoreElements()) {
				 ImportObjectTreeNode theNode = (ImportObjectTreeNode)theChildren.nextElement();
				 ImportObjectType theNodeType = theNode.getType();
				 // Nodes of UNKNOWN type carry no import object to inspect.
				 if( theNodeType == ImportObjectType.UNKNOWN ) {
					continue;
				 }
				 IImportObject theImportObject = (IImportObject)theNode.getUserObject();
				 if( theImportObject instanceof IFileImportObject )
				 {
					IFileImportObject theFileImportObject = (IFileImportObject)theImportObject;
					// Only files not marked to print postscript lose their postscript renditions;
					// the others keep all of them.
					if( !theFileImportObject.isPrintPostscript() ) {
						RenditionList theRenditions = theFileImportObject.getRenditions();
						Iterator theIter = theRenditions.getIterator();
						while( theIter.hasNext() )
						{
							IRendition theRendition = (IRendition)theIter.next();
							IFormat theFormat = theRendition.getFormat();
							if( theFormat != null ) {
								// Iterator.remove() is the only way to drop an entry from the list
								// while iterating over it.
								if (theFormat.getName().equals("ps"))
									theIter.remove();
							}
							else {
								File theFile = new File( theRendition.getContentLocationSpec().getCacheFileSpec().getFullPath() );
								if( PostscriptRenditionHandler.isPostScript( theFile ))
									theIter.remove();
							}
						}

					}
				 }
			  }
			  myPanel.myParent.setFileSetXML( myFileSet.toXml());
			  // Clean up the panel.
			  myPanel.destroy();
			  // Close the dialog.
			  myPanel.myParent.hideModal();
			  myPanel.myParent.dispose();
			}
		}

		public void handleErrorImpl( Exception theException )
		{
			Log.logError( this, theException );

  			// The null check allows this to run after handleResultImpl has already disposed the
  			// dialog.
  			if( myProgressDialog != null )
			{
		  		myProgressDialog.setVisible( false );
				myProgressDialog.dispose();
				myProgressDialog = null;
			}

			myPanel.myParent.setEnabled( true );

			IProgressDialogService progressDlgSrvc = (IProgressDialogService)Kernel.getService( "ProgressDialogService" );
			progressDlgSrvc.removeProgressDialog( myProgressDialogKey );


			// Report the error to the user.
			Object[] theArgs = { theException.getMessage() };
			// The exception message fills placeholder {0} of the resource text, and a null message
			// is shown as "null".
			String theErrorMessage = MessageFormat.format( myPanel.myResources.getString( "UnknownErrorMessage" ), theArgs );
			JOptionPane.showMessageDialog( myPanel.myParent, theErrorMessage, myPanel.myResources.getString( "UnknownErrorTitle" ), JOptionPane.ERROR_MESSAGE );
		}
	}

	/**
	 *	Tells the Attributes View whether its tab is showing.
	 */
	class TabbedPaneChangeListener
		implements ChangeListener
	{
		public void stateChanged( ChangeEvent e )
		{
			JTabbedPane theTabbedPane = (JTabbedPane)e.getSource();
			int theSelectedIndex = theTabbedPane.getSelectedIndex();

			// Tell the Attributes View whether it is visible
			// or not.
			if( theSelectedIndex == 0 )
			{
				myAttributesView.setPanelShowing( false );
			}
			else
			{
				myAttributesView.setPanelShowing( true );
			}
		}
	}

   /**
    * Adds spacing above the validation report while it is shown and
    * removes it when the report is hidden.
    */
   static class ValidationPanelComponentListener
      extends ComponentAdapter
   {
      private JPanel myValidationPanel;
      private final IngestDialogPanel myPanel;

      /**
       *
       * @param thePanel The owning ingest dialog panel.
       * @param theTheValidationPanel The panel holding the validation report.
       */
      public ValidationPanelComponentListener( IngestDialogPanel thePanel, JPanel theTheValidationPanel )
      {
         myPanel = thePanel;
         myValidationPanel = theTheValidationPanel;
      }

      /**
       * Called when the component is hidden.
       *
       * @param e
       */
      public void componentHidden( ComponentEvent e )
      {
         myValidationPanel.setBorder( null );
      }

      public void componentShown( ComponentEvent e )
      {
         // While the report is visible, a 5-pixel gap separates it from the tabs.
         myValidationPanel.setBorder( BorderFactory.createEmptyBorder( 5, 0, 0, 0 ));
      }
   }

	/**
	 * Selection-time snapshot of a node, used for homogeneity checks. The values are not refreshed
	 * while the node stays selected.
	 */
	class NodeInfo
	{
		private ImportObjectType myType;
		private IObjectType myObjectType;
		private boolean myIsPersistent;
		private boolean myHasCompoundParent;
		private boolean myReplaceRendition;
		private boolean myCanUpdateMetadata;

		public NodeInfo( ImportObjectType theType, IObjectType theObjectType, boolean theIsPersistent, boolean theHasCompoundParent,
						 boolean isReplaceRendition, boolean isCanUpdateMetadata )
		{
			myType = theType;
			myObjectType = theObjectType;
			myIsPersistent = theIsPersistent;
			myHasCompoundParent = theHasCompoundParent;
			myReplaceRendition = isReplaceRendition;
			myCanUpdateMetadata = isCanUpdateMetadata;
		}

		public ImportObjectType getType() { return( myType ); }
		public IObjectType getObjectType() { return( myObjectType ); }
		public boolean isPersistent() { return( myIsPersistent ); }
		public boolean hasCompoundParent() { return( myHasCompoundParent ); }
		public boolean isReplaceRendition() { return( myReplaceRendition ); }		
		public boolean canUpdateMetadata() { return( myCanUpdateMetadata ); }
	}
}
