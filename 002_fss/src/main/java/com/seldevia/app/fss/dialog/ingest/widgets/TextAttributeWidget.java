package com.seldevia.app.fss.dialog.ingest.widgets;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.busobjects.IAttributeDefinition;
import com.seldevia.app.fss.busobjects.IValidValue;
import com.seldevia.app.fss.busobjects.collections.StringList;
import com.seldevia.app.fss.busobjects.collections.ValidValueList;
import com.seldevia.app.fss.busobjects.impl.ValidValueImpl;
import com.seldevia.app.fss.dialog.ingest.ClientContext;
import com.jgoodies.validation.util.ValidationUtils;

import java.awt.event.FocusEvent;
import java.text.ParseException;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;
import javax.swing.text.MaskFormatter;

/**
 * Text field editor for one attribute. It picks a formatter from the input mask or else from the
 * datatype, and reports every document edit to listeners as a value change.
 */
public class TextAttributeWidget extends AbstractBaseAttributeWidget implements DocumentListener
{
   private JFormattedTextField myTextField;
   /**
    * True only when a formatter was installed. Then getAttributeValue reads the committed value
    * rather than the raw text.
    */
   private boolean isUsingFormatter = false;
   
   public TextAttributeWidget(ClientContext theClientContext, IAttributeDefinition theAttrDefn)
   {
      super(theClientContext, theAttrDefn);
      
      String theInputMask = theAttrDefn.getInputMask();
      // The input mask wins over the datatype, so a masked attribute of any datatype gets a
      // MaskFormatter.
      if (theInputMask != null && theInputMask.length() > 0)
      {
         // The attribute's input mask uses '&' for any non-space character,
         // where the Java MaskFormatter uses '*'.
         String theJavaInputMask = theInputMask.replace('&', '*');

         try
         {
            MaskFormatter theMaskFormatter = new MaskFormatter(theJavaInputMask);
            // Unfilled slots show as '_', so an empty mask is a row of placeholders and never
            // empty text. isBlankValue compares against exactly that string.
            theMaskFormatter.setPlaceholderCharacter('_');
            myTextField = new JFormattedTextField(theMaskFormatter)
            {
                protected void processFocusEvent(FocusEvent e)
                {
                    // On focus loss, text that fails the mask or equals the empty mask is reset to
                    // a null value. With PERSIST set below, nothing else would clear it.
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
            
            myTextField.setColumns(25);
            isUsingFormatter = true;
         }
         catch (ParseException theError)
         {
            Log.logWarning(this, theError);
         }
      }
      else if (myAttrDefn.getDatatype() == IAttributeDefinition.INTEGER)
      {
         // Integer attribute
         myTextField = new JFormattedTextField(
            new SimpleNumberFormatter((longType == null ? (longType = loadClass("java.lang.Long")) : longType)));
         myTextField.setColumns(25);
         isUsingFormatter = true;
      }
      else if (myAttrDefn.getDatatype() == IAttributeDefinition.DOUBLE)
      {
         // Double attribute
         myTextField = new JFormattedTextField(
            new SimpleNumberFormatter((doubleType == null ? (doubleType = loadClass("java.lang.Double")) : doubleType)));
         myTextField.setColumns(25);
         isUsingFormatter = true;
      }
      else if (myAttrDefn.getDatatype() == IAttributeDefinition.ID)
      {
         // ID attribute: 16 hex characters
         try
         {
            MaskFormatter theMaskFormatter = new MaskFormatter("HHHHHHHHHHHHHHHH");
            // Each keystroke that is not a hex digit is rejected as typed, so the text only ever
            // holds hex digits and placeholders.
            theMaskFormatter.setAllowsInvalid(false);
            myTextField = new JFormattedTextField(theMaskFormatter)
            {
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
            
            myTextField.setColumns(25);
            isUsingFormatter = true;
         }
         catch (ParseException theError)
         {
            Log.logWarning(this, theError);
         }
      }
      else
      {
         myTextField = new JFormattedTextField();
         myTextField.setColumns(25);
      }
      
      // Typed text is kept on focus loss without being committed or reverted. The focus handlers
      // and the commitEdit in getAttributeValue decide the value.
      myTextField.setFocusLostBehavior(JFormattedTextField.PERSIST);
      
      // String attribute: limit the text to the attribute's length
      if (myAttrDefn.getDatatype() == IAttributeDefinition.STRING)
      {
         // The document is replaced before the listener is added below, so the listener sits on
         // the document actually in use.
         Document theDocument = new LimitedPlainDocument(theAttrDefn.getLength());
         myTextField.setDocument(theDocument);
      }
      
      // Every insert and remove now fires a value change through insertUpdate and removeUpdate.
      myTextField.getDocument().addDocumentListener(this);
   }
   
   /**
    * Returns null when the field is blank, or when a formatter is in use and the text is blank or
    * fails the mask. Pending text is committed first. A parse failure is only logged, and getValue
    * then returns the last committed value.
    */
   public IValidValue getAttributeValue()
   {
      if(!isBlankValue())
      {
          try
          {
              myTextField.commitEdit();
          }
          catch(ParseException theError)
          {
              Log.logWarning(this, theError.getMessage());
          }
      }

      Object theObject = null;
      
      if (isUsingFormatter)
      {
         // We set ourself as the DocumentListener and we would like to show empty field when
         // empty mask is committed. When this document listener got value changed event, we
         // don't want a formatter exception thrown out.
          if(!isBlankValue() && isValidValue()) 
          {
              theObject = myTextField.getValue();
          }
      }
      else
      {
         String theText = myTextField.getText();
         if (theText != null && theText.length() > 0)
         {
            theObject = theText;
         }
      }
      
      ValidValueImpl theValue = null;
      if (theObject != null)
      {
         theValue = new ValidValueImpl();
         // Actual and display strings are the same. For numbers this is the value's toString, so a
         // Long 42 gives "42".
         theValue.setActual(theObject.toString());
         theValue.setDisplayString(theObject.toString());
      }
      
      return theValue;
   }

   /**
    * A null value clears the field. For datatypes 1 and 5 the actual string is parsed, so
    * non-numeric text throws NumberFormatException to the caller.
    */
   public void setAttributeValue(IValidValue theValue)
   {
      if (theValue == null)
      {
         clearAttributeValue();
      }
      else
      {
         if (myAttrDefn.getDatatype() == IAttributeDefinition.INTEGER)
         {
            myTextField.setValue(new Integer(theValue.getActualString()));
         }
         else if (myAttrDefn.getDatatype() == IAttributeDefinition.DOUBLE)
         {
            myTextField.setValue(new Double(theValue.getActualString()));
         }
         else
         {
            myTextField.setValue(theValue.getActualString());
         }
      }
   }

   public void clearAttributeValue()
   {
      myTextField.setText("");
   }

   /**
    * Only the first default value is applied. With dependencies, the default is applied only when
    * the depended-on widgets currently yield at least one value; those values are not used
    * themselves.
    */
   public void initializeDefaultValues()
   {
      if (myDependedOnWidgets.size() == 0)
      {
         StringList theDefaultValues = myAttrDefn.getDefaultValues();
         if (theDefaultValues != null &&
             theDefaultValues.getSize() > 0)
         {
            String theDefaultValue = theDefaultValues.get(0);
            if (myAttrDefn.getDatatype() == IAttributeDefinition.INTEGER)
            {
               myTextField.setValue(new Integer(theDefaultValue));
            }
            else if (myAttrDefn.getDatatype() == IAttributeDefinition.DOUBLE)
            {
               myTextField.setValue(new Double(theDefaultValue));
            }
            else
            {
               myTextField.setValue(theDefaultValue);
            }
         }
      }
      else
      {
         ValidValueList theValidValues = getDependedOnWidgetChangedValues();
         if (theValidValues != null &&
             theValidValues.getSize() > 0)
         {
            StringList theDefaultValues = myAttrDefn.getDefaultValues();
            if (theDefaultValues != null &&
                theDefaultValues.getSize() > 0)
            {
               String theDefaultValue = theDefaultValues.get(0);
               if (myAttrDefn.getDatatype() == IAttributeDefinition.INTEGER)
               {
                  myTextField.setValue(new Integer(theDefaultValue));
               }
               else if (myAttrDefn.getDatatype() == IAttributeDefinition.DOUBLE)
               {
                  myTextField.setValue(new Double(theDefaultValue));
               }
               else
               {
                  myTextField.setValue(theDefaultValue);
               }
            }
         }
      }
   }

   public JComponent asComponent()
   {
      return myTextField;
   }

   /**
    * A null or empty derived list clears the field rather than keeping the old text.
    */
   public void dependedOnWidgetChanged()
   {
      // Get the new list of valid values for this widget based
      // on what's set on the widget that this widget depends on.
      ValidValueList theValueList = getDependedOnWidgetChangedValues();
      
      // We just grab the first value since this widget is only
      // interested in this field (derived from ID).
      if (theValueList != null &&
          theValueList.getSize() > 0)
      {
         IValidValue theValidValue = theValueList.get(0);
         setAttributeValue(theValidValue);
      }
      else
      {
         clearAttributeValue();
      }
   }
   
   /**
    * With a mask, blank means the text equals what the formatter shows for null. For example, mask
    * "##-##" with '_' gives "__-__". Otherwise null, empty or whitespace-only text counts as
    * blank.
    */
   protected boolean isBlankValue()
   {
       boolean isBlank = false;
       String theValue = myTextField.getText();
       if( isUsingFormatter && 
           myTextField.getFormatter() instanceof MaskFormatter) 
       {
           MaskFormatter theMaskFormatter = (MaskFormatter)myTextField.getFormatter();
           try
           {
               // Blank when the text equals the empty mask
               isBlank = theMaskFormatter.valueToString(null).equals(theValue);
           }
           catch(ParseException theException)
           {
               
           }
       }
       else
       {
           isBlank = ValidationUtils.isBlank(theValue);
       }
       return isBlank;
   }

   /**
    * Only a MaskFormatter is checked. Number-formatted and plain fields always count as valid
    * here.
    */
   protected boolean isValidValue()
   {
       boolean isValid = false;
       if( isUsingFormatter && 
           myTextField.getFormatter() instanceof MaskFormatter) 
       {
           MaskFormatter theMaskFormatter = (MaskFormatter)myTextField.getFormatter();
           try
           {
               String theValue = myTextField.getText();
               // Parsing serves only as a test, and the parsed value is discarded.
               theMaskFormatter.stringToValue(theValue);               
               isValid = true;
           }
           catch(ParseException theException)
           {
               
           }
       }
       else
       {
           isValid = true;
       }
       return isValid;
    }

   /**
    * Attribute changes leave the text alone, so no value change is fired.
    */
   public void changedUpdate(DocumentEvent e) {}
   
   /**
    * Each edit recomputes the value through getAttributeValue, which commits the text.
    */
   public void insertUpdate(DocumentEvent e)
   {
      IValidValue theValue = getAttributeValue();
      ValueChangedEvent theEvent = new ValueChangedEvent(this, theValue);
      fireValueChanged(theEvent);
   }

   public void removeUpdate(DocumentEvent e)
   {
      IValidValue theValue = getAttributeValue();
      ValueChangedEvent theEvent = new ValueChangedEvent(this, theValue);
      fireValueChanged(theEvent);
   }

   /**
    * Detaches from the current document, the same one the constructor registered on.
    */
   public void destroyWidget()
   {
      myTextField.getDocument().removeDocumentListener(this);
      
      super.destroyWidget();
   }

   static Class longType;
   static Class doubleType;

   /**
    * Resolves a formatter value class by name. The result is cached in longType or doubleType on
    * first use. A missing class is rethrown as an Error, so callers handle no checked exception.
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
