/*
 * Copies the content of an ingest file set from the client to its network destinations, following
 * a manifest tree parsed from the task context's XML. processImpl reads the config defaults and
 * loads localized messages. Unless the ingest is cancelled, it then visits each top-level compound
 * node. For each one it writes print settings through ExtensionHelper and, if ExtensionHelper
 * allows, walks the subtree depth first, creating directories for folder and cabinet nodes and
 * copying files whose primary rendition asks for it. An optional progress dialog, kept in a field
 * that every helper reads, gets a label and a tick per step and is closed at the end or on error;
 * the task result carries error code 0 on success, or 1 with the exception message.
 */
package com.seldevia.app.fss.components.tasks.transferingestfiles;

import com.seldevia.app.common.util.OSAnalyzer;
import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.busobjects.FileSetManifest;
import com.seldevia.app.fss.busobjects.IContentInfo;
import com.seldevia.app.fss.busobjects.IContentLocationSpec;
import com.seldevia.app.fss.busobjects.IFileImportObject;
import com.seldevia.app.fss.busobjects.IFileSpec;
import com.seldevia.app.fss.busobjects.IImportObject;
import com.seldevia.app.fss.busobjects.IPrintInfo;
import com.seldevia.app.fss.busobjects.IRendition;
import com.seldevia.app.fss.busobjects.ImportObjectTreeNode;
import com.seldevia.app.fss.busobjects.ImportObjectType;
import com.seldevia.app.fss.busobjects.impl.PrintInfoImpl;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.dialog.progress.copy.CopyProgressFrame;
import com.seldevia.app.fss.helpers.ExtensionHelper;
import com.seldevia.app.fss.util.OSXFileIO;
import com.seldevia.uc.framework.components.task.ITaskContext;
import com.seldevia.uc.framework.components.task.ITaskResult;
import com.seldevia.uc.framework.config.IComponentConfig;
import com.seldevia.uc.impl.components.tasks.BaseTaskImpl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Copies the files of an ingest file set to the server.
 */
public class TransferIngestFilesTaskImpl extends BaseTaskImpl
{

  /**
   * Stays null unless the context reports that a dialog is showing, which is why every progress
   * helper checks for null before touching it.
   */
  private CopyProgressFrame myProgressDlg;
  /**
   * Default of three minutes in milliseconds (3 × 60 × 1000 = 180000), replaced by the
   * PrintWaitTime config property when that parses as a long.
   */
  private static final long PRINTING_WAIT_TIME = 3 * 60 * 1000;
  private long myPrintingWaitTime = PRINTING_WAIT_TIME;

  /**
   * Same three-minute default, replaced by the PatchLinkWaitTime config property when it parses.
   */
  private static final long PATCH_LINK_WAIT_TIME = 3 * 60 * 1000;
  private long myPatchLinkWaitTime = PATCH_LINK_WAIT_TIME;
  /**
   * Applied as the dialog's always-on-top flag; set by setupDefaults only when a config exists,
   * otherwise it keeps its current value (false on a new instance).
   */
  private boolean myProgressIsModal;
  /**
   * Assigned at the start of processImpl; every helper reads the file-set XML, dialog flag and
   * session key through it, so they depend on that assignment having run.
   */
  private ITransferIngestFilesTaskContext myTaskCtxt;
  private ResourceBundle myResources;

  protected void processImpl(ITaskContext theCtxt)
  {
    // Config is read first so the wait times and modal flag are in place before the dialog is
    // built.
    setupDefaults();
    myTaskCtxt = (ITransferIngestFilesTaskContext) theCtxt;
    ITaskResult theResult = myTaskCtxt.getResult();
    FSSSessionKey theKey = myTaskCtxt.getSessionKey();
    // The session's locale selects the message bundle; without one, the JVM default locale is used
    // and a warning is logged.
    Locale theLocale = theKey.getLocale();
    if (theLocale == null)
    {
      theLocale = Locale.getDefault();
      Log.logWarning(this, "Failed to get locale from FSS session key.  FSS server default locale is used.");
    }
    try
    {
      myResources =
        ResourceBundle.getBundle(
          "com.seldevia.app.fss.resources.TransferIngestFilesTaskResources",
          theLocale);
    }
    catch (MissingResourceException e)
    {
      // A missing bundle is only logged here, so processing continues with whatever myResources
      // already holds.
      Log.logFatalError(this, e);
    }
    try
    {
      // Are we cancelled, if so ... we exit cleanly.
      if (myTaskCtxt.isIngestCancelled())
      {
        // A cancelled ingest only records the cancellation with ExtensionHelper and copies
        // nothing, yet still reports error code 0 below.
        ExtensionHelper.setIngestCancelled();
      }
      else
      {
        executeTransfers();
      }

      theResult.setErrorCode(0);
    }
    catch (Exception theError)
    {
      // On any failure the dialog is closed so it is not left on screen, and the exception message
      // becomes the result's message.
      if (myProgressDlg != null)
      {
        myProgressDlg.hideDialog();
        myProgressDlg.dispose();
      }
      Log.logError(this, theError);
      theResult.setErrorCode(1);
      theResult.setErrorMessage(theError.getMessage());
    }

  }

