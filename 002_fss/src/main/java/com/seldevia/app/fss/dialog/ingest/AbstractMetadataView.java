package com.seldevia.app.fss.dialog.ingest;

import com.seldevia.app.fss.dialog.ingest.event.ValidationEvent;
import com.seldevia.app.fss.dialog.ingest.event.ValidationListener;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.util.DefaultValidationResultModel;
import com.jgoodies.validation.ValidationResultModel;

import java.awt.FontMetrics;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

/**
 * Abstract class used to represent the different metadata views of the
 * ingest dialog.
 */
public abstract class AbstractMetadataView
{
      // Resource bundle in use
      protected ResourceBundle myResources = null;

      // List of listeners
      protected EventListenerList myListenerList = new EventListenerList();

      // The validation result type
      private int myValidationResultType;

      // The validation result model for this view
      protected ValidationResultModel myValidationResultModel;

      // Flag indicating if the metadata panel is showing
      private boolean myPanelIsShowing = false;

      // HTML template for field labels: mandatory indicator, spacing, label text
      private static String HTML_LABEL_TEXT = "<html><font color=red>{0}</font>{1}{2}:</html>";

      // Cached class object of the validation listener type
      static Class validationListenerClass;

      /**
       * Creates a new instance of this AbstractMetadataView
       *
       * @param theResources The resources to use when retrieving text for this dialog.
       * @param theValidationResultType The type of validation view being built by this AbstractMetadataView object.
       */
      protected AbstractMetadataView(ResourceBundle theResources, int theValidationResultType)
      {
            // Track the validation result type
            myValidationResultType = theValidationResultType;

            // Track the resource bundle
            myResources = theResources;
      }

      /**
       * Initialize this AbstractMetadataView.
       */
      protected void init()
      {
            // Create the validation result model
            myValidationResultModel = new DefaultValidationResultModel();
      }

      /**
       * Create a panel for editing a field. The field width is proportionate
       * to the field length, limited to 25 characters; a field length of 0
       * uses the full 25 characters.
       *
       * @param theField The field component to add to the panel
       * @param theFieldLength The length of the field
       * @return JPanel the field panel
       */
      private JPanel createFieldPanel(JComponent theField, int theFieldLength)
      {
            // Get the character width
            FontMetrics theFontMetrics = theField.getFontMetrics(theField.getFont());
            // The width of 'm' is the per-character unit, which sizes the field for wide
            // characters.
            int theCharWidth = theFontMetrics.charWidth('m');

            // Set the field panel width
            int theWidth = theFieldLength;
            // A length of 0 and any length over 25 both use the 25-character maximum.
            if (theFieldLength == 0 || theFieldLength > 25)
            {
                  theWidth = 25;
            }

            // For example, a length of 10 with an 8-pixel 'm' gives 80 pixels, and a length of 40
            // gives 25 * 8 = 200 pixels.
            theWidth = theWidth * theCharWidth;
            // FormLayout takes the column width as a spec string such as "80px". The row "pref"
            // uses the field's preferred height.
            String theWidthStr = theWidth + "px";

            // Create the layout for the field panel
            FormLayout theLayout = new FormLayout(theWidthStr, "pref");

            // Create the panel
            JPanel thePanel = new JPanel(theLayout);

            // Add the field to the panel
            thePanel.add(theField, new CellConstraints(1, 1));

            return thePanel;
      }

      /**
       * Adds a label and its associated text field to the given panel (jgoodies).
       *
       * @param theFormBuilder The form builder.
       * @param theFieldLength The field length.
       * @param theLabelText The label text as a String.
       * @param theField The field component to add to the panel
       * @param isMandatory True if the field is mandatory, false if not.
       *
       * @return JLabel A reference to the label associated with this field.
       */
      protected JLabel buildField(
            DefaultFormBuilder theFormBuilder,
            int theFieldLength,
            String theLabelText,
            JComponent theField,
            boolean isMandatory)
      {
            // Create a panel for the field
            JPanel thePanel = createFieldPanel(theField, theFieldLength);

            // Get the metadata field's label
            JLabel theLabel =
                  theFormBuilder.append(getLabelText(theLabelText, theFieldLength, isMandatory), thePanel);

            // Move to the next line
            theFormBuilder.nextLine();

            // Return a reference to the metadata label in case anything in the
            // calling method wants to do something with it.
            return theLabel;
      }

