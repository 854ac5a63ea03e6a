/*
 * Fills a wizard summary page with the number of folders and files about to be imported, the
 * application type and the destination. The labels are laid out once, then refreshed in
 * componentShown each time the panel becomes visible, by walking the "filelist" tree model and
 * reading "destination" from the wizard model. Counts come from asking the file system about each
 * node's File.
 */
package com.seldevia.app.fss.dialog.bulkimport;

import com.seldevia.app.common.ui.graphical.dialogs.wizard.AbstractBaseWizardPanel;
import com.seldevia.app.common.ui.graphical.dialogs.wizard.IWizardWindow;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.io.File;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Presents a summary panel that indicates how many documents will be imported
 * and the destination folder of the import.
 */
public class ImportSummaryPanel extends AbstractBaseWizardPanel implements ComponentListener
{
	private static final String RESOURCE_BUNDLE_NAME = "com.seldevia.app.fss.resources.BulkImportDialogResources";
	private JLabel myFoldersLabel;
	private JLabel myFilesLabel;
	private JLabel myDestinationLabel;

	/**
	 * Constructs this panel for rendering on the supplied wizard.
	 * @param theWizard the wizard that will manage this panel.
	 * @param theLocale the locale that will give rise to the text on the panel.
	 */
	public ImportSummaryPanel(IWizardWindow theWizard, Locale theLocale)
	{
		super(theWizard, "ImportSummaryHeaderText", "ImportSummaryHeaderDescription", 
		        RESOURCE_BUNDLE_NAME, theLocale);
		build();
		// Listening to itself makes componentShown recompute the summary whenever the page is
		// shown, so it reflects choices made on earlier pages.
		addComponentListener(this);
		myPanelCanMoveBackward = true;
		myPanelCanMoveForward = true;
	}
	
	private void build()
	{
		// Column 1 is a 25dlu indent and the labels sit in column 2; the header spans both columns
		// in row 1, and the labels use rows 3, 5 and 7.
		FormLayout layout = new FormLayout(
			"25dlu, pref:grow",
			"pref, 25dlu, pref, 5dlu, pref, 5dlu, pref");
		PanelBuilder thePanelBuilder = new PanelBuilder(layout, this);
		CellConstraints theCellConstraints = new CellConstraints();
		thePanelBuilder.add(buildHeader(), theCellConstraints.xyw(1, 1, 2));
		// A single space is placeholder text until componentShown sets the real summary.
		myFoldersLabel = new JLabel(" ");
		myFilesLabel = new JLabel(" ");
		myDestinationLabel = new JLabel(" ");
		thePanelBuilder.add(myFoldersLabel, theCellConstraints.xy(2, 3));
		thePanelBuilder.add(myFilesLabel, theCellConstraints.xy(2, 5));
		thePanelBuilder.add(myDestinationLabel, theCellConstraints.xy(2, 7));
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

	public void componentShown(ComponentEvent e) 
	{
		int theFolderCount = 0;
		int theFileCount = 0;		
		DefaultTreeModel theModel = (DefaultTreeModel)getModel().getValue("filelist");
		DefaultMutableTreeNode theRoot = (DefaultMutableTreeNode)theModel.getRoot();
		// Breadth-first enumeration includes the root, so the root's own File is counted too. Each
		// user object is cast to File, and a node that is neither a directory nor a regular file
		// adds to neither count.
		Enumeration theNodes = theRoot.breadthFirstEnumeration();
		while(theNodes.hasMoreElements()) {
			DefaultMutableTreeNode theNode = (DefaultMutableTreeNode)theNodes.nextElement();
			File theFile = (File)theNode.getUserObject();
			if(theFile.isDirectory()) {
				theFolderCount++;
			} else if (theFile.isFile()) {
				theFileCount++;
			}
		}
		
		// The application being imported is taken from BulkImportTool.
		String theApplication = " ";
		// InDesign is checked before Quark; if neither flag is set, the application argument stays
		// a single space.
		if(BulkImportTool.isImportIsInDesign())	{
			theApplication = getResources().getString("InDesignApplicationDescription");
		} else if (BulkImportTool.isImportIsQuark()) {
			theApplication = getResources().getString("QuarkApplicationDescription");
		}
		
		// These arrays fill the message patterns' placeholders, for example 3 files with InDesign
		// gives {3, InDesign description} for FileCountSummaryText.
		Object[] theFolderArgs = {new Integer(theFolderCount)};
		Object[] theFileArgs = {new Integer(theFileCount), theApplication};
		Object[] theDestinationArgs = {getModel().getValue("destination")};
		
		myFoldersLabel.setText(
			java.text.MessageFormat.format(
				getResources().getString("FolderCountSummaryText"), theFolderArgs));
		myFilesLabel.setText(
			java.text.MessageFormat.format(
				getResources().getString("FileCountSummaryText"), theFileArgs));
		myDestinationLabel.setText(
			java.text.MessageFormat.format(
				getResources().getString("DestinationSummaryText"), theDestinationArgs));				
	}
}
