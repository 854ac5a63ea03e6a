package com.seldevia.app.fss.dialog.ingest.widgets;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.busobjects.IAttributeDefinition;
import com.seldevia.app.fss.busobjects.IValidValue;
import com.seldevia.app.fss.busobjects.collections.StringList;
import com.seldevia.app.fss.busobjects.collections.ValidValueList;
import com.seldevia.app.fss.busobjects.impl.ValidValueImpl;
import com.seldevia.app.fss.dialog.ingest.ClientContext;
import com.seldevia.app.fss.dialog.ingest.model.ValidValuesComboBoxModel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.Format;
import java.text.ParseException;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxEditor;
import javax.swing.text.Document;
import javax.swing.text.MaskFormatter;

/**
 * Combo box over the attribute's valid values. It is editable only when the list is incomplete,
 * and typed text goes through a formatted editor chosen as in TextAttributeWidget. Every action
 * event is reported as a value change.
 */
public class ValidValuesAttributeWidget extends AbstractBaseAttributeWidget implements ActionListener
{
   private JComboBox myComboBox;
   private boolean myComboBoxIsEditable;
   
   public ValidValuesAttributeWidget(ClientContext theClientContext, IAttributeDefinition theAttrDefn)
   {
      super(theClientContext, theAttrDefn);
      
      myComboBox = new JComboBox();
      
      ValidValueList theValidValues = theAttrDefn.getValidValues();
      
      ValidValuesComboBoxModel theModel = new ValidValuesComboBoxModel(theValidValues);
      
      myComboBox.setModel(theModel);
      myComboBox.setRenderer(new ValidValuesComboBoxRenderer());

      // If the list is incomplete, then we
      // need to allow the user to type in a value.
      myComboBoxIsEditable = !theValidValues.isListComplete();
      
      myComboBox.setEditable(myComboBoxIsEditable);

      String theInputMask = theAttrDefn.getInputMask();
      // The input mask wins over the datatype.
      if (theInputMask != null && theInputMask.length() > 0)
      {
         // The attribute's input mask uses '&' for any non-space character,
         // where the Java MaskFormatter uses '*'.
         String theJavaInputMask = theInputMask.replace('&', '*');

         try
         {
            MaskFormatter theMaskFormatter = new MaskFormatter(theJavaInputMask);
            // No placeholder character is set, so MaskFormatter's default fills empty slots. The
            // editor is installed even when the combo is not editable.
            myComboBox.setEditor(new FormattedComboBoxEditor(theMaskFormatter));
         }
         catch (ParseException theError)
         {
            Log.logWarning(this, theError);
         }
      }
      else if (myAttrDefn.getDatatype() == IAttributeDefinition.INTEGER)
      {
         // Integer attribute
         myComboBox.setEditor(new FormattedComboBoxEditor(
            new SimpleNumberFormatter((longType == null ? (longType = loadClass("java.lang.Long")) : longType))));
      }
      else if (myAttrDefn.getDatatype() == IAttributeDefinition.DOUBLE)
      {
         // Double attribute
         myComboBox.setEditor(new FormattedComboBoxEditor(
            new SimpleNumberFormatter((doubleType == null ? (doubleType = loadClass("java.lang.Double")) : doubleType))));
      }
      else if (myAttrDefn.getDatatype() == IAttributeDefinition.ID)
      {
         // ID attribute: 16 hex characters
         try
         {
            MaskFormatter theMaskFormatter = new MaskFormatter("HHHHHHHHHHHHHHHH");
            myComboBox.setEditor(new FormattedComboBoxEditor(theMaskFormatter));
         }
         catch (ParseException theError)
         {
            Log.logWarning(this, theError);
         }
      }
      else
      {
         // Even the plain editor is a FormattedComboBoxEditor, which the casts in
         // getAttributeValue and below rely on.
         myComboBox.setEditor(new FormattedComboBoxEditor());
      }

      // String attribute: limit the text to the attribute's length
      if (theAttrDefn.getDatatype() == IAttributeDefinition.STRING)
      {
         Document theDocument = new LimitedPlainDocument(theAttrDefn.getLength());
         FormattedComboBoxEditor theEditor = (FormattedComboBoxEditor)myComboBox.getEditor();
         theEditor.setDocument(theDocument);
      }
      
      myComboBox.addActionListener(this);
   }
   
