package com.seldevia.app.fss.dialog.bulkimport;

import com.seldevia.app.common.ui.graphical.dialogs.wizard.AbstractBaseWizardPanel;
import com.seldevia.app.common.ui.graphical.dialogs.wizard.IWizardWindow;
import com.seldevia.app.common.util.OSAnalyzer;
import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.dialog.bulkimport.appsupport.BatchImporterImpl;
import com.seldevia.app.fss.dialog.bulkimport.appsupport.IBatchImporter;
import com.seldevia.app.fss.dialog.bulkimport.appsupport.ILayoutToolImporter;
import com.seldevia.app.fss.dialog.bulkimport.appsupport.MacOSXInDesignCS2Importer;
import com.seldevia.app.fss.dialog.bulkimport.appsupport.MacOSXInDesignCSImporter;
import com.seldevia.app.fss.dialog.bulkimport.appsupport.MacOSXQuark6Importer;
import com.seldevia.app.fss.dialog.bulkimport.appsupport.Win32InDesignCS2Importer;
import com.seldevia.app.fss.dialog.bulkimport.appsupport.Win32InDesignCSImporter;
import com.seldevia.uc.impl.components.services.event.EventService;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.util.Worker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.io.File;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * This panel lets the user view the progress while importing items. The panel
 * presents a progress bar and text describing the item currently being imported.
 */
