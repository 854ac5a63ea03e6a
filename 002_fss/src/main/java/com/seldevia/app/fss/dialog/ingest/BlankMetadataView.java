package com.seldevia.app.fss.dialog.ingest;

import com.seldevia.app.fss.busobjects.IDocbaseConfig;
import com.seldevia.app.fss.busobjects.ImportObjectTreeNode;
import com.jgoodies.validation.ValidationResult;

import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Metadata view that shows an empty panel and performs no updates.
 */
public class BlankMetadataView 
	extends AbstractPropertiesView
{

  /**
   * Constructor that will create our basic interface by utilizing resources
   * based on the given {@link ResourceBundle}.
   * 
   * @param theResources
   *        Singleton instance of a {@link ResourceBundle}.
   */
  public BlankMetadataView(ResourceBundle theResources, 
		  IDocbaseConfig theDocbaseConfig)
  {
	// All behaviour comes from AbstractPropertiesView. This view only overrides hooks so that
	// nothing is shown, listened to or written.
	super(theResources, theDocbaseConfig);
  }
  
  /**
   * Builds an empty panel.
   */
  JComponent buildPanel()
  {
	  // A new empty panel is created on every call.
	  return new JPanel();
  }
  
  /**
   * There are no object types to populate.
   */
  protected void populateObjectTypes( boolean isFiltered ){}
  
  /**
   * Validate the metadata entered against the document.
   * 
   * @see ValidationResult
   * 
   * @return {@link ValidationResult} An empty result, as there are no fields
   *         to validate.
   */
  public ValidationResult validate()
  {
    // A fresh result with no messages, so validation of this view never reports errors.
    return new ValidationResult();
  }
  
  /**
   * Handles the removal of our event listeners.
   */
  protected void removeListeners()
  {
  }
  
  /**
   * Initializes the components within our view.
   */
  protected void initComponents()
  {
	  // Adds nothing to the inherited setup.
	  super.initComponents();
  }

  /**
   * Called whenever a node is selected in the list.
   * 
   * @param theNodes
   *        array of {@link ImportObjectTreeNode}
   */
  public void updateView(ImportObjectTreeNode [] theNodes)
  {
  }

  /**
   * There are no objects to update.
   */
  public void updateObjects()
  {
  }
  
  /**
   * Sets the enabled fields for this class; there are none.
   * 
   * @param isMultiSelect
   * 		  Whether multiple nodes are selected.
   * @param theInfo
   * 		  Information shared by the selected nodes.
   */
  public void setEnableFields(boolean isMultiSelect, HomogeneousInfo theInfo)
  {
  }
}
