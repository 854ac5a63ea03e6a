package com.seldevia.app.common.ui.graphical.widgets.calendar;

import apple.laf.AquaComboBoxUI;

import com.seldevia.app.common.util.FormattedCalendar;
import com.sun.java.swing.plaf.motif.MotifComboBoxUI;
import com.sun.java.swing.plaf.windows.WindowsComboBoxUI;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.swing.FocusManager;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.plaf.ComboBoxUI;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.plaf.metal.MetalComboBoxUI;

/**
 * Editable combo box whose only item is myCalendar. Every selection path goes through setValue,
 * which copies the new instant into that one calendar instead of adding items.
 */
public class DateTimePicker extends JComboBox
{

   private Locale myLocale;
   private DatePopup myDatePopup;
   private DateFormat myFormat;
   private boolean myIsTimePicker;
   /**
    * myFormat is not yet assigned when this initializer runs. The constructor's setFormat call is
    * what gives the calendar its format, so keep that call there.
    */
   FormattedCalendar myCalendar = new FormattedCalendar(myFormat);

   public DateTimePicker(Locale theLocale)
   {
      this(theLocale,
           DateFormat.getDateTimeInstance(DateFormat.MEDIUM,
                                                  DateFormat.MEDIUM,
                                                  theLocale),
           true);
   }

   public DateTimePicker(Locale theLocale, boolean theIsTimePicker)
   {
      this(theLocale,
           DateFormat.getDateTimeInstance(DateFormat.MEDIUM,
                                          DateFormat.MEDIUM,
                                          theLocale),
           theIsTimePicker);
   }

   public DateTimePicker(Locale theLocale,
                         DateFormat theFormat,
                         boolean theIsTimePicker)
   {
      myLocale = theLocale;
      myIsTimePicker = theIsTimePicker;

      // JComboBox already installs a UI during its own construction, before myLocale and
      // myIsTimePicker are set. Installing it again here lets createPopup see them. The popup is
      // built during setUI, before myFormat is assigned, so setFormat below passes the format to
      // it.
      updateUI();

      // myDatePopup stays null when the look and feel matches none of the delegates in updateUI.
      if (myDatePopup != null)
          myDatePopup.setIsTimePicker(myIsTimePicker);

      myFormat = theFormat;
      setFormat(theFormat);

      // This is the single model item. super.setSelectedItem only ever receives this instance or
      // null.
      addItem(myCalendar);

      JTextField theEditorComponent =
         (JTextField)getEditor().getEditorComponent();

      // When Escape is released, the editor text is reset to the last accepted value. Enter parses
      // the text and then moves focus on. Text that fails to parse leaves the value unchanged.
      theEditorComponent.addKeyListener(new KeyAdapter() {
         public void keyReleased(KeyEvent e)
         {
            JTextField theTextField = (JTextField)e.getSource();

            if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
            {
               theTextField.setText(myCalendar.toString());
            }
            else if (e.getKeyCode() == KeyEvent.VK_ENTER)
            {
               setValue(theTextField.getText());

               // Shift focus to the next component:
               FocusManager theManager = FocusManager.getCurrentManager();
               theManager.focusNextComponent(theTextField);
            }
         }
      });
   }

   /**
    * Set the value of the picker.
    *
    * @param anObject the object, which can be either a Date, a Calendar
    * or a String. If the given object is a String, the calendar is parsed
    * using the value given by the currently selected date format.
    *
    * @see #setValue
    */
   public void setSelectedItem(Object anObject)
   {
      // Routes popup and editor selections through setValue, so the model keeps holding
      // myCalendar.
      setValue(anObject);
   }

   /**
    * Set the value of the picker.
    *
    * @param theValue the value, which can be either a Date, a Calendar
    * or a String. If the given value is a String, the calendar is parsed
    * using the value given by the currently selected date format.
    */
   public void setValue(Object theValue)
   {
      // Values of any other type are ignored, and the selection is left as it is.
      if (theValue instanceof Date)
      {
         // The Date is copied into myCalendar; the caller's object is not kept.
         myCalendar.setTime((Date)theValue);
         super.setSelectedItem(myCalendar);
      }
      else if (theValue instanceof Calendar)
      {
         myCalendar.setTime(((Calendar)theValue).getTime());
         super.setSelectedItem(myCalendar);
      }
      else if (theValue instanceof String)
      {
         try
         {
            myCalendar.setTime((String)theValue);
            super.setSelectedItem(myCalendar);
         }
         catch (ParseException pe)
         {
            // Unparseable text keeps the previous time and selects it again.
            super.setSelectedItem(myCalendar);
         }
      }
      else if (theValue == null)
      {
         // Clears only the selection. myCalendar keeps its last time, so getText still formats it.
         super.setSelectedItem(null);
      }
   }

