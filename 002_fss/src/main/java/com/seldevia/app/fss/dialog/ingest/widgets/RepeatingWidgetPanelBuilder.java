package com.seldevia.app.fss.dialog.ingest.widgets;

import com.seldevia.app.fss.busobjects.IAttributeDefinition;
import com.seldevia.app.fss.busobjects.IValidValue;
import com.seldevia.app.fss.busobjects.collections.ValidValueList;
import com.jgoodies.forms.builder.ButtonStackBuilder;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.ResourceBundle;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Builds panel for RepeatingAttributeWidget panel with button controls to add/remove values
 * and control panel for displaying currently selected values.<br>
 * <ul>
 *   <li>Entry widget(s) for new values</li>
 *   <li>Choices in form of list box(For Multiple values)</li>
 *   <li>Move Up, Move Down, Add and Remove buttons</li>
 * </ul>
 */
public class RepeatingWidgetPanelBuilder implements ValueChangedListener
{
   /**
    * Holds the values in display order; getValuesList() reads them back from the model behind this
    * list.
    */
   private JList mySelectedValuesListBox;
   private DefaultListModel myModel;

   private JButton myAddButton;
   private JButton myRemoveButton;
   private JButton myMoveUpButton;
   private JButton myMoveDownButton;
   private ResourceBundle myResources;
   private AddActionListener myAddActionListener = new AddActionListener();
   private RemoveActionListener myRemoveActionListener = new RemoveActionListener();
   /**
    * A negative amount swaps the selection with the row above it, and a positive amount with the
    * row below it.
    */
   private ListMoveActionListener myListMoveUpActionListener = new ListMoveActionListener(-1);
   private ListMoveActionListener myListMoveDownActionListener = new ListMoveActionListener(1);
   private ListMoveSelectionListener myListMoveSelectionListener = new ListMoveSelectionListener();
   private IAttributeDefinition myAttrDefn;
   private IAttributeWidget myWidget;
   private IAttributeWidget myEntryWidget;
   private ValidValueList myValuesList;
   private static final DateFormat DATE_FORMAT = DateFormat.getDateTimeInstance();

   /**
    * Constructor for the RepeatingWidgetPanelBuilder
    * @param theAttrDefn IAttributeDefinition for repeating attribute
    * @param theWidget Entry widget for attribute
    * @param theResources ResourceBundle for localization
    */
   public RepeatingWidgetPanelBuilder(IAttributeDefinition theAttrDefn, IAttributeWidget theWidget, ResourceBundle theResources)
   {
      myAttrDefn = theAttrDefn;
      myWidget = theWidget;
      // The builder listens for value changes so it can enable Add only while the widget holds a
      // value.
      myWidget.addValueChangedListener(this);

      // Pressing Enter in a text-field widget adds its value, the same as clicking Add.
      if (myWidget.asComponent() instanceof JTextField)
      {
         ((JTextField) myWidget.asComponent()).addActionListener(myAddActionListener);
      }

      // Set the entry widget
      if (myWidget instanceof IRepeatingAttributeWidget)
      {
         myEntryWidget = ((IRepeatingAttributeWidget) myWidget).getEntryWidget();
         myEntryWidget.addValueChangedListener(this);

         if (myEntryWidget.asComponent() instanceof JTextField)
         {
            ((JTextField) myEntryWidget.asComponent()).addActionListener(myAddActionListener);
         }
      }

      myResources = theResources;
   }

   /**
    * Build the panel for repeating attribute widget.
    * Create the entry widget panel, selected values list and button panel
    * @return JPanel
    */
   JComponent buildPanel()
   {
      // setValuesList() must be called before this. The model starts with that list's elements, in
      // the same order.
      myModel = new DefaultListModel();

      // populate list control
      int theSize = myValuesList.getSize();
      for (int i = 0; i < theSize; i++) {
        Object theElement = myValuesList.get(i);
        myModel.addElement(theElement);
      }

      mySelectedValuesListBox = new JList(myModel);
      mySelectedValuesListBox.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      mySelectedValuesListBox.addListSelectionListener(myListMoveSelectionListener);
      mySelectedValuesListBox.setCellRenderer(new ValidValuesListBoxRenderer(this));

      myAddButton = new JButton(myResources.getString("AddButtonText"));
      // Add starts enabled only for a BOOLEAN attribute. Otherwise it waits for
      // attributeValueChange() to report a value.
      if (myAttrDefn.getDatatype() != IAttributeDefinition.BOOLEAN)
      {
         myAddButton.setEnabled(false);
      }
      myAddButton.addActionListener(myAddActionListener);

      myRemoveButton = new JButton(myResources.getString("RemoveButtonText"));
      // Remove, Move Up and Move Down stay disabled until ListMoveSelectionListener sees a
      // selected row.
      myRemoveButton.setEnabled(false);
      myRemoveButton.addActionListener(myRemoveActionListener);

      myMoveUpButton = new JButton(myResources.getString("MoveUpButtonText"));
      myMoveUpButton.addActionListener(myListMoveUpActionListener);
      myMoveUpButton.setEnabled(false);

      myMoveDownButton = new JButton(myResources.getString("MoveDownButtonText"));
      myMoveDownButton.addActionListener(myListMoveDownActionListener);
      myMoveDownButton.setEnabled(false);

      JPanel thePanel = new JPanel(new BorderLayout());
      thePanel.add(buildEntryPanel(), BorderLayout.WEST);
      thePanel.add(buildSelectedListPanel(), BorderLayout.EAST);
      return thePanel;
   }

