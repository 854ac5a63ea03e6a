package com.seldevia.app.fss.dialog.ingest;

import com.seldevia.app.fss.busobjects.IDocbaseConfig;
import com.seldevia.app.fss.busobjects.IFileImportObject;
import com.seldevia.app.fss.busobjects.IImportObject;
import com.seldevia.app.fss.busobjects.ImportObjectTreeNode;
import com.seldevia.app.fss.busobjects.collections.StringList;
import com.seldevia.app.fss.busobjects.impl.FileImportObjectImpl;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

/**
 * Properties view for compound documents, adding the PDF rendering options to
 * the document properties.
 */
@SuppressWarnings ({"PMD.UnusedPrivateField", "PMD.SingularField"})
public class CompoundDocumentPropertiesView extends DocumentPropertiesView
{

  /**
   * Checkbox control that will allow the user to instruct the import process to
   * create a PDF rendition of the document.
   */
  protected JCheckBox myPrintPostscriptCheckBox;
  
  /**
   * Combo box for selecting the appropriate resolution settings for rendering a
   * PDF of the document.
   */
  protected JComboBox myPostscriptResolutions;
  
  /**
   * Object that stores the list of valid postscript resolution values.
   */
  protected StringList myPostscriptResolutionList;
  
  /**
   * Listens and handles events when the rendering of the postscript checkbox
   * changes states.
   */
  private PrintPostscriptChangeUpdateListener myPrintPostscriptChangeListener = new PrintPostscriptChangeUpdateListener(); 
  
  /**
   * Listens and handles events when the selected value in the postscript
   * resolution settings drop down is changed.
   */
  private PostscriptResolutionChangeUpdateListener myPostscriptResolutionChangeListener = new PostscriptResolutionChangeUpdateListener(); 
  
  /**
   * Constructor that will create our basic interface by utilizing resources
   * based on the given {@link ResourceBundle}.
   * 
   * @param theResources
   *        Singleton instance of a {@link ResourceBundle}.
   */
  public CompoundDocumentPropertiesView(ResourceBundle theResources, 
		  IDocbaseConfig theDocbaseConfig, boolean isCheckin, 
		  StringList thePSResList)
  {
    super(theResources, theDocbaseConfig, isCheckin);
    // initComponents reads this list without a null check. It must not be null by the time
    // initComponents runs.
    myPostscriptResolutionList = thePSResList;
  }
  
  /**
   * Creates the postscript controls, filling the resolution combo box, before
   * initializing the inherited components.
   */
  protected void initComponents()
  {
    // The postscript controls are created before the inherited setup. addComponents and
    // setEnableFields dereference them without null checks.
    myPrintPostscriptCheckBox = new JCheckBox();
    myPostscriptResolutions = new JComboBox();

    // An empty list leaves the resolution combo box with no items.
    for ( int i = 0; i < myPostscriptResolutionList.getSize(); i++ )
    {
      myPostscriptResolutions.addItem( 
        myPostscriptResolutionList.get( i ) );
    }
    
	super.initComponents();
  }
  
  /**
   * This will call the addComponents function for the super class and then add
   * the components, related to compound documents, to the interface.
   */
  protected void addComponents()
  {
	// Called first so the two postscript fields come after the inherited fields on the form.
	super.addComponents();
   
    // now add our postscript rendering flag/checkbox to the interface.
    buildField(myFormBuilder, myResources
        .getString("CreatePDFLabel"), myPrintPostscriptCheckBox,
        false);
    
    // now add the postscript resolution combo box.
    buildField(
        myFormBuilder,
        myResources.getString("PDFQualityLabel"),
        myPostscriptResolutions, false);
  }
  
  /**
   * Handles the enabling of the fields located in the metadata view portion of
   * the interface.
   */
  public void setEnableFields( boolean isMultiSelect, HomogeneousInfo theInfo )
  {
	// Listeners are added on every single-selection call, and Swing keeps duplicate registrations.
	// removeListeners must run between calls, or each change is written several times. On
	// multi-selection they are disabled, because the listeners write only to myNodes[0].
	super.setEnableFields( isMultiSelect, theInfo );
	
	// enable or disable the postscript printing flag
    myPrintPostscriptCheckBox.setEnabled( !isMultiSelect );

    // enable or disable the postscript resolution combo box
    myPostscriptResolutions.setEnabled( !isMultiSelect );
    
    // now register the event listeners for each of the special fields
    if ( !isMultiSelect )
    {
      // register a listener if the user clicks this checkbox
      myPrintPostscriptCheckBox.addItemListener( 
          myPrintPostscriptChangeListener );
      
      // register a listener if the user selects a different value in the
      // combo box
      myPostscriptResolutions.addActionListener( 
          myPostscriptResolutionChangeListener );
    }
  }
  
