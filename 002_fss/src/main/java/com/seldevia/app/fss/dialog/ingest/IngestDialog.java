package com.seldevia.app.fss.dialog.ingest;

import com.seldevia.app.common.ui.graphical.dialogs.BaseFrameImpl;
import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.busobjects.collections.StringList;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.tasks.progress.hide.IHideProgressTaskContext;
import com.seldevia.uc.framework.components.task.ITask;
import com.seldevia.uc.framework.components.task.TaskProcessException;
import com.seldevia.uc.impl.components.services.kernel.Kernel;

import java.awt.BorderLayout;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Frame hosting the IngestDialogPanel. The panel leaves the outgoing file set xml, the removed
 * file set xml and the user's choice in this dialog's fields, and the calling service reads them
 * back through the getters.
 */
public class IngestDialog extends BaseFrameImpl
{
  //
  // Constants
  //

  private static final String RESOURCE_BUNDLE_NAME =
    "com.seldevia.app.fss.resources.IngestDialogResources";


  //
  // Private variables
  //

  // String set by the IngestDialogPanel out of this dialog to the DiaObject
  // that houses the service calling this dialog
  private String myOutgoingFileSetXml;

  // String set by the IngestDialogPanel out of this dialog to the service
  // that called this dialog
  private String myRemovedFileSetXml;

  // String set by the IngestDialogPanel out of this dialog to the service
  // that called this dialog
  private String myResult;

  /**
   * getResult returns null until the panel calls setResult.
   */
  public static final String CANCEL = "Cancel";
  public static final String FINISH = "Finish";

  // The session key, providing the locale of the Webtop session
  private FSSSessionKey myKey;

  // String set at the Diaobj level into this dialog to be furthered to the
  // IngestDialogPanel to display the file set in the graphical pane
  private String myIncomingFileSetXml;

  // String set at the Diaobj level into this dialog to be furthered to the
  // IngestDialogPanel to be used in the main view to build the set of
  // document types and document folder types
  private String myDataDictXml;

  // StringList set at the Diaobj level into this dialog to be furthered to the
  // IngestDialogPanel to be used in the composite view
  private StringList myPostscriptResolutions;

  // The key by which the progress bar is identified
  private String myProgressKey;

  // Are we using Optimistic locking on check-in, or pessimistic locking
  private boolean myOptimisticLocking;

  // The ingest dialog panel which houses the main panes of the WebIngest UI
  private IngestDialogPanel myIngestDialogPanel;


  //
  // Constructors
  //

  public IngestDialog(FSSSessionKey theKey,
                      String theFileSetXml,
                      String theDataDictXml,
                      StringList thePSResList,
                      String theProgressKey,
                      boolean isOptimisticLocking)
  {
    // Store the session key holding the Webtop session locale
    this.myKey = theKey;

    // Store the file set xml to pass to the IngestDialogPanel
    this.myIncomingFileSetXml = theFileSetXml;

    // Store the dd xml to use in the main view
    this.myDataDictXml = theDataDictXml;

    // Store the list of associated postscripts
    this.myPostscriptResolutions = thePSResList;

    // Store the key by which the progress bar is identified
    this.myProgressKey = theProgressKey;

    // Store the optimistic locking flag
    this.myOptimisticLocking = isOptimisticLocking;


    setAlwaysOnTop(true);
    setCentered(true);
  }


  //
  // Abstract base class overrides
  //

  protected String getResourceBundleName()
  {
    return RESOURCE_BUNDLE_NAME;
  }

  protected Locale getDialogLocale()
  {
    // Needs myKey, so this throws NullPointerException once destroy has run.
    return this.myKey.getLocale();
  }

  /**
   * The panel is created here, not in the constructor, so myIngestDialogPanel stays null until the
   * content pane is built. Calling setFinishedButtonEnabled before then fails.
   */
  protected JComponent buildContentPane()
  {
    JPanel theContent = new JPanel(new BorderLayout());
    // EmptyBorder takes top, left, bottom, right, so this is 12 pixels on top and 10 on the other
    // sides.
    theContent.setBorder(new EmptyBorder(12, 10, 10, 10));

    //Build the main ingestion pane, showing current file set and folder hierarchy
    //that the file set will map to
    myIngestDialogPanel = new IngestDialogPanel(this.myKey, this.myIncomingFileSetXml, this.myDataDictXml, this.myPostscriptResolutions, getResources(), this);


    theContent.add(myIngestDialogPanel.buildPanel(), BorderLayout.CENTER);

    // The progress indicator is hidden only after the panel has been built. A null key means there
    // is nothing to hide. The hide runs locally and asynchronously, and a failure is only logged,
    // so the dialog still opens.
    if (null != this.myProgressKey)
    {
      ITask theHideProgressTask = Kernel.createTask("HideProgressTask");
      Log.logDebug(this, "Created the HideProgressTask");
      IHideProgressTaskContext theContext =
          (IHideProgressTaskContext) theHideProgressTask.getContext();
      theContext.setKey(this.myProgressKey);
      theContext.setSynchronous(false);
      theContext.setRemote(false);
      try
      {
        theHideProgressTask.process(theContext);
      }
      catch (TaskProcessException theError)
      {
        Log.logError(this, theError);
      }

    }

    return theContent;
  }


  //
  // Other public methods
  //

  // For the IngestDialogPanel to pass the updated file set xml to the diaObj
  // for storage
  public void setFileSetXML(String xml)
  {
    this.myOutgoingFileSetXml = xml;
  }


  // The service that called this dialog calls this to retrieve the updated
  // file set xml to store to the docbase
  public String getFileSetXML()
  {
    return this.myOutgoingFileSetXml;
  }

  // For the IngestDialogPanel to pass the removed file set xml to the diaObj
  // for processing
  public void setRemovedFileSetXML(String theRemovedFileSetXml)
  {
    this.myRemovedFileSetXml = theRemovedFileSetXml;
  }

  // The service that called this dialog calls this to retrieve the updated
  // file set xml to reconstruct client-side insertion commands
  public String getRemovedFileSetXML()
  {
    return this.myRemovedFileSetXml;
  }

  // For the IngestDialogPanel to pass the user choice of "Cancel" or "Finish"
  public String getResult()
  {
    return this.myResult;
  }

  public void setResult(String result)
  {
    this.myResult = result;
  }

  public boolean isOptimisticLocking()
  {
    return myOptimisticLocking;
  }

  /**
   * Drops every reference, including the inherited resources. After this the getters return null
   * and the dialog cannot be rebuilt or asked for its locale.
   */
  public void destroy()
  {
    myOutgoingFileSetXml = null;
    myIncomingFileSetXml = null;
    myRemovedFileSetXml = null;
    myDataDictXml = null;
    myProgressKey = null;
    myPostscriptResolutions = null;
    myResult = null;
    myKey = null;
    myIngestDialogPanel = null;
    myResources = null;
  }

  /**
   * Only valid after buildContentPane has created the panel.
   */
  void setFinishedButtonEnabled(boolean isEnabled)
  {
    myIngestDialogPanel.setFinishedButtonEnabled(isEnabled);
  }
}