   /**
    * Build the entry panel with component widget and button panel to Add/Remove
    * @return JComponent
    */
   private JComponent buildEntryPanel()
   {
     // Column 1 holds the widgets and column 3 holds the Add/Remove stack. The titles span all
     // three columns.
     FormLayout theLayout = new FormLayout("pref, 4dlu, pref",
                                           "top:pref, top:pref, top:pref, top:pref, top:pref");
     JComponent thePanel;
     PanelBuilder theBuilder = new PanelBuilder(theLayout);

     theBuilder.setDefaultDialogBorder();

     CellConstraints theCC = new CellConstraints();
      if (!myAttrDefn.hasValidValues())
      {
         theBuilder.addTitle(myResources.getString("EnterNewValueText"),
                              theCC.xyw(1, 1, 3));
         theBuilder.add(myWidget.asComponent(), theCC.xy(1, 2));
         theBuilder.add(buildAddRemoveButtonsStack(), theCC.xy(3, 2));
      }
      else
      {
        // With a complete valid-value list, only the selection widget is shown, because no free
        // entry is offered.
        if (myAttrDefn.hasValidValues() && myAttrDefn.getValidValues().isListComplete())
        {
          theBuilder.addTitle(myResources.getString("SelectFromListText"),
                              theCC.xyw(1, 1, 3));
          theBuilder.add(myWidget.asComponent(), theCC.xy(1, 2));
          theBuilder.add(buildAddRemoveButtonsStack(), theCC.xy(3, 2));
        }
        else
        {
          // With an incomplete list, the selection widget and the entry widget are both shown.
          // myEntryWidget is non-null only if myWidget is an IRepeatingAttributeWidget.
          theBuilder.addTitle(myResources.getString("SelectFromListText"),
                              theCC.xyw(1, 1, 3));
          theBuilder.add(myWidget.asComponent(), theCC.xy(1, 2));
          theBuilder.addTitle(myResources.getString("EnterNewValueText"),
                              theCC.xyw(1, 3, 3));
          theBuilder.add(myEntryWidget.asComponent(), theCC.xy(1, 4));
          // The buttons sit in row 2, beside the first widget, in every branch.
          theBuilder.add(buildAddRemoveButtonsStack(), theCC.xy(3, 2));
        }
      }
      thePanel = theBuilder.getPanel();
      return thePanel;
   }

   /**
    * Build the selected values panel where added entries will be shown
    * @return JComponent
    */
   private JComponent buildSelectedListPanel()
   {
     // The list column is at least 100dlu wide and takes any extra width.
     FormLayout theLayout = new FormLayout("fill:100dlu:grow, 4dlu, pref",
                                           "top:pref, top:pref ");
     JComponent thePanel;
     PanelBuilder theBuilder = new PanelBuilder(theLayout);

     theBuilder.setDefaultDialogBorder();

     CellConstraints theCC = new CellConstraints();

     theBuilder.addTitle(myAttrDefn.getName().getDisplayString(),
                         theCC.xyw(1,1,3));
     theBuilder.add(new JScrollPane(mySelectedValuesListBox),
                    theCC.xy(1,  2));
     theBuilder.add(buildMoveButtonsStack(), theCC.xy(3,2));
     thePanel = theBuilder.getPanel();

     return thePanel;
   }

   /**
    * Build panel with Add/Remove buttons
    * @return JComponent containing the buttons
    */
   private JComponent buildAddRemoveButtonsStack()
   {
     ButtonStackBuilder theBuilder = new ButtonStackBuilder();
     theBuilder.addGridded(myAddButton);
     theBuilder.addRelatedGap();
     theBuilder.addGridded(myRemoveButton);
     return theBuilder.getPanel();
   }

   /**
    * Builds a panel for 'move up' and 'move down' buttons.
    */
   private JComponent buildMoveButtonsStack() {
      ButtonStackBuilder theBuilder = new ButtonStackBuilder();
      theBuilder.addGridded(myMoveUpButton);
      theBuilder.addRelatedGap();
      theBuilder.addGridded(myMoveDownButton);
      return theBuilder.getPanel();
   }

