package com.seldevia.app.fss.helpers;

import com.seldevia.app.common.util.OSAnalyzer;
import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.common.xmlhandler.XMLHandler;
import com.seldevia.app.common.xmlhandler.XMLHandlingException;
import com.seldevia.app.fss.busobjects.FileSetManifest;
import com.seldevia.app.fss.busobjects.IFileSpec;
import com.seldevia.app.fss.busobjects.ILockStatus;
import com.seldevia.app.fss.busobjects.IPrintInfo;
import com.seldevia.app.fss.busobjects.impl.FileSpecImpl;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.tasks.authorization.IAuthorizeActionTaskContext;
import com.seldevia.app.fss.components.tasks.authorization.IAuthorizeActionTaskResult;
import com.seldevia.app.fss.components.tasks.compoundingest.initiate.IInitiateCompoundIngestTaskContext;
import com.seldevia.app.fss.components.tasks.displaylockresults.IDisplayLockResultsTaskContext;
import com.seldevia.app.fss.components.tasks.displaymessage.IDisplayMessageTaskContext;
import com.seldevia.app.fss.components.tasks.displaymessage.displayignorablemessage.IDisplayIgnorableMessageTaskContext;
import com.seldevia.app.fss.components.tasks.lock.ICheckLockTaskContext;
import com.seldevia.app.fss.components.tasks.lock.ICheckLockTaskResult;
import com.seldevia.app.fss.components.tasks.togglelock.IToggleLockTaskContext;
import com.seldevia.app.fss.components.tasks.togglelock.IToggleLockTaskResult;
import com.seldevia.app.fss.components.tasks.togglelock.ToggleLockResult;
import com.seldevia.app.fss.components.tasks.viewedit.requestdialog.IRequestViewEditDialogTaskContext;
import com.seldevia.app.fss.components.tasks.viewedit.requestdialog.IRequestViewEditDialogTaskResult;
import com.seldevia.app.fss.managers.DocumentumShareManager;
import com.seldevia.app.fss.util.InetAddressUtils;
import com.seldevia.app.fss.util.Win32MappedDriveConverter;
import com.seldevia.uc.framework.components.services.config.IConfigService;
import com.seldevia.uc.framework.components.services.event.IEventContext;
import com.seldevia.uc.framework.components.task.ITask;
import com.seldevia.uc.framework.components.task.TaskProcessException;
import com.seldevia.uc.framework.config.ITaskConfig;
import com.seldevia.uc.impl.components.services.event.BaseEventImpl;
import com.seldevia.uc.impl.components.services.event.EventService;
import com.seldevia.uc.impl.components.services.kernel.Kernel;
import com.seldevia.uc.impl.components.services.registry.RegistryService;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import sun.awt.shell.ShellFolder;
import sun.awt.shell.Win32ShellFolderManager;

/**
 * Helps a client application contact the FSS Server for files that are meant to be
 * used by Documentum: publishing events, ingesting documents, locking files and
 * showing dialogs.
 */
public class ExtensionHelper {
    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Contants and Fields
    //////////////////////////////////////////////////////////////////////////////////////////////
    /** The file name of the cancel file */
    private final static String CANCEL_INGEST_FILENAME = "CancelIngestFile.fss";

    /** The filename of the print info file */
    private final static String PRINT_INFO_FILENAME = "PrintInfoFile.xml";

    /** The filename of the CanContinue file */
    private final static String CAN_CONTINUE_FILENAME = "CanContinue.fss";

    /** The file object for the cancel file */
    private static File myCancelFile;

    /** The file object for the print info file */
    private static File myPrintInfoFile;

    /** The file object for the can continue file */
    private static File myCanContinueFile;

    /** The name of the temp directory */
    private static String myTempDirName;

    /** The registry key used to spcecify the last locale used */
    private static final String LAST_LOCALE_REGISTRY_KEY = "LAST_LOCALE_USED";

    /** The set of formats supported by Quark */
    private static Set ourQuarkFormats;

    /** The set of formats supported by InDesign */
    private static Set ourInDesignFormats;

    // static initalizer
    static {
        // create the quark formats
        ourQuarkFormats = new HashSet();
        // These sets pick the resource bundle in getPostscriptPrintResolutions. A format missing
        // from both gets no PostScript resolutions.
        ourQuarkFormats.add("quark");
        ourQuarkFormats.add("quark4");
        ourQuarkFormats.add("quark5");
        ourQuarkFormats.add("quark6");

        // create the inDesign formats
        ourInDesignFormats = new HashSet();
        ourInDesignFormats.add("indesign2");
        ourInDesignFormats.add("indesign3");
        ourInDesignFormats.add("indesign4");
    }
    /**
     * Determines if the passed object is of type InDesign
     *
     *
     * @param theFormat
     * @return boolean
     */
    public static boolean isInDesign(String theFormat) {
        // The match is exact and case-sensitive: "indesign3" matches but "InDesign3" does not. A
        // null format returns false.
        return ourInDesignFormats.contains(theFormat);
    }
    /**
     * Determines if the passed object is of type quark
     *
     *
     * @param theFormat
     * @return boolean
     */
    public static boolean isQuark(String theFormat) {
        return ourQuarkFormats.contains(theFormat);
    }

    public void createPrinter(String printerName, String printerDriver, String printerFolder,
                              String targetPostScriptOutputFolder) {
    }


    public void setDefaultPrinter(String defaultPrinterName) {
     }


