/*
 * Folder variant of the properties view: it fills the object-type combo box from the docbase
 * configuration's folder object types, offering either the filtered list or the full one.
 */
package com.seldevia.app.fss.dialog.ingest;

import com.seldevia.app.fss.busobjects.IDocbaseConfig;
import com.seldevia.app.fss.busobjects.collections.ObjectTypeList;
import com.seldevia.app.fss.dialog.ingest.model.ObjectTypeComboBoxModel;

import java.util.ResourceBundle;

public class FolderPropertiesView extends AbstractPropertiesView
{

  public FolderPropertiesView(ResourceBundle theResources, IDocbaseConfig theDocbaseConfig)
  {
    super(theResources, theDocbaseConfig);
  }

  protected void populateObjectTypes(boolean isFiltered)
  {
    ObjectTypeList theObjectTypes = null;
    // The flag picks between the two lists, and each call gives the combo box a new model built
    // from the chosen list.
    if (isFiltered)
    {
      theObjectTypes = myDocbaseConfig.getFilteredFolderObjectTypes();
    }
    else
    {
      theObjectTypes = myDocbaseConfig.getFolderObjectTypes();
    }
    myObjectTypesComboBox.setModel(new ObjectTypeComboBoxModel(theObjectTypes));
  }
}