  /**
   * Loop thru the tree and process each compound node.
   * 
   * @throws IOException
   */
  private void executeTransfers() throws IOException
  {
    FileSetManifest theFileSet =
      new FileSetManifest(myTaskCtxt.getFileSetXML());

    Log.logVerboseDebug(this, theFileSet.toXml());

    if (myTaskCtxt.isDialogShowing())
    {
      String dialogTitle = myResources.getString("IngestProgressDialogTitle");
      // The bar's maximum is the manifest's node count plus two; the ticks themselves come from
      // the processing helpers, one or more per node.
      int maxValue = theFileSet.getNodeCount();
      myProgressDlg =
        new CopyProgressFrame(
          dialogTitle,
          maxValue + 2,
          " ",
          myTaskCtxt.getSessionKey().getLocale());
      myProgressDlg.setAlwaysOnTop(myProgressIsModal);
      myProgressDlg.showDialog();
    }

    // Only direct children of the root are examined, and only compound ones are processed; other
    // top-level nodes are skipped together with their subtrees.
    ImportObjectTreeNode theRoot = (ImportObjectTreeNode) theFileSet.toTree();

    Enumeration theChildren = theRoot.children();
    while (theChildren.hasMoreElements())
    {
      ImportObjectTreeNode theNode =
        (ImportObjectTreeNode) theChildren.nextElement();
      if (theNode.getType() == ImportObjectType.COMPOUND)
      {
        processCompound(theNode);
      }
    }
    // Closes the dialog on the normal path; the catch in processImpl handles the error path.
    if (myProgressDlg != null)
    {
      myProgressDlg.hideDialog();
      myProgressDlg.dispose();
    }
  }

  private void setupDefaults()
  {
    IComponentConfig theConfig = this.getConfig();

    // With a null config nothing is read, so both wait times keep their three-minute defaults.
    String thePrintWaitTimeStr = null;
    if (theConfig != null)
    {
      thePrintWaitTimeStr = theConfig.getPropertyValue("PrintWaitTime");
      if (thePrintWaitTimeStr != null)
      {
        try
        {
          // For example "60000" sets one minute, while "3m" throws NumberFormatException, which is
          // caught so the previous value stays.
          myPrintingWaitTime = Long.parseLong(thePrintWaitTimeStr);
        }
        catch (Exception theError)
        {

          Log.logWarning(
            this,
            new StringBuffer("Invalid print wait time : ").append(
              thePrintWaitTimeStr).toString());
          Log.logWarning(this, theError);

        }
        Log.logVerboseDebug(
          this,
          new StringBuffer("Print wait time : ").append(
            myPrintingWaitTime).toString());
      }

      // Patch Link Wait Time
      if (theConfig != null)
      {
        String thePatchLinkWaitTimeStr =
          theConfig.getPropertyValue("PatchLinkWaitTime");
        if (thePatchLinkWaitTimeStr != null)
        {
          try
          {
            myPatchLinkWaitTime = Long.parseLong(thePatchLinkWaitTimeStr);
          }
          catch (Exception theError)
          {

            Log.logWarning(
              this,
              new StringBuffer("Invalid patch link wait time : ").append(
                thePatchLinkWaitTimeStr).toString());
            Log.logWarning(this, theError);

          }
        }
        Log.logVerboseDebug(
          this,
          new StringBuffer("Print wait time : ").append(
            myPatchLinkWaitTime).toString());

      }

      // Modal progress
      myProgressIsModal = true;
      String theModalProgressStr =
        theConfig.getPropertyValue("ModalProgress");
      if (theModalProgressStr != null)
      {
        // new Boolean(String) gives true only for "true" in any letter case; any other text, such
        // as "yes", gives false.
        myProgressIsModal = new Boolean(theModalProgressStr).booleanValue();
      }
    }
  }

