package com.seldevia.app.fss.dialog.ingest.widgets;

import com.seldevia.app.fss.busobjects.IAttribute;
import com.seldevia.app.fss.busobjects.IAttributeDefinition;
import com.seldevia.app.fss.busobjects.IValidValue;
import com.seldevia.app.fss.busobjects.collections.StringList;
import com.seldevia.app.fss.busobjects.collections.ValidValueList;
import com.seldevia.app.fss.busobjects.impl.AttributeImpl;
import com.seldevia.app.fss.busobjects.impl.ValidValueImpl;
import com.seldevia.app.fss.dialog.ingest.ClientContext;

import java.text.DateFormat;
import java.util.Calendar;

import javax.swing.JComponent;

/**
 * The class that implements a repeating attribute widget implementation where
 * the attribute has its repeating behavior turned on, but is not editable.
 */
public class RepeatingReadOnlyAttributeWidget extends ReadOnlyAttributeWidget
         implements IRepeatingAttributeWidget
{

   // other stuff
   private IAttributeWidget myEntryWidget;
   /**
    * Holds whatever list was handed in, with no copy made. Replaced wholesale by
    * setAttributeValues().
    */
   private ValidValueList myValuesList;

   private static final char SEPARATOR = ';';
   private static final String LINE_SEPARATOR = System
            .getProperty( "line.separator" );
   /**
    * Shared static DateFormat, not thread-safe. Keep its use on one thread.
    */
   private static final DateFormat DATE_FORMAT = DateFormat
            .getDateTimeInstance();



   /**
    * Constructor that takes client context reference.
    */
   public RepeatingReadOnlyAttributeWidget( ClientContext theClientContext,
            IAttributeDefinition theAttrDefn, IAttributeWidget theWidget )
   {
      super( theClientContext, theAttrDefn );

      // now save off the entry widget
      myEntryWidget = theWidget;

      // build the values list
      myValuesList = new ValidValueList();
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
    * Override just to throw an unsupported operation exception.
    */
   public void setAttributeValue( IValidValue theValue )
   {
      throw new UnsupportedOperationException( "Use "
               + "setAttributeValues( ValidValueList theValues )" );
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
      // theValues must not be null, because updateLabel() reads its size.
      updateLabel();
   }



   /**
    * Defaults are appended without clearing, each raw string used as both actual and display
    * value. A dependent widget applies them only when its depended-on widgets currently supply at
    * least one value.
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
            updateLabel();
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
               updateLabel();
            }
         }
      }
   }



   /**
    * Called when a widget this widget depends on changes.
    */
   public void dependedOnWidgetChanged()
   {
      // do we need to update this widget based on the new values for the
      // widget that we depend on?
      ValidValueList theValueList = getDependedOnWidgetChangedValues();
      // A non-empty result replaces the whole list and redraws the label. A null or empty result
      // keeps the current values.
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
      // Blank means zero values.
      return myValuesList.getSize() == 0;
   }



   /**
    * Returns the entry widget associated to this attribute widget.
    */
   public IAttributeWidget getEntryWidget()
   {
      return myEntryWidget;
   }



   /**
    * Returns the label as the text component.
    */
   public JComponent getTextComponent()
   {
      // The label inherited from ReadOnlyAttributeWidget doubles as the text component.
      return myLabel;
   }



   /**
    * Override so that no choose button component will be returned.
    */
   public JComponent getButtonComponent()
   {
      // Callers must handle null, since a read-only widget has no button.
      return null;
   }



   /**
    * Helper method to create a IAttribute object.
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
    * Rebuilds the label text and its tooltip from the current values.
    */
   private void updateLabel()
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
            // For datatype 4 the actual string must be epoch milliseconds. For example, "0" is
            // 1970-01-01 00:00 UTC, shown in local time. Non-numeric text throws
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

         // The separator goes only between values. For values a and b the label reads "a;b".
         if( i < theSize - 1 )
         {
            theText.append( SEPARATOR );
            theTooltip.append( LINE_SEPARATOR );
         }
      }

      myLabel.setText( theText.toString() );
      myLabel.setToolTipText( theText.toString() );
   }
}
