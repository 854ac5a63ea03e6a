package com.seldevia.app.fss.dialog.ingest;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.busobjects.IAttributeDefinition;
import com.seldevia.app.fss.busobjects.IDocbaseConfig;
import com.seldevia.app.fss.busobjects.IFileImportObject;
import com.seldevia.app.fss.busobjects.IFormat;
import com.seldevia.app.fss.busobjects.IImportObject;
import com.seldevia.app.fss.busobjects.IObjectType;
import com.seldevia.app.fss.busobjects.IXMLApp;
import com.seldevia.app.fss.busobjects.ImportObjectTreeNode;
import com.seldevia.app.fss.busobjects.collections.AttributeDefinitionList;
import com.seldevia.app.fss.busobjects.collections.ObjectTypeList;
import com.seldevia.app.fss.busobjects.collections.XMLAppList;
import com.seldevia.app.fss.busobjects.impl.AbstractBaseImportObjectImpl;
import com.seldevia.app.fss.busobjects.impl.AttributeNameImpl;
import com.seldevia.app.fss.busobjects.impl.FileImportObjectImpl;
import com.seldevia.app.fss.dialog.ingest.model.FormatComboBoxModel;
import com.seldevia.app.fss.dialog.ingest.model.ObjectTypeComboBoxModel;
import com.seldevia.app.fss.dialog.ingest.model.XMLAppComboBoxModel;
import com.seldevia.app.fss.dialog.ingest.widgets.LimitedPlainDocument;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Properties panel for documents. In check-in mode it also shows the version radio buttons and the
 * version label field. Those widgets stay null otherwise, so code that touches them checks
 * myPanelIsCheckin or null first.
 */
public class DocumentPropertiesView extends AbstractPropertiesView
{
  protected boolean myPanelIsCheckin;

  protected boolean myPanelIsXmlDoc;

  protected JComboBox myFormatsComboBox;

  protected JComboBox myXmlAppsComboBox;

  protected JCheckBox myRetainLockCheckBox;

  private JRadioButton mySameVersionRadioButton;

  private JRadioButton myMinorVersionRadioButton;

  private JRadioButton myMajorVersionRadioButton;

  protected JLabel myFormatLabel;

  protected JLabel myVersionLabelLabel;

  protected JLabel myXmlAppsLabel;

  protected JTextField myVersionLabelField;

  // Event Listeners
  private VersionLabelChangeUpdateListener myVersionLabelChangeListener = new VersionLabelChangeUpdateListener();

  /**
   * IAttributeDefinition object for VersionLabel
   */
  protected IAttributeDefinition myVersionLabelAttrDefn;

  private XmlAppChangeUpdateListener myXmlAppChangeListener = new XmlAppChangeUpdateListener();

  private CheckinVersionChangeUpdateListener myCheckinVersionChangeListener = new CheckinVersionChangeUpdateListener();

  private VersionLabelChangeValidationListener myVersionLabelChangeValidationListener = new VersionLabelChangeValidationListener();

  public DocumentPropertiesView(ResourceBundle theResources, IDocbaseConfig theDocbaseConfig,
    boolean isCheckin)
  {
    super(theResources, theDocbaseConfig);
    myPanelIsCheckin = isCheckin;
  }