  /**
   * Returns the ExtensionHelper continue flag read after the patch step, or false when the initial
   * check failed and the children were skipped.
   */
  private boolean processCompound(ImportObjectTreeNode theNode)
    throws IOException
  {
    boolean canContinue = false;
    IFileImportObject theImportObj =
      (IFileImportObject) theNode.getUserObject();

    IPrintInfo thePrintInfo = getPrintInfo(theImportObj);
    // The print info file is written before the continue check, whether or not printing was
    // requested; printing only changes the progress label.
    ExtensionHelper.writePrintInfoFile(thePrintInfo);
    if (thePrintInfo.isDoPrint())
    {
      setProgressBarLabel(myResources.getString("PrintingPostscriptStatusMessage"));
    }

    if (ExtensionHelper.canContinue())
    {
      incrementProgressBar();
      Enumeration theChildren = theNode.children();
      while (theChildren.hasMoreElements())
      {
        ImportObjectTreeNode theChildNode =
          (ImportObjectTreeNode) theChildren.nextElement();
        processNode(theChildNode);

      }
      // Patch
      setProgressBarLabel(myResources.getString("UpdatingImageLinksStatusMessage"));
      // After all children are processed, the continue flag is set again and then read back as
      // this method's result.
      ExtensionHelper.setCanContinue();

      incrementProgressBar();
      canContinue = ExtensionHelper.canContinue();

    }
    // This tick is given on both paths, so a compound node adds three ticks when processed and one
    // when blocked.
    incrementProgressBar();
    return canContinue;
  }

  private IPrintInfo getPrintInfo(IFileImportObject theImportObj)
  {
    PrintInfoImpl theInfo = new PrintInfoImpl();
    theInfo.setDocumentName(theImportObj.getName());
    theInfo.setDoPrint(theImportObj.isPrintPostscript());
    theInfo.setPrintResolution(theImportObj.getPostscriptResolution());
    return theInfo;
  }

  /**
   * @param theLabel
   */
  private void setProgressBarLabel(String theLabel)
  {
    if (myProgressDlg != null)
      myProgressDlg.updateMessage(theLabel);
  }

  private void incrementProgressBar()
  {
    if (myProgressDlg != null)
      myProgressDlg.incrementValue();

  }

  /**
   * @param theNode
   * @throws IOException
   */
  private void processNode(ImportObjectTreeNode theNode) throws IOException
  {
    // A node's own action runs before its children are visited, so a folder's directory exists
    // before the files inside it are copied. Nodes of other types get no action of their own, but
    // their children are still visited.
    if (theNode.getType() == ImportObjectType.FILE)
    {
      processFile(theNode);
    }
    else if (theNode.getType() == ImportObjectType.FOLDER)
    {
      processFolder(theNode);
    }
    else if (theNode.getType() == ImportObjectType.CABINET)
    {
      // may not have content, only attributes, but let's do it anyway.
      processFolder(theNode);
    }
    // Recursion depth follows the depth of the manifest tree.
    Enumeration theChildren = theNode.children();
    while (theChildren.hasMoreElements())
    {
      ImportObjectTreeNode theChild =
        (ImportObjectTreeNode) theChildren.nextElement();
      processNode(theChild);
    }
  }
  /**
   * Copies the file of the node's object to the server, if a file
   * already exists it will be overwritten.
   * 
   * The primary rendition of the object contains all the necessary information
   * to find the source file and destination file.
   * 
   * @param theNode the node of the object to be copied.
   * @throws IOException
   */
  private void processFile(ImportObjectTreeNode theNode) throws IOException
  {
    IImportObject theObj = (IImportObject) theNode.getUserObject();
    String theObjectName = theObj.getName();

    Object[] theArgs = new Object[] { theObjectName };
    String theText =
      MessageFormat.format(myResources.getString("CopyingFileStatusMessage"), theArgs);
    setProgressBarLabel(theText);

    IRendition thePrimaryRendition = theObj.getPrimaryRendition();

    // Both paths come from the primary rendition's location spec and are resolved even when the
    // rendition does not request a copy.
    File theSrcFilename = getSourceFile(thePrimaryRendition);
    File theDestFilename = getDestinationFile(thePrimaryRendition);

    if (thePrimaryRendition.isCopyToServer())
    {
      copyFile(theSrcFilename, theDestFilename);
    }

    // The tick is given whether or not the file was copied.
    incrementProgressBar();
  }
  /**
   * @param theNode
   */
  private void processFolder(ImportObjectTreeNode theNode)
  {
    IImportObject theObj = (IImportObject) theNode.getUserObject();
    String theObjectName = theObj.getName();

    Object[] theArgs = new Object[] { theObjectName };
    String theText =
      MessageFormat.format(myResources.getString("CreatingDirectoryStatusMessage"), theArgs);
    setProgressBarLabel(theText);

    IRendition thePrimaryRendition = theObj.getPrimaryRendition();

    File theDestDir = getDestinationFile(thePrimaryRendition);
    // mkdir creates only the last path element and returns false if it already exists or its
    // parent is missing; the result is only logged, not treated as an error.
    boolean isSuccessful = theDestDir.mkdir();

    Log.logDebug(
      this,
      new StringBuffer("Creating Directory ").append(theDestDir).append(
        " succeeded? : ").append(isSuccessful).toString());

    incrementProgressBar();

  }

