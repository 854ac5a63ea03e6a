package com.seldevia.app.fss.dialog.ingest;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.busobjects.IAttributeDefinition;
import com.seldevia.app.fss.dialog.ingest.widgets.BooleanAttributeWidget;
import com.seldevia.app.fss.dialog.ingest.widgets.DateTimeAttributeWidget;
import com.seldevia.app.fss.dialog.ingest.widgets.IAttributeWidget;
import com.seldevia.app.fss.dialog.ingest.widgets.ReadOnlyAttributeWidget;
import com.seldevia.app.fss.dialog.ingest.widgets.RepeatingAttributeWidget;
import com.seldevia.app.fss.dialog.ingest.widgets.RepeatingReadOnlyAttributeWidget;
import com.seldevia.app.fss.dialog.ingest.widgets.RepeatingValidValuesAttributeWidget;
import com.seldevia.app.fss.dialog.ingest.widgets.TextAttributeWidget;
import com.seldevia.app.fss.dialog.ingest.widgets.ValidValuesAttributeWidget;

/**
 * This class is used to create instances of {@link IAttributeWidget} based on
 * the specific types of widgets that should be used to edit a given
 * {@link IAttributeDefinition}.
 */
public class AttributeWidgetFactory
{
  /**
   * Constructs and returns an {@link IAttributeWidget} suitable for editing the
   * given repeating {@link IAttributeDefinition}.
   * 
   * @param theClientContext
   *        Object consisting of the server IP address and the session key of
   *        the client.
   * @param theAttrDefn
   *        {@link IAttributeDefinition} to create a widget for
   * @return {@link IAttributeWidget}
   */
  private static IAttributeWidget getRepeatingWidget(
      ClientContext theClientContext, IAttributeDefinition theAttrDefn, boolean isReadOnly)
  {
    // used for debugging
    Log.logInform("AttributeWidgetFactory", "getRepeatingWidget()");
    // Only the entry point, getWidget, calls this, and only for repeating attributes. Creation
    // errors are logged, never thrown, so the result may be null.
    Log.logVerboseDebug("AttributeWidgetFactory", "theClientContext = "
        + theClientContext);
    Log.logVerboseDebug("AttributeWidgetFactory", "theAttrDefn = " + theAttrDefn);
    
    // declare vars
    IAttributeWidget theRepeatingWidget = null;
    IAttributeWidget theWidget = null;
    
    // make sure it isn't read-only
    if (theAttrDefn.isReadOnly() || isReadOnly)
    {
      // For read-only attributes, each repeat is shown with a plain read-only widget. The wrapper
      // below is then the read-only repeating variant.
      theWidget = new ReadOnlyAttributeWidget(theClientContext, theAttrDefn);
    }
    else
    {
      // attributes with valid values get a dedicated repeating widget
      if (theAttrDefn.hasValidValues())
      {
        
        // The entry widget is built from the datatype alone, so it ignores valid values. This
        // branch runs only when neither read-only flag is set, so it is never read-only. If
        // construction throws, theWidget stays null and is still handed to the repeating wrapper
        // below.
        try
        {
          // create the repeating valid values widget, handing it an entry
          // widget (created by getEntryWidget) to handle the value entry
          theWidget = new RepeatingValidValuesAttributeWidget(
              theClientContext, theAttrDefn, getEntryWidget(theClientContext,
                  theAttrDefn, isReadOnly));
        }
        catch (Throwable e)
        {
          Log.logError("AttributeWidgetFactory",
              "Error creating RepeatingValidValuesAttributeWidget");
          Log.logError("AttributeWidgetFactory", e);
        }
      }
      else
      {
        // we don't have valid values, so get the non-repeating widget
        // and put it inside the repeating widget list component.
        theWidget = getNonRepeatingWidget(theClientContext, theAttrDefn,
            isReadOnly);
      }
    }
    
    // now encapsulate our variable inside a RepeatingAttributeWidget
    try
    {
    	// This test must match the one above so a read-only inner widget always gets the read-only
    	// wrapper.
    	if (theAttrDefn.isReadOnly() || isReadOnly)
    		theRepeatingWidget = new RepeatingReadOnlyAttributeWidget( theClientContext, theAttrDefn, theWidget);
    	else  		
    		theRepeatingWidget = new RepeatingAttributeWidget(
    				theClientContext, theAttrDefn, theWidget);
    }
    catch (Throwable e)
    {
      Log.logError("AttributeWidgetFactory",
          "Error creating RepeatingAttributeWidget");
      Log.logError("AttributeWidgetFactory", e);
    }
    
    // return our created RepeatingAttributeWidget
    Log.logInform("AttributeWidgetFactory", "done getRepeatingWidget()");
    // This is null if the wrapper constructor threw.
    return theRepeatingWidget;
  }
  