  protected void initComponents()
  {
    // Initialize aggregated components
    myFormatsComboBox = new JComboBox();
    myFormatsComboBox.setRenderer(new FormatComboBoxRenderer(this));

    myXmlAppsComboBox = new JComboBox();
    myXmlAppsComboBox.setRenderer(new XmlAppComboBoxRenderer(this));

    myRetainLockCheckBox = new JCheckBox();
    if (myPanelIsCheckin)
    {
      mySameVersionRadioButton = new JRadioButton(myResources.getString("SameVersionRadioButtonText"));
      // These action commands are stored unchanged as the check-in version by
      // CheckinVersionChangeUpdateListener, and updateView compares against the same strings. Keep
      // all three places in step.
      mySameVersionRadioButton.setActionCommand("SAME");
      myMinorVersionRadioButton = new JRadioButton(myResources.getString("MinorVersionRadioButtonText"));
      myMinorVersionRadioButton.setActionCommand("MINOR");
      myMajorVersionRadioButton = new JRadioButton(myResources.getString("MajorVersionRadioButtonText"));
      myMajorVersionRadioButton.setActionCommand("MAJOR");
      ButtonGroup theButtonGroup = new ButtonGroup();
      theButtonGroup.add(mySameVersionRadioButton);
      theButtonGroup.add(myMinorVersionRadioButton);
      theButtonGroup.add(myMajorVersionRadioButton);

      myVersionLabelField = new JTextField(25);
      // The initial cap of 32 matches the default in updateView, which resets it to the
      // attribute's length. The validation listener is attached to this document, so replacing the
      // document later would drop it.
      myVersionLabelField.setDocument(new LimitedPlainDocument(32));
      myVersionLabelField.getDocument().addDocumentListener(myVersionLabelChangeValidationListener);
    }

    super.initComponents();
  }

  /**
   * Removes listeners and then nulls every widget and listener. After this, most methods here
   * would throw, so the view cannot be reused.
   */
  protected void destroy()
  {
    super.destroy();

    if (myVersionLabelField != null)
    {
      myVersionLabelField.getDocument().removeDocumentListener(myVersionLabelChangeValidationListener);
    }
    if (myXmlAppsComboBox != null)
    {
      myXmlAppsComboBox.removeActionListener(myXmlAppChangeListener);
    }
    myFormatsComboBox = null;
    myXmlAppsComboBox = null;

    myRetainLockCheckBox = null;
    mySameVersionRadioButton = null;
    myMinorVersionRadioButton = null;
    myMajorVersionRadioButton = null;
    myFormatLabel = null;
    myVersionLabelLabel = null;
    myXmlAppsLabel = null;
    myVersionLabelField = null;

    myVersionLabelChangeListener = null;
    myXmlAppChangeListener = null;
    myCheckinVersionChangeListener = null;
    myVersionLabelChangeValidationListener = null;
  }

  /**
   * The order of the buildField calls fixes the row order. Rows built with an empty label get
   * their text in updateView. The XML application row starts hidden and only updateView can show
   * it.
   */
  protected void addComponents()
  {
    // Set up components
    populateFormats();

    buildField(myFormBuilder, myResources.getString("TargetLocationLabel"), myTargetLocationLabel, false);
    myObjectNameLabel = buildField(myFormBuilder, "", myObjectNameField, true);
    myObjectTypeLabel = buildField(myFormBuilder, "", myObjectTypesComboBox, false);
    myFormatLabel = buildField(myFormBuilder, "", myFormatsComboBox, false);
    buildField(myFormBuilder, myResources.getString("LifecyclesLabel"), myLifecyclesComboBox, false);

    if (myPanelIsCheckin)
    {
      // One row of three growing columns, one radio button per column.
      FormLayout theVersionPanelLayout = new FormLayout("left:pref:grow, left:pref:grow, left:pref:grow", "pref");
      PanelBuilder theVersionPanelBuilder = new PanelBuilder(theVersionPanelLayout);

      CellConstraints theCellConstraints = new CellConstraints();
      theVersionPanelBuilder.add(mySameVersionRadioButton, theCellConstraints.xy(1, 1));
      theVersionPanelBuilder.add(myMinorVersionRadioButton, theCellConstraints.xy(2, 1));
      theVersionPanelBuilder.add(myMajorVersionRadioButton, theCellConstraints.xy(3, 1));
      buildField(myFormBuilder, myResources.getString("VersionLabel"), theVersionPanelBuilder.getPanel(), false);

      myVersionLabelLabel = buildField(myFormBuilder, "", myVersionLabelField, false);
    }
    buildField(myFormBuilder, myResources.getString("RetainLockLabel"), myRetainLockCheckBox, false);
    myXmlAppsLabel = buildField(myFormBuilder, myResources.getString("XMLApplicationLabel"), myXmlAppsComboBox,
      false);
    myXmlAppsLabel.setVisible(false);
    myXmlAppsComboBox.setVisible(false);
  }