   /**
    * Gets the list of currently selected values
    * @return ValidValuesList which is list of current selected values
    */
   ValidValueList getValuesList()
   {
    // Builds a new list on each call, so reorders and removals made in the panel are included.
    // Every model element must be an IValidValue, or the cast fails.
    ValidValueList theValues = new ValidValueList();
    int theSize = myModel.getSize();
    for (int i = 0; i < theSize; i++)
      theValues.add((IValidValue) myModel.getElementAt(i));
    return theValues;
   }

   /**
    * Set the values list for list display control
    * @param theValuesList ValidValues list
    */
   void setValuesList(ValidValueList theValuesList) {
      myValuesList = theValuesList;
   }

  /**
   * Called by the Widget whenever the value is updated. Then it updates
   * the Add button to reflect whether or not a value is currently present.
   * The Add button is then enabled if there is a value. Otherwise
   * it is disabled.
   *
   * @param theEvent Indicates that a value has changed.
   */
  public void attributeValueChange(ValueChangedEvent theEvent)
  {
    IValidValue theValue = theEvent.getValue();
    // Events from either the main widget or the entry widget toggle Add. A null value disables it.
    myAddButton.setEnabled(theValue != null);
  }

  /**
   * Each step checks for null, so this can run before buildPanel() has created the buttons and
   * list.
   */
  void removeListeners()
  {
    if (myWidget != null)
      myWidget.removeValueChangedListener(this);
    if (myAddButton != null)
      myAddButton.removeActionListener(myAddActionListener);
    if (myRemoveButton != null)
      myRemoveButton.removeActionListener(myRemoveActionListener);
    if (myMoveUpButton != null)
      myMoveUpButton.removeActionListener(myListMoveUpActionListener);
    if (myMoveDownButton != null)
      myMoveDownButton.removeActionListener(myListMoveDownActionListener);
    if (mySelectedValuesListBox != null)
      mySelectedValuesListBox.removeListSelectionListener(myListMoveSelectionListener);

    // myWidget is destroyed here when its component is a JTextField. It is also destroyed below
    // when it is an IRepeatingAttributeWidget.
    if (myWidget != null && myWidget.asComponent() instanceof JTextField)
    {
      ((JTextField) myWidget.asComponent()).removeActionListener(myAddActionListener);
      myWidget.destroyWidget();
    }

    // Removed the entry widget
    if (myWidget != null && myWidget instanceof IRepeatingAttributeWidget)
    {
      // The entry widget is fetched again from myWidget, not taken from the field.
      myEntryWidget = ((IRepeatingAttributeWidget) myWidget).getEntryWidget();
      if (myEntryWidget != null)
      {
        myEntryWidget.removeValueChangedListener(this);

        if (myEntryWidget.asComponent() instanceof JTextField)
        {
          ((JTextField) myEntryWidget.asComponent()).removeActionListener(myAddActionListener);
        }
        myEntryWidget.destroyWidget();
      }
      myWidget.destroyWidget();
    }
  }

   /**
    * Move action listener
    * Handle a move up/down operation for items in the listbox.
    */
   class ListMoveActionListener implements ActionListener {

      private int myMoveAmount;

      /**
       * Constructor for a list move action listener.
       *
       * @param theMoveAmount Indicates what direction the move is going and how many
       *        lines to move by. If moving up, then use a negative number, if moving
       *        down, then use a positive number.
       */
      public ListMoveActionListener(int theMoveAmount) {
         myMoveAmount = theMoveAmount;
      }

      /**
       * Move the selected item up or down.
       *
       * @param e Action event
       */
      public void actionPerformed(ActionEvent e) {
         // Valid only while the buttons match the selection: up is disabled at row 0 and down at
         // the last row. Example: selected row 2 with amount -1 swaps rows 2 and 1 and selects row
         // 1.
         int theSelectedIndex = mySelectedValuesListBox.getSelectedIndex();
         int theNewIndex = (theSelectedIndex + myMoveAmount);
         Object theSelectedItem = myModel.get(theSelectedIndex);
         myModel.set(theSelectedIndex, myModel.get(theNewIndex));
         myModel.set(theNewIndex, theSelectedItem);
         // Reselecting the new row keeps the selection on the moved item, and the selection
         // listener then updates the buttons.
         mySelectedValuesListBox.setSelectedIndex(theNewIndex);
         mySelectedValuesListBox.ensureIndexIsVisible(theNewIndex);
      }
   }

