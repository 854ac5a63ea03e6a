package com.seldevia.app.fss.dialog.ingest;

import com.seldevia.app.fss.busobjects.IDocbaseConfig;
import com.seldevia.app.fss.busobjects.collections.ObjectTypeList;
import com.seldevia.app.fss.dialog.ingest.model.ObjectTypeComboBoxModel;

import java.util.ResourceBundle;

/**
 * Properties view for cabinets in the metadata panel.
 */
@SuppressWarnings ({"PMD.UnusedPrivateField", "PMD.SingularField"})
public class CabinetPropertiesView extends AbstractPropertiesView
{

  /**
   * Constructor that will create our basic interface by utilizing resources
   * based on the given {@link ResourceBundle}.
   * 
   * @param theResources
   *        Singleton instance of a {@link ResourceBundle}.
   */
  public CabinetPropertiesView(ResourceBundle theResources, 
		  IDocbaseConfig theDocbaseConfig)
  {
    super(theResources, theDocbaseConfig);
  }
  
  /**
   * This function will populate the list of possible object types that can be
   * associated with a cabinet.
   * <p>
   * <b>NOTE:</b> The list of object types is taken from the docbase
   * configuration, filtered or not as requested.
   * </p>
   */
  protected void populateObjectTypes( boolean isFiltered )
  {
    // This relies on myDocbaseConfig and myObjectTypesComboBox from the superclass being set
    // before it is called.
    ObjectTypeList theObjectTypes = null;
    
    if ( isFiltered )
    {
    	// The flag only chooses which list the docbase configuration supplies.
    	theObjectTypes = myDocbaseConfig.getFilteredCabinetObjectTypes();
    }
    else
    {
    	theObjectTypes = myDocbaseConfig.getCabinetObjectTypes();
    }
    
    // this will populate the object types combobox
    myObjectTypesComboBox.setModel( new ObjectTypeComboBoxModel( 
    		theObjectTypes ) );
  }
}