  /**
   * Every call adds the version label document listener and, for a single selection, the radio
   * button listeners. Swing does not deduplicate listeners, so removeListeners must run between
   * calls or each edit is handled several times.
   */
  public void setEnableFields(boolean isMultiSelect, HomogeneousInfo theInfo)
  {
    super.setEnableFields(isMultiSelect, theInfo);

    // The XML application can only be picked for a single object, because its listener writes to
    // the first node only.
    myXmlAppsComboBox.setEnabled(!isMultiSelect && (theInfo.canUpdateMetadata()));

    myRetainLockCheckBox.setEnabled(theInfo.isTypesHomogeneous() && theInfo.canUpdateMetadata());

    if (myPanelIsCheckin)
    {
      mySameVersionRadioButton.setEnabled(!isMultiSelect);
      myMinorVersionRadioButton.setEnabled(!isMultiSelect);
      myMajorVersionRadioButton.setEnabled(!isMultiSelect);

      myVersionLabelField.setEnabled(!isMultiSelect);
      myVersionLabelField.getDocument().addDocumentListener(myVersionLabelChangeListener);
      // On check-in the format is fixed, whatever the selection.
      myFormatsComboBox.setEnabled(false);
    }
    else
    {
      myFormatsComboBox.setEnabled(theInfo.isTypesHomogeneous() && theInfo.canUpdateMetadata());
    }

    // add listeners
    if (!isMultiSelect && myPanelIsCheckin)
    {
      mySameVersionRadioButton.addActionListener(myCheckinVersionChangeListener);
      myMinorVersionRadioButton.addActionListener(myCheckinVersionChangeListener);
      myMajorVersionRadioButton.addActionListener(myCheckinVersionChangeListener);
    }
  }

  /**
   * The null checks matter because destroy nulls the listener fields.
   */
  protected void removeListeners()
  {
    super.removeListeners();

    if (myPanelIsCheckin)
    {
      if ((mySameVersionRadioButton != null) && (myCheckinVersionChangeListener != null))
      {
        mySameVersionRadioButton.removeActionListener(myCheckinVersionChangeListener);
      }
      if ((mySameVersionRadioButton != null) && (myCheckinVersionChangeListener != null))
      {
        myMinorVersionRadioButton.removeActionListener(myCheckinVersionChangeListener);
      }
      if ((mySameVersionRadioButton != null) && (myCheckinVersionChangeListener != null))
      {
        myMajorVersionRadioButton.removeActionListener(myCheckinVersionChangeListener);
      }
      if ((myVersionLabelField != null) && (myVersionLabelChangeListener != null))
      {
        myVersionLabelField.getDocument().removeDocumentListener(myVersionLabelChangeListener);
      }
    }
  }

  /**
   * Updates the InportObject instances with the state of their user interfaces.
   */
  public void updateObjects()
  {
    // Does nothing while the panel is hidden. A format index of -1 means no format is chosen, as
    // updateView leaves it for a multi-selection. In that case each object keeps its own format,
    // while retain lock is applied to every file object.
    if (isPanelShowing())
    {
      super.updateObjects();
      for (int i = 0; i < myNodes.length; i++)
      {
        ImportObjectTreeNode theNode = myNodes[i];
        IImportObject theImportObject = (IImportObject) theNode.getUserObject();
        if (theImportObject instanceof IFileImportObject)
        {
          FileImportObjectImpl theFileImpObj = (FileImportObjectImpl) theImportObject;

          if (myFormatsComboBox.getSelectedIndex() != -1)
          {
            IFormat theFormat = (IFormat) myFormatsComboBox.getSelectedItem();
            theFileImpObj.setFormat(theFormat);
          }
          theFileImpObj.setRetainLock(myRetainLockCheckBox.isSelected());
        }
      }
    }
  }