    /**
     * Publishes an event to the server of the passed share.
     *
     * @param theEventId The ID of the event to publish.
     * @param theEventType The type of the event.
     * @param theShareName The name of the share.
     * @param theEventProperties The properties.
     *
     */
    public void publishEvent(String theEventId, String theEventType, String theShareName, Map theEventProperties) {
        String theServerIp = getServerIpAddress(theShareName);
        publishEvent(theEventId, theEventType, theShareName, theEventProperties, theServerIp);
    }
    public void publishEvent(String theEventId, String theEventType, String theShareName, Map theEventProperties, String theServerIp) {
        Log.logInform(this, "publish( )");

        Log.logDebug(this, "Publishing event, [" + theEventId + "] to " + theShareName);
        Log.logDebug(this, "The event properties: " + theEventProperties);
        try {
            Log.logDebug(this, "Got event service");

            // theServerIp is not used below. The event is always published through this machine's
            // own address.
            String theClientIp = InetAddressUtils.getLocalHostIpAddress();
            Log.logDebug(this, "localhost = " + theClientIp);
            BaseEventImpl theEvent = new BaseEventImpl();

            // set the new event info
            theEvent.setId(theEventId);
            theEvent.setType(theEventType);
            // now add the properties to the event context
            if (theEventProperties != null) {
                IEventContext theContext = theEvent.getContext();
                Iterator theIterator = theEventProperties.keySet().iterator();
                while (theIterator.hasNext()) {
                    Object theKey = theIterator.next();
                    Object theValue = theEventProperties.get(theKey);
                    theContext.setProperty(theKey.toString(), theValue);
                }
            }

            // use the event service to publish this
            EventService.publish(InetAddressUtils.getLocalHostIpAddress(), theEvent);

        }
        catch (Exception theError) {
            Log.logError("Unable to publish event, [" + theEventId + "] for " + theShareName);
            Log.logError(theError);
        }
        Log.logInform(this, "done publish( )");
    }
    /**
     * Validates the passed share name in local machine.
     *
     * @param theShare The share to validate.
     *
     * @return boolean if the share is valid.
     */
    public boolean isValidShare(String theShare) {
        boolean isValidShare = false;
        String theServerIp = getServerIpAddress(theShare);
        // An unresolved server address means the share is invalid, and DocumentumShareManager is
        // not consulted.
        if (theServerIp != null) {
            isValidShare = isValidShare(theShare, theServerIp);
        }
        return isValidShare;
    }
    /**
     * Validates the passed share name in local machine.
     *
     * @param theShare The share to validate.
     * @param theServerIp The name of the fss server to validate the share against.
     *
     * @return boolean if the share is valid.
     */
    public boolean isValidShare(String theShare, String theServerIp) {
        Log.logInform(this, "isValidShare( )");

        Log.logDebug(this, "Validating share : " + theShare);
        Log.logDebug(this, "theServerIp = " + theServerIp);

        boolean isValid = DocumentumShareManager.isValidShare(theShare, theServerIp);
        Log.logDebug(this, "isValid?" + isValid);

        Log.logInform(this, "done isValidShare( )");

        return isValid;
    }
    /**
     * Asks the passed in IP for permission to ingest, and ingests the file to the FSS
     * Server if possible.
     *
     * @param theSourcePath The path of the source file/folder
     * @param theTargetPath The path to upload the data/info contained in theSourcePath to
     * @param theTextFolder The folder to upload the text for theSourcePath to
     * @param theImageFolder The folder to upload the images for theSourcePath to
     * @param theFontsFolder The folder to upload the fonts for theSourcePath to
     *
     * @return boolean if the ingest was started successfully or not
     */
    public boolean ingestDocument(String theSourcePath, String theTargetPath,
                                  String theImageFolder, String theTextFolder,
                                  String theFontsFolder, CompoundDocument theDoc) {

        String theServerIp = getServerIpAddress(theTargetPath);
        return ingestDocument(theSourcePath, theTargetPath, theImageFolder, theTextFolder,
                              theFontsFolder, theDoc, theServerIp);
    }
    /**
     * Asks the passed in IP for permission to ingest, and ingests the file to the FSS
     * Server if possible.
     *
     * @param theSourceName The filename of the source
     * @param theTargetPath The path to upload the data/info contained in theSourcePath to
     * @param theTextFolder The folder to upload the text for theSourcePath to
     * @param theImageFolder The folder to upload the images for theSourcePath to
     * @param theFontsFolder The folder to upload the fonts for theSourcePath to
     * @param theServerIp The server IP to run the task against
     *
     * @return boolean if the ingest was started successfully or not
     */
    public boolean ingestDocument(String theSourceName, String theTargetPath,
                                  String theImageFolder, String theTextFolder,
                                  String theFontsFolder, CompoundDocument theDoc,
                                  String theServerIp) {

        Log.logInform(this, "ingestDocument()");

        Log.logVerboseDebug(this, "theSourceName = " + theSourceName);
        Log.logVerboseDebug(this, "theTargetPath = " + theTargetPath);
        Log.logVerboseDebug(this, "theImageFolder = " + theImageFolder);
        Log.logVerboseDebug(this, "theServerIp = " + theServerIp);

        // The docbase is read from the target path before the path is rewritten below, because
        // getDocbaseName expects the original UNC or Mac form.
        String theDocbase = getDocbaseName(theTargetPath);
        String theOs = System.getProperty("os.name");

        if (OSAnalyzer.isMac(theOs)) {
           theTargetPath = convertMacPath(theTargetPath);
        }
        else if (OSAnalyzer.isWindows(theOs)) {
            // The docbase name must occur in the target path. If it does not, indexOf returns -1
            // and substring(-1) throws before the try block is reached. The path is cut at the
            // first occurrence, e.g. "\\host\docbase\folder" becomes "docbase/folder".
            int theDocbaseIndex = theTargetPath.indexOf(theDocbase);

            // on windows, keep the path from the docbase name on, using forward slashes
            theTargetPath = theTargetPath.substring(theDocbaseIndex);
            theTargetPath = theTargetPath.replace('\\', '/');
        }

        // this is the target FILENAME
        Log.logVerboseDebug(this, "TargetSpec Path = " + theTargetPath + "/" + theSourceName);
        // The separator here is "/" because the Mac and Windows branches above have already
        // rewritten the target path with forward slashes.
        FileSpecImpl theTargetSpec = new FileSpecImpl(theTargetPath + "/" + theSourceName, "/");

        Log.logVerboseDebug(this, "TargetSpec.getShare() = " + theTargetSpec.getShare());

        Log.logVerboseDebug(this, "TargetSpec.getPath() = " + theTargetSpec.getPath());
        Log.logVerboseDebug(this, "TargetSpec.getName() = " + theTargetSpec.getName());
        Log.logVerboseDebug(this, "TargetSpec.getFullPath() = " + theTargetSpec.getFullPath());

        // The image folder stays a local path, so it is split with the platform separator and not
        // "/".
        FileSpecImpl theImageFolderSpec = new FileSpecImpl(theImageFolder, File.separator);

        // create the creator.
        FileSetManifestCreator theCreator = new FileSetManifestCreator();
        theCreator.setCompoundDocument(theDoc);
        theCreator.setTargetPath(theTargetSpec);
        theCreator.setImageFolder(theImageFolderSpec);
        theCreator.setServerIp(theServerIp);

        boolean theManifesCreatedSuccessfully = true;
        FileSetManifest theManifest = null;
        try {
            theManifest = theCreator.createManifest();
            String s = theManifest.toXml();
            System.out.println("s = " + s);

            ITask theCompoundIngestTask =
                    Kernel.createTask("InitiateCompoundIngestTask");
            IInitiateCompoundIngestTaskContext theCtxt =
                    (IInitiateCompoundIngestTaskContext)theCompoundIngestTask.getContext();
            // The ingest runs synchronously on the server given by theServerIp. Any failure while
            // building the manifest or running the task ends up in the catch below and yields
            // false.
            theCtxt.setSynchronous(true);
            theCtxt.setRemote(true);
            theCtxt.setRemoteAddress(theServerIp);
            theCtxt.setManifestXml(theManifest.toXml());

            String theClientIp = InetAddressUtils.getLocalHostIpAddress();
            // The session key pairs this client's address with the docbase and the user name from
            // getLoginUserName. The same key is built for authorization, lock checks and locking.
            FSSSessionKey theKey = new FSSSessionKey(theClientIp, theDocbase,
                                        getLoginUserName(theClientIp, theDocbase));
            theCtxt.setSessionKey(theKey);

            // Formats other than InDesign or Quark send an empty resolution list.
            theCtxt.setPostscriptResolutionList(getPostscriptPrintResolutions(theDoc.getFormat()));
            theCompoundIngestTask.process(theCtxt);
        }
        catch (Exception theError) {
            Log.logError(this, theError);
            theManifesCreatedSuccessfully = false;
        }

        Log.logInform(this, "done ingestDocument()");

        return theManifesCreatedSuccessfully;
    }
    /**
     * Gets the postscript print resolutions that this client needs for a
     * particular format.
     *
     * @param theFormat The format of the current object
     *
     * @return the list of resolutions
     */
    private String[] getPostscriptPrintResolutions(String theFormat) {
        String[] theResolutions = new String[0];
        String theResourceBundleName = null;

        // determine which resource bundle file we should be using
        if (isInDesign(theFormat)) {
            theResourceBundleName = "com.seldevia.app.fss.resources.InDesignResources";
        }
        else if (isQuark(theFormat)) {
            theResourceBundleName = "com.seldevia.app.fss.resources.QuarkResources";
        }

        // did we get a valid resource bundle?
        if (theResourceBundleName != null) {
            try {
                // use the passed in format and locale to fetch the resource bundle
                Locale theLocale = getLocale();
                ResourceBundle theResources = ResourceBundle.getBundle(theResourceBundleName, theLocale);
                // If the bundle or key is missing, the exception is logged and the empty array
                // from above is returned, because theResolutions is replaced only after the lookup
                // succeeds.
                String theCSVResolutions = theResources.getString("PostscriptPrintResolutions");

                // break the CSV List
                StringTokenizer theTokenizer = new StringTokenizer(theCSVResolutions, ",");
                theResolutions = new String[theTokenizer.countTokens()];
                int theIndex = 0;
                while (theTokenizer.hasMoreTokens()) {
                    theResolutions[theIndex] = theTokenizer.nextToken();
                    ++theIndex;
                }
            }
            catch (Exception theError) {
                Log.logError(this, theError);
            }
        }
        return theResolutions;
    }
    /**
     * Converts a mac path to a path separated by forward slashes.
     *
     * @param theMacFilename The mac filename to convert.
     *
     * @return the path with a forward slash
     */
    private String convertMacPath(String theMacFilename) {

        // first replace the : with a /
        String theConvertedMacFilename = theMacFilename.replace(':', '/');

        // second, remove the first forward slash
        if (theConvertedMacFilename.startsWith("/")) {
            theConvertedMacFilename = theConvertedMacFilename.substring(1);
        }

        Log.logVerboseDebug(this, "Converted Mac Path: " + theMacFilename + " --> "
                            + theConvertedMacFilename);
        return theConvertedMacFilename;
    }
    /**
     * Gets information about the print from the print dialog.
     *
     * @return The print information from the print dialog, or null if cancelled
     *         or the print info could not be parsed.
     */
    public IPrintInfo getPrintInfo() {
        Log.logInform(this, "getPrintInfo( )");
        IPrintInfo theInfo = null;
        boolean isFinished = false;

        // The loop has no timeout. It blocks, checking once per second, until a parsable print
        // info file appears, the file fails to parse, or a cancel file is found. In the last two
        // cases null is returned.
        do {
            // don't start at the beginning of the loop w/o sleeping
            Log.logVerboseDebug(this, "Waiting for print info");
            sleep(1000);

            // do we have a cancel file?
            if (!isCancelled()) {

                Log.logVerboseDebug(this, "We are not cancelled.  Trying to read print file");

                try {
                    // We may have a print information file
                    theInfo = readPrintInfoFile();
                    if (theInfo != null) {
                        Log.logVerboseDebug(this, "Got a valid print info");
                        isFinished = true;
                    }
                }
                catch (XMLHandlingException theError) {
                    isFinished = true;
                    Log.logError(this, "Exception parsing print info");
                    Log.logError(this, theError);
                }

            }

            else {
                isFinished = true;
            }
        }
        while (!isFinished);

        Log.logDebug(this, "Returning Print Info : " + theInfo);
        Log.logInform(this, "done getPrintInfo( )");

        return theInfo;
    }
    /**
     * Reads the print information file.
     *
     * @return the print info stored
     *
     * @throws XMLHandlingException The XML could not be handled
     */
    private IPrintInfo readPrintInfoFile() throws XMLHandlingException {
        Log.logInform(this, "readPrintInfoFile( )");
        IPrintInfo theInfo = null;
        boolean isException = false;

        // get the print info file
        File theInfoFile = getPrintInfoFile();

        Log.logVerboseDebug("ExtensionHelper.readPrintInfoFile", "The print info file is: " + theInfoFile);
        try {
            // we only try to do this parsing if the file exists. If it doesn't, assume that
            // everybody else is doing what they need to happen.
            if (theInfoFile.exists()) {
                Log.logVerboseDebug(this, "Print Info File " + theInfoFile +
                                    " exists, attempting to parse.");
                XMLHandler theHandler = new XMLHandler();
                theInfo = (IPrintInfo)theHandler.parse(theInfoFile);
            }
        }
        catch (XMLHandlingException theError) {
            isException = true;
            throw theError;
        }
        finally {
            // clean up the file.  One of two conditions will happen here:
            // 1. We had a valid piece of info (this should clean up the file
            // 2. We had an invalid piece of info
            //    (set isException in the catch), we should now be going to the finally and
            //    deleting this file.
            if (theInfo != null || isException) {
                theInfoFile.delete();
            }
        }
        Log.logDebug(this, "Returning Print Info : " + theInfo);
        Log.logInform(this, "done readPrintInfoFile( )");
        return theInfo;
    }
    /**
     * Writes the passed in IPrintInfo to the print info file.
     *
     * @param theInfo The print information to write
     *
     * @throws IOException The information couldn't be stored
     */
    public static void writePrintInfoFile(IPrintInfo theInfo) throws IOException {
        Log.logInform("ExtensionHelper", "writePrintInfoFile( )");
        Log.logVerboseDebug("ExtensionHelper", "PrintInfo = " + theInfo);

        // get the info file
        File theInfoFile = getPrintInfoFile();

        PrintWriter thePrintWriter = null;
        try {
            // FileWriter truncates any existing print info file, so only the latest info is kept.
            // The file is the one getPrintInfo polls for, in the shared temp directory.
            thePrintWriter = new PrintWriter(new FileWriter(theInfoFile));
            Log.logVerboseDebug("ExtensionHelper", "Writing print info to file" + theInfoFile);
            thePrintWriter.print(theInfo.toXmlString());
            thePrintWriter.flush();
        }
        finally {
            if (thePrintWriter != null) {
                thePrintWriter.close();
            }
        }
        Log.logInform("ExtensionHelper", "done writePrintInfoFile( )");
    }
    /**
     * Checks if the current ingest has been cancelled.
     *
     * @return boolean indicating if the ingest was cancelled
     */
    public static boolean isCancelled() {

        boolean isCancelled = false;

        // create the file, if it exists, we have been cancelled.
        File theFile = getCancelledFile();
        Log.logVerboseDebug("ExtensionHelper.isCancelled", "Checking cancel file: " + theFile);

        // The cancel flag is the file itself. Checking it consumes it, so a second call returns
        // false unless setIngestCancelled runs again.
        isCancelled = theFile.exists();

        if (isCancelled) {
            Log.logVerboseDebug("ExtensionHelper",
                                "Got a cancel ingest, cleaning up cancel file " + theFile);
            theFile.delete();
        }

        return isCancelled;
    }
    /**
     * Sets the ingest to cancelled.
     *
     * @throws IOException The cancelled file could not be created
     */
    public static void setIngestCancelled() throws IOException {

        // create a cancel file
        File theFile = getCancelledFile();

        Log.logVerboseDebug("ExtensionHelper",
                            "Setting a cancel ingest, creating cancel file " + theFile);
        // createNewFile returns false when the file already exists, and that result is ignored.
        // Cancelling twice before the check leaves a single cancel file.
        theFile.createNewFile();

    }
    /**
     * Waits until the ingest may continue.
     *
     * @return boolean If we are allowed to continue
     */
    public static boolean canContinue() {

        boolean canContinue = false;

        // This blocks with no timeout until the continue file exists, checking once per second. It
        // always returns true and deletes the file so the next wait starts cleared.
        do {

            // sleep 1 second
            sleep(1000);

            // if the continue file exists, we may continue.
            File theFile = getCanContinueFile();
            canContinue = theFile.exists();

            if (canContinue) {
                Log.logVerboseDebug("ExtensionHelper",
                                    "Got a continue ingest, cleaning up continue file " + theFile);
                theFile.delete();
            }
        }

        // we can continue if we are not still waiting...
        while (!canContinue);

        return canContinue;
    }
    /**
     * Sets the can continue flag.
     *
     * @throws IOException If the file could not be created
     */
    public static void setCanContinue() throws IOException {
        // create a continue file
        File theFile = getCanContinueFile();

        Log.logVerboseDebug("ExtensionHelper",
                            "Setting a continue ingest, creating continue file " + theFile);

        // Only IOException is passed on. Any other exception, such as a SecurityException, is
        // logged and the method returns as if the file had been created.
        try {
            theFile.createNewFile();
        }
        catch (Exception theError) {
            Log.logError("ExtensionHelper.setCanContinue", theError);
            // rethrow IOExceptions as they are
            if (theError instanceof IOException) {
                throw (IOException)theError;
            }
        }

    }
    /**
     * Gets the cancel ingest file.
     *
     * @return the file marking an ingest as cancelled
     */
    private static File getCancelledFile() {
        // Each marker file is resolved once and cached. Later changes to the configured temp
        // directory do not move files that have already been resolved.
        if (myCancelFile == null) {
            String theTempDir = getTempDirectoryName();
            myCancelFile = new File(theTempDir, CANCEL_INGEST_FILENAME);
        }
        return myCancelFile;
    }
    /**
     * Gets the print info file.
     *
     * @return The print info file
     */
    private static File getPrintInfoFile() {
        if (myPrintInfoFile == null) {
            String theTempDir = getTempDirectoryName();
            myPrintInfoFile = new File(theTempDir, PRINT_INFO_FILENAME);
        }
        return myPrintInfoFile;
    }
    /**
     * Gets the can continue file.
     *
     * @return the file marking an ingest as allowed to continue
     */
    private static File getCanContinueFile() {
        if (myCanContinueFile == null) {
            String theTempDir = getTempDirectoryName();
            myCanContinueFile = new File(theTempDir, CAN_CONTINUE_FILENAME);
        }
        return myCanContinueFile;
    }
    /**
     * Gets the temp directory name where these files will be stored.
     *
     * @return the temp directory
     */
    public static String getTempDirectoryName() {
        // The temp directory comes from the TempDir property of the TransferIngestFilesTask
        // configuration. Every process that writes or polls the marker files must see the same
        // value. If the property is null, nothing is cached and it is read again on the next call.
        if (myTempDirName == null) {
            // grab the task config and find the parameter for the temp dir
            IConfigService theCfgSvc = (IConfigService)Kernel.getService("ConfigurationService");
            ITaskConfig theTaskCfg = theCfgSvc.getTaskConfig("TransferIngestFilesTask");

            myTempDirName = theTaskCfg.getPropertyValue("TempDir");
        }
        return myTempDirName;
    }
    /**
     * Sleeps for the given time, logging a warning if the sleep is interrupted.
     *
     * @param theSleepTime The time to sleep
     *
     * @return If the sleep completed or not
     */
    private static boolean sleep(long theSleepTime) {
        boolean isCompleteSleep = false;
        try {
            // An interrupt is logged and the method returns false, but every caller ignores the
            // result. A polling loop continues after an interrupt.
            Thread.sleep(theSleepTime);
            isCompleteSleep = true;
        }
        catch (Exception theError) {
            Log.logWarning("ExtensionHelper", theError);
        }
        return isCompleteSleep;
    }
    /**
     * Gets the server IP from the passed in windows/mac/unix path.
     *
     * @param theShareName The name of the share
     *
     * @return The IP address in theShareName
     */
    public String getServerIpAddress(String theShareName) {
        Log.logInform("ExtensionHelper: getServerIpAddress( )");
        Log.logDebug("ExtensionHelper: Extracting server ip from " + theShareName);

        // check for mac
        boolean isMac = isMac();

        Log.logDebug("ExtensionHelper: isMac? " + isMac);

        String theServerIp = null;
        // Under the mrj.version check no Mac share name is parsed. Every Mac path resolves to the
        // literal "Unknown", which callers then pass on as the remote address.
        if (isMac) {
            Log.logWarning("ExtensionHelper: This should not happen");
            // parse a mac sharename
            Log.logWarning("ExtensionHelper: Parsing mac sharename");
            theServerIp = "Unknown";
        }
        else {
            Log.logDebug("ExtensionHelper: Parsing windows/unix sharename");
            //if the path is mapped path convert to UNC
            if (theShareName.charAt(1) == ':') {
                Log.logVerboseDebug(this, "Path has a colon as second char");
                String thePathForMappedPath = Win32MappedDriveConverter.getPathForMappedPath(
                        theShareName);
                Log.logVerboseDebug(this,
                                    "thePathForMappedPath = " + thePathForMappedPath);
                if (thePathForMappedPath == null) {
                    return theServerIp;
                }
                theShareName = thePathForMappedPath;
                Log.logVerboseDebug(this,
                                    "now using the theShareName = " + theShareName);
            }
            // first we need to find the backslashes around the server name
            int theFirstSlash = theShareName.indexOf('\\');
            Log.logDebug("ExtensionHelper: FirstSlash index = " + theFirstSlash);
            int theStartIndex = theShareName.indexOf('\\', theFirstSlash + 1);
            Log.logDebug("ExtensionHelper: start index = " + theStartIndex);
            int theEndIndex = theShareName.indexOf('\\', theStartIndex + 1);
            Log.logDebug("ExtensionHelper: End index = " + theEndIndex);

            // we should have gotten the server name here
            String theFinalShareName = theShareName.substring(theStartIndex + 1, theEndIndex);
            Log.logDebug("ExtensionHelper: theFinalShareName = " + theFinalShareName);

            // If the name cannot be resolved, the server name itself is returned in place of an
            // address, so callers may receive a host name rather than an IP.
            theServerIp = InetAddressUtils.getIpAddressForName(theFinalShareName);
            if (theServerIp == null) {
                Log.logDebug(
                        "ExtensionHelper: theServerIp is null using the final share name");
                theServerIp = theFinalShareName;
            }
        }

        Log.logDebug("ExtensionHelper: theServerIp = " + theServerIp);
        Log.logInform("ExtensionHelper: done getServerIpAddress( )");
        return theServerIp;
    }
    /**
     * Determines if the extension helper is running on the mac.
     *
     * @return boolean value if this is running on the mac
     */
    private static boolean isMac() {
        Log.logInform("ExtensionHelper: isMac( )");
        // using the version of os property, how to check for mac
        String theOs = System.getProperty("mrj.version");
        boolean isMac = false;
        if (theOs != null) {
            Log.logVerboseDebug("ExtensionHelper: [mrj.version] = " + theOs);
            // the only time this property is returned is if we are on a mac
            Log.logVerboseDebug(
                    "ExtensionHelper: property [mrj.version] is not null...assuming we are on Mac");
            isMac = true;
        }
        Log.logInform("ExtensionHelper: done isMac( )");
        return isMac;
    }
    /**
     * Gets the docbase name from a FileSpec
     *
     * @param theFileSpec The file spec to get the docbase for
     *
     * @return the docbase name of theFileSpec
     */
    private String getDocbaseName(IFileSpec theFileSpec) {
        // Get the docbase that will be used for this export
        String theDocbaseName = "";

        try {
            // the docbase name is the last segment of the share
            int theIndex = theFileSpec.getShare().lastIndexOf(theFileSpec.getSeparator());
            theDocbaseName = theFileSpec.getShare().substring(theIndex + 1);
        }
        catch (Exception theError) {
            Log.logWarning(this, theError);
        }
        return theDocbaseName;
    }
    /**
     * Gets the docbase name from a mapped or unc path.
     *
     * @param theShareName The name of the share
     *
     * @return The docbase name in theShareName
     */
    public String getDocbaseName(String theShareName) {
        Log.logInform("ExtensionHelper: getDocbaseName( )");
        Log.logDebug("ExtensionHelper: Extracting docbasename from " + theShareName);

        // check for mac
        boolean isMac = isMac();

        Log.logDebug("ExtensionHelper: isMac? " + isMac);
        String theDocbase = null;

        if (isMac) {
            // parse a mac sharename
            Log.logDebug("ExtensionHelper: Parsing mac sharename");
            int theStartIndex = 0;
            // On the Mac the docbase is everything before the first ':'. A name without ':' gives
            // an end index of -1, and substring throws.
            int theEndIndex = theShareName.indexOf(":");
            theDocbase = theShareName.substring(theStartIndex, theEndIndex);
        }
        else {
            Log.logDebug("ExtensionHelper: Parsing windows/unix sharename");

            // first we need to find the backslashes around the docbase name
            int theFirstSlash = theShareName.indexOf('\\');
            Log.logDebug("ExtensionHelper: FirstSlash index = " + theFirstSlash);
            int theSecondSlash = theShareName.indexOf('\\', theFirstSlash + 1);
            Log.logDebug("ExtensionHelper: SecondSlash index = " + theSecondSlash);
            int theStartIndex = theShareName.indexOf('\\', theSecondSlash + 1);
            Log.logDebug("ExtensionHelper: start index = " + theStartIndex);
            int theEndIndex = theShareName.indexOf('\\', theStartIndex + 1);
            Log.logDebug("ExtensionHelper: End index = " + theEndIndex);

            // we should have gotten the docbase name here
            theDocbase = theShareName.substring(theStartIndex + 1, theEndIndex);

        }

        Log.logDebug("ExtensionHelper: docbasename = " + theDocbase);
        Log.logInform("ExtensionHelper: done getDocbaseName( )");
        return theDocbase;
    }
    /**
     * Shows the user a dialog box with information about what is going on.
     *
     * @param remoteIP The address the application is running on.
     * @param message The value of the message to display.
     * @param title The title of the dialog.
     */
    public void displayInformationMessage(String remoteIP, String message, String title) {
        // Information uses message type 2, warning uses 1 and error uses 0. remoteIP is ignored in
        // all three.
        displayMessage(message, title, 2);
    }
    /**
     * Shows the user a dialog box with warning information about what is going on.
     *
     * @param remoteIP The address the application is running on.
     * @param message The value of the message to display.
     * @param title The title of the dialog.
     */
    public void displayWarningMessage(String remoteIP, String message, String title) {
        displayMessage(message, title, 1);
    }
    /**
     * Shows the user a dialog box with error information about what is going on.
     *
     * @param remoteIP The address the application is running on.
     * @param message The value of the message to display.
     * @param title The title of the dialog.
     */
    public void displayErrorMessage(String remoteIP, String message, String title) {
        displayMessage(message, title, 0);
    }
    /**
     * Shows the user a dialog box.
     *
     * @param message The value of the message to display.
     * @param title The title of the dialog.
     * @param messageType The type of the message.
     */
    private void displayMessage(String message, String title, int messageType) {
        // create the task
        ITask displayMessageTask = Kernel.createTask("DisplayMessageTask");
        Log.logDebug(this, "Created the DisplayMessageTask");

        String theClientIp = InetAddressUtils.getLocalHostIpAddress();
        Log.logDebug(this, "message: " + message);
        Log.logDebug(this, "title: " + title);
        Log.logDebug(this, "messageType: " + messageType);
        Log.logDebug(this, "theClientIp: " + theClientIp);

        // set up the context
        IDisplayMessageTaskContext context = (IDisplayMessageTaskContext)displayMessageTask.
                getContext();
        context.setLocale(getLocale());
        context.setMessageText(message);
        context.setMessageType(messageType);
        context.setTitle(title);

        // call the task
        context.setSynchronous(true);
        context.setRemote(true);
        context.setRemoteAddress("localhost");
        try {
            displayMessageTask.process(context);
        }
        catch (TaskProcessException theError) {
            Log.logError(this, theError);
        }
    }
    /**
     * Asks the user whether he/she would like to view or edit a document.
     *
     * @param theFilename The filename of the document the user would like to view or edit.
     * @param theDocumentName The name of the document the user would like to view or edit.
     */
    public void requestViewEditDialog(String theFilename, String theDocumentName) {
        String theServerIp = getServerIpAddress(theFilename);
        requestViewEditDialog(theFilename, theDocumentName, theServerIp);
    }
    /**
     * Asks the user whether he/she would like to view or edit a document.
     *
     * @param theFilename The full NT path of the document the user would like to view or edit.
     * @param theDocumentName The name of the document the user would like to view or edit.
     * @param theServerIp The IP address of the server the filename is loacted on.
     */
    public void requestViewEditDialog(String theFilename, String theDocumentName,
                                      String theServerIp) {

        Log.logInform(this, "reqeustViewEditDialog( )");
        Log.logDebug(this, "Requesting View/Edit dialog for : " + theFilename);
        Log.logDebug(this, "from server : " + theServerIp);

        ITask theTask = Kernel.createTask("RequestViewEditDialogTask");
        IRequestViewEditDialogTaskContext theCtxt =
                (IRequestViewEditDialogTaskContext)theTask.getContext();
        theCtxt.setDocumentName(theDocumentName);
        theCtxt.setServerIpAddress(theServerIp);
        theCtxt.setLocale(getLocale());
        theCtxt.setRemote(true);
        theCtxt.setRemoteAddress("localhost");

        try {
            theTask.process(theCtxt);
            IRequestViewEditDialogTaskResult theResult =
                    (IRequestViewEditDialogTaskResult)theCtxt.getResult();
            boolean isEditRequested = theResult.isEditRequested();
            // The edit lock goes to the same server that answered the dialog. Declining to edit
            // leaves the file untouched.
            if (isEditRequested) {
                lockFile(theFilename, true, theServerIp);
            }
        }
        catch (TaskProcessException theError) {
            Log.logError(this, theError);
        }

        Log.logInform(this, "done reqeustViewEditDialog( )");
    }
    /**
     * Determines if the passed in perm is set.
     *
     * @param theFilename The filename in the Windows Explorer to perform the action on.
     * @param theAction The action to perform on theFilename.
     *
     * @return  Returns flag indicating if the action check was successful.
     */
    public boolean canPerformAction(String theFilename, String theAction) {

        Log.logInform(this, "canPerformAction(theFilename, theAction)");
        String theServerIp = getServerIpAddress(theFilename);

        boolean canPerformAction = canPerformAction(theFilename, theAction, theServerIp);

        Log.logInform(this, "Done. canPerformAction(theFilename, theAction)");
        return canPerformAction;
    }
    /**
     * Determines if the passed in perm is set.
     *
     * @param theFilename The filename in the Windows Explorer to perform the action on.
     * @param theAction The action to perform on theFilename.
     * @param theServerIp The IP address of the server to locate and perform the action on.
     *
     * @return  Returns flag indicating if the action check was successful.
     */
    public boolean canPerformAction(String theFilename, String theAction, String theServerIp) {

        Log.logInform(this, "canPerformAction(theFilename, theAction, theServerIp)");

        Log.logVerboseDebug(this, "theFilename = " + theFilename);
        Log.logVerboseDebug(this, "theAction = " + theAction);
        Log.logVerboseDebug(this, "theServerIp = " + theServerIp);

        boolean canPerformOperation = false;
        String theClientIp = InetAddressUtils.getLocalHostIpAddress();
        String theDocbase = getDocbaseName(theFilename);

        // now get the path component after the docbase name
        String theObjectPath = "";
        String theOS = System.getProperty("os.name");

        // The object path is the text after the first occurrence of the docbase name.
        // "\\host\docbase\folder\a.doc" gives "\folder\a.doc", and on the Mac
        // "docbase:folder:a.doc" gives "\folder\a.doc".
        int theDocbaseIndex = theFilename.indexOf(theDocbase);
        theObjectPath = theFilename.substring(theDocbaseIndex + theDocbase.length());

        if (OSAnalyzer.isMac(theOS)) {
            theObjectPath = theObjectPath.replace(':', '\\');
        }

        else if (OSAnalyzer.isWindows(theOS)) {
            theObjectPath = theObjectPath.replace('\\', '\\');
        }

        ITask theAuthActionTask = Kernel.createTask("AuthorizeActionTask");
        IAuthorizeActionTaskContext theContext
                = (IAuthorizeActionTaskContext)theAuthActionTask.getContext();
        theContext.setSynchronous(true);
        theContext.setRemote(true);
        theContext.setRemoteAddress(theServerIp);

        // set up the session information
        FSSSessionKey theKey = new FSSSessionKey(theClientIp, theDocbase,
                                                 getLoginUserName(theClientIp, theDocbase));
        theContext.setSessionKey(theKey);
        theContext.setAction(theAction);
        theContext.setObjectPath(theObjectPath);

        try {
            // run the task to get back the authorization result.
            theAuthActionTask.process(theContext);
            IAuthorizeActionTaskResult theResult
                    = (IAuthorizeActionTaskResult)theAuthActionTask
                    .getContext()
                    .getResult();
            // A task failure leaves the result false, so an error is reported as not permitted.
            canPerformOperation = theResult.canPeformAction();
        }
        catch (TaskProcessException theError) {
            Log.logError(this, theError);
        }

        Log.logInform(this, "Done. canPerformAction(theFilename, theAction, theServerIp)");
        return canPerformOperation;

    }
    /**
     * Determines if the passed file is locked.
     *
     * @param theFilename The filename to check.
     *
     * @return Lock status of the file.
     */
    public ILockStatus isFileLocked(String theFilename) {
        Log.logInform(this, "isFileLocked(theFilename)");
        String theServerIp = getServerIpAddress(theFilename);
        ILockStatus theLockStatus = isFileLocked(theFilename, theServerIp);
        Log.logInform(this, "Done. isFileLocked(theFilename)");
        return theLockStatus;
    }
    /**
     * Determines if the passed file is locked.
     *
     * @param theFilename The filename to check.
     * @param theServerIp The IP address of the server to locate and check the lock status.
     *
     * @return Lock status of the file.
     */
    public ILockStatus isFileLocked(String theFilename, String theServerIp) {
        Log.logInform(this, "isFileLocked(theFilename, theServerIp)");

        Log.logVerboseDebug(this, "theFilename = " + theFilename);
        Log.logVerboseDebug(this, "theServerIp = " + theServerIp);

        String theClientIp = InetAddressUtils.getLocalHostIpAddress();
        String theDocbase = getDocbaseName(theFilename);

        // now get the path component after the docbase name
        String theObjectPath = "";
        String theOS = System.getProperty("os.name");

        // The object path is formed the same way as in canPerformAction: the text after the
        // docbase name, with Mac ':' separators turned into '\'.
        int theDocbaseIndex = theFilename.indexOf(theDocbase);
        theObjectPath = theFilename.substring(theDocbaseIndex + theDocbase.length());

        if (OSAnalyzer.isMac(theOS)) {
            theObjectPath = theObjectPath.replace(':', '\\');
        }

        else if (OSAnalyzer.isWindows(theOS)) {
            theObjectPath = theObjectPath.replace('\\', '\\');
        }

        ITask theCheckLockTask = Kernel.createTask("CheckLockTask");
        ICheckLockTaskContext theContext
            = (ICheckLockTaskContext)theCheckLockTask.getContext();
        theContext.setSynchronous(true);
        theContext.setRemote(true);
        theContext.setRemoteAddress(theServerIp);

        // set up the session information
        FSSSessionKey theKey = new FSSSessionKey(theClientIp, theDocbase,
                                                 getLoginUserName(theClientIp, theDocbase));

        theContext.setSessionKey(theKey);
        theContext.setPathToFile(theObjectPath);

        ILockStatus theLockStatus = null;
        try {
            // run the task to get back the lock status.
            theCheckLockTask.process(theContext);
            ICheckLockTaskResult theResult
                = (ICheckLockTaskResult)theCheckLockTask
                .getContext()
                .getResult();
            // A task failure returns null, not an unlocked status, so callers must handle null.
            theLockStatus = theResult.getLockSatus();
        }
        catch (TaskProcessException theError) {
            Log.logError(this, theError);
        }

        Log.logInform(this, "Done. isFileLocked(theFilename, theServerIp)");
        return theLockStatus;

    }
    /**
     * Given a machine name, return the IP address.  If we are unable to determine the
     * IP address of the machine, then return null.
     *
     * @param theName The name of the name to resolve the IP address for.
     * @return The IP address of theName or null if the IP address cannot be found
     */
    public String getIpAddressForName(String theName) {
        return InetAddressUtils.getIpAddressForName(theName);
    }
    /**
     * Displays an ignorable information dialog about a file locked by the current user.
     *
     * @param theTitle The title of the dialog
     * @param theMessage The message to be shown.
     */
    public void displayLockedByMeDialog(String theTitle, String theMessage) {

        Log.logInform(this, "displayLockedByMeDialog( )");

        ITask theTask = Kernel.createTask("DisplayIgnorableMessageTask");
        IDisplayIgnorableMessageTaskContext theCtxt =
                (IDisplayIgnorableMessageTaskContext)theTask.getContext();

        // Message type 2 matches displayInformationMessage. The dialog always appears on this
        // machine.
        theCtxt.setIgnorableRegistryKey("DisplayLockedByMeDialog");
        theCtxt.setTitle(theTitle);
        theCtxt.setMessageText(theMessage);
        theCtxt.setMessageType(2);
        theCtxt.setRemote(true);
        theCtxt.setRemoteAddress("localhost");
        theCtxt.setLocale(getLocale());
        try {
            theTask.process(theCtxt);
        }
        catch (TaskProcessException theError) {
            Log.logError(this, theError);
        }

        Log.logInform(this, "done displayLockedByMeDialog( )");
    }
    /**
     * Locks a single file.
     *
     * @param theFilename The name of the file to lock.
     * @param isLocking Whether to lock or release the lock.
     */
    public boolean lockFile(String theFilename, boolean isLocking) {
        String theServerIp = getServerIpAddress(theFilename);
        return lockFile(theFilename, isLocking, theServerIp);
    }
    /**
     * Locks a single file.
     *
     * @param theOSFilePath The path to lock or unlock.
     * @param isLocking Whether to lock or release the lock.
     * @param theServerIp The IP address of the server to locate the filename for locking/unlocking.
     *
     * @return boolean Whether the lock operation succeeded.
     */
    public boolean lockFile(String theOSFilePath, boolean isLocking, String theServerIp) {

        Log.logInform(this, "lockFile()");

        Log.logVerboseDebug(this, "theOSFilePath = " + theOSFilePath);
        Log.logVerboseDebug(this, "isLocking = " + isLocking);
        Log.logVerboseDebug(this, "theServerIp = " + theServerIp);

        boolean isSuccessful = false;
        ITask theToggleLockTask = Kernel.createTask("ToggleLockTask");
        IToggleLockTaskContext theCtxt
                = (IToggleLockTaskContext)theToggleLockTask.getContext();
        theCtxt.setSynchronous(true);
        theCtxt.setRemote(true);
        theCtxt.setRemoteAddress(theServerIp);

        // Paths are parsed using the OS file separator, unless we are on a Mac and the
        // path contains a ':', in which case the ':' character is used.
        String theFileSeparator = File.separator;
        char theFileSeparatorChar = File.separatorChar;
        String theOs = System.getProperty("os.name");

        // On the Mac a path with ':' is split on ':', and one without ':' is split on the platform
        // separator.
        if (OSAnalyzer.isMac(theOs)) {
            if (theOSFilePath.indexOf(":") != -1) {
                theFileSeparator = ":";
                theFileSeparatorChar = ':';
            }
        }

        IFileSpec theFileSpec = new FileSpecImpl(theOSFilePath, theFileSeparator);

        Log.logVerboseDebug(this, "theFileSpec = " + theFileSpec);
        Log.logVerboseDebug(this, "theFileSpec.getShare() = " + theFileSpec.getShare());
        Log.logVerboseDebug(this, "theFileSpec.getPath() = " + theFileSpec.getPath());
        Log.logVerboseDebug(this, "theFileSpec.getName() = " + theFileSpec.getName());
        Log.logVerboseDebug(this,
                            "theFileSpec.getSeparator() = " + theFileSpec.getSeparator());
        // convert the path using the Docbase's file separator.
        String theDocbasePath = "/" + theFileSpec.getPath() + "/" + theFileSpec.getName();
        theDocbasePath = theDocbasePath.replace(theFileSeparatorChar, '/');

        Log.logVerboseDebug(this, "theDocbasePath = " + theDocbasePath);

        String theDocbase = getDocbaseName(theFileSpec);

        String theClientIp = InetAddressUtils.getLocalHostIpAddress();
        FSSSessionKey theKey = new FSSSessionKey(theClientIp, theDocbase,
                                        getLoginUserName(theClientIp, theDocbase));
        theCtxt.setSessionKey(theKey);

        theCtxt.setObjectPath(theDocbasePath);
        theCtxt.setLocking(isLocking);

        try {
            theToggleLockTask.process(theCtxt);
            IToggleLockTaskResult theResult
                    = (IToggleLockTaskResult)theCtxt.getResult();

            // Success means the server reported no failures. When it fails, the first lock result
            // gives the error text shown to the user, so a failed result must have at least one
            // entry.
            isSuccessful = (theResult.getFailedCount() == 0);
            if (!isSuccessful) {
                Vector theLockResults = theResult.getLockResults();
                ToggleLockResult theLockResult = (ToggleLockResult)theLockResults.get(0);
                // The error dialog always appears on this machine, because displayMessage does not
                // use the address passed here.
                displayErrorMessage(
                        theServerIp,
                        "Unable to lock '" + theOSFilePath + "' for editing.\nThe following error occured: " +
                        theLockResult.getErrorMessage(), "Documentum FSS");
            }
        }
        catch (TaskProcessException theError) {
            Log.logError(this, theError);
        }
        Log.logInform(this, "done lockFile()");
        return isSuccessful;
    }
    /**
     * Locks a set of files for editing.
     *
     * @param theOSFilePaths The path to lock or unlock.
     * @param isLocking Whether to lock or release the lock.
     * @param isSummaryDisplayed Whether to display results of locking.
     */
    public void lockFiles(String[] theOSFilePaths, boolean isLocking, boolean isSummaryDisplayed) {

        Log.logInform(this, "lockFiles()");
        // we will go with the assumption that all of these files have the same server IP

        Log.logVerboseDebug(this, "theOSFilePaths[0] = " + theOSFilePaths[0]);
        // The server address comes from the first path only.
        String theServerIp = getServerIpAddress(theOSFilePaths[0]);

        lockFiles(theOSFilePaths, isLocking, isSummaryDisplayed, theServerIp);
        Log.logInform(this, "done lockFile()");

    }
    /**
     * Locks a set of files for editing.
     *
     * @param theOSFilePaths The path to lock or unlock.
     * @param isLocking Whether to lock or release the lock.
     * @param isSummaryDisplayed Whether to display results of locking.
     * @param theServerIp The IP address of the server to locate files for locking.
     */
    public void lockFiles(String theOSFilePaths[], boolean isLocking,
                          boolean isSummaryDisplayed, String theServerIp) {
        Log.logInform(this, "lockFiles()");

        Log.logVerboseDebug(this, "isLocking = " + isLocking);
        Log.logVerboseDebug(this, "isSummaryDisplayed = " + isSummaryDisplayed);
        Log.logVerboseDebug(this, "theServerIp = " + theServerIp);

        String theDocbaseForMappedDrive = null;
        //if the path is mapped path convert to UNC
        if (theOSFilePaths[0].charAt(1) == ':') {
            Log.logVerboseDebug(this, "Path has a colon as second char");
            String thePathForMappedPath = Win32MappedDriveConverter.getPathForMappedPath(
                    theOSFilePaths[0]);
            Log.logVerboseDebug(this,
                                "thePathForMappedPath = " + thePathForMappedPath);
            if (thePathForMappedPath != null) {
                // The docbase of a mapped drive is the last segment of its UNC form, e.g.
                // "\\host\docbase" gives "docbase". This replaces the docbase read from the file
                // spec below.
                int theIndex = thePathForMappedPath.lastIndexOf(File.separatorChar);
                theDocbaseForMappedDrive = thePathForMappedPath.substring(theIndex + 1);
                Log.logVerboseDebug(this,
                                    "now using the theDocbaseForMappedDrive = " + theDocbaseForMappedDrive);
            }
        }

        // go through the paths and just do a whole bunch of conversion
        String theDocbasePaths[] = new String[theOSFilePaths.length];
        for (int i = 0; i < theOSFilePaths.length; ++i) {
            Log.logVerboseDebug(this, "theOSFilePath[" + i + "] = " + theOSFilePaths[i]);
            // Paths are parsed using the OS file separator, unless we are on a Mac and the
            // path contains a ':', in which case the ':' character is used.
            String theFileSeparator = File.separator;
            char theFileSeparatorChar = File.separatorChar;
            String theOs = System.getProperty("os.name");

            if (OSAnalyzer.isMac(theOs)) {
                if (theOSFilePaths[i].indexOf(":") != -1) {
                    theFileSeparator = ":";
                    theFileSeparatorChar = ':';
                }
            }

            IFileSpec theFileSpec = new FileSpecImpl(theOSFilePaths[i], theFileSeparator);

            Log.logVerboseDebug(this, "theFileSpec = " + theFileSpec);
            Log.logVerboseDebug(this, "theFileSpec.getShare() = " + theFileSpec.getShare());
            Log.logVerboseDebug(this, "theFileSpec.getPath() = " + theFileSpec.getPath());
            Log.logVerboseDebug(this, "theFileSpec.getName() = " + theFileSpec.getName());
            Log.logVerboseDebug(this,
                                "theFileSpec.getSeparator() = " + theFileSpec.getSeparator());
            // convert the path using the Docbase's file separator.
            if (theFileSpec.getPath().length() == 0) {
                theDocbasePaths[i] = "/" + theFileSpec.getName();
            }
            else {
                theDocbasePaths[i] = "/" + theFileSpec.getPath() + "/" + theFileSpec.getName();
            }
            theDocbasePaths[i] = theDocbasePaths[i].replace(theFileSeparatorChar, '/');

            Log.logVerboseDebug(this,
                                "theDocbasePaths[" + i + "] = " + theDocbasePaths[i]);
        }

        // All paths are sent in one toggle request under a single session key, so they must belong
        // to one docbase on one server.
        ITask theToggleLockTask = Kernel.createTask("ToggleLockTask");
        IToggleLockTaskContext theCtxt
                = (IToggleLockTaskContext)theToggleLockTask.getContext();
        theCtxt.setSynchronous(true);
        theCtxt.setRemote(true);
        theCtxt.setRemoteAddress(theServerIp);

        // we are only going to do one docbase name so let's get it off the first
        IFileSpec theFileSpec = new FileSpecImpl(theOSFilePaths[0], File.separator);
        String theDocbase = getDocbaseName(theFileSpec);
        if (theDocbaseForMappedDrive != null) {
            theDocbase = theDocbaseForMappedDrive;
        }
        String theClientIp = InetAddressUtils.getLocalHostIpAddress();
        FSSSessionKey theKey = new FSSSessionKey(theClientIp, theDocbase,
                                                 getLoginUserName(theClientIp, theDocbase));

        theCtxt.setSessionKey(theKey);
        theCtxt.setObjectPaths(theDocbasePaths);
        theCtxt.setLocking(isLocking);

        try {
            theToggleLockTask.process(theCtxt);
            IToggleLockTaskResult theResult
                    = (IToggleLockTaskResult)theCtxt.getResult();

            // check for a display
            if (isSummaryDisplayed) {
                // if there are any lock results, display the lock result dialog
                Vector theLockResults = theResult.getLockResults();
                Log.logVerboseDebug(this, "theLockResults = " + theLockResults);
                // No results at all is reported as an information message, with wording that
                // depends on whether locking or unlocking was requested.
                if (theLockResults.size() == 0) {
                    // we probably didn't actually do anything. Just instead, let's put up
                    // an information dialog saying we got nothing
                    if (isLocking) {
                        displayInformationMessage("localhost",
                                                  "There were no items to be locked", "Documentum FSS");
                    }
                    else {
                        displayInformationMessage("localhost",
                                                  "There were no items to be unlocked", "Documentum FSS");
                    }
                }
                else {
                    // we have some results
                    ITask theDisplayTask = Kernel.createTask("DisplayLockResultsTask");
                    IDisplayLockResultsTaskContext theDisplayCtxt =
                            (IDisplayLockResultsTaskContext)theDisplayTask.getContext();

                    theDisplayCtxt.setSessionKey(theKey);
                    theDisplayCtxt.setResults(theLockResults);
                    theDisplayCtxt.setLocking(isLocking);
                    theDisplayCtxt.setFailedCount(theResult.getFailedCount());

                    theDisplayCtxt.setRemote(true);
                    theDisplayCtxt.setRemoteAddress("localhost");
                    // now run the task.
                    try {
                        theDisplayTask.process(theDisplayCtxt);
                    }
                    catch (TaskProcessException theError) {
                        Log.logError(this, theError);
                    }
                }
            }
        }
        catch (TaskProcessException theError) {
            Log.logError(this, theError);
        }
        Log.logInform(this, "done lockFiles()");

    }
    /**
     * Finds the resource bundle for the passed in name and locale. The locale is
     * found by looking into the Registry Service for the last locale used.
     * If none is found, then the system default is used.
     *
     * @param theBundleName The bundle to find.
     *
     * @return ResourceBundle The resource bundle for the passed in name and locale.
     */
    public ResourceBundle getResourceBundle(String theBundleName) {
        ResourceBundle theBundle = null;
        try {
            // A missing bundle is logged and null is returned, so callers must check for null.
            theBundle = ResourceBundle.getBundle(theBundleName, getLocale());
        }
        catch (Exception theError) {
            Log.logError(this, theError);
        }
        return theBundle;
    }
    /**
     * Gets the locale to use for this ExtensionHelper.
     *
     * @return the locale to use which is retrieved from the registry service and, failing
     *         a valid locale there, from the JVM default locale.
     */
    private Locale getLocale() {
        Locale theLocale = Locale.getDefault();

        try {
            // A registry value that is not a Locale throws ClassCastException and, like a missing
            // entry, falls back to the JVM default locale.
            theLocale = (Locale)RegistryService.getEntry(LAST_LOCALE_REGISTRY_KEY);

            // we got something?
            if (theLocale == null) {
                theLocale = Locale.getDefault();
            }
        }
        catch (Exception theError) {
            Log.logWarning(this, theError);
            theLocale = Locale.getDefault();
        }
        return theLocale;
    }
    /**
     * Gets the login user name for a client and docbase from the registry, falling
     * back to the system user name.
     *
     * @param theClientIpAddress the IP address of the client.
     * @param theDocbase The docbase that the machine is on.
     *
     * @return the user name tied to this client and docbase.
     */
    public static String getLoginUserName(String theClientIpAddress, String theDocbase) {
        String theUsername = System.getProperty("user.name");

        try {
            Object theValue = RegistryService.getEntry(theClientIpAddress + "_"
                                               + theDocbase.toLowerCase() + "_USERNAME");
            if (theValue != null) {
                theUsername = theValue.toString();
            }
        }
        catch (Exception theError) {
            Log.logError("ExtensionHelper.getLoginUserName", theError);
        }

        Log.logVerboseDebug("ExtensionHelper.getLoginUserName", "theUsername = " + theUsername);

        return theUsername;
    }
    /**
     * This method is a dummy method, for testing only
     */
    private static void pathTest() {
        try {
            File theFile = new File("Z:\\");

            Win32ShellFolderManager sfm = new Win32ShellFolderManager();
            ShellFolder theSF = sfm.createShellFolder(theFile);
            String theFolderType = theSF.getFolderType();
            System.out.println("theFolderType = " + theFolderType);

            Log.logError("BLAH", "theFolderType = " + theFolderType);
        }
        catch (Exception theError) {
            theError.printStackTrace();
            Log.logError("BLAH", theError);
        }
    }
    public static void main(String[] theArgs) {
        pathTest();
        ExtensionHelper theHelper = new ExtensionHelper();

        // This checks that both resource bundles are found and split, by printing the resolutions
        // for one InDesign and one Quark format.
        String[] theInDesignRes = theHelper.getPostscriptPrintResolutions("indesign2");
        for (int i = 0; i < theInDesignRes.length; ++i) {
            String s = theInDesignRes[i];
            System.out.println("s = " + s);
        }

        String[] theQuarkRes = theHelper.getPostscriptPrintResolutions("quark6");
        for (int i = 0; i < theQuarkRes.length; ++i) {
            String s = theQuarkRes[i];
            System.out.println("s = " + s);
        }
    }
}
