package com.seldevia.app.fss.dialog.ingest;

import com.seldevia.app.fss.busobjects.IDocbaseConfig;
import com.seldevia.app.fss.busobjects.IFileImportObject;
import com.seldevia.app.fss.busobjects.IImportObject;
import com.seldevia.app.fss.busobjects.ImportObjectTreeNode;
import com.seldevia.app.fss.busobjects.ImportObjectType;
import com.seldevia.app.fss.busobjects.collections.StringList;
import com.jgoodies.uif.panel.CardPanel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JComponent;

/**
 * Keeps one properties view per kind of selection in a CardPanel and shows the one that fits the
 * current selection. myShowingView always refers to one of these views and starts as the blank
 * view.
 */
public class MainPropertiesView
{
  //
  // Private variables
  //

  private ResourceBundle myResources;
  private IDocbaseConfig myDocbaseConfig;

  private CardPanel myPanel;

  private AbstractPropertiesView myBlankView;
  private AbstractPropertiesView myFolderView;
  private AbstractPropertiesView myCabinetView;
  private AbstractPropertiesView myImportDocumentView;
  private AbstractPropertiesView myCheckinDocumentView;
  private AbstractPropertiesView myImportCompoundDocumentView;
  private AbstractPropertiesView myCheckinCompoundDocumentView;
  private AbstractPropertiesView myReplaceRenditionView;
  private AbstractPropertiesView myShowingView;


  //
  // Constants
  //

  private static final String BLANK_PANEL = "Blank";
  private static final String FOLDER_PANEL = "Folder";
  private static final String CABINET_PANEL = "Cabinet";
  private static final String IMPORT_DOCUMENT_PANEL = "ImportDocument";
  private static final String CHECK_IN_DOCUMENT_PANEL = "CheckinDocument";
  private static final String IMPORT_COMPOUND_DOCUMENT_PANEL =
    "ImportCompoundDocument";
  private static final String CHECK_IN_COMPOUND_DOCUMENT_PANEL =
    "CheckinCompoundDocument";
  private static final String REPLACE_RENDITION_PANEL = "ReplaceRendition";


  //
  // Private instance references
  //

  // The owner Ingest panel
  private IngestDialogPanel myIngestPanel;

  /**
   * Keys are the same names used as card names in buildPanel. showPanel depends on the two
   * matching.
   */
  private Map myPanelMap = new HashMap();


  //
  // Constructors
  //

  public MainPropertiesView(ResourceBundle theResources,
                            IDocbaseConfig theDocbaseConfig,
                            StringList thePSResList,
                            IngestDialogPanel theIngestPanel)
  {
    myResources = theResources;
    myIngestPanel = theIngestPanel;
    myDocbaseConfig = theDocbaseConfig;

    myBlankView = new BlankMetadataView(myResources, myDocbaseConfig);
    myFolderView = new FolderPropertiesView(myResources, myDocbaseConfig);
    myCabinetView = new CabinetPropertiesView(myResources, myDocbaseConfig);
    myImportDocumentView =
        new DocumentPropertiesView(myResources, myDocbaseConfig, false);
    myCheckinDocumentView =
        new DocumentPropertiesView(myResources, myDocbaseConfig, true);
    myImportCompoundDocumentView =
        new CompoundDocumentPropertiesView(myResources, myDocbaseConfig,
                                           false, thePSResList);
    myCheckinCompoundDocumentView =
        new CompoundDocumentPropertiesView(myResources, myDocbaseConfig,
                                           true, thePSResList);
    myReplaceRenditionView =
        new ReplaceRenditionView(myResources, myDocbaseConfig, myIngestPanel.getFileSetTreeView());

    myPanelMap.put(BLANK_PANEL, myBlankView);
    myPanelMap.put(FOLDER_PANEL, myFolderView);
    myPanelMap.put(CABINET_PANEL, myCabinetView);
    myPanelMap.put(IMPORT_DOCUMENT_PANEL, myImportDocumentView);
    myPanelMap.put(CHECK_IN_DOCUMENT_PANEL, myCheckinDocumentView);
    myPanelMap.put(IMPORT_COMPOUND_DOCUMENT_PANEL,
                   myImportCompoundDocumentView);
    myPanelMap.put(CHECK_IN_COMPOUND_DOCUMENT_PANEL,
                   myCheckinCompoundDocumentView);
    myPanelMap.put(REPLACE_RENDITION_PANEL, myReplaceRenditionView);

    myShowingView = myBlankView;
  }


  //
  // Other public methods
  //

  JComponent buildPanel()
  {
    // Must run before updateView, because showPanel flips cards on myPanel.
    myPanel = new CardPanel();
    myPanel.add(myBlankView.buildPanel(), BLANK_PANEL);
    myPanel.add(myFolderView.buildPanel(), FOLDER_PANEL);
    myPanel.add(myCabinetView.buildPanel(), CABINET_PANEL);
    myPanel.add(myImportDocumentView.buildPanel(), IMPORT_DOCUMENT_PANEL);
    myPanel.add(myCheckinDocumentView.buildPanel(), CHECK_IN_DOCUMENT_PANEL);
    myPanel.add(myImportCompoundDocumentView.buildPanel(),
                IMPORT_COMPOUND_DOCUMENT_PANEL);
    myPanel.add(myCheckinCompoundDocumentView.buildPanel(),
                CHECK_IN_COMPOUND_DOCUMENT_PANEL);
    myPanel.add(myReplaceRenditionView.buildPanel(), REPLACE_RENDITION_PANEL);

    return myPanel;
  }

  public void updateObjects()
  {
    // Only the view currently showing writes its fields back to the objects.
    myShowingView.updateObjects();
  }