  /**
   * Populates the user interface with values from the InportObject instances.
   */
  public void updateView(ImportObjectTreeNode[] theNodes)
  {
    // Requires a non-empty array, since the first node supplies every value shown. The format is
    // shown only when myNodes holds a single node.
    if (isPanelShowing())
    {
      super.updateView(theNodes);
      ImportObjectTreeNode theNode = theNodes[0];
      IImportObject theImportObject = (IImportObject) theNode.getUserObject();

      if (theImportObject instanceof IFileImportObject)
      {
        IFileImportObject theFileImpObj = (IFileImportObject) theImportObject;

        if (myNodes.length == 1)
        {
          IFormat theFormat = theFileImpObj.getFormat();
          myFormatsComboBox.setSelectedItem(theFormat);
        }
        else
        {
          myFormatsComboBox.setSelectedIndex(-1);
        }

        // This only ever disables the box. Persistent objects cannot change format, and this
        // method never re-enables it.
        if (myFormatsComboBox.isEnabled())
        {
          myFormatsComboBox.setEnabled(!theFileImpObj.isPersistent());
        }
        myRetainLockCheckBox.setSelected(theFileImpObj.isRetainLock());

        // get the Format IAttributeDefinition, and extract out the label text.
        IObjectType theObjectType = theImportObject.getObjectType();
        // The label texts come from the display names of the object type's attribute definitions.
        // The resource strings are used only when a definition is missing.
        AttributeDefinitionList theAttributeDefinitions = myDocbaseConfig.getAttributeDefinitions(theObjectType
          .getName());
        AttributeNameImpl theFormatAttrName = new AttributeNameImpl();
        theFormatAttrName.setActual("a_content_type");
        theFormatAttrName.setDisplayString("a_content_type");
        IAttributeDefinition theFormatAttr = theAttributeDefinitions.getByName(theFormatAttrName);
        String theFormatLabelText = "";
        if (theFormatAttr != null)
        {
          theFormatLabelText = theFormatAttr.getName().getDisplayString();
        }
        else
        {
          theFormatLabelText = myResources.getString("FormatLabelText");
        }
        myFormatLabel.setText(getLabelText(theFormatLabelText, false));

        if (myPanelIsCheckin)
        {
          // Each button shows the version the policy reports for that choice, followed by the
          // resource text.
          mySameVersionRadioButton.setText(theFileImpObj.getVersionPolicy().getSameVersion() + " "
            + myResources.getString("SameVersionRadioButtonText"));
          myMinorVersionRadioButton.setText(theFileImpObj.getVersionPolicy().getNextMinorVersion() + " "
            + myResources.getString("MinorVersionRadioButtonText"));
          myMajorVersionRadioButton.setText(theFileImpObj.getVersionPolicy().getNextMajorVersion() + " "
            + myResources.getString("MajorVersionRadioButtonText"));

          // Any other stored value, including null, selects the minor version, so minor is the
          // default.
          if ("SAME".equals(theFileImpObj.getCheckinVersion()))
          {
            mySameVersionRadioButton.setSelected(true);
          }
          else if ("MAJOR".equals(theFileImpObj.getCheckinVersion()))
          {
            myMajorVersionRadioButton.setSelected(true);
          }
          else
          {
            myMinorVersionRadioButton.setSelected(true);
          }

          // get the VersionLabel IAttributeDefinition, and extract out the label
          // text.
          AttributeNameImpl theVersionLabelAttrName = new AttributeNameImpl();
          theVersionLabelAttrName.setActual("r_version_label");
          theVersionLabelAttrName.setDisplayString("r_version_label");
          myVersionLabelAttrDefn = theAttributeDefinitions.getByName(theVersionLabelAttrName);
          String theVersionLabelLabelText = "";
          // The default of 32 matches the document created in initComponents. A found attribute
          // definition replaces it with the attribute's own length.
          int theVersionLabelLength = 32;
          if (myVersionLabelAttrDefn != null)
          {
            theVersionLabelLabelText = myVersionLabelAttrDefn.getName().getDisplayString();
            theVersionLabelLength = myVersionLabelAttrDefn.getLength();
          }
          else
          {
            // No attribute definition available: fall back to the default label text.
            theVersionLabelLabelText = myResources.getString("VersionLabelLabelText");
          }
          myVersionLabelLabel.setText(getLabelText(theVersionLabelLabelText, theVersionLabelLength, false));

          // Get a reference to the VersionLabel Document
          LimitedPlainDocument theDocument = (LimitedPlainDocument) myVersionLabelField.getDocument();
          // The limit is set before the stored label is written back into the field, so the field
          // and the attribute agree on the maximum.
          theDocument.setMaximumLength(theVersionLabelLength);

          // setText fires the document listeners attached at this point, so validation runs as the
          // label is loaded.
          myVersionLabelField.setText(theFileImpObj.getVersionLabel());
        }

        String theFilename = theImportObject.getPrimaryRendition().getContentLocationSpec().getTargetDocbaseFileSpec()
          .getName();
        // XML application choice is only offered for a single new .xml document
        myPanelIsXmlDoc = !myPanelIsCheckin && (theNodes.length == 1) && theFilename.endsWith(".xml");
        if (theImportObject instanceof IFileImportObject)
        {
          XMLAppList theXmlAppList = ((IFileImportObject) theImportObject).getAvailableXMLAppsList();
          // With no XML applications, the row is hidden and its listener detached, so a stale
          // combo box selection cannot reach the object.
          if ((theXmlAppList == null) || (theXmlAppList.getSize() == 0))
          {
            myXmlAppsLabel.setVisible(false);
            myXmlAppsComboBox.setVisible(false);
            myXmlAppsComboBox.removeActionListener(myXmlAppChangeListener);
          }
          else
          {
            if (myPanelIsXmlDoc)
            {
              myXmlAppsLabel.setVisible(myPanelIsXmlDoc);
              myXmlAppsComboBox.setVisible(myPanelIsXmlDoc);
              populateXMLApps((IFileImportObject) theImportObject);
              myXmlAppsComboBox.addActionListener(myXmlAppChangeListener);
            }
          }
        }
      }
    }
  }