  /**
   * Constructs and returns an {@link IAttributeWidget} suitable for editing the
   * given {@link IAttributeDefinition}.
   * 
   * @param theClientContext
   *        Object consisting of the server IP address and the session key of
   *        the client.
   * @param theAttrDefn
   *        {@link IAttributeDefinition} to create a widget for
   * @return {@link IAttributeWidget}
   */
  private static IAttributeWidget getNonRepeatingWidget(
      ClientContext theClientContext, IAttributeDefinition theAttrDefn, boolean isReadOnly)
  {
    // used for debugging
    Log.logInform("AttributeWidgetFactory", "getNonRepeatingWidget()");
    // This method handles single-valued attributes and also supplies the inner widget for
    // repeating attributes that have no valid values.
    Log.logVerboseDebug("AttributeWidgetFactory", "theClientContext = "
        + theClientContext);
    Log.logVerboseDebug("AttributeWidgetFactory", "theAttrDefn = " + theAttrDefn);
    
    // return our attribute widget instance
    IAttributeWidget theWidget = null;
    // The try covers every branch, so any Throwable from a constructor is logged and null is
    // returned.
    try
    {
      // create the widget
      if (theAttrDefn.isReadOnly() || isReadOnly)
      {
        theWidget = new ReadOnlyAttributeWidget(theClientContext, theAttrDefn);
      }
      else if (theAttrDefn.hasValidValues())
      {
        // Valid values take precedence over the datatype.
        theWidget = new ValidValuesAttributeWidget(theClientContext,
            theAttrDefn);
      }
      else
      {
        // get the type of this attribute
        int theAttrType = theAttrDefn.getDatatype();
        
        // now, based on the type, lets initialize the correct
        // attribute widget object
        switch (theAttrType)
        {
        // Datatype codes with no case leave theWidget null. Keep this switch in step with the one
        // in getEntryWidget.
        case IAttributeDefinition.BOOLEAN:
          theWidget = new BooleanAttributeWidget(theClientContext, theAttrDefn);
          break;
        case IAttributeDefinition.INTEGER:
        case IAttributeDefinition.STRING:
        case IAttributeDefinition.ID:
        case IAttributeDefinition.DOUBLE:
          theWidget = new TextAttributeWidget(theClientContext, theAttrDefn);
          break;
        case IAttributeDefinition.DATE_TIME:
          theWidget = new DateTimeAttributeWidget(theClientContext, theAttrDefn);
          break;
        default:
        }
      }
    }
    catch (Throwable e)
    {
      Log.logError("AttributeWidgetFactory", "Error creating widget of type: "
          + theAttrDefn.getDatatype());
      Log.logError("AttributeWidgetFactory", e);
    }
    
    // return our widget
    Log.logInform("AttributeWidgetFactory", "done getNonRepeatingWidget()");
    return theWidget;
  }
  