      /**
       * Adds a label, associated text field and button to the given panel (jgoodies).
       *
       * @param theFormBuilder The form builder.
       * @param theFieldLength The field length.
       * @param theLabelText The label text as a String.
       * @param theTextField The text field component to add to the panel
       * @param theButton The button to add to the panel.
       * @param isMandatory True if the field is mandatory, false if not.
       */
      protected JLabel buildField(
            DefaultFormBuilder theFormBuilder,
            int theFieldLength,
            String theLabelText,
            JComponent theTextField,
            JComponent theButton,
            boolean isMandatory)
      {
            // Create a panel for the field
            JPanel thePanel = createFieldPanel(theTextField, theFieldLength);

            // Add the field label
            JLabel theLabel =
                  theFormBuilder.append(getLabelText(theLabelText, theFieldLength, isMandatory), thePanel);

            // Add the button
            if (theButton != null)
            {
                  // The button is appended in the same row, after the field panel and before
                  // nextLine().
                  theFormBuilder.append(theButton);
            }

            // Move to the next line
            theFormBuilder.nextLine();

            // Return a reference to the metadata label in case anything in the
            // calling method wants to do something with it.
            return theLabel;
      }

      /**
       * Adds a label and component to the given panel (jgoodies).
       *
       * @param theFormBuilder The form builder.
       * @param theLabelText The label text as a String.
       * @param theField The component to add to the panel.
       * @param isMandatory True if the field is mandatory, false if not.
       */
      protected JLabel buildField(
            DefaultFormBuilder theFormBuilder,
            String theLabelText,
            JComponent theField,
            boolean isMandatory)
      {
            // Add the field label
            JLabel theLabel = theFormBuilder.append(getLabelText(theLabelText, isMandatory), theField);

            // Move to the next line
            theFormBuilder.nextLine();

            // Return a reference to the metadata label in case anything in the
            // calling method wants to do something with it.
            return theLabel;
      }

      /**
       * Format the label text according to the mandatory setting.
       *
       * @param theLabelText The label text as a String.
       * @param isMandatory True if the field is mandatory, false if not.
       *
       * @return String The formated label.
       */
      protected String getLabelText(String theLabelText, boolean isMandatory)
      {
            // Passing -1 means no length hint is added, because getLabelText only appends one for
            // positive lengths.
            return getLabelText(theLabelText, -1, isMandatory);
      }

      /**
       * Format the label text according to the mandatory setting.
       *
       * @param theLabelText The label text as a String.
       * @param theFieldLength The field length.
       * @param isMandatory True if the field is mandatory, false if not.
       *
       * @return String The formated label.
       */
      protected String getLabelText(String theLabelText, int theFieldLength, boolean isMandatory)
      {
            // Only positive lengths add a hint. A length of 0 gets the full width in
            // createFieldPanel but no hint here.
            if (theFieldLength > 0)
            {
                  // The length is boxed so MessageFormat can substitute it into the resource
                  // pattern.
                  Object[] theArgs = { new Integer(theFieldLength) };

                  String theFieldLengthInfoText = myResources.getString("FieldLengthInfoText");

                  // The hint follows the label after one space. For example, "Title" with length
                  // 32 becomes "Title " followed by the formatted FieldLengthInfoText for 32.
                  theLabelText =
                        new StringBuffer().append(theLabelText).append(" ").append(MessageFormat.format(theFieldLengthInfoText, theArgs)).toString();
            }

            // Format the label for mandatory field display as appropriate
            Object[] theArgs = null;
            // A mandatory label shows the indicator in red, then three spaces, then the text.
            if (isMandatory)
            {
                  theArgs =
                        new Object[] { myResources.getString("MandatoryFieldIndicator"), "   ", theLabelText };
            }
            else
            {
                  // Non-mandatory labels keep the same HTML with an empty font element and no
                  // spacing, so only the indicator and gap differ.
                  theArgs = new Object[] { "", "", theLabelText };
            }

            // Format the label to use in the dialog
            return MessageFormat.format(HTML_LABEL_TEXT, theArgs);
      }