   /**
    * Shows the display string for IValidValue items. Any other item keeps the default renderer's
    * text.
    */
   static class ValidValuesComboBoxRenderer extends DefaultListCellRenderer
   {
      public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
      {
         super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
         
         if (value != null && value instanceof IValidValue)
         {
            IValidValue theValidValue = (IValidValue)value;            
            setText(theValidValue.getDisplayString());
         }
         
         return this;
      }
   }

   /**
    * Editor text is committed first, and a parse failure is only logged. When the combo is
    * editable, a non-null editor item wins over the list selection and is wrapped with its
    * toString as both actual and display. Returns null when neither exists.
    */
   public IValidValue getAttributeValue()
   {
      IValidValue theSelectedValue = null;
      FormattedComboBoxEditor theEditor = (FormattedComboBoxEditor)myComboBox.getEditor();
      
      try
      {
         theEditor.commitEdit();
      }
      catch(ParseException theError)
      {
         Log.logWarning(this, theError);
      }
      
      // Check to see if the combo box is editable and if it is, see if a value was typed in.
      if (myComboBoxIsEditable && theEditor.getItem() != null)
      {
         theSelectedValue = new ValidValueImpl();
         ((ValidValueImpl)theSelectedValue).setActual(theEditor.getItem().toString());
         ((ValidValueImpl)theSelectedValue).setDisplayString(theEditor.getItem().toString());
      }
      // Otherwise, if something is selected from the list, just get it.
      else if (myComboBox.getSelectedIndex() != -1)
      {
         // Assumes the model holds only IValidValue items.
         theSelectedValue = (IValidValue)myComboBox.getSelectedItem();
      }
      
      return theSelectedValue;
   }

   /**
    * Editable: the value goes into the editor and the list selection is left alone. Otherwise
    * setSelectedItem changes the selection only if the value equals a list item.
    */
   public void setAttributeValue(IValidValue theValue)
   {
      if (myComboBoxIsEditable)
      {
         myComboBox.getEditor().setItem(theValue);
      }
      else
      {
         myComboBox.setSelectedItem(theValue);
      }
   }

   /**
    * Editable combos clear only the editor. Non-editable ones drop the selection.
    */
   public void clearAttributeValue()
   {
      if (myComboBoxIsEditable)
      {
         myComboBox.getEditor().setItem(null);
      }
      else
      {
         myComboBox.setSelectedIndex(-1);
      }
   }

   public void initializeDefaultValues()
   {
      if (myDependedOnWidgets.size() == 0)
      {
         StringList theDefaultValues = myAttrDefn.getDefaultValues();
         if (theDefaultValues != null &&
             theDefaultValues.getSize() > 0)
         {
            // We just need to grab the first value since the combobox
            // is single selection only.
            String theDefaultValue = theDefaultValues.get(0);
            
            // Create a new IValidValue object for this one.
            ValidValueImpl theValue = new ValidValueImpl();
            theValue.setActual(theDefaultValue);
            theValue.setDisplayString(theDefaultValue);
            
            
            // A non-editable combo selects the new ValidValueImpl only if it equals an item in the
            // list.
            if (myComboBoxIsEditable)
            {
               myComboBox.getEditor().setItem(theValue);
            }
            else
            {
               myComboBox.setSelectedItem(theValue);
            }
         }
      }
      else
      {
         ValidValueList theValidValues = getDependedOnWidgetChangedValues();
         
         // Reset the model with the values from the widgets this widget depends on.
         myComboBox.setModel(new ValidValuesComboBoxModel(theValidValues));
         
         // Now see if there is a default value for this combo box.
         StringList theDefaultValues = myAttrDefn.getDefaultValues();
         if (theDefaultValues != null &&
             theDefaultValues.getSize() > 0)
         {
            // We just need to grab the first value since the combobox
            // is single selection only.
            String theDefaultValue = theDefaultValues.get(0);
            
            // Create a new IValidValue object for this one.
            ValidValueImpl theValue = new ValidValueImpl();
            theValue.setActual(theDefaultValue);
            theValue.setDisplayString(theDefaultValue);
            
            if (myComboBoxIsEditable)
            {
               myComboBox.getEditor().setItem(theValue);
            }
            else
            {
               myComboBox.setSelectedItem(theValue);
            }
         }
      }
   }

   public JComponent asComponent()
   {
      return myComboBox;
   }

   /**
    * Keeps the old model when the derived list is null or empty, but always clears the current
    * value.
    */
   public void dependedOnWidgetChanged()
   {
      // Update the valid values of this widget based on the results of what is
      // set in the widgets that this widget depends on.
      ValidValueList theValueList = getDependedOnWidgetChangedValues();
      if (theValueList != null &&
          theValueList.getSize() > 0)
      {
         myComboBox.setModel(new ValidValuesComboBoxModel(theValueList));
      }
      
      clearAttributeValue();
   }
   
