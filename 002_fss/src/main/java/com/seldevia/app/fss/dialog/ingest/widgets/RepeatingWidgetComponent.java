package com.seldevia.app.fss.dialog.ingest.widgets;

import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;

/**
 * This component holds a read-only text field and a popup button. It is
 * useful for repeating widgets because it can be used across all attributes
 * widgets.
 */
public class RepeatingWidgetComponent extends JPanel
{

   private JButton myButton;
   private JTextField myTextField;

   private ResourceBundle myResources;



   /**
    * theResources must not be null and must contain PopupButtonText. ResourceBundle.getString()
    * throws MissingResourceException for an absent key.
    */
   public RepeatingWidgetComponent( ResourceBundle theResources )
   {
      // save off the resources
      myResources = theResources;

      // create our components
      myTextField = new JFormattedTextField();
      myTextField.setColumns( 15 );
      // Disabled so the user cannot type. Values change only through the popup button.
      myTextField.setEnabled( false );

      // specially handle the color of the text and background of the
      // disabled text field
      myTextField.setBackground( UIManager
               .getColor( "TextField.inactiveBackground" ) );
      // Keeps the normal text color, so disabled text is not greyed out.
      myTextField.setDisabledTextColor( myTextField.getForeground() );

      // create our button
      myButton = new JButton( myResources.getString( "PopupButtonText" ) );
   }



   /**
    * Sets the tooltip on this component and its text field.
    */
   public void setToolTipText( String text )
   {
      super.setToolTipText( text );
      // Set on both the panel and the field, so the tooltip shows when hovering either one.
      myTextField.setToolTipText( text );
   }



   /**
    * Sets the text shown in the text field.
    */
   public void setText( String theText )
   {
      myTextField.setText( theText );
   }



   /**
    * Adds a listener to the button.
    */
   public void addActionListener( ActionListener l )
   {
      myButton.addActionListener( l );
   }



   /**
    * Removes a listener from the button.
    */
   public void removeActionListener( ActionListener l )
   {
      myButton.removeActionListener( l );
   }



   /**
    * Adds the specified listener to receive FocusEvents from this component
    * when this component gains input focus.
    */
   public synchronized void addFocusListener( FocusListener l )
   {
      super.addFocusListener( l );

      // These fields are still null while the superclass constructor runs. A call made then
      // registers only on the panel.
      if( myButton != null )
         myButton.addFocusListener( l );

      if( myTextField != null )
         myTextField.addFocusListener( l );
   }



   /**
    * Removes the specified FocusListener so that it no longer receives
    * FocusEvents from this Component. This method performs no function, nor
    * does it throw an exception, if the listener specified by the argument was
    * not previously added to this component.
    */
   public synchronized void removeFocusListener( FocusListener l )
   {
      super.removeFocusListener( l );

      if( myButton != null )
         myButton.removeFocusListener( l );

      if( myTextField != null )
         myTextField.removeFocusListener( l );
   }



   /**
    * Enables or disables this component and its button.
    */
   public void setEnabled( boolean enabled )
   {
      // The text field stays disabled whatever is passed in. Only the button follows the enabled
      // flag.
      super.setEnabled( enabled );

      // we only care about updating the button
      myButton.setEnabled( enabled );
   }



   /**
    * Returns the text component for this component.
    */
   public JComponent getTextComponent()
   {
      return myTextField;
   }



   /**
    * Returns the button component for this component.
    */
   public JComponent getButtonComponent()
   {
      return myButton;
   }

}
