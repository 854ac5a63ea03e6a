package com.seldevia.app.fss.dialog.ingest.widgets;

import com.seldevia.app.fss.busobjects.IAttributeDefinition;
import com.seldevia.app.fss.busobjects.IValidValue;
import com.seldevia.app.fss.busobjects.collections.StringList;
import com.seldevia.app.fss.busobjects.collections.ValidValueList;
import com.seldevia.app.fss.busobjects.impl.ValidValueImpl;
import com.seldevia.app.fss.dialog.ingest.ClientContext;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;
import java.text.DateFormat;
import java.util.Calendar;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The class that implements a repeating valid values attribute widget
 * implementation. This is the class that is used by the
 * IAttributeWidgetFactory to create all widgets when an attribute with valid
 * values also allows repeating values.
 */
public class RepeatingValidValuesAttributeWidget extends
         AbstractBaseAttributeWidget implements IRepeatingAttributeWidget,
         ListSelectionListener
{

   // components
   private JPanel myPanel = new JPanel();
   /**
    * Selection drives the value. This widget never holds a list of values.
    */
   private JList myListBox;
   /**
    * Replaced, not cleared, when depended-on values arrive. The listbox is then pointed at the new
    * model.
    */
   private DefaultListModel myModel;

   // other stuff
   private IAttributeWidget myEntryWidget;

   /**
    * Static and shared with the renderer. DateFormat is not thread-safe, so keep its use on one
    * thread.
    */
   private static final DateFormat DATE_FORMAT = DateFormat
            .getDateTimeInstance();



   /**
    * Constructor that takes the client context reference. This class currently
    * does not implement the setting/getting of multiple values; the listbox
    * is used for selection instead of the repeating value dialog.
    */
   public RepeatingValidValuesAttributeWidget(
            ClientContext theClientContext, IAttributeDefinition theAttrDefn,
            IAttributeWidget theWidget )
   {
      // The attribute definition must return a non-null valid values list, because its size is
      // read below.
      super( theClientContext, theAttrDefn );

      // save off the entry widget
      myEntryWidget = theWidget;

      // create the list box
      myListBox = new JList();
      // Allows one contiguous run of rows. getSelectedValue() returns only the lowest selected
      // row, so the rest are ignored.
      myListBox.setSelectionMode( ListSelectionModel.SINGLE_INTERVAL_SELECTION );

      // get the valid values
      ValidValueList theValidValues = theAttrDefn.getValidValues();

      // now add these values to the list model
      myModel = new DefaultListModel();

      // loop over the valid values and add them to our model
      for( int i = 0; i < theValidValues.getSize(); i++ )
         myModel.addElement( theValidValues.get( i ) );

      // now set our model and listbox renderer
      myListBox.setModel( myModel );
      // The renderer needs this widget to read the attribute's datatype when formatting each row.
      myListBox.setCellRenderer( new ValidValuesListBoxRenderer( this ) );

      // One column at least 100 dialog units wide that grows, and one row at preferred height
      // aligned to the top.
      FormLayout layout2 = new FormLayout( "fill:100dlu:grow", "top:pref" );

      PanelBuilder builder2 = new PanelBuilder( layout2, myPanel );
      CellConstraints cc2 = new CellConstraints();
      builder2.add( new JScrollPane( myListBox ), cc2.xy( 1, 1 ) );

      // listen for changes to this value
      myListBox.addListSelectionListener( this );
   }



   /**
    * Gets the entry widget.
    */
   public IAttributeWidget getEntryWidget()
   {
      return myEntryWidget;
   }



   /**
    * Gets the value for this attribute.
    */
   public IValidValue getAttributeValue()
   {
      IValidValue theSelectedValue = null;

      // -1 means nothing is selected, so the result is null.
      if( myListBox.getSelectedIndex() != -1 )
         theSelectedValue = (IValidValue) myListBox.getSelectedValue();

      return theSelectedValue;
   }



   /**
    * Updates the value for this attribute.
    */
   public void setAttributeValue( IValidValue theValue )
   {
      // JList finds the row by equals() against the model elements, and the list scrolls to it.
      myListBox.setSelectedValue( theValue, true );
   }



   /**
    * Removes the value for this attribute.
    */
   public void clearAttributeValue()
   {
      myListBox.clearSelection();
   }



   /**
    * Returns an empty list; multiple values are not supported here.
    */
   public ValidValueList getAttributeValues()
   {
      // A new empty list on every call, so changes made to it are lost.
      return new ValidValueList();
   }



   /**
    * Does nothing; multiple values are not supported here.
    */
   public void setAttributeValues( ValidValueList theValues )
   {
   }



   /**
    * Only the first default is used, because selection yields a single value. A dependent widget
    * first rebuilds its model from the depended-on values and then selects the default in it.
    */
   public void initializeDefaultValues()
   {
      if( myDependedOnWidgets.size() == 0 )
      {
         // this is not a dependent widget, so initialize with default values
         StringList theDefaultValues = myAttrDefn.getDefaultValues();
         if( theDefaultValues != null && theDefaultValues.getSize() > 0 )
         {
            // in this case, we can only have one default value, so use the
            // first one
            String theDefaultValue = theDefaultValues.get( 0 );
            ValidValueImpl theValue = new ValidValueImpl();
            // The default wraps the raw string as both actual and display value. It is selected
            // only if it equals() a model element.
            theValue.setActual( theDefaultValue );
            theValue.setDisplayString( theDefaultValue );

            myListBox.setSelectedValue( theValue, true );
         }
      }
      else
      {
         // this is a dependent widget, so try to initialize with a default
         // value based on its dependencies
         ValidValueList theValidValues = getDependedOnWidgetChangedValues();
         if( theValidValues != null && theValidValues.getSize() > 0 )
         {
            // rebuild the model from the values of the widget we depend on
            myModel = new DefaultListModel();

            // loop over the valid values and add them to our model
            for( int i = 0; i < theValidValues.getSize(); i++ )
               myModel.addElement( theValidValues.get( i ) );

            // now set our model
            myListBox.setModel( myModel );

            // now check for default values and try to make an automatic
            // selection
            StringList theDefaultValues = myAttrDefn.getDefaultValues();
            if( theDefaultValues != null && theDefaultValues.getSize() > 0 )
            {
               // in this case, we can only have one default value, so use the
               // first one
               String theDefaultValue = theDefaultValues.get( 0 );
               ValidValueImpl theValue = new ValidValueImpl();
               theValue.setActual( theDefaultValue );
               theValue.setDisplayString( theDefaultValue );

               myListBox.setSelectedValue( theValue, true );
            }
         }
      }
   }



   /**
    * Gets the JComponent to insert into the main ingest dialog.
    */
   public JComponent asComponent()
   {
      return myPanel;
   }



   /**
    * Called when a widget this widget depends on changes.
    */
   public void dependedOnWidgetChanged()
   {
      // do we need to update this widget based on the new values for the
      // widget that we depend on?
      ValidValueList theValueList = getDependedOnWidgetChangedValues();
      // The model is rebuilt only for a non-null, non-empty result. The selection is cleared in
      // every case.
      if( theValueList != null && theValueList.getSize() > 0 )
      {
         if( theValueList != null && theValueList.getSize() > 0 )
         {
            // rebuild the model from the values of the widget we depend on
            myModel = new DefaultListModel();

            // loop over the valid values and add them to our model
            for( int i = 0; i < theValueList.getSize(); i++ )
               myModel.addElement( theValueList.get( i ) );

            // now set our model
            myListBox.setModel( myModel );
         }
      }

      // clear out the widget
      clearAttributeValue();
   }



   /**
    * Returns true when this attribute does not have a value.
    */
   protected boolean isBlankValue()
   {
      // Blank means no row is selected.
      return ( myListBox.getSelectedIndex() == -1 );
   }



   /**
    * Returns null since there is no text component for this widget type.
    */
   public JComponent getTextComponent()
   {
      // Callers must handle null. This widget has no text component and no button.
      return null;
   }



   /**
    * Returns null since there is no button component for this widget type.
    */
   public JComponent getButtonComponent()
   {
      return null;
   }



   /**
    * Called when the listbox selection changes.
    */
   public void valueChanged( ListSelectionEvent e )
   {
      // Adjusting events are skipped, so listeners get one notification per finished selection
      // change.
      if( !e.getValueIsAdjusting() )
      {
         // get the selected value
         IValidValue theValue = getAttributeValue();

         // notify all listener
         ValueChangedEvent theEvent = new ValueChangedEvent( this, theValue );
         // theValue is null when the selection was cleared, for example by clearAttributeValue().
         fireValueChanged( theEvent );
      }
   }



   /**
    * Do whatever is necessary in order to correctly clean up any references
    * that could cause memory leaks.
    */
   public void destroyWidget()
   {
      // ditch the listener
      myListBox.removeListSelectionListener( this );

      super.destroyWidget();
   }

   /**
    * Inner class that is used to format the list box depending on the attribute
    * data type.
    */
   static class ValidValuesListBoxRenderer extends DefaultListCellRenderer
   {
      /**
       * Gives the renderer access to the widget's attribute definition for the datatype check.
       */
      private final RepeatingValidValuesAttributeWidget widget;



      ValidValuesListBoxRenderer( RepeatingValidValuesAttributeWidget widget )
      {
         this.widget = widget;
      }



      public Component getListCellRendererComponent( JList list,
               Object value, int index, boolean isSelected,
               boolean cellHasFocus )
      {
         // initialize the renderer with the default implementation before
         // changing the label
         super.getListCellRendererComponent( list,
                  value,
                  index,
                  isSelected,
                  cellHasFocus );

         // Anything that is not an IValidValue keeps the default text set above.
         if( value != null && value instanceof IValidValue )
         {
            IValidValue theValidValue = (IValidValue) value;

            // date values are stored as milliseconds
            if( widget.myAttrDefn.getDatatype() == IAttributeDefinition.DATE_TIME )
            {
               String theValueStr = theValidValue.getActualString();
               // For datatype 4 the actual string must be epoch milliseconds. Non-numeric text
               // throws NumberFormatException while painting.
               long theTimeInMsec = Long.parseLong( theValueStr );
               Calendar theDateTime = Calendar.getInstance();
               theDateTime.setTimeInMillis( theTimeInMsec );
               setText( DATE_FORMAT.format( theDateTime.getTime() ) );
            }
            else
            {
               setText( theValidValue.getDisplayString() );
            }
         }

         return this;
      }
   }
}