   /**
    * Add entry action listener
    * Adds the entered value to the list and ensures visibility of the newly added entry.
    */
   class AddActionListener implements ActionListener {
      /**
       * Add entry displayed in widget.
       */
      public void actionPerformed(ActionEvent e) {
        IValidValue theAttributeValue = myWidget.getAttributeValue();

        // Either the attribute has an entry in widget or entry widget
        if (theAttributeValue != null) {
          // The main widget's value takes priority. The entry widget is read only when the main
          // widget holds no value.
          myModel.addElement(theAttributeValue);
          // The new element is appended, so the last index is the row just added.
          mySelectedValuesListBox.ensureIndexIsVisible(myModel.getSize() - 1);
          myWidget.clearAttributeValue();
        } else {
          // This branch needs myEntryWidget to be non-null.
          theAttributeValue = myEntryWidget.getAttributeValue();
          myModel.addElement(theAttributeValue);
          mySelectedValuesListBox.ensureIndexIsVisible(myModel.getSize() - 1);
          myEntryWidget.clearAttributeValue();
        }
        // Focus returns to the main widget so the next value can be entered at once.
        myWidget.asComponent().requestFocus();
      }
   }

   /**
    * Remove the selected entry
    */
   class RemoveActionListener implements ActionListener {

      /**
       * Remove selected entry from list and paste in editable widget component
       */
      public void actionPerformed(ActionEvent e) {
        // Add the value back into the editable component
        int theSelIndex = mySelectedValuesListBox.getSelectedIndex();
        // -1 means no row is selected, so nothing is removed.
        if (theSelIndex != -1)
        {
          // The removed value is put back into a widget so it can be edited and added again. The
          // entry widget is preferred when one exists.
          IValidValue theSelectedValue = (IValidValue)mySelectedValuesListBox.getSelectedValue();

          // Copy the removed entry in the entry panel
          if (myEntryWidget != null)
            myEntryWidget.setAttributeValue(theSelectedValue);
          else
            myWidget.setAttributeValue(theSelectedValue);
          myModel.removeElementAt(theSelIndex);
        }
      }
   }

   /**
    * List move selection listener
    */
   class ListMoveSelectionListener implements ListSelectionListener {

    public void valueChanged(ListSelectionEvent e) {
      // Intermediate events during a mouse drag are ignored. The buttons update once the selection
      // settles.
      if (!e.getValueIsAdjusting()) {
        int theSelIndex = mySelectedValuesListBox.getSelectedIndex();
        myRemoveButton.setEnabled( (theSelIndex != -1));
        if (theSelIndex == -1) {
          myMoveDownButton.setEnabled(false);
          myMoveUpButton.setEnabled(false);
        }
        else if (theSelIndex == 0) {
          myMoveDownButton.setEnabled(true);
          myMoveUpButton.setEnabled(false);
        }
        else if (theSelIndex == (myModel.size() - 1)) {
          myMoveDownButton.setEnabled(false);
          myMoveUpButton.setEnabled(true);
        }
        else {
          myMoveDownButton.setEnabled(true);
          myMoveUpButton.setEnabled(true);
        }
      }
    }
   }

   /**
    * Renderer for the ValidValueList component.
    */
   static class ValidValuesListBoxRenderer extends DefaultListCellRenderer {
      private final RepeatingWidgetPanelBuilder builder;

      ValidValuesListBoxRenderer(RepeatingWidgetPanelBuilder builder) {
         this.builder = builder;
      }

      /**
       * Overrides the default behaviour to allow date values, which are held
       * as milliseconds, to be displayed as formatted date strings. Other
       * values are shown with their display string.
       *
       * @param list JList to render
       * @param value Object to be rendered
       * @param index Index of item
       * @param isSelected Is this item selected
       * @param cellHasFocus Does this item have focus
       * @return Component This component
       */
      public Component getListCellRendererComponent(JList list,
                                                    Object value,
                                                    int index,
                                                    boolean isSelected,
                                                    boolean cellHasFocus) {
         // The super call sets colors, font and the default text. The code below only replaces the
         // text for IValidValue items.
         super.getListCellRendererComponent(list, value, index, isSelected,
                                            cellHasFocus);
        if (value != null && (value instanceof IValidValue))
        {
          IValidValue theValidValue = (IValidValue) value;
          // When getDatatype() returns 4, the actual string is read as milliseconds since the
          // epoch and formatted with DATE_FORMAT. Example: "1000" shows one second after the epoch
          // in the local time zone. A non-numeric string makes Long.parseLong throw
          // NumberFormatException.
          if (builder.myAttrDefn.getDatatype() == IAttributeDefinition.DATE_TIME)
          {
            String theValueStr = theValidValue.getActualString();
            long theTimeInMsec = Long.parseLong(theValueStr);
            Calendar theDateTime = Calendar.getInstance();
            theDateTime.setTimeInMillis(theTimeInMsec);
            // DateFormat instances are not synchronized. This shared static instance is used only
            // here.
            this.setText(DATE_FORMAT.format(theDateTime.getTime()));
          } else
          {
            this.setText(theValidValue.getDisplayString());
          }
        }
         return this;
      }
   }
}