   /**
    * Return the value of the picker as a calendar.
    *
    * @return the calendar, or null if there is no value.
    */
   public Calendar getValue()
   {
      // Returns the shared calendar itself, so changes made by the caller change the picker's
      // value.
      if(getSelectedItem() == null)
         return null;
      else
         return myCalendar;
   }

   /**
    * Return the value as a string, using the currently selected date format.
    *
    * @return the String from the calendar value.
    */
   public String getText()
   {
      return myCalendar.toString();
   }

   /**
    * Returns the current DateFormat.
    *
    * @return the DateFormat.
    */
   public DateFormat getFormat()
   {
      return myFormat;
   }

   /**
    * Set a new format to use. Note that this does not change the current
    * value of the component.
    *
    * @param theFormat a DateFormat
    */
   public void setFormat(DateFormat theFormat)
   {
      myFormat = theFormat;
      // The popup exists only when one of the date picker delegates is installed.
      if (myDatePopup != null)
         myDatePopup.setFormat(theFormat);
      myCalendar.setFormat(theFormat);
   }

   /**
    * Install the date picker UI delegate matching the current look and feel.
    *
    * @see javax.swing.JComponent#updateUI
    */
   public void updateUI()
   {
      ComboBoxUI ui = (ComboBoxUI)UIManager.getUI(this);

      // Delegates are chosen by the class of the stock UI. Any other look and feel keeps the plain
      // combo box UI and gets no date popup.
      if (ui instanceof MetalComboBoxUI)
      {
         ui = new MetalDatePickerUI(this);
      }
      else if (ui instanceof MotifComboBoxUI)
      {
         ui = new MotifDatePickerUI(this);
      }
      else if (ui instanceof WindowsComboBoxUI)
      {
         ui = new WindowsDatePickerUI(this);
      }
      else if (ui instanceof AquaComboBoxUI)
      {
         ui = new AquaDatePickerUI(this);
      }
      setUI(ui);
   }

   /////////////////////////////////////////////
   // Pluggable UI delegates for platforms:

   static class MetalDatePickerUI extends MetalComboBoxUI
   {
      private final DateTimePicker picker;

      MetalDatePickerUI(DateTimePicker picker)
      {
         this.picker = picker;
      }

      /**
       * Return our implementation of the popup.
       */
      protected ComboPopup createPopup()
      {
         // Records the popup on the picker so the constructor and setFormat can reach it. Each
         // installed delegate replaces the previous popup and reads the picker's fields at this
         // moment.
         picker.myDatePopup = new DatePopup(comboBox,
                                            picker.myLocale,
                                            picker.myFormat,
                                            picker.myIsTimePicker);
         return picker.myDatePopup;
      }
   }

   static class MotifDatePickerUI extends MotifComboBoxUI
   {
      private final DateTimePicker picker;

      MotifDatePickerUI(DateTimePicker picker)
      {
         this.picker = picker;
      }

      /**
       * Return our implementation of the popup.
       */
      protected ComboPopup createPopup()
      {
         // Same as the Metal delegate.
         picker.myDatePopup = new DatePopup(comboBox,
                                            picker.myLocale,
                                            picker.myFormat,
                                            picker.myIsTimePicker);
         return picker.myDatePopup;
      }
   }

   static class WindowsDatePickerUI extends WindowsComboBoxUI
   {
      private final DateTimePicker picker;

      WindowsDatePickerUI(DateTimePicker picker)
      {
         this.picker = picker;
      }
      /**
       * Return our implementation of the popup.
       */
      protected ComboPopup createPopup()
      {
         // Same as the Metal delegate.
         picker.myDatePopup = new DatePopup(comboBox,
                                            picker.myLocale,
                                            picker.myFormat,
                                            picker.myIsTimePicker);
         return picker.myDatePopup;
      }
   }

   static class AquaDatePickerUI extends AquaComboBoxUI
   {
      private final DateTimePicker picker;

      AquaDatePickerUI(DateTimePicker picker)
      {
         this.picker = picker;

      }
      /**
       * Return our implementation of the popup.
       */
      protected ComboPopup createPopup()
      {
         // Same as the Metal delegate.
         picker.myDatePopup = new DatePopup(comboBox,
                                            picker.myLocale,
                                            picker.myFormat,
                                            picker.myIsTimePicker);
         return picker.myDatePopup;
      }
   }
}