      /**
       * Add a validation listener.
       * @param aListener the listener to add.
       */
      public void addValidationListener(ValidationListener aListener)
      {
            // The ValidationListener class object is loaded on first use and cached in a static
            // field shared by all views. A repeated load yields the same Class object, so add,
            // remove and fire all use an identical key.
            myListenerList.add(validationListenerClass == null ? (validationListenerClass =
                  AbstractMetadataView.loadClass("com.seldevia.app.fss.dialog.ingest.event.ValidationListener")) : validationListenerClass, aListener);
      }

      /**
       * Remove a validation listener.
       * @param aListener the listener to remove.
       */
      public void removeValidationListener(ValidationListener aListener)
      {
            // The key must be the same Class object used in addValidationListener. Removing a
            // listener that was never added leaves the list unchanged.
            myListenerList.remove(validationListenerClass == null ? (validationListenerClass =
                  AbstractMetadataView.loadClass("com.seldevia.app.fss.dialog.ingest.event.ValidationListener")) : validationListenerClass, aListener);
      }

      /**
       * Broadcast (fire) validation changes to be reflected in the UI.
       * @param theValidationResult the result of the validation.
       */
      protected void fireValidationChanged(ValidationResult theValidationResult)
      {
            //Guaranteed to return a non-null array
            Object[] listeners = myListenerList.getListenerList();
            // Process the listeners last to first, notifying
            // those that are interested in this event
            for (int i = listeners.length - 2; i >= 0; i -= 2)
            {
                  // EventListenerList stores (class, listener) pairs in one array, so the loop
                  // steps by 2 from length - 2. Index i holds the class and i + 1 holds the
                  // listener, and the class is compared by identity.
                  if (listeners[i] == (validationListenerClass == null ? (validationListenerClass =
                        AbstractMetadataView.loadClass("com.seldevia.app.fss.dialog.ingest.event.ValidationListener")) : validationListenerClass))
                  {
                        // Each matching listener gets its own event carrying this view's
                        // validation result type.
                        ValidationEvent theEvent =
                              new ValidationEvent(this, myValidationResultType, theValidationResult);

                        ((ValidationListener)listeners[i + 1]).validationChanged(theEvent);
                  }
            }
      }

      /**
       * Loads the class with the given name.
       * @param className The class name as a fully qualified string.
       * @return Class the loaded class.
       */
      static Class loadClass(String className)
      {
            try
            {
                  // The class is resolved through the caller's class loader.
                  return Class.forName(className);
            }
            catch (ClassNotFoundException e)
            {
                  // The checked ClassNotFoundException is rethrown as an Error, so the listener
                  // methods need not declare it.
                  throw new NoClassDefFoundError(e.getMessage());
            }
      }

      /**
       * Validates the metadata fields for this dialog.
       * @return the result of the validation.
       */
      public abstract ValidationResult validate();

      /**
       * Get the pannel showing status.
       *
       * @return boolean The pannel showing status.
       */
      public boolean isPanelShowing()
      {
            return myPanelIsShowing;
      }

      /**
       * Set the state of the showing flag for this panel.
       *
       * @param thePanelIsShowing The state of the showing flag.
       */
      public void setPanelShowing(boolean thePanelIsShowing)
      {
            // Track the showing status
            myPanelIsShowing = thePanelIsShowing;

            // If the panel is not showing turn off listeners
            if (!myPanelIsShowing)
            {
                  // Hiding the panel turns its listeners off. Showing it again does not restore
                  // them here.
                  removeListeners();
            }
      }

      /**
       * Allows derived classes to turn off listeners.
       */
      protected void removeListeners()
      {
      }

      /**
       * Removes listeners and releases the objects used by this class.
       */
      protected void destroy()
      {
            // Remove listeners in case this has not been already done
            removeListeners();

            // Clean up this abstract class
            myValidationResultModel = null;
            // After destroy(), myListenerList is null, so adding, removing or firing validation
            // listeners throws NullPointerException.
            myListenerList = null;
      }
}