  // Views Methods/////////////////////////////////////////////////////////////
  protected void populateObjectTypes(boolean isFiltered)
  {
    // A filtered or full list of document types. The list must not be null, because its size is
    // logged.
    ObjectTypeList theObjectTypes = null;
    if (isFiltered)
    {
      theObjectTypes = myDocbaseConfig.getFilteredDocumentObjectTypes();
    }
    else
    {
      theObjectTypes = myDocbaseConfig.getDocumentObjectTypes();
    }
    Log.logVerboseDebug(this, "populating object types: " + theObjectTypes.getSize());
    myObjectTypesComboBox.setModel(new ObjectTypeComboBoxModel(theObjectTypes));
  }

  // private and protected methods

  protected void populateFormats()
  {
    myFormatsComboBox.setModel(new FormatComboBoxModel(myDocbaseConfig.getFormats()));
  }

  /**
   * Requires a non-empty list when the object has no XML application yet, because the first entry
   * is taken. That default is written back to the object, so simply showing the view changes it.
   */
  protected void populateXMLApps(IFileImportObject theFileImpObject)
  {
    XMLAppList theXmlAppList = theFileImpObject.getAvailableXMLAppsList();
    myXmlAppsComboBox.setModel(new XMLAppComboBoxModel(theXmlAppList));

    // Without a chosen XMLApp, default to the first available one
    IXMLApp theXmlApp = theFileImpObject.getXMLApp();
    if (theXmlApp == null)
    {
      theXmlApp = theXmlAppList.get(0);
      ((FileImportObjectImpl) theFileImpObject).setXMLApp(theXmlApp);

    }
    myXmlAppsComboBox.setSelectedItem(theXmlApp);
  }

  /**
   * Shows the format's description instead of toString(). A null value, as with no selection,
   * keeps the default empty text.
   */
  static class FormatComboBoxRenderer extends DefaultListCellRenderer
  {
    private final DocumentPropertiesView owner;