  /**
   * Creates and returns an {@link IAttributeWidget} based on the data type of
   * the {@link IAttributeDefinition}.
   * <p>
   * <b>NOTE:</b> This differs from the getNonRepeatingWidget() function in that
   * it ignores the valid values of the attribute. It is used to enter a new
   * value to add to the list of repeats. See the getRepeatingWidget(...)
   * function above.
   * </p>
   * 
   * @param theClientContext
   *        Object consisting of the server IP address and the session key of
   *        the client.
   * @param theAttrDefn
   *        {@link IAttributeDefinition} to create a widget for.
   * @return {@link IAttributeWidget}
   */
  private static IAttributeWidget getEntryWidget(
      ClientContext theClientContext, IAttributeDefinition theAttrDefn, boolean isReadOnly)
  {
    // used for debugging
    Log.logInform("AttributeWidgetFactory", "getEntryWidget()");
    // Unlike getNonRepeatingWidget, this method's read-only branch sits outside the try, so a
    // failure there propagates to the caller.
    Log.logVerboseDebug("AttributeWidgetFactory", "theClientContext = "
        + theClientContext);
    Log.logVerboseDebug("AttributeWidgetFactory", "theAttrDefn = " + theAttrDefn);
    
    // return our attribute widget instance
    IAttributeWidget theWidget = null;
    
    // make sure it isn't read-only
    if (theAttrDefn.isReadOnly() || isReadOnly)
    {
      theWidget = new ReadOnlyAttributeWidget(theClientContext, theAttrDefn);
    }
    else
    {
      try
      {
        // get the type of this attribute
        int theAttrType = theAttrDefn.getDatatype();
        
        // now, based on the type, lets initialize the correct
        // attribute widget object
        switch (theAttrType)
        {
        // This is the same datatype mapping as getNonRepeatingWidget. An unmatched code returns
        // null.
        case IAttributeDefinition.BOOLEAN:
          theWidget = new BooleanAttributeWidget(theClientContext, theAttrDefn);
          break;
        case IAttributeDefinition.INTEGER:
        case IAttributeDefinition.STRING:
        case IAttributeDefinition.ID:
        case IAttributeDefinition.DOUBLE:
          theWidget = new TextAttributeWidget(theClientContext, theAttrDefn);
          break;
        case IAttributeDefinition.DATE_TIME:
          theWidget = new DateTimeAttributeWidget(theClientContext, theAttrDefn);
          break;
        default:
        }
      }
      catch (Throwable e)
      {
        Log.logError("AttributeWidgetFactory", "Error creating widget of type: "
            + theAttrDefn.getDatatype());
        Log.logError("AttributeWidgetFactory", e);
      }
    }
    
    // return our widget
    Log.logInform("AttributeWidgetFactory", "done getEntryWidget()");
    return theWidget;
  }
  
  /**
   * Constructs and returns an {@link IAttributeWidget} suitable for editing the
   * given {@link IAttributeDefinition}.
   * 
   * @param theClientContext
   *        Object consisting of the server IP address and the session key of
   *        the client.
   * @param theAttrDefn
   *        {@link IAttributeDefinition} to create a widget for.
   * @param isReadOnly
   * 		  Defines whether or not the returned widget should be read only,
   *        regardless of the attribute's read-only status.
   * @return {@link IAttributeWidget}
   */
  public static IAttributeWidget getWidget(ClientContext theClientContext,
      IAttributeDefinition theAttrDefn, boolean isReadOnly)
  {
    // used for debugging
    Log.logInform("AttributeWidgetFactory", "getWidget()");
    // Public entry point. The isReadOnly argument can force read-only, but it cannot make an
    // attribute that is read-only editable.
    Log.logVerboseDebug("AttributeWidgetFactory", "theClientContext = "
        + theClientContext);
    Log.logVerboseDebug("AttributeWidgetFactory", "theAttrDefn = " + theAttrDefn);
    
    // This stays null when creation fails or the datatype has no matching widget, so callers must
    // allow for null.
    IAttributeWidget theWidget = null;
    
    // choose the widget kind by whether the attribute is repeating
    if (theAttrDefn.isRepeating())
    {
      // create a repeating widget
      theWidget = getRepeatingWidget(theClientContext, theAttrDefn, isReadOnly);
    }
    else
    {
      // create a non-repeating widget
      theWidget = getNonRepeatingWidget(theClientContext, theAttrDefn, isReadOnly);
    }
    
    // return our widget
    Log.logInform("AttributeWidgetFactory", "done getWidget()");
    return theWidget;
  }
}
