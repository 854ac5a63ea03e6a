package com.seldevia.app.fss.dialog.ingest;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.busobjects.IAttribute;
import com.seldevia.app.fss.busobjects.IAttributeDefinition;
import com.seldevia.app.fss.busobjects.IAttributeName;
import com.seldevia.app.fss.busobjects.IAttributeNameFilter;
import com.seldevia.app.fss.busobjects.IDocbaseConfig;
import com.seldevia.app.fss.busobjects.IImportObject;
import com.seldevia.app.fss.busobjects.IObjectType;
import com.seldevia.app.fss.busobjects.IValidValue;
import com.seldevia.app.fss.busobjects.ImportObjectTreeNode;
import com.seldevia.app.fss.busobjects.collections.AttributeDefinitionList;
import com.seldevia.app.fss.busobjects.collections.AttributeNameList;
import com.seldevia.app.fss.busobjects.collections.ValidValueList;
import com.seldevia.app.fss.busobjects.impl.AttributeImpl;
import com.seldevia.app.fss.dialog.ingest.event.ValidationListener;
import com.seldevia.app.fss.dialog.ingest.widgets.IAttributeWidget;
import com.seldevia.app.fss.dialog.ingest.widgets.IRepeatingAttributeWidget;
import com.seldevia.app.fss.dialog.ingest.widgets.TextAttributeWidget;
import com.seldevia.app.fss.dialog.ingest.widgets.ValidValuesAttributeWidget;
import com.seldevia.app.fss.dialog.ingest.widgets.ValueChangedEvent;
import com.seldevia.app.fss.dialog.ingest.widgets.ValueChangedListener;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.Sizes;
import com.jgoodies.uifextras.util.UIFactory;
import com.jgoodies.validation.Severity;
import com.jgoodies.validation.ValidationMessage;
import com.jgoodies.validation.ValidationResult;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EventListener;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class AttributesView extends AbstractMetadataView implements
		ValueChangedListener {
	private ClientContext myClientContext;

	private IDocbaseConfig myDocbaseConfig;

	private IngestDialog myParent;

	private JPanel myAttributesPanel;

	private IObjectType myCurrentObjectType;

	// map of attribute names to widgets currently being viewed
	private Map myWidgetMap = new HashMap();

	// map of attribute names to definitions
	private Map myAttributesDefnMap = new HashMap();

	// list of currently displayed attributes in the view
	private List myDisplayedAttributesList = new ArrayList();

	private IAttributeWidget myFocusedWidget;

	private JCheckBox myShowAllCheckBox;

	private IngestAttributesFilter myAttributesFilter;

	protected ImportObjectTreeNode[] myNodes;

	private ValidationResult myValidationResult = new ValidationResult();

	private ShowAllAttributesActionListener myShowAllAttributesActionListener = new ShowAllAttributesActionListener();

	public AttributesView(IngestDialog theParent, ResourceBundle theResources,
			IDocbaseConfig theDocbaseConfig, ClientContext theClientContext,
			ValidationListener theValidationListener) {
		super(theResources, 1);
		this.myParent = theParent;
		myDocbaseConfig = theDocbaseConfig;
		myClientContext = theClientContext;
		myAttributesFilter = new IngestAttributesFilter();
		addValidationListener(theValidationListener);
	}

	/**
	 * Initializes the swing components used in this class.
	 */
	private void initComponents() {
		this.myAttributesPanel = new JPanel(new BorderLayout());
		myShowAllCheckBox = new JCheckBox(myResources
				.getString("ShowAllAttributesCheckBoxText"));
		myShowAllCheckBox.addActionListener(myShowAllAttributesActionListener);
	}

	/**
	 * init() runs first, and initComponents must precede adding the check box, which would
	 * otherwise be null.
	 */
	JComponent buildPanel() {
		init();
		initComponents();

		JPanel theCheckBoxPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		theCheckBoxPanel.add(myShowAllCheckBox);

		JPanel theCompleteAttributesPanel = new JPanel(new BorderLayout());
		JScrollPane theScrollPane = UIFactory
				.createStrippedScrollPane(this.myAttributesPanel);
		theCompleteAttributesPanel.add(theCheckBoxPanel, BorderLayout.NORTH);
		theCompleteAttributesPanel.add(theScrollPane, BorderLayout.CENTER);

		FormLayout theLayout = new FormLayout("fill:default:grow",
				"fill:default:grow"); // rows
		PanelBuilder theMainPanelBuilder = new PanelBuilder(theLayout);

		CellConstraints theConstraints = new CellConstraints();
		theMainPanelBuilder.add(theCompleteAttributesPanel, theConstraints
				.xy(1, 1));
		return theMainPanelBuilder.getPanel();
	}

	// populates the attributes Panel
	private void populatePanel(IImportObject theNewImportObject) {
		if (theNewImportObject != null) {
			IObjectType theObjectType = myCurrentObjectType;

			if (myCurrentObjectType == null) {
				theObjectType = theNewImportObject.getObjectType();
			}

			Iterator theIterator = myWidgetMap.values().iterator();

			while (theIterator.hasNext()) {
				IAttributeWidget theWidget = (IAttributeWidget) theIterator
						.next();
				theWidget.removeValueChangedListener(this);
				// Only this view's WidgetFocusAdapter listeners are removed. Other focus listeners
				// on the widget stay attached.
				EventListener theListeners[] = theWidget.asComponent()
						.getListeners(
								focusListenerClass == null ? (focusListenerClass = AttributesView
										.loadClass("java.awt.event.FocusListener"))
										: focusListenerClass);
				for (int i = 0; i < theListeners.length; i++) {
					EventListener theListener = theListeners[i];
					if (theListener
							.getClass()
							.equals(
									widgetFocusAdapterClass == null ? (widgetFocusAdapterClass = AttributesView
											.loadClass("com.seldevia.app.fss.dialog.ingest.AttributesView$WidgetFocusAdapter"))
											: widgetFocusAdapterClass)) {
						theWidget.removeFocusListener((FocusListener) theListener);
					}
				}
				theWidget.destroyWidget();
			}
			myWidgetMap.clear();
			myAttributesDefnMap.clear();
			myDisplayedAttributesList.clear();
			myFocusedWidget = null;

			// Five columns: right-aligned label, 3dlu gap, field, 2dlu gap, and a last column of
			// no minimum size. Rows are appended by the builder.
			FormLayout theFormLayout = new FormLayout(
					"right:pref, 3dlu, left:pref, 2dlu, min:none", // columns
					""); // row

			DefaultFormBuilder theFormBuilder = new DefaultFormBuilder(
					theFormLayout, myResources);
			theFormBuilder.setDefaultDialogBorder();
			theFormBuilder.setLineGapSize(Sizes.DLUY4);

			myAttributesPanel.removeAll();

			// Get the attributes from the object type.
			AttributeDefinitionList theAttrDefnList = myDocbaseConfig
					.getAttributeDefinitions(theObjectType.getName());

			// Build a map of attribute definitions and add it to the
			// myAttributesDefnMap.
			boolean isAttrDisplayed = false;
			int theSize = theAttrDefnList.getSize();
			for (int i = 0; i < theSize; i++) {
				IAttributeDefinition theAttrDefn = theAttrDefnList.get(i);
				IAttributeName theAttrName = theAttrDefn.getName();
				isAttrDisplayed = false;

				// New objects hide hidden, filtered and read-only attributes. Persistent objects
				// show every non-hidden one, and filtered attributes then get read-only widgets.
				if (!theNewImportObject.isPersistent()) {
					isAttrDisplayed = !theAttrDefn.isHidden()
							&& !myAttributesFilter.getFilteredAttributes()
									.contains(theAttrName.getActualString())
							&& !theAttrDefn.isReadOnly();
				} else {
					isAttrDisplayed = !theAttrDefn.isHidden();
				}

				if (isAttrDisplayed) {
					this.myAttributesDefnMap.put(theAttrDefn.getName()
							.getActualString(), theAttrDefn);
				}
			}

			// determine whether the check box has to be displayed
			boolean isCheckBoxDisplayed = false;

			Collection theMapValues = myAttributesDefnMap.values();
			Iterator theIter = theMapValues.iterator();

			while (theIter.hasNext()) {
				IAttributeDefinition theAttrDefn = (IAttributeDefinition) theIter
						.next();

				if (theAttrDefn != null) {
					isCheckBoxDisplayed = isAttributeFilteredOut(theAttrDefn);
				}

				if (isCheckBoxDisplayed) {
					break;
				}
			}

			myShowAllCheckBox.setVisible(isCheckBoxDisplayed);

			// Add the properties to the list of displayed attributes
			if (myShowAllCheckBox.isSelected()) {
				Collection theValues = myAttributesDefnMap.values();
				myDisplayedAttributesList.addAll(theValues);
			} else {
				Collection theValues = myAttributesDefnMap.values();
				Iterator theAttrDefns = theValues.iterator();
				while (theAttrDefns.hasNext()) {
					IAttributeDefinition theAttrDefn = (IAttributeDefinition) theAttrDefns
							.next();

					if (theAttrDefn != null
							&& !isAttributeFilteredOut(theAttrDefn)) {
						myDisplayedAttributesList.add(theAttrDefn);
					}
				}
			}

			addComponents(myDisplayedAttributesList, theNewImportObject,
					theFormBuilder);
			myAttributesPanel.add(theFormBuilder.getPanel());
			myAttributesPanel.updateUI();
		}

		fireValidationChanged(validate());
	}

	/**
	 * An attribute counts as filtered out when its type's name filter does not list it. Such
	 * attributes appear only with "show all".
	 */
	private boolean isAttributeFilteredOut(IAttributeDefinition theAttrDefn) {
		boolean isFilteredOut = false;

		IAttributeNameFilter theAttributeNameFilter = myDocbaseConfig
				.getAttributeNameFilter(theAttrDefn.getObjectType());
		String theAttrName = theAttrDefn.getName().getActualString();

		if (!theAttributeNameFilter.contains(theAttrName)) {
			isFilteredOut = true;
		}

		return isFilteredOut;
	}

	/**
	 * Builds a widget for every definition in myAttributesDefnMap, but lays out only those in
	 * theDsiplayedAttrList. Hidden ones still sit in myWidgetMap, so their values are loaded,
	 * defaulted and written to the objects.
	 */
	private void addComponents(List theDsiplayedAttrList,
			IImportObject theNewImportObject, DefaultFormBuilder theFormBuilder) {

		List theUnorderAttrList = new ArrayList(myAttributesDefnMap.size());
		List theAttributesList = new ArrayList(myAttributesDefnMap.size());

		theAttributesList.addAll(myAttributesDefnMap.values());
		// The definitions must be mutually comparable, or the sort throws ClassCastException. The
		// sorted order sets the order of rows in the form.
		Collections.sort(theAttributesList);

		Iterator theIter = theAttributesList.iterator();
		while (theIter.hasNext()) {
			IAttributeDefinition theAttrDefn = (IAttributeDefinition) theIter
					.next();

			IAttributeName theAttrName = theAttrDefn.getName();

			boolean isReadOnly = myAttributesFilter.getFilteredAttributes()
					.contains(theAttrName.getActualString());

			IAttributeWidget theWidget = AttributeWidgetFactory.getWidget(
					myClientContext, theAttrDefn, isReadOnly);

			// Every definition is collected, even one with no widget, so the second pass can skip
			// it by its missing map entry.
			theUnorderAttrList.add(theAttrDefn);
			if (theWidget != null) {
				if (theDsiplayedAttrList.contains(theAttrDefn)) {
					// add the widget to the correct
					// container.
					if (theWidget instanceof IRepeatingAttributeWidget) {
						IRepeatingAttributeWidget theRepeatingWidget = (IRepeatingAttributeWidget) theWidget;
						AttributesView.this.buildField(theFormBuilder,
								theAttrDefn.getLength(), theAttrDefn.getName()
										.getDisplayString(),
								theRepeatingWidget.getTextComponent(),
								theRepeatingWidget.getButtonComponent(),
								theAttrDefn.isMandatory());
					} else if (theWidget instanceof TextAttributeWidget
							|| (theWidget instanceof ValidValuesAttributeWidget && !((ValidValuesAttributeWidget) theWidget)
									.isListComplete())) {
						AttributesView.this
								.buildField(theFormBuilder, theAttrDefn
										.getLength(), theAttrDefn.getName()
										.getDisplayString(),
										theWidget.asComponent(), theAttrDefn
												.isMandatory());
					} else {
						AttributesView.this.buildField(theFormBuilder,
								theAttrDefn.getName().getDisplayString(),
								theWidget.asComponent(),
								theAttrDefn.isMandatory());
					}
				}
				// add a value listener to the new widget
				theWidget.addValueChangedListener(this);

				myWidgetMap.put(theAttrDefn.getName(), theWidget);
				theWidget.addFocusListener(this.new WidgetFocusAdapter(
						theWidget));
			}

		}

		List theOrderedList = orderList(theUnorderAttrList);

		theIter = theOrderedList.iterator();

		while (theIter.hasNext()) {
			IAttributeDefinition theAttrDefn = (IAttributeDefinition) theIter
					.next();
			IAttributeName theAttrName = theAttrDefn.getName();
			IAttributeWidget theWidget = (IAttributeWidget) myWidgetMap
					.get(theAttrName);

			// no widget exists for this attribute, so it is skipped
			if (theWidget == null) {
				continue;
			}
			// if the attribute has a child conditional list all the children
			// and put it as a dependent widget this event will fire changes to
			// its dependents
			AttributeNameList theChildrenAttributes = theAttrDefn
					.getConditionalChildrenAttributes();

			if (theChildrenAttributes != null
					&& theChildrenAttributes.getSize() > 0) {
				for (int i = 0; i < theChildrenAttributes.getSize(); i++) {
					IAttributeName theChildAttributeName = theChildrenAttributes
							.get(i);
					IAttributeWidget theChildWidget = (IAttributeWidget) myWidgetMap
							.get(theChildAttributeName);
					if (theChildWidget != null) {
						theWidget.addDependentWidget(theChildWidget);
						theChildWidget.addDependedOnWidget(theWidget);
					}
				}

			}

			// Persistent or already initialized objects only get their stored values shown.
			// Nothing is defaulted or written back.
			if (theNewImportObject.isPersistent()
					|| theNewImportObject.isInitialized()) {
				IAttribute theAttribute = theNewImportObject
						.getAttribute(theAttrName);

				// store the attribute values from the current object
				// in its respective widget
				if (theAttribute != null) {
					if (theAttribute.isRepeating()) {
						// Assumes a repeating attribute always gets an IRepeatingAttributeWidget.
						// Any other widget makes the cast throw.
						ValidValueList theAttrValues = theAttribute.getValues();
						((IRepeatingAttributeWidget) theWidget)
								.setAttributeValues(theAttrValues);
					} else {
						IValidValue theAttrValue = theAttribute.getValue();
						theWidget.setAttributeValue(theAttrValue);
					}
				}
			} else {
				IAttribute theAttribute = theNewImportObject
						.getAttribute(theAttrName);

				// store the attribute values from the current object
				// in its respective widget
				if (theAttribute != null) {
					if (theAttribute.isRepeating()) {
						ValidValueList theAttrValues = theAttribute.getValues();
						((IRepeatingAttributeWidget) theWidget)
								.setAttributeValues(theAttrValues);
					} else {
						IValidValue theAttrValue = theAttribute.getValue();
						theWidget.setAttributeValue(theAttrValue);
					}
				} else {
					theWidget.initializeDefaultValues();
				}

				// The defaulted or loaded value is copied into every selected node, so a
				// multi-selection shares one starting state.
				for (int i = 0; i < myNodes.length; i++) {
					ImportObjectTreeNode theNode = myNodes[i];
					IImportObject theImportObject = (IImportObject) theNode
							.getUserObject();
					updateObject(theImportObject, theWidget);
				}
			}
		}
		// Marking the object initialized stops the next repopulation from pushing defaults over
		// edited values.
		if (!theNewImportObject.isInitialized()) {
			theNewImportObject.setIsInitialized(true);
		}
	}

	/**
	 * Only WARNING messages are kept. A node is marked valid only when there are no warnings and
	 * no mandatory attribute is empty on that node.
	 */
	public ValidationResult validate() {
		Log.logInform(this, "validate( )");
		myValidationResult = new ValidationResult();

		int theCount = myDisplayedAttributesList.size();
		Log.logDebug(this, "Validating " + theCount + " attributes");
		for (int i = 0; i < theCount; i++) {
			IAttributeDefinition theAttrDefn = (IAttributeDefinition) myDisplayedAttributesList
					.get(i);
			Log.logDebug(this, "Validating " + theAttrDefn);

			IAttributeWidget theWidget = (IAttributeWidget) myWidgetMap
					.get(theAttrDefn.getName());
			Log.logDebug(this, "Got Widget " + theWidget);
			if (theWidget != null) {
				ValidationMessage[] theValidationMessages = theWidget
						.validate(true);
				for (int j = 0; j < theValidationMessages.length; j++) {
					ValidationMessage theValidationMessage = theValidationMessages[j];
					if (theValidationMessage.severity() == Severity.WARNING) {
						myValidationResult.add(theValidationMessage);
					}
				}
			}
		}
		for (int i = 0; i < myNodes.length; i++) {
			ImportObjectTreeNode theNode = myNodes[i];
			IImportObject theImportObject = (IImportObject) theNode
					.getUserObject();

			theImportObject.setIsValid(!(myValidationResult.hasWarnings()
					|| myValidationResult.hasErrors() || hasEmptyMandatoryAttributes(theImportObject)));
		}
		return myValidationResult;
	}

	/**
	 * Merges the given widget messages into the current validation result.
	 */
	private ValidationResult updateValidationResult(
			ValidationMessage[] theValidationMessages) {

		ValidationResult theResult = new ValidationResult();

		List theErrorsList = myValidationResult.getWarnings();

		Iterator theIterator = theErrorsList.iterator();

		while (theIterator.hasNext()) {
			ValidationMessage theValidationMessage = (ValidationMessage) theIterator
					.next();

			ValidationMessage theWidgetValidationMessage = null;

			for (int i = 0; i < theValidationMessages.length; i++) {
				if (theValidationMessage.formattedText().equals(
						theValidationMessages[i].formattedText())) {
					theWidgetValidationMessage = theValidationMessages[i];
					break;
				}
			}

			if (theWidgetValidationMessage != null) {
				if (theWidgetValidationMessage.severity() == Severity.WARNING) {
					theResult.add(theWidgetValidationMessage);
				}
			} else {
				theResult.add(theValidationMessage);
			}
		}

		for (int i = 0; i < theValidationMessages.length; i++) {
			ValidationMessage theValidationMessage = theValidationMessages[i];
			if ((theValidationMessage.severity() == Severity.WARNING)
					&& !theResult.contains(theValidationMessage)) {
				theResult.add(theValidationMessage);
			}
		}

		myValidationResult = theResult;

		for (int i = 0; i < myNodes.length; i++) {
			ImportObjectTreeNode theNode = myNodes[i];
			IImportObject theImportObject = (IImportObject) theNode
					.getUserObject();

			theImportObject.setIsValid(!(myValidationResult.hasWarnings()
					|| myValidationResult.hasErrors() || hasEmptyMandatoryAttributes(theImportObject)));
		}
		return myValidationResult;
	}

	/**
	 * Checks every candidate definition, displayed or not. A mandatory attribute counts as empty
	 * when it is absent, has a null single value, or has a null or empty value list.
	 */
	public boolean hasEmptyMandatoryAttributes(IImportObject theImportObject) {
		boolean hasEmptyMandatoryAttributes = false;
		Collection theMapValues = myAttributesDefnMap.values();
		Iterator theAttrDefns = theMapValues.iterator();

		while (theAttrDefns.hasNext()) {
			IAttributeDefinition theAttrDefn = (IAttributeDefinition) theAttrDefns
					.next();

			IAttributeName theAttrName = null;

			if (theAttrDefn != null && theAttrDefn.isMandatory()) {
				theAttrName = theAttrDefn.getName();

				IAttribute theAttribute = theImportObject
						.getAttribute(theAttrName);

				if (theAttribute != null) {
					if (theAttribute.isRepeating()) {
						ValidValueList theValues = theAttribute.getValues();

						if (theValues == null || theValues.isEmpty()) {
							hasEmptyMandatoryAttributes = true;
							break;
						}
					} else {
						IValidValue theValue = theAttribute.getValue();
						if (theValue == null) {
							hasEmptyMandatoryAttributes = true;
							break;
						}
					}
				} else {
					hasEmptyMandatoryAttributes = true;
					break;
				}
			}
		}
		return hasEmptyMandatoryAttributes;
	}

	public ValidationResult validate(IAttributeWidget theWidget) {
		ValidationMessage[] theValidationMessages = theWidget.validate(false);
		return updateValidationResult(theValidationMessages);
	}

	/**
	 * Returns the definitions in dependency order. Parents get their values and dependents wired
	 * before their children are loaded in the second pass of addComponents.
	 */
	private List orderList(List theAttrList) {
		LinkedList theOrderedList = new LinkedList();
		for (int i = 0; i < theAttrList.size(); i++) {
			IAttributeDefinition theAttrDef = (IAttributeDefinition) theAttrList
					.get(i);
			addAttributeDefinition(theAttrDef, theOrderedList);
		}
		return theOrderedList;
	}

	/**
	 * Places a definition so every conditional parent known to myAttributesDefnMap comes before
	 * it. Definitions with no parents go to the front and dependants go to the end. A definition
	 * already in the list is skipped, so it appears only once.
	 */
	private void addAttributeDefinition(IAttributeDefinition theAttrDefn,
			LinkedList theOrderedList) {
		if (theOrderedList.contains(theAttrDefn)) {
			return;
		}

		AttributeNameList theConds = theAttrDefn
				.getConditionalParentAttributes();
		if (theConds == null || theConds.getSize() == 0) {
			theOrderedList.addFirst(theAttrDefn);
		} else {
			for (int i = 0; i < theConds.getSize(); i++) {
				IAttributeName theCondAttrName = theConds.get(i);

				IAttributeDefinition theCondAttrDef = (IAttributeDefinition) myAttributesDefnMap
						.get(theCondAttrName);

				if (theCondAttrDef != null) {
					addAttributeDefinition(theCondAttrDef, theOrderedList);
				}
			}
			theOrderedList.addLast(theAttrDefn);
		}
	}

	/**
	 * Requires myCurrentObjectType to be set and myNodes to hold at least one node. Marks every
	 * node uninitialized so populatePanel reloads defaults, then marks all initialized again.
	 */
	void udpateObjectType(IObjectType theObjectType) {
		AttributeDefinitionList theCurrentAttrDefnList = this.myDocbaseConfig
				.getAttributeDefinitions(myCurrentObjectType.getName());
		AttributeDefinitionList theNewAttrDefnList = this.myDocbaseConfig
				.getAttributeDefinitions(theObjectType.getName());

		// Remove any attributes not in the new object type.
		for (int j = 0; j < myNodes.length; j++) {
			ImportObjectTreeNode theNode = myNodes[j];
			IImportObject theImportObject = (IImportObject) theNode
					.getUserObject();
			theImportObject.setIsInitialized(false);

			// Attributes of the old type that the new type lacks are removed from each node.
			// Shared ones keep their values.
			AttributeDefinitionList theRemoveAttrList = theCurrentAttrDefnList
					.difference(theNewAttrDefnList);

			int theSize = theRemoveAttrList.getSize();
			for (int i = 0; i < theSize; i++) {
				IAttributeDefinition theAttrDefn = theRemoveAttrList.get(i);
				IAttributeName theAttrName = theAttrDefn.getName();
				IAttribute theAttr = theImportObject.getAttribute(theAttrName);
				if (theAttr != null) {
					theImportObject.removeAttribute(theAttr);
				}
			}

		}
		this.myCurrentObjectType = theObjectType;

		// The panel is rebuilt from the first node only. The others receive its defaults through
		// addComponents.
		ImportObjectTreeNode theNode = myNodes[0];
		IImportObject theImportObject = (IImportObject) theNode.getUserObject();
		populatePanel(theImportObject);

		for (int i = 0; i < myNodes.length; i++) {
			ImportObjectTreeNode theImportObjectTreeNode = myNodes[i];
			IImportObject theImpObject = (IImportObject) theImportObjectTreeNode
					.getUserObject();
			theImpObject.setIsInitialized(true);
		}
	}

	public void attributeValueChange(ValueChangedEvent theEvent) {
		IAttributeWidget theWidget = (IAttributeWidget) theEvent.getSource();
		fireValidationChanged(validate(theWidget));
	}

	/**
	 * Only the focused widget's value is written. Nodes present in both arrays are updated once
	 * because of the set.
	 */
	public void updateObjects(ImportObjectTreeNode[] theNodes) {
		if (myFocusedWidget == null)
			return;
		Set theNodesToUpdate = new HashSet();
		if (theNodes != null)
			theNodesToUpdate.addAll(Arrays.asList(theNodes));
		if (myNodes != null)
			theNodesToUpdate.addAll(Arrays.asList(myNodes));
		Iterator theIterator = theNodesToUpdate.iterator();
		while (theIterator.hasNext()) {
			ImportObjectTreeNode theNode = (ImportObjectTreeNode) theIterator
					.next();
			IImportObject theImportObject = (IImportObject) theNode
					.getUserObject();
			updateObject(theImportObject, myFocusedWidget);
		}
	}

	/**
	 * theNodes must have at least one element. The first node's type becomes the current type
	 * before the panel is rebuilt.
	 */
	public void updateView(ImportObjectTreeNode[] theNodes) {
		myNodes = theNodes;
		ImportObjectTreeNode theNode = theNodes[0];
		IImportObject theImportObject = (IImportObject) theNode.getUserObject();

		if (theImportObject != null) {
			this.myCurrentObjectType = theImportObject.getObjectType();
			populatePanel(theImportObject);
		}
	}

	void setNodes(ImportObjectTreeNode[] theNodes) {
		myNodes = theNodes;
	}

	class WidgetFocusAdapter implements FocusListener {
		private IAttributeWidget myWidget;

		public WidgetFocusAdapter(IAttributeWidget theWidget) {
			myWidget = theWidget;
		}

		public void focusGained(FocusEvent e) {
			myFocusedWidget = myWidget;
		}

		/**
		 * Losing focus both revalidates the widget and commits its value to every selected node.
		 */
		public void focusLost(FocusEvent e) {
			ValidationMessage[] theValidationMessages = myWidget.validate(true);
			fireValidationChanged(updateValidationResult(theValidationMessages));
			if (myNodes != null) {
				for (int i = 0; i < myNodes.length; i++) {
					ImportObjectTreeNode theNode = myNodes[i];
					IImportObject theImportObject = (IImportObject) theNode
							.getUserObject();
					updateObject(theImportObject, myWidget);
				}
			}
		}
	}

	public void enableAllFields(boolean isEnabled) {
		Iterator theIterator = this.myWidgetMap.values().iterator();

		while (theIterator.hasNext()) {
			IAttributeWidget theWidget = (IAttributeWidget) theIterator.next();

			theWidget.asComponent().setEnabled(isEnabled);
		}

		this.myShowAllCheckBox.setEnabled(isEnabled);
	}

	/**
	 * The existing attribute is always removed first and added back only when the widget holds a
	 * non-null value. An empty widget therefore leaves the object without that attribute.
	 */
	private void updateObject(IImportObject theImportObject,
			IAttributeWidget theWidget) {

		IAttributeDefinition theAttrDefn = theWidget.getAttributeDefinition();
		IAttribute theAttr = theImportObject.getAttribute(theAttrDefn.getName());
		if (theAttr != null) {
			theImportObject.removeAttribute(theAttr);
		} else {
			theAttr = new AttributeImpl(theAttrDefn);
		}
		if (theWidget instanceof IRepeatingAttributeWidget) {
			ValidValueList theValues = ((IRepeatingAttributeWidget) theWidget)
					.getAttributeValues();
			if (theValues != null) {
				theAttr.setValues(theValues);
				theImportObject.addAttribute(theAttr);
			}
		} else {
			IValidValue theValue = theWidget.getAttributeValue();
			if (theValue != null) {
				theAttr.setValue(theValue);
				theImportObject.addAttribute(theAttr);
			}
		}
	}

	class ShowAllAttributesActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Repopulating can be slow, so the wait cursor covers the rebuild. The first node
			// supplies the object.
			myParent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			ImportObjectTreeNode theNode = myNodes[0];
			IImportObject theImportObject = (IImportObject) theNode
					.getUserObject();
			populatePanel(theImportObject);
			myParent.setCursor(Cursor.getDefaultCursor());
		}
	}

	/**
	 * Clears the resources used by this view.
	 */
	protected void destroy() {
		super.destroy();
		myShowAllCheckBox.removeActionListener(myShowAllAttributesActionListener);

		Iterator theIterator = this.myWidgetMap.values().iterator();

		while (theIterator.hasNext()) {
			IAttributeWidget theWidget = (IAttributeWidget) theIterator.next();
			theWidget.removeValueChangedListener(this);
			EventListener theListeners[] = theWidget.asComponent()
					.getListeners(
							focusListenerClass == null ? (focusListenerClass = AttributesView
									.loadClass("java.awt.event.FocusListener"))
									: focusListenerClass);
			for (int i = 0; i < theListeners.length; i++) {
				EventListener theListener = theListeners[i];
				if (theListener
						.getClass()
						.equals(
								widgetFocusAdapterClass == null ? (widgetFocusAdapterClass = AttributesView
										.loadClass("com.seldevia.app.fss.dialog.ingest.AttributesView$WidgetFocusAdapter"))
										: widgetFocusAdapterClass)) {
					theWidget.removeFocusListener((FocusListener) theListener);
				}
			}
			theWidget.destroyWidget();
		}
		myWidgetMap.clear();
		myAttributesDefnMap.clear();
		myDisplayedAttributesList.clear();
		this.myAttributesPanel.removeAll();

		myWidgetMap = null;
		myAttributesDefnMap = null;
		myDisplayedAttributesList = null;
		myAttributesFilter = null;
		myValidationResult = null;
		myValidationResultModel = null;
		myShowAllAttributesActionListener = null;
		myListenerList = null;

		myFocusedWidget = null;
	}

	/**
	 * Cached lazily on first use, so the lookup by name happens once per class.
	 */
	static private Class focusListenerClass;

	static private Class widgetFocusAdapterClass;

	/**
	 * Turns a missing class into a NoClassDefFoundError, so callers need not catch a checked
	 * exception.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException theError) {
			throw new NoClassDefFoundError(theError.getMessage());
		}
	}
}