    FormatComboBoxRenderer(DocumentPropertiesView owner)
    {
      this.owner = owner;
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
      boolean cellHasFocus)
    {
      super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
      if (value != null)
      {
        IFormat format = (IFormat) value;
        setText(format.getDescription());
      }
      return this;
    }
  }

  /**
   * Shows the XML application's name. A null value keeps the default empty text.
   */
  static class XmlAppComboBoxRenderer extends DefaultListCellRenderer
  {
    private final DocumentPropertiesView owner;

    XmlAppComboBoxRenderer(DocumentPropertiesView owner)
    {
      this.owner = owner;
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
      boolean cellHasFocus)
    {
      super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
      if (value != null)
      {
        IXMLApp theXmlApp = (IXMLApp) value;
        setText(theXmlApp.getName());
      }
      return this;
    }
  }

  // ===========================================================================
  // UpdateListenerClasses
  // ===========================================================================
  class XmlAppChangeUpdateListener implements ActionListener
  {
    /**
     * Writes only to the first node. This holds because the XML row is shown only when a single
     * node is being edited.
     */
    public void actionPerformed(ActionEvent e)
    {
      AbstractBaseImportObjectImpl theImportObject = (AbstractBaseImportObjectImpl) myNodes[0].getUserObject();
      if (theImportObject instanceof FileImportObjectImpl)
      {
        FileImportObjectImpl theFileImportObject = (FileImportObjectImpl) theImportObject;
        IXMLApp theXmlApp = (IXMLApp) myXmlAppsComboBox.getSelectedItem();
        theFileImportObject.setXMLApp(theXmlApp);
      }
    }
  }

  class CheckinVersionChangeUpdateListener implements ActionListener
  {
    /**
     * The button's action command becomes the object's check-in version. These listeners are only
     * added for a single selection, so the first node is the only one.
     */
    public void actionPerformed(ActionEvent e)
    {
      if (myPanelIsCheckin)
      {
        FileImportObjectImpl theFileImpObj = (FileImportObjectImpl) myNodes[0].getUserObject();
        theFileImpObj.setCheckinVersion(e.getActionCommand());
      }
    }
  }

  // ==========================================================================
  // Listener Classes
  // ==========================================================================
  class VersionLabelChangeUpdateListener implements DocumentListener
  {
    public void changedUpdate(DocumentEvent e)
    {}

    public void insertUpdate(DocumentEvent e)
    {
      updateVersionLabel();
    }

    public void removeUpdate(DocumentEvent e)
    {
      updateVersionLabel();
    }

    /**
     * Empty or over-long text is not written, so clearing the field leaves the object's previous
     * label in place.
     */
    private void updateVersionLabel()
    {
      // Get a reference to the VersionLabel Document
      LimitedPlainDocument theDocument = (LimitedPlainDocument) myVersionLabelField.getDocument();
      String theText = myVersionLabelField.getText();
      int theLength = theText.length();
      if ((theLength > 0) && (theLength <= theDocument.getMaximumLength()))
      {
        // Set text on the first import object
        FileImportObjectImpl theImportObject = (FileImportObjectImpl) myNodes[0].getUserObject();
        theImportObject.setVersionLabel(theText);
      }
    }
  }

  /**
   * Insertion revalidates on every change. Removal revalidates only when the field becomes empty,
   * so only the transitions to and from empty are signalled on removal.
   */
  class VersionLabelChangeValidationListener implements DocumentListener
  {
    public void changedUpdate(DocumentEvent e)
    {}

    public void insertUpdate(DocumentEvent e)
    {
      // Ensure that the version label text field is displaying a valid entry
      int theLength = e.getDocument().getLength();
      if (theLength >= 0)
      {
        fireValidationChanged(validate());
      }
    }

    public void removeUpdate(DocumentEvent e)
    {
      // Ensure that the version label text field is displaying a valid entry
      int theLength = e.getDocument().getLength();
      if (theLength == 0)
      {
        fireValidationChanged(validate());
      }
    }
  }
}
