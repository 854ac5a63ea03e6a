/*
 * Builds a JGoodies form that shows the target location, object name, object type and lifecycle of
 * the selected import tree nodes, and writes edits back to their import objects. buildPanel
 * creates and lays out the widgets and must run before updateView, which loads the first node's
 * values and sizes the name field from its attribute definition. Listeners attached in
 * setEnableFields copy name and lifecycle edits into the first node only, while updateObjects
 * copies the selected type to every non-persistent node. Choosing a type reloads the lifecycle
 * list and notifies ObjectTypeChangedListeners; destroy detaches listeners and drops all
 * references.
 */
package com.seldevia.app.fss.dialog.ingest;

import com.seldevia.app.fss.busobjects.IAttributeDefinition;
import com.seldevia.app.fss.busobjects.IContentLocationSpec;
import com.seldevia.app.fss.busobjects.IDocbaseConfig;
import com.seldevia.app.fss.busobjects.IFileSpec;
import com.seldevia.app.fss.busobjects.ILifecycle;
import com.seldevia.app.fss.busobjects.IObjectType;
import com.seldevia.app.fss.busobjects.IRendition;
import com.seldevia.app.fss.busobjects.ImportObjectTreeNode;
import com.seldevia.app.fss.busobjects.collections.AttributeDefinitionList;
import com.seldevia.app.fss.busobjects.collections.LifecycleList;
import com.seldevia.app.fss.busobjects.impl.AbstractBaseImportObjectImpl;
import com.seldevia.app.fss.busobjects.impl.AttributeNameImpl;
import com.seldevia.app.fss.components.services.template.IMetadataTemplate;
import com.seldevia.app.fss.dialog.ingest.event.ObjectTypeChangedEvent;
import com.seldevia.app.fss.dialog.ingest.event.ObjectTypeChangedListener;
import com.seldevia.app.fss.dialog.ingest.model.LifecycleComboBoxModel;
import com.seldevia.app.fss.dialog.ingest.widgets.LimitedPlainDocument;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.Sizes;
import com.jgoodies.validation.ValidationResult;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public abstract class AbstractPropertiesView
    extends AbstractMetadataView
{
  protected IDocbaseConfig myDocbaseConfig;
  protected DefaultFormBuilder myFormBuilder;
  protected JLabel myTargetLocationLabel;
  protected JTextField myObjectNameField;
  protected JComboBox myObjectTypesComboBox;
  protected JComboBox myLifecyclesComboBox;
  protected JLabel myObjectNameLabel;
  protected JLabel myObjectTypeLabel;
  protected IAttributeDefinition myObjectNameAttrDefn;
  private NameChangeUpdateListener myNameChangeUpdateListener = new NameChangeUpdateListener();
  private LifecycleChangeListener myLCList = new LifecycleChangeListener();
  protected ImportObjectTreeNode[] myNodes;
  private NameChangeValidationListener myNameChangeValidationListener =
      new NameChangeValidationListener();
  private ObjectTypeComboBoxActionListener myObjectTypeComboBoxActionListener =
      new ObjectTypeComboBoxActionListener();

  public AbstractPropertiesView(ResourceBundle theResources,
                                IDocbaseConfig theDocbaseConfig)
  {
    super(theResources, 0);
    myDocbaseConfig = theDocbaseConfig;

    // Two columns: a right-aligned label, a 3dlu gap, then a left-aligned control; the empty row
    // spec lets DefaultFormBuilder append a row for each field as it is added.
    FormLayout theFormLayout =
        new FormLayout("right:pref, 3dlu, left:pref", "");
    myFormBuilder = new DefaultFormBuilder(theFormLayout, myResources);
    myFormBuilder.setDefaultDialogBorder();
    myFormBuilder.setLineGapSize(Sizes.DLUY4);
  }

  /**
   * The name field starts disabled and read-only with a 255-character cap, which updateView later
   * replaces with the attribute's length. The validation listener is attached once here and only
   * removed in destroy, unlike the write-back listeners that setEnableFields attaches on demand.
   */
  protected void initComponents()
  {
    myTargetLocationLabel = new JLabel();
    myObjectNameField = new JTextField(25);
    myObjectNameField.setEditable(false);
    myObjectNameField.setEnabled(false);
    myObjectNameField.setDocument(new LimitedPlainDocument(255));
    myObjectNameField.getDocument().addDocumentListener
    (myNameChangeValidationListener);
    myObjectTypesComboBox = new JComboBox();
    myObjectTypesComboBox.setRenderer
    (new ObjectTypeComboBoxRenderer(AbstractPropertiesView.this));
    myLifecyclesComboBox = new JComboBox();
    myLifecyclesComboBox.setRenderer
    (new LifecycleComboBoxRenderer(AbstractPropertiesView.this));
  }

  /**
   * Returns an empty result, so the validation listener reports no errors unless a subclass
   * overrides this.
   */
  public ValidationResult validate()
  {
    return new ValidationResult();
  }

  /**
   * Order matters: init and initComponents must create the widgets before addComponents places
   * them, and the type listener is attached only after the combo box exists. The finished form is
   * wrapped in a single grow row so it fills the available height.
   */
  JComponent buildPanel()
  {
    init();

    initComponents();

    addComponents();
    
    myObjectTypesComboBox.addActionListener(myObjectTypeComboBoxActionListener);

    FormLayout theLayout = new FormLayout("default", "fill:default:grow");
    PanelBuilder theMainPanelBuilder = new PanelBuilder(theLayout);
    CellConstraints theConstraints = new CellConstraints();
    theMainPanelBuilder.add(myFormBuilder.getPanel(),
                            theConstraints.xy(1, 1));

    return theMainPanelBuilder.getPanel();
  }

  /**
   * The name and type labels are created with empty text and kept in fields so updateView can fill
   * them from the attribute definitions.
   */
  protected void addComponents()
  {
    buildField(myFormBuilder,
               myResources.getString("TargetLocationLabel"),
               myTargetLocationLabel, false);

    myObjectNameLabel = buildField(myFormBuilder, "", myObjectNameField, true);
    
    myObjectTypeLabel = buildField(myFormBuilder, "", myObjectTypesComboBox, false);

    buildField(myFormBuilder,
               myResources.getString("LifecyclesLabel"),
               myLifecyclesComboBox, false);
  }

  /**
   * Subclasses fill myObjectTypesComboBox; updateView passes true when the first node's object is
   * not persistent.
   */
  protected abstract void populateObjectTypes(boolean persistent);

  /**
   * Replaces the whole lifecycle model, so any earlier lifecycle selection is lost whenever the
   * type changes.
   */
  protected void populateLifecycles(IObjectType theObjectType)
  {
    LifecycleList theLifecyclesList =
        myDocbaseConfig.getLifecycles(theObjectType.getName());
    myLifecyclesComboBox.setModel(new LifecycleComboBoxModel(theLifecyclesList));
  }

  public void addObjectTypeChangedListener(ObjectTypeChangedListener aListener)
  {
    // The listener class is resolved on first use and cached in the static field, then used as the
    // key in the shared EventListenerList.
    myListenerList.add(
        ObjectTypeChangedListenerClass != null ? ObjectTypeChangedListenerClass : (ObjectTypeChangedListenerClass = loadClass("com.seldevia.app.fss.dialog.ingest.event.ObjectTypeChangedListener")), aListener);
  }

  public void removeObjectTypeChangedListener(ObjectTypeChangedListener aListener)
  {
    myListenerList.remove(
           ObjectTypeChangedListenerClass != null ? ObjectTypeChangedListenerClass : (ObjectTypeChangedListenerClass = loadClass("com.seldevia.app.fss.dialog.ingest.event.ObjectTypeChangedListener")), aListener);
  }

  protected void fireObjectTypeChanged(IObjectType theObjectType)
  {
    // EventListenerList stores class/listener pairs, so the loop steps by two from the last pair
    // and calls listeners in reverse order of registration; with two listeners the array has
    // length 4 and i takes 2 then 0. Each matching listener gets its own event whose source is the
    // form panel.
    Object[] listeners = myListenerList.getListenerList();
    for (int i = listeners.length - 2; i >= 0; i -= 2)
    {
      if (listeners[i] == (ObjectTypeChangedListenerClass != null ? ObjectTypeChangedListenerClass : (ObjectTypeChangedListenerClass = loadClass("com.seldevia.app.fss.dialog.ingest.event.ObjectTypeChangedListener"))))
      {
        ObjectTypeChangedEvent theEvent =
            new ObjectTypeChangedEvent(myFormBuilder.getPanel(),
                                           theObjectType);
        ((ObjectTypeChangedListener)listeners[i + 1]).objectTypeChanged(theEvent);
      }
    }
  }

  /**
   * Without update rights both combo boxes are disabled and the write-back listeners detached.
   * Otherwise the type box is enabled only for homogeneous types and the lifecycle box only for a
   * single selection. Write-back listeners are attached only for a single node without a compound
   * parent, because they write straight into myNodes[0].
   */
  public void setEnableFields(boolean isMultiSelect,
                              HomogeneousInfo theInfo)
  {
    if (!theInfo.canUpdateMetadata())
    {
      myObjectTypesComboBox.setEnabled(false);
      myLifecyclesComboBox.setEnabled(false);
      removeListeners();
    }
    else
    {
      myObjectTypesComboBox.setEnabled(theInfo.isTypesHomogeneous());
      myLifecyclesComboBox.setEnabled(!isMultiSelect &&
                                      theInfo.canUpdateMetadata());

      if (!isMultiSelect &&
          !theInfo.hasCompoundParent() &&
          theInfo.canUpdateMetadata())
      {
        myObjectNameField.getDocument()
            .addDocumentListener(myNameChangeUpdateListener);
        myLifecyclesComboBox.addActionListener(myLCList);
      }
      else
      {
        removeListeners();
      }
    }
  }

  /**
   * The null checks let this run before initComponents has created the widgets or after destroy
   * has cleared them.
   */
  protected void removeListeners()
  {
    if (myObjectNameField != null)
      myObjectNameField.getDocument()
          .removeDocumentListener(myNameChangeUpdateListener);
    if (myLifecyclesComboBox != null)
      myLifecyclesComboBox.removeActionListener(myLCList);
  }

  /**
   * Does nothing while the panel is hidden. A selection index of -1, which updateView sets for
   * multi-node selections, leaves every node's type unchanged; persistent objects are never
   * retyped.
   */
  public void updateObjects()
  {
    if (isPanelShowing())
    {
      IObjectType theObjectType;
      for (int i = 0; i < myNodes.length; i++)
      {
        ImportObjectTreeNode theNode = myNodes[i];
        AbstractBaseImportObjectImpl theImportObject =
            (AbstractBaseImportObjectImpl)theNode.getUserObject();
        if (myObjectTypesComboBox.getSelectedIndex() != -1)
        {
          theObjectType = (IObjectType)myObjectTypesComboBox.getSelectedItem();
          if (!theImportObject.isPersistent())
          {
            theImportObject.setObjectType(theObjectType);
          }
        }
      }
    }
  }

  /**
   * Expects at least one node: the first node's object supplies every value shown, and nothing
   * happens while the panel is hidden.
   */
  public void updateView(ImportObjectTreeNode[] theNodes)
  {
    if (isPanelShowing())
    {
      myNodes = theNodes;
      ImportObjectTreeNode theNode = (ImportObjectTreeNode)theNodes[0];
      AbstractBaseImportObjectImpl theNewImportObject =
          (AbstractBaseImportObjectImpl)theNode.getUserObject();
      IRendition thePrimaryRendition =
          theNewImportObject.getPrimaryRendition();
      IContentLocationSpec theLocSpec =
          thePrimaryRendition.getContentLocationSpec();
      IFileSpec theFileSpec = theLocSpec.getTargetDocbaseFileSpec();
      // The label is the separator followed by the path, e.g. separator "/" and path "a/b" give
      // "/a/b".
      myTargetLocationLabel.setText(
          new StringBuffer().append(theFileSpec.getSeparator()).append(theFileSpec.getPath()).toString());

      myObjectNameField.setText(theNewImportObject.getName());
      populateObjectTypes(!theNewImportObject.isPersistent());
      IObjectType theObjectType = theNewImportObject.getObjectType();
      // Only a single node shows its own type; with several nodes the selection is cleared so
      // updateObjects keeps each node's existing type.
      if (myNodes.length == 1)
      {
        myObjectTypesComboBox.setSelectedItem(theObjectType);
      }
      else
      {
        myObjectTypesComboBox.setSelectedIndex(-1);
      }
      // Only narrows the enabled state: a combo box already disabled by setEnableFields stays
      // disabled, and an enabled one is disabled for persistent objects.
      if(myObjectTypesComboBox.isEnabled())
      {
        myObjectTypesComboBox.setEnabled(!theNewImportObject.isPersistent());
      }
      myLifecyclesComboBox.setSelectedItem(theNewImportObject.getLifecycle());

      // Definitions are looked up by the first node's type name and supply the labels and the name
      // length limit below.
      AttributeDefinitionList theAttributeDefinitions =
          myDocbaseConfig.getAttributeDefinitions(theObjectType.getName());

      AttributeNameImpl theObjectNameAttrName = new AttributeNameImpl();
      theObjectNameAttrName.setActual("object_name");
      theObjectNameAttrName.setDisplayString("object_name");
      myObjectNameAttrDefn =
          theAttributeDefinitions.getByName(theObjectNameAttrName);
      String theNameLabelText = "";
      int theNameLength = 255;
      // When object_name has a definition, its display name and length are used; otherwise the
      // label comes from the resources and the limit stays at 255.
      if (myObjectNameAttrDefn != null)
      {
        theNameLabelText = myObjectNameAttrDefn.getName().getDisplayString();
        theNameLength = myObjectNameAttrDefn.getLength();
      }
      else
      {
        theNameLabelText = myResources.getString("ObjectNameLabelText");
      }
      myObjectNameLabel.setText(getLabelText(theNameLabelText,
                                             theNameLength,
                                             true));

      // The current text is read before the limit changes and written back afterwards, so the
      // existing name is reinserted into the document under the new maximum length.
      String theCurrentName = myObjectNameField.getText();
      LimitedPlainDocument theDocument =
          (LimitedPlainDocument)myObjectNameField.getDocument();
      theDocument.setMaximumLength(theNameLength);
      myObjectNameField.setText(theCurrentName);

      AttributeNameImpl theObjectTypeAttrName = new AttributeNameImpl();
      theObjectTypeAttrName.setActual("r_object_type");
      theObjectTypeAttrName.setDisplayString("r_object_type");
      IAttributeDefinition theObjectTypeAttr =
          theAttributeDefinitions.getByName(theObjectTypeAttrName);
      String theObjectTypeLabelText = "";
      if(theObjectTypeAttr != null)
      {
        theObjectTypeLabelText = theObjectTypeAttr.getName().getDisplayString();
      }
      else
      {
        theObjectTypeLabelText = myResources.getString("ObjectTypeLabelText");
      }
      myObjectTypeLabel.setText(getLabelText(theObjectTypeLabelText, false));

      // Focus goes to the name field when it is enabled or when the type box is disabled; the type
      // box gets focus only when it is the sole enabled control.
      if(myObjectNameField.isEnabled() || !myObjectTypesComboBox.isEnabled())
      {
        myObjectNameField.requestFocus();
      }
      else
      {
        myObjectTypesComboBox.requestFocus();
      }
    }
  }

  /**
   * Calls the superclass first, then detaches the listeners this class added, empties the form
   * panel and clears every field so the closed view holds no widgets, nodes or configuration.
   */
  protected void destroy()
  {
    super.destroy();

    if (myObjectNameField != null)
    {
      myObjectNameField.getDocument().removeDocumentListener(myNameChangeValidationListener);
    }
    if(myObjectTypesComboBox != null)
    {
      myObjectTypesComboBox.removeActionListener(myObjectTypeComboBoxActionListener);
    }

    if (myFormBuilder != null && myFormBuilder.getPanel() != null)
      myFormBuilder.getPanel().removeAll();

    myDocbaseConfig = null;
    myFormBuilder = null;
    myTargetLocationLabel = null;
    myObjectNameField = null;
    myObjectTypesComboBox = null;
    myLifecyclesComboBox = null;
    myObjectNameLabel = null;
    myObjectTypeLabel = null;
    myNodes = null;
    myNameChangeUpdateListener = null;
    myLCList = null;
    myNameChangeValidationListener = null;
    myObjectTypeComboBoxActionListener = null;
  }

  static class TemplateComboBoxRenderer
    extends DefaultListCellRenderer
  {
    private final AbstractPropertiesView owner;

    TemplateComboBoxRenderer(AbstractPropertiesView owner)
    {
      this.owner = owner;
    }

    /**
     * Shows the template's name; a null value keeps the default text set by the superclass call.
     */
    public Component getListCellRendererComponent(JList list,
                                                  Object value,
                                                  int index,
                                                  boolean isSelected,
                                                  boolean cellHasFocus)
    {
      super.getListCellRendererComponent(list, value, index, isSelected,
                                         cellHasFocus);

      if (value != null)
      {
        IMetadataTemplate theTemplate = (IMetadataTemplate)value;
        setText(theTemplate.getName());
      }

      return this;
    }
  }

  /**
   * Copies the edited name into the first node's import object; it is attached only for single,
   * updatable selections without a compound parent.
   */
  class NameChangeUpdateListener
    implements DocumentListener
  {
    /**
     * changedUpdate reports attribute changes only, not text changes, so it is ignored.
     */
    public void changedUpdate(DocumentEvent e)
    {
    }

    public void insertUpdate(DocumentEvent e)
    {
      updateObjectName();
    }

    public void removeUpdate(DocumentEvent e)
    {
      updateObjectName();
    }

    private void updateObjectName()
    {
      LimitedPlainDocument theDocument = (LimitedPlainDocument)myObjectNameField.getDocument();
      String theText = myObjectNameField.getText();
      int theLength = theText.length();
      // Only a name of 1 to the maximum length is stored; clearing the field leaves the object's
      // previous name in place.
      if(theLength > 0 && theLength <= theDocument.getMaximumLength())
      {
        AbstractBaseImportObjectImpl theImportObject =
          (AbstractBaseImportObjectImpl)myNodes[0].getUserObject();
        theImportObject.setName(theText);
      }
    }
  }

  /**
   * Writes the chosen lifecycle into the first node's import object.
   */
  class LifecycleChangeListener
    implements ActionListener
  {
    public void actionPerformed(ActionEvent e)
    {
      AbstractBaseImportObjectImpl theImportObject =
          (AbstractBaseImportObjectImpl)myNodes[0].getUserObject();
      ILifecycle theLifecycle = (ILifecycle)myLifecyclesComboBox.
          getSelectedItem();
      // Both a missing selection and the model's EMPTY_LIFECYCLE placeholder clear the object's
      // lifecycle.
      if (theLifecycle != null &&
          !theLifecycle.equals(LifecycleComboBoxModel.EMPTY_LIFECYCLE))
      {
        theImportObject.setLifecycle(theLifecycle);
      }
      else
      {
        theImportObject.setLifecycle(null);
      }
    }
  }

  /**
   * Re-runs validate and reports the result whenever the name text changes in the ways checked
   * below.
   */
  class NameChangeValidationListener
    implements DocumentListener
  {
    public void changedUpdate(DocumentEvent e)
    {

    }

    /**
     * A document length is never negative, so every insertion triggers revalidation.
     */
    public void insertUpdate(DocumentEvent e)
    {
      int theLength = e.getDocument().getLength();
      if (theLength >= 0)
      {
        fireValidationChanged(validate());
      }
    }

    /**
     * Removals revalidate only once the field becomes empty.
     */
    public void removeUpdate(DocumentEvent e)
    {
      int theLength = e.getDocument().getLength();
      if(theLength == 0)
      {
        fireValidationChanged(validate());
      }
    }
  }

  static class LifecycleComboBoxRenderer extends DefaultListCellRenderer
  {
    private final AbstractPropertiesView owner;

    LifecycleComboBoxRenderer(AbstractPropertiesView owner)
    {
      this.owner = owner;
    }

    /**
     * Shows the lifecycle's name; a null value keeps the default text from the superclass call.
     */
    public Component getListCellRendererComponent(JList list,
                                                  Object value,
                                                  int index,
                                                  boolean isSelected,
                                                  boolean cellHasFocus)
    {
      super.getListCellRendererComponent(list, value, index, isSelected,
                                         cellHasFocus);

      if (value != null)
      {
        ILifecycle theLifecycle = (ILifecycle)value;
        setText(theLifecycle.getName());
      }

      return this;
    }
  }

  static class ObjectTypeComboBoxRenderer extends DefaultListCellRenderer
  {
    private final AbstractPropertiesView owner;

    ObjectTypeComboBoxRenderer(AbstractPropertiesView owner)
    {
      this.owner = owner;
    }

    /**
     * Shows the description followed by the name in parentheses, e.g. description "Document" and
     * name "doc" give "Document  (doc)". A null value, as when the selection index is -1, keeps
     * the default text.
     */
    public Component getListCellRendererComponent(JList list,
                                                  Object value,
                                                  int index,
                                                  boolean isSelected,
                                                  boolean cellHasFocus)
    {
      super.getListCellRendererComponent(list, value, index, isSelected,
                                         cellHasFocus);

      if (value != null)
      {
        IObjectType theObjectType = (IObjectType)value;
        String theDisplayText = new StringBuffer().append(theObjectType.getDescription()).append("  (").append(theObjectType.getName()).append(")").toString();
        setText(theDisplayText);
      }

      return this;
    }
  }

  class ObjectTypeComboBoxActionListener
    implements ActionListener
  {
    /**
     * A null selection, such as after setSelectedIndex(-1) in updateView, neither reloads
     * lifecycles nor notifies listeners; otherwise lifecycles are reloaded before listeners are
     * told of the new type.
     */
    public void actionPerformed(ActionEvent e)
    {
      IObjectType theObjectType = (IObjectType)myObjectTypesComboBox.getSelectedItem();
      if(theObjectType != null)
      {
        populateLifecycles(theObjectType);
        fireObjectTypeChanged(theObjectType);
      }
    }
  }
  
  /**
   * Turns the checked ClassNotFoundException into a NoClassDefFoundError carrying the same
   * message, so callers need no try block.
   */
  static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
  /**
   * Cached listener class key, set on the first call to add, remove or fire, and shared by all
   * instances.
   */
  static Class ObjectTypeChangedListenerClass;
}
