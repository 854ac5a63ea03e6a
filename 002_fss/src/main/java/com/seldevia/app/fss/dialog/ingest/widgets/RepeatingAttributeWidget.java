package com.seldevia.app.fss.dialog.ingest.widgets;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.busobjects.IAttribute;
import com.seldevia.app.fss.busobjects.IAttributeDefinition;
import com.seldevia.app.fss.busobjects.IValidValue;
import com.seldevia.app.fss.busobjects.collections.StringList;
import com.seldevia.app.fss.busobjects.collections.ValidValueList;
import com.seldevia.app.fss.busobjects.impl.AttributeImpl;
import com.seldevia.app.fss.busobjects.impl.ValidValueImpl;
import com.seldevia.app.fss.dialog.ingest.ClientContext;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * The class that implements a repeating attribute widget implementation. This
 * is the class that is used by the IAttributeWidgetFactory to create all
 * widgets when repeating attributes values are allowed.
 */
public class RepeatingAttributeWidget extends AbstractBaseAttributeWidget
         implements IRepeatingAttributeWidget, ActionListener
{

   // components
   private RepeatingWidgetComponent myComponent;

   // other stuff
   private IAttributeWidget myEntryWidget;
   /**
    * Holds whatever list was handed in, with no copy made. setAttributeValues() and the dialog's
    * OK path both swap in another caller's list.
    */
   private ValidValueList myValuesList;
   /**
    * Created on the first button press and reused after that. destroyWidget() drops it.
    */
   private RepeatingAttributeDialog myDialog = null;

   /**
    * SEPARATOR joins values on the one-line field and LINE_SEPARATOR joins them in the tooltip
    * buffer. For values a, b and c the field reads "a;b;c".
    */
   private static final char SEPARATOR = ';';
   private static final String LINE_SEPARATOR = System
            .getProperty( "line.separator" );
   /**
    * DateFormat is not thread-safe, so this shared instance must only be used from one thread. It
    * formats with the default locale, not the session locale.
    */
   private static final DateFormat DATE_FORMAT = DateFormat
            .getDateTimeInstance();

   private ResourceBundle myResources;



   /**
    * Constructor that takes client context reference.
    */
   public RepeatingAttributeWidget( ClientContext theClientContext,
            IAttributeDefinition theAttrDefn, IAttributeWidget theWidget )
   {
      super( theClientContext, theAttrDefn );

      // now save off the entry widget
      myEntryWidget = theWidget;

      // build the values list
      myValuesList = new ValidValueList();

      // Must run before the component is built, because the component reads its button text from
      // these resources. If the bundle is missing, the error is logged and a null bundle is passed
      // on.
      loadResourceBundle();

      myComponent = new RepeatingWidgetComponent( myResources );
      myComponent.addActionListener( this );
   }



   private void loadResourceBundle()
   {
      try
      {
         myResources = ResourceBundle.getBundle(
                  "com.seldevia.app.fss.resources.RepeatingAttributeDialogResources" );
      }
      catch( MissingResourceException e )
      {
         Log.logError( this, e );
      }
   }



   /**
    * Gets the entry widget.
    */
   public IAttributeWidget getEntryWidget()
   {
      return myEntryWidget;
   }



   /**
    * Gets the values for this attributes.
    */
   public ValidValueList getAttributeValues()
   {
      return myValuesList;
   }



   /**
    * Updates the values for this attribute.
    */
   public void setAttributeValues( ValidValueList theValues )
   {
      myValuesList = theValues;
      // theValues must not be null, because updateTextField() reads its size.
      updateTextField();
   }



   /**
    * Override just to throw an unsupported operation exception.
    */
   public IValidValue getAttributeValue()
   {
      // This widget holds a list of values. Callers must use getAttributeValues() instead.
      throw new UnsupportedOperationException( "Use getAttributeValues()" );
   }



   /**
    * Override to do nothing; the values are managed through
    * setAttributeValues().
    */
   public void clearAttributeValue()
   {
   }



   /**
    * Override just to throw an unsupported operation exception.
    */
   public void setAttributeValue( IValidValue theValue )
   {
      throw new UnsupportedOperationException( "Use "
               + "setAttributeValues( ValidValueList theValues )" );
   }



   /**
    * Defaults are appended to the current list without clearing it, each raw string used as both
    * actual and display value. Defaults "A" and "B" add two entries. A dependent widget applies
    * them only when its depended-on widgets currently supply at least one value. Those supplied
    * values are not added.
    */
   public void initializeDefaultValues()
   {
      if( myDependedOnWidgets.size() == 0 )
      {
         // this is not a dependent widget, so initialize with default values
         StringList theDefaultValues = myAttrDefn.getDefaultValues();
         if( theDefaultValues != null && theDefaultValues.getSize() > 0 )
         {
            for( int i = 0; i < theDefaultValues.getSize(); i++ )
            {
               String theDefaultValue = theDefaultValues.get( i );
               ValidValueImpl theValue = new ValidValueImpl();
               theValue.setDisplayString( theDefaultValue );
               theValue.setActual( theDefaultValue );
               myValuesList.add( theValue );
            }

            // now update the labels
            updateTextField();
         }
      }
      else
      {
         // this is a dependent widget, so try to initialize with a default
         // value based on its dependencies
         ValidValueList theValidValues = getDependedOnWidgetChangedValues();
         if( theValidValues != null && theValidValues.getSize() > 0 )
         {
            StringList theDefaultValues = myAttrDefn.getDefaultValues();
            if( theDefaultValues != null && theDefaultValues.getSize() > 0 )
            {
               // yep, so set the default values
               for( int i = 0; i < theDefaultValues.getSize(); i++ )
               {
                  String theDefaultValue = theDefaultValues.get( i );
                  ValidValueImpl theValue = new ValidValueImpl();
                  theValue.setDisplayString( theDefaultValue );
                  theValue.setActual( theDefaultValue );
                  myValuesList.add( theValue );
               }

               // now update the labels
               updateTextField();
            }
         }
      }
   }



   /**
    * Gets the JComponent to insert into the main ingest dialog.
    */
   public JComponent asComponent()
   {
      return myComponent;
   }



   /**
    * Called when a widget this widget depends on changes.
    */
   public void dependedOnWidgetChanged()
   {
      // do we need to update this widget based on the new values for the
      // widget that we depend on?
      ValidValueList theValueList = getDependedOnWidgetChangedValues();
      // A non-empty result replaces the whole list. A null or empty result keeps the current
      // values.
      if( theValueList != null && theValueList.getSize() > 0 )
         setAttributeValues( theValueList );

      // clear out the widget
      clearAttributeValue();
   }



   /**
    * Returns true when this attribute does not have a value.
    */
   protected boolean isBlankValue()
   {
      // Blank means zero values. An empty list from the dialog counts as blank.
      return myValuesList.getSize() == 0;
   }



   /**
    * Creates the attribute holding the current values.
    */
   protected IAttribute createAttribute()
   {
      AttributeImpl theAttr = new AttributeImpl( myAttrDefn );

      // get the values
      ValidValueList theAttributeValues = getAttributeValues();
      // The attribute gets this same list instance.
      theAttr.setValues( theAttributeValues );

      return theAttr;
   }



   /**
    * Rebuilds the text field and its tooltip from the current values.
    */
   private void updateTextField()
   {
      StringBuffer theText = new StringBuffer();
      StringBuffer theTooltip = new StringBuffer();

      int theSize = myValuesList.getSize();
      for( int i = 0; i < theSize; i++ )
      {
         IValidValue theValue = myValuesList.get( i );

         // date values are stored as milliseconds
         if( myAttrDefn.getDatatype() == IAttributeDefinition.DATE_TIME )
         {
            String theValueStr = theValue.getActualString();
            // For datatype 4 the actual string must be epoch milliseconds. For example, "86400000"
            // is one day after 1970-01-01 UTC, shown in local time. A non-numeric string throws
            // NumberFormatException.
            long theTimeInMsec = Long.parseLong( theValueStr );
            Calendar theDateTime = Calendar.getInstance();
            theDateTime.setTimeInMillis( theTimeInMsec );
            theText.append( DATE_FORMAT.format( theDateTime.getTime() ) );
            theTooltip.append( DATE_FORMAT.format( theDateTime.getTime() ) );
         }
         else
         {
            theText.append( theValue.getDisplayString() );
            theTooltip.append( theValue.getDisplayString() );
         }

         // The separator goes only between values, so one value has none and an empty list gives
         // an empty field.
         if( i < theSize - 1 )
         {
            theText.append( SEPARATOR );
            theTooltip.append( LINE_SEPARATOR );
         }
      }

      myComponent.setText( theText.toString() );
      myComponent.setToolTipText( theText.toString() );
   }



   /**
    * When the button is pressed, just open up the dialog that lets you add,
    * remove values.
    */
   public void actionPerformed( ActionEvent e )
   {
      // get the top frame
      Frame theParentFrame = (Frame) SwingUtilities.getAncestorOfClass(
               Frame.class, myComponent.getTextComponent() );

      // if the dialog has not been created, do it now
      if( myDialog == null )
         myDialog = new RepeatingAttributeDialog( theParentFrame,
                  myAttrDefn,
                  myEntryWidget,
                  myClientContext.getKey() );

      // update the dialog with the current values
      myDialog.setValuesList( myValuesList );

      // now let the user play with the values
      myDialog.open();

      // user hit okay, so update the internal values list
      if( !myDialog.hasBeenCanceled() )
      {
         myValuesList = myDialog.getValuesList();
         updateTextField();
      }
   }



   /**
    * Returns the text component for the repeating widget.
    */
   public JComponent getTextComponent()
   {
      return myComponent.getTextComponent();
   }



   /**
    * Returns the choose button component for repeating attribute.
    */
   public JComponent getButtonComponent()
   {
      return myComponent.getButtonComponent();
   }



   /**
    * Do whatever is necessary in order to correctly clean up any references
    * that could cause memory leaks.
    */
   public void destroyWidget()
   {
      // ditch any listeners
      if( myDialog != null )
      {
         // Requires the dialog's content to have been built, since the builder is created there.
         myDialog.removeListeners();
         myDialog = null;
      }

      // Unregisters from the button so the component no longer references this widget.
      myComponent.removeActionListener( this );

      super.destroyWidget();
   }
}