  /**
   * Handles the removal of our event listeners.
   */
  protected void removeListeners()
  {
	// The null checks cover calls made before initComponents or after destroy has cleared the
	// fields.
	super.removeListeners();
	
    // remove the listeners that may have been declared by the various 
	// fields.
    if ( myPrintPostscriptCheckBox != null )
    {
      myPrintPostscriptCheckBox.removeItemListener( 
          myPrintPostscriptChangeListener );
    }

    if ( myPostscriptResolutions != null )
    {
      myPostscriptResolutions.removeActionListener( 
          myPostscriptResolutionChangeListener );
    }
  }
  
  /**
   * Called whenever a node is selected in the list.
   * 
   * @param theNodes
   *        array of {@link ImportObjectTreeNode}
   */
  public void updateView(ImportObjectTreeNode [] theNodes)
  {
	// make sure this panel is currently being displayed before loading the
	// information
    if ( isPanelShowing() )
    {
      // This assumes at least one node. An empty array throws at theNodes[0].
      super.updateView(theNodes);
      
      ImportObjectTreeNode theNode = theNodes[0]; 
	  IImportObject theImportObject = (IImportObject)theNode.getUserObject();

	  
	  // For other object types, the postscript controls keep whatever state they had before.
	  if ( theImportObject instanceof IFileImportObject )
	  {
		IFileImportObject theFileObj = (IFileImportObject)theImportObject;
		
	    // If the listeners are registered, this call and setSelectedItem fire them and write the
	    // same values back to the object at myNodes[0].
	    this.
	      myPrintPostscriptCheckBox.
	      setSelected( theFileObj.isPrintPostscript() );

	    // In a non-editable combo box, a resolution that is not in the list leaves the current
	    // selection unchanged.
	    this.
	      myPostscriptResolutions.setSelectedItem( theFileObj.
	          getPostscriptResolution() );
	    // This overrides the enabling done in setEnableFields. The resolution box is usable only
	    // while the PDF checkbox is ticked.
	    this.
	      myPostscriptResolutions.setEnabled( myPrintPostscriptCheckBox.isSelected() );
	  }
    }
  }

  // This drops the postscript references after the inherited cleanup. Because of that,
  // removeListeners checks for null.
  protected void destroy()
  {
	super.destroy();
	
    myPrintPostscriptCheckBox = null;
    myPostscriptResolutions = null;
    myPostscriptResolutionList = null;
    myPrintPostscriptChangeListener = null;
    myPostscriptResolutionChangeListener = null;	  
  }
  
  /*****************************************************************************
   * 
   * This class is an inner class that is used to handle the event of requesting
   * a postscript rendering.
   * 
   ****************************************************************************/
  class PrintPostscriptChangeUpdateListener implements ItemListener
  {

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
     */
    public void itemStateChanged( ItemEvent e )
    {
      // grab a reference to the file import object
      FileImportObjectImpl theFileImpObj = 
        (FileImportObjectImpl)myNodes[0].getUserObject();
      
      // turn on and off the postscript request flag
      theFileImpObj.setPrintPostscript( e.getStateChange() 
          == ItemEvent.SELECTED );
      
      // turn on and off the postscript combo box
      myPostscriptResolutions.setEnabled( e.getStateChange() 
          == ItemEvent.SELECTED );
    }
  }
  
  /*****************************************************************************
   * 
   * This class is an inner class that is used to handle the user changing the
   * postscript resolution.
   * 
   ****************************************************************************/
  class PostscriptResolutionChangeUpdateListener implements ActionListener
  {

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed( ActionEvent e )
    {
      // grab a reference to the file import object
      FileImportObjectImpl theFileImpObj = 
        (FileImportObjectImpl)myNodes[0].getUserObject();
      
      // setup the postscript value that should be used in the rendering 
      // request
      theFileImpObj.setPostscriptResolution( 
        (String)myPostscriptResolutions.getSelectedItem() );
    }
  }
}