  /**
   * A null or empty selection shows the blank panel. theInfo is still passed to setEnableFields in
   * that case.
   */
  public void updateView(ImportObjectTreeNode[] theSelectedNodes,
                         HomogeneousInfo theInfo)
  {
    String thePanelName;

    // Turn off listeners, which are attached only during this update, and
    // which only panels showing when the update occurs should receive.
    myShowingView.removeObjectTypeChangedListener(this.myIngestPanel);
    myShowingView.removeValidationListener(this.myIngestPanel);

    boolean isMultiSelect = false;

    if (theSelectedNodes == null || theSelectedNodes.length == 0)
    {
      showPanel(BLANK_PANEL);
    }
    else if (theSelectedNodes.length == 1)
    {
      IImportObject theImportObject =
          (IImportObject) theSelectedNodes[0].getUserObject();

      boolean isPersistent = theImportObject.isPersistent();

      boolean isReplaceRendition = false;

      if (theImportObject instanceof IFileImportObject)
        isReplaceRendition =
          ((IFileImportObject) theImportObject).isReplaceRendition();

      // For a single selection, a replace rendition takes precedence over the node's own type.
      if (isReplaceRendition)
        thePanelName = REPLACE_RENDITION_PANEL;
      else
        thePanelName =
          getPanelNameForNode(theSelectedNodes[0], isPersistent,
                              theSelectedNodes[0].isParentCompound());

      showPanel(thePanelName);
    }
    else
    {
      isMultiSelect = true;

      // If neither the types nor the replace-rendition flag are homogeneous, the name stays empty.
      // It matches no map key, so every view is marked hidden and myShowingView stays the
      // previously shown view.
      thePanelName = "";

      // With homogeneous types, the first node's type stands for the whole selection.
      if (theInfo.isTypesHomogeneous())
        thePanelName =
          getPanelNameForNode(theSelectedNodes[0],
                              theInfo.isPersistenceHomogeneous(),
                              theInfo.hasCompoundParent());
      else if (theInfo.isReplaceRenditionHomogeneous())
        thePanelName = REPLACE_RENDITION_PANEL;

      showPanel(thePanelName);
    }

    // Pass the special handling of Object Type settings to the panel that will
    // show
    myShowingView.setEnableFields(isMultiSelect, theInfo);

    // Now handle the panel showing itself
    myShowingView.updateView(theSelectedNodes);

    // Turn back on updates to listeners, which were turned off above
    myShowingView.addObjectTypeChangedListener(this.myIngestPanel);
    myShowingView.addValidationListener(this.myIngestPanel);
  }


  /**
   * The check-in panels are used only when every selected object is persistent and none has a
   * compound parent; otherwise the import panels are used. Types other than cabinet, folder, file
   * and compound get the blank panel.
   */
  private String getPanelNameForNode(ImportObjectTreeNode theNode,
                                     boolean isAllPersistent,
                                     boolean hasCompoundParent)
  {
    String thePanelName = BLANK_PANEL;
    ImportObjectType theType = theNode.getType();

    if (theType == ImportObjectType.CABINET)
      thePanelName = CABINET_PANEL;
    else if (theType == ImportObjectType.FOLDER)
      thePanelName = FOLDER_PANEL;
    else if (theType == ImportObjectType.FILE)
    {
      if (isAllPersistent && !hasCompoundParent)
        thePanelName = CHECK_IN_DOCUMENT_PANEL;
      else
        thePanelName = IMPORT_DOCUMENT_PANEL;
    }
    else if (theType == ImportObjectType.COMPOUND)
    {
      if (isAllPersistent && !hasCompoundParent)
        thePanelName = CHECK_IN_COMPOUND_DOCUMENT_PANEL;
      else
        thePanelName = IMPORT_COMPOUND_DOCUMENT_PANEL;
    }

    return thePanelName;
  }


  /**
   * Marks exactly the matching view as showing and every other view as hidden, then brings the
   * matching card to the front.
   */
  private void showPanel(String thePanelNameToShow)
  {
    Iterator theIterator = myPanelMap.keySet().iterator();

    while (theIterator.hasNext())
    {
      String thePanelName = (String) theIterator.next();
      AbstractPropertiesView theView =
          (AbstractPropertiesView) myPanelMap.get(thePanelName);

      if (thePanelName.equals(thePanelNameToShow))
      {
        theView.setPanelShowing(true);
        myShowingView = theView;
      }
      else
        theView.setPanelShowing(false);
    }

    myPanel.showCard(thePanelNameToShow);
  }

  /**
   * Listeners are detached from the showing view before the views are destroyed. myShowingView is
   * one of the eight views, so its destroy is reached twice. After this the object cannot be used
   * again.
   */
  void destroy()
  {
    myPanelMap.clear();

    myShowingView.removeObjectTypeChangedListener(this.myIngestPanel);
    myShowingView.removeValidationListener(this.myIngestPanel);

    myBlankView.destroy();
    myFolderView.destroy();
    myCabinetView.destroy();
    myImportDocumentView.destroy();
    myCheckinDocumentView.destroy();
    myImportCompoundDocumentView.destroy();
    myCheckinCompoundDocumentView.destroy();
    myReplaceRenditionView.destroy();
    myShowingView.destroy();

    myPanel.removeAll();

    myDocbaseConfig = null;
    myPanel = null;
    myBlankView = null;
    myFolderView = null;
    myCabinetView = null;
    myImportDocumentView = null;
    myCheckinDocumentView = null;
    myImportCompoundDocumentView = null;
    myCheckinCompoundDocumentView = null;
    myReplaceRenditionView = null;
    myShowingView = null;
  }
}
