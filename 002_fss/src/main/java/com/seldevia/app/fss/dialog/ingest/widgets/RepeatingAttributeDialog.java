/*
 * Dialog for editing the repeating values of one attribute. It titles itself by the attribute's
 * datatype, takes its locale from the session key, and places the panel from a
 * RepeatingWidgetPanelBuilder above an OK/Cancel bar. The values list given to setValuesList is
 * passed to the builder only inside buildContent. getValuesList and removeListeners use the
 * builder that buildContent creates, so calling them before it runs throws a NullPointerException.
 */
package com.seldevia.app.fss.dialog.ingest.widgets;

import com.seldevia.app.common.ui.graphical.dialogs.BaseDialogImpl;
import com.seldevia.app.fss.busobjects.IAttributeDefinition;
import com.seldevia.app.fss.busobjects.collections.ValidValueList;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class RepeatingAttributeDialog extends BaseDialogImpl
{
   private static final String RESOURCE_BUNDLE_NAME =
         "com.seldevia.app.fss.resources.RepeatingAttributeDialogResources";

   private IAttributeDefinition myAttrDefn;
   private IAttributeWidget myWidget;
   private ValidValueList myValuesList;
   private RepeatingWidgetPanelBuilder myBuilder;
   private FSSSessionKey mySessionKey;


   public RepeatingAttributeDialog( Frame theParentFrame,
                                          IAttributeDefinition theAttrDefn,
                                          IAttributeWidget theWidget,
                                          FSSSessionKey theSessionKey )
   {
      super( theParentFrame );

      myAttrDefn = theAttrDefn;
      myWidget = theWidget;
      mySessionKey = theSessionKey;

      setResizable( false );
   }



   /**
    * Returns the resource bundle name
    */
   protected String getResourceBundleName()
   {
      return RESOURCE_BUNDLE_NAME;
   }



   /**
    * Returns the locale to use for this dialog
    */
   protected Locale getDialogLocale()
   {
      // Reads the locale from the session key on every call, so the key passed to the constructor
      // must not be null.
      return mySessionKey.getLocale();
   }



   protected JComponent buildContent()
   {
      // the title depends on the attribute datatype
      switch( myAttrDefn.getDatatype() )
      {
         case IAttributeDefinition.BOOLEAN:
            setTitle( getResources().getString( "BooleanDialogTitle" ) );
            break;
         case IAttributeDefinition.INTEGER:
            setTitle( getResources().getString( "IntegerDialogTitle" ) );
            break;
         case IAttributeDefinition.STRING:
            setTitle( getResources().getString( "StringDialogTitle" ) );
            break;
         case IAttributeDefinition.ID:
            setTitle( getResources().getString( "IdDialogTitle" ) );
            break;
         case IAttributeDefinition.DATE_TIME:
            setTitle( getResources().getString( "DateTimeDialogTitle" ) );
            break;
         case IAttributeDefinition.DOUBLE:
            setTitle( getResources().getString( "DoubleDialogTitle" ) );
            break;
         // Any other datatype sets no title here.
         default:
            break;
      }

      JPanel theContent = new JPanel( new BorderLayout() );

      myBuilder = new RepeatingWidgetPanelBuilder( myAttrDefn,
               myWidget,
               getResources() );
      // Passes whatever setValuesList stored before this point; if it was never called, null is
      // passed.
      myBuilder.setValuesList( myValuesList );

      theContent.add( myBuilder.buildPanel(), BorderLayout.CENTER );
      theContent.add( buildButtonBarWithOKCancel(), BorderLayout.SOUTH );

      return theContent;
   }



   public ValidValueList getValuesList()
   {
      // Asks the builder rather than returning myValuesList, so the result is whatever list the
      // builder holds after the panel is built.
      return myBuilder.getValuesList();
   }



   /**
    * set the values list
    * 
    */
   void setValuesList( ValidValueList theValuesList )
   {
      // Only read when buildContent runs, so it must be set before the content is built to take
      // effect.
      myValuesList = theValuesList;
   }



   /**
    * Removes the listeners registered by the panel builder.
    */
   void removeListeners()
   {
      myBuilder.removeListeners();
   }
}