  /**
   * @param theObj
   * @return
   */
  private File getSourceFile(IContentInfo theObj)
  {
    File theFile = null;
    // Returns null for a null rendition; otherwise the path is the location spec's source file
    // spec.
    if (theObj != null)
    {
      IContentLocationSpec theLocSpec = theObj.getContentLocationSpec();
      IFileSpec theFileSpec = theLocSpec.getSourceFileSpec();
      String theName = theFileSpec.getFullPath();
      theFile = new File(theName);
    }
    return theFile;
  }
  /**
   * @param theObj
   * @return
   */
  private File getDestinationFile(IContentInfo theObj)
  {
    String theName = null;
    if (theObj != null)
    {
      IContentLocationSpec theLocSpec = theObj.getContentLocationSpec();
      // The destination is the target network file spec, not the source spec used by
      // getSourceFile.
      IFileSpec theFileSpec = theLocSpec.getTargetNetworkFileSpec();
      theName = theFileSpec.getFullPath();

    }
    return new File(theName);
  }
  /**
   * @param theSrcFile
   * @param theDestFile
   */
  private void copyFile(final File theSrcFile, final File theDestFile)
    throws IOException
  {
    Log.logDebug(this, new StringBuffer("theSrcFile = ").append(theSrcFile).toString());
    Log.logDebug(this, new StringBuffer("theDestFile = ").append(theDestFile).toString());

    // A missing source is logged rather than thrown, so the rest of the ingest continues.
    if (theSrcFile.exists())
    {

      FileInputStream is = null;
      FileOutputStream os = null;
      try
      {
        // The client OS name picks the copy method: a native routine on macOS, plain streams on
        // Windows, and no copy on anything else.
        String theOs = System.getProperty("os.name");

        // if client os is OSX, use OSXFileIO (JNI) to copy content.
        boolean isOSX = OSAnalyzer.isMacOSX(theOs);
        if (isOSX)
        {
          Log.logDebug(
            this,
            new StringBuffer("Copying OSX Src File ").append(theSrcFile).append(" to ").append(
              theDestFile.getParentFile()).toString());
          // The native routine gets the destination's parent directory, not the destination file
          // itself; the timestamp is then set on the destination path.
          OSXFileIO.copyFile(
            theSrcFile.getAbsolutePath(),
            theDestFile.getParentFile().getAbsolutePath());
          theDestFile.setLastModified(theSrcFile.lastModified());
        }
        else if (OSAnalyzer.isWindows(theOs))
        {
          Log.logDebug(
            this,
            new StringBuffer("Copying Windows Src File ").append(theSrcFile).append(" to ").append(
              theDestFile).toString());
          is = new FileInputStream(theSrcFile);
          os = new FileOutputStream(theDestFile);
          // Reads up to 1,024,000 bytes per call.
          byte[] buffer = new byte[1024000];//  1MB buffer
          int nRead = 0;

          // read returns -1 at end of stream; only nRead bytes are written because the last chunk
          // is usually shorter than the buffer.
          while ((nRead = is.read(buffer, 0, buffer.length)) != -1)
          {
            os.write(buffer, 0, nRead);
          }
          // Gives the destination the source's modification time so both show the same date.
          theDestFile.setLastModified(theSrcFile.lastModified());
        }
        else
        {
          // No copy is made on other systems; the failure is only logged and no exception reaches
          // the caller.
          Log.logError(
            this,
            new StringBuffer("Unsupported Client OS ").append(theOs).toString());
        }
      }
      finally
      {
        // Each stream is closed in its own try so a failure closing one still closes the other;
        // close errors are logged, not rethrown.
        if (is != null)
        {
          try
          {
            is.close();
          }
          catch (IOException e)
          {
            Log.logError(this, e);
          }
        }
        if (os != null)
        {
          try
          {
            os.close();
          }
          catch (IOException e)
          {
            Log.logError(this, e);
          }
        }
        // Runs on every exit from the try block, after both streams have been closed.
        theDestFile.setLastModified(theSrcFile.lastModified());    

      }

    }
    else
    {
      Log.logError(
        this,
        new StringBuffer("File ").append(theSrcFile).append(
          " does not exist, and will not be copied to server.").toString());
    }
  }

}