public class ImportProgressPanel
    extends AbstractBaseWizardPanel
    implements ActionListener, ChangeListener, ComponentListener, Observer 
{
	private static final String RESOURCE_BUNDLE_NAME = "com.seldevia.app.fss.resources.BulkImportDialogResources";
	private JLabel myImportStatus;
	private JProgressBar myProcessingProgressBar;
	private JButton myCancelImportButton;
	/**
	 * A new worker is created each time the panel is shown.
	 */
	private BatchImportWorker myWorker;
	private ImportEventHandler myEventHandler;

	public ImportProgressPanel(IWizardWindow theWizard, Locale theLocale)
	{
    	super(theWizard, "ImportProgressHeaderText", "ImportProgressHeaderDescription", 
    	        RESOURCE_BUNDLE_NAME, theLocale);
    	
		build();
		addComponentListener(this);
		myPanelCanMoveBackward = true;
	}
	
	private void build()
	{
		myImportStatus = new JLabel(" ");
		myProcessingProgressBar = new JProgressBar(JProgressBar.HORIZONTAL);
		myCancelImportButton = new JButton(getResources().getString("CancelImportButtonText"));
		myCancelImportButton.addActionListener(this);
		// The handler is shared with the worker. The worker subscribes it and completeImport()
		// unsubscribes it.
		myEventHandler = new ImportEventHandler();
		FormLayout layout = new FormLayout(
			"25dlu, pref:grow, right:pref:grow, 25dlu",
			"pref, 45dlu, pref, pref, 5dlu, pref");
		PanelBuilder thePanelBuilder = new PanelBuilder(layout, this);
		CellConstraints theCellConstraints = new CellConstraints();
		thePanelBuilder.add(buildHeader(), theCellConstraints.xyw(1, 1, 4));
		thePanelBuilder.add(myImportStatus, theCellConstraints.xyw(2, 3, 3));
		thePanelBuilder.add(myProcessingProgressBar, theCellConstraints.xyw(2, 4, 2));
		thePanelBuilder.add(myCancelImportButton, theCellConstraints.xy(3, 6));
	}

	/**
	 * Runs on the event thread. The cancelled flag is set before the interrupt so the worker finds
	 * it when it wakes. Disabling the button makes later clicks do nothing.
	 */
	public void actionPerformed(ActionEvent e)
	{
		Runnable theRunnable = new Runnable()
		{
			public void run()
			{
				if(myWorker != null) {
					myCancelImportButton.setEnabled(false);
					myWorker.setCancelled();
					myWorker.interrupt();
				}
			}
		};
		SwingUtilities.invokeLater(theRunnable);
	}

	/**
	 * Completion is detected when the bar reaches its maximum, that is, after getCount()
	 * increments.
	 */
	public void stateChanged(ChangeEvent e)
	{
        JProgressBar theProgressBar = (JProgressBar)e.getSource();
        double thePercentComplete = theProgressBar.getPercentComplete();
        if(thePercentComplete == 1.0) {
        	completeImport();
        }
	}

	/**
	 * Re-enables navigation, adds failed rows for cancelled files, publishes the results and drops
	 * the event subscriptions.
	 */
	private void completeImport()
	{
		myCancelImportButton.setEnabled(false);
		myPanelCanMoveBackward = true;
		myPanelCanMoveForward = true;
		myPanelCanCancel = true;

		Vector theResults = myEventHandler.getResults();
		
		// Returns the Boolean produced by construct(): true when the importer reports it was
		// cancelled.
		Boolean isCancelled = (Boolean)myWorker.get();
		if(isCancelled.booleanValue()) {
			// We were cancelled.
			String theErrorMessage = getResources().getString("FileCancelledMessage");
			IBatchImporter theImporter = myEventHandler.getImporter();
			// Each cancelled file gets a failed result with the cancelled message, added after the
			// results the handler has already collected.
			List theCancelledFiles = theImporter.getCancelledFiles();
			for(int i=0; i<theCancelledFiles.size(); i++) {
				String theFilename = (String)theCancelledFiles.get(i);
				ImportResult theResult = new ImportResult();
				theResult.setObjectPath(theFilename);
				theResult.setSuccessful(false);
				theResult.setErrorMessage(theErrorMessage);
				theResults.addElement(theResult);
			}
		}
		
		getModel().setValue("importing", Boolean.FALSE);
		getModel().setValue("TheSummaryResults", theResults);

		// A failed unsubscribe is only logged, so completion still finishes.
		try {
			Log.logVerboseDebug(this, "Unsubscribing to: ImportServiceEvent with handler: " + this);
			EventService.unSubscribe("ImportServiceEvent", myEventHandler.getSubscriberId());
			EventService.unSubscribe("BulkImportEvent", myEventHandler.getSubscriberId());
		} catch(Exception theError) {
			Log.logWarning(this, theError);
		}
	}

	public void componentHidden(ComponentEvent e) 
	{

	}

	public void componentMoved(ComponentEvent e) 
	{
		
	}

	public void componentResized(ComponentEvent e) 
	{

	}

	/**
	 * Starts an import every time the panel becomes visible. Only Windows and Mac OS X get an
	 * importer. On Windows the "Quark" choice shows a message and returns without importing.
	 */
	public void componentShown(ComponentEvent e) 
	{
		String theOs = System.getProperty("os.name");
		String theApplication = (String)getModel().getValue("application");
		String theDestinationDocbase = (String)getModel().getValue("destinationDocbase");
		ILayoutToolImporter theLayoutToolImporter = null;
		
		if(OSAnalyzer.isWindows(theOs)) {
			if(theApplication.equals("InDesignCS")) {
				theLayoutToolImporter = new Win32InDesignCSImporter();
			} else if (theApplication.equals("InDesignCS2")) {
				theLayoutToolImporter = new Win32InDesignCS2Importer();
			} else if (theApplication.equals("Quark")) {
				JOptionPane.showMessageDialog(
						this,
						getResources().getString("QuarkNotSupportedErrorMessage"));
				return;
			} else {
				String theMessage = getResources().getString("UnknownAppNotSupportedErrorMessage");
                Object[] theArgs = {theApplication};
				JOptionPane.showMessageDialog(
					this,
					java.text.MessageFormat.format(theMessage,theArgs));
				return;
			}
		} else if (OSAnalyzer.isMacOSX(theOs)) {
			if(theApplication.equals("InDesignCS")) {
				theLayoutToolImporter = new MacOSXInDesignCSImporter(theDestinationDocbase, getResources());
			} else if (theApplication.equals("InDesignCS2")) {
				theLayoutToolImporter = new MacOSXInDesignCS2Importer(theDestinationDocbase, getResources());
			} else if (theApplication.equals("Quark")) {
				theLayoutToolImporter = new MacOSXQuark6Importer(theDestinationDocbase, getResources());
			} else {
				String theMessage = getResources().getString("UnknownAppNotSupportedErrorMessage");
                Object[] theArgs = {theApplication};
				JOptionPane.showMessageDialog(
					this,
					java.text.MessageFormat.format(theMessage,theArgs));
				return;
			}
		}

		// Reached on an operating system that is neither Windows nor Mac OS X, so no import
		// starts.
		if(theLayoutToolImporter == null) {
			return;
		}

		// Now get an batch importer that will use the layout tool importer
		// to get the content into Documentum.
		IBatchImporter theImporter = new BatchImporterImpl(theLayoutToolImporter);

		// Set the maximum number of documents handled before quitting.
		int theMaxDocs = BulkImportConfiguration.getMaxDocsBeforeQuit();
		theImporter.setMaxDocuments(theMaxDocs);

		// Add myself as an observer.
		((Observable)theImporter).addObserver(this);

		// Determine the destination folder path that will be used.
		String theDestination = (String)getModel().getValue("destination");
		theImporter.setDestination(theDestination);

		// Grab the selected files.
		DefaultTreeModel theModel = (DefaultTreeModel)getModel().getValue("filelist");
		DefaultMutableTreeNode theRoot = (DefaultMutableTreeNode)theModel.getRoot();
		// Preorder visits a folder before its contents, so parents are passed to addFile() before
		// their children. The root is only the container and is skipped.
		Enumeration theNodes = theRoot.preorderEnumeration();
		while(theNodes.hasMoreElements()) {
			DefaultMutableTreeNode theNode = (DefaultMutableTreeNode)theNodes.nextElement();
			if(theNode.isRoot()) {
				continue;
			}
			File theFileToImport = (File)theNode.getUserObject();
			if(theFileToImport.isDirectory()) {
				theImporter.addFile(theFileToImport, getRelativePathForFolder(theNode));
			} else {
				theImporter.addFile(theFileToImport, getRelativePathForFolder(theNode));
			}
		}
		
		myEventHandler.setImporter(theImporter);

		// Navigation stays off until completeImport() turns it back on.
		myPanelCanCancel = false;
		myPanelCanMoveBackward = false;
		myPanelCanMoveForward = false;

		getModel().setValue("importing", Boolean.TRUE);

		myProcessingProgressBar.setMinimum(0);
		// Each Integer notification in update() adds one. A count of 5 fills the bar after 5
		// notifications.
		myProcessingProgressBar.setMaximum(theImporter.getCount());
		myProcessingProgressBar.setValue(0);
		myProcessingProgressBar.addChangeListener(this);
		// construct() runs off the event thread. finished() runs completeImport() after it
		// returns.
		myWorker = new BatchImportWorker(this, theImporter);
		myWorker.start();
	}

	/**
	 * Joins the names of the nodes between the root and the given node, excluding both. For root >
	 * A > B > x.indd this gives "A" + separator + "B". A node directly under the root gives "".
	 */
	private String getRelativePathForFolder(DefaultMutableTreeNode theNode)
	{
		// Now get the folder path as an array of tree nodes.
		TreeNode[] thePath = theNode.getPath();
		StringBuffer theRelativePath = new StringBuffer();
		for(int i=1; i<(thePath.length-1); i++) {
			DefaultMutableTreeNode theTreeNode = (DefaultMutableTreeNode)thePath[i];
			File theFile = (File)theTreeNode.getUserObject();
			if(i > 1) {
				theRelativePath.append(File.separator);
			}
			theRelativePath.append(theFile.getName());
		}
		return theRelativePath.toString();
	}

	/**
	 * Notifications can come from the import thread, so UI changes are posted with invokeLater.
	 * The value of an Integer is ignored and each one adds one. An Object[] holds {Boolean
	 * isFolder, name}. Other argument types are ignored.
	 */
	public void update(Observable theObservable, Object theArg)
	{
		Runnable theRunnable = null;
		if(theArg instanceof Integer) {
			theRunnable = new Runnable() {
				public void run() {
					int theValue = myProcessingProgressBar.getValue();
					myProcessingProgressBar.setValue(++theValue);
				}
			};
		} else if (theArg instanceof Object[]) {
			final Object[] theParameters = (Object[])theArg;
			theRunnable = new Runnable() {
				public void run() {
					Boolean isFolder = (Boolean)theParameters[0];
					String theFilename = theParameters[1].toString();
					String theMessage = "";
					if(isFolder.booleanValue()) {
						theMessage = getResources().getString("CreatingFolderStatusMessage");
					} else {
						theMessage = getResources().getString("ProcessingFileStatusMessage");
					}
					Object[] theMessageArgs = {theFilename};
					String theText = java.text.MessageFormat.format(theMessage, theMessageArgs);
					Log.logVerboseDebug(this, "Progress Status: " + theText);
					myImportStatus.setText(theText);					
				}
			};
		}
		
		if(theRunnable != null) {
			SwingUtilities.invokeLater(theRunnable);
		}
	}
	
	/**
	 * The class is static, so it reaches the panel and its handler only through myPanel.
	 */
	static class BatchImportWorker extends Worker
	{
	    private IBatchImporter myImporter;
	    private final ImportProgressPanel myPanel;

		public BatchImportWorker(ImportProgressPanel thePanel, IBatchImporter theImporter)
		{
			myPanel = thePanel;
			myImporter = theImporter;
		}
		
		public void setCancelled()
		{
			myImporter.setCancelled(true);
		}

		public Object construct()
		{
			Log.logVerboseDebug(this, "Subscribing to: ImportServiceEvent with handler: " + myPanel.myEventHandler);
			// The handler is subscribed before the import starts so that no early event is missed.
			EventService.subscribe("ImportServiceEvent", myPanel.myEventHandler);
			EventService.subscribe("BulkImportEvent", myPanel.myEventHandler);
			// Blocks until the importer stops, either finished or cancelled.
			myImporter.exeucte();
			return new Boolean(myImporter.isCancelled());
		}

		public void finished()
		{
			myPanel.completeImport();
		}
	}
}