   /**
    * Reads only the list selection, so text typed into an editable combo with nothing selected
    * still counts as blank.
    */
   protected boolean isBlankValue()
   {
       return myComboBox.getSelectedIndex() == -1;
   }
   
   /**
    * Non-editable combos are always valid. Editable ones are valid when the editor's mask parses
    * its text.
    */
   protected boolean isValidValue()
   {
       boolean isValid = false;
       if(myComboBoxIsEditable)
       {
           Component theEditorComponent = 
                                        myComboBox.getEditor().getEditorComponent();
           if(theEditorComponent instanceof JFormattedTextField)
           {
               JFormattedTextField.AbstractFormatter theFormatter = 
                                        ((JFormattedTextField)theEditorComponent).getFormatter();
               if(theFormatter instanceof MaskFormatter)
               {
                   MaskFormatter theMaskFormatter = (MaskFormatter)theFormatter;
                   try 
                   {
                       String theValue = ((JFormattedTextField)theEditorComponent).getText();
                       theMaskFormatter.stringToValue(theValue);
                       isValid = true;
                   }
                   catch(ParseException theException)
                   {
                       
                   }
               }               
           }
       }
       else
       {
           isValid = true;
       }
       return isValid;
    }
   
   /**
    * An editable combo takes focus in its editor component, so listeners are attached there.
    */
   public void addFocusListener(FocusListener theListener)
   {
      if (myComboBoxIsEditable)
      {
         myComboBox.getEditor().getEditorComponent().addFocusListener(theListener);
      }
      else
      {
         super.addFocusListener(theListener);
      }
   }

   public void actionPerformed(ActionEvent e)
   {
      IValidValue theValue = getAttributeValue();
      ValueChangedEvent theEvent = new ValueChangedEvent(this, theValue);
      fireValueChanged(theEvent);
   }
   
   /**
    * Reflects the list's completeness as read at construction.
    */
   public boolean isListComplete()
   {
      return !myComboBoxIsEditable;
   }
   
   public void destroyWidget()
   {
      myComboBox.removeActionListener(this);
      
      super.destroyWidget();
   }

   /**
    * Editor backed by a JFormattedTextField, so typed text goes through a formatter and can be
    * committed.
    */
   class FormattedComboBoxEditor extends BasicComboBoxEditor
   {
      public FormattedComboBoxEditor()
      {
         editor = new JFormattedTextField();
      }
      
      public FormattedComboBoxEditor(MaskFormatter theMaskFormatter)
      {
         try
         {
            editor = new JFormattedTextField(theMaskFormatter) 
                     {
                         // isValidValue and isBlankValue are the enclosing widget's. Validity
                         // reads this field through the combo editor, while blankness reads the
                         // list selection.
                         protected void processFocusEvent(FocusEvent e)
                         {
                             
                             if( e.getID() == FocusEvent.FOCUS_LOST )
                             {
                                 if(isValidValue() == false || isBlankValue())
                                 {
                                     setValue(null);          
                                 }
                             }
                             
                             super.processFocusEvent(e);
                         }
                      };
         }
         catch (Exception e)
         {
            editor = new JFormattedTextField();
         }
      }

      public FormattedComboBoxEditor(Format theFormat)
      {
         try
         {
            editor = new JFormattedTextField(theFormat); 
         }
         catch (Exception e)
         {
            editor = new JFormattedTextField();
         }
      }

      public FormattedComboBoxEditor(JFormattedTextField.AbstractFormatter theFormatter)
      {
         try
         {
            editor = new JFormattedTextField(theFormatter); 
         }
         catch (Exception e)
         {
            editor = new JFormattedTextField();
         }
      }

      /**
       * The cast holds because every constructor assigns a JFormattedTextField.
       */
      void commitEdit() throws ParseException
      {
          ((JFormattedTextField)editor).commitEdit();
      }
      
      public void setDocument(Document theDocument)
      {
          editor.setDocument(theDocument);
      }
      
   }

   static Class longType;
   static Class doubleType;

   /**
    * Same lazy lookup as in TextAttributeWidget. A missing class surfaces as NoClassDefFoundError.
    */
   static Class loadClass(String className)
   {
      try
      {
         return Class.forName(className);
      }
      catch (ClassNotFoundException e)
      {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
