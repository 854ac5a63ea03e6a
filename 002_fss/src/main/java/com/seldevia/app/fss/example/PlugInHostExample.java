package com.seldevia.app.fss.example;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.busobjects.IPrintInfo;
import com.seldevia.app.fss.helpers.CompoundDocument;
import com.seldevia.app.fss.helpers.ExtensionHelper;
import com.seldevia.app.fss.util.InetAddressUtils;
import com.seldevia.uc.impl.UCF;

import java.io.File;
import java.io.FileWriter;
import java.util.Hashtable;

/**
 * Example of a layout-application plug-in's host using FSS through ExtensionHelper: it starts the
 * framework as the host does, then makes the plug-in calls in the order a plug-in makes them.
 * <p>
 * Usage: PlugInHostExample &lt;document as \\server\docbase\path&gt; &lt;the same document as
 * /mount/docbase/path&gt; &lt;layout document saved in that folder of the share&gt; &lt;where to print
 * its PostScript&gt;
 */
public class PlugInHostExample
{
    public static void main(String[] theArgs) throws Exception
    {
        Log.init(UCF.createStartupLog("PlugInHostExample.log", "PlugInHostExample", false));
        Log.setSeverityLevel(UCF.getLoggingLevel());
        UCF.start(new String[0]);
        try
        {
            String theFile = theArgs[0];
            String theMountedFile = theArgs[1];
            ExtensionHelper theHelper = new ExtensionHelper();

            // Where the document is: server, docbase, share and the user logged in to it
            String theServer = theHelper.getServerIpAddress(theFile);
            String theDocbase = theHelper.getDocbaseName(theFile);
            String theShare = theFile.substring(0, theFile.indexOf(theDocbase) + theDocbase.length());
            String theUser = ExtensionHelper.getLoginUserName(
                    InetAddressUtils.getLocalHostIpAddress(), theDocbase);
            // FSS records the share of a client other than Windows under the docbase name
            System.out.println("server = " + theServer + ", docbase = " + theDocbase + ", user = "
                    + theUser + ", valid share = " + theHelper.isValidShare(theDocbase, theServer));

            // Permissions and locks
            System.out.println("can read = " + theHelper.canPerformAction(theFile, "ReadObjectAction"));
            System.out.println("can write = " + theHelper.canPerformAction(theFile, "CheckinObjectAction"));
            System.out.println("lock = " + theHelper.lockFile(theMountedFile, true, theServer));
            System.out.println("locked = " + theHelper.isFileLocked(theFile));
            theHelper.displayLockedByMeDialog("Locked", "You hold the lock of " + theFile);
            System.out.println("unlock = " + theHelper.lockFile(theMountedFile, false, theServer));
            theHelper.requestViewEditDialog(theFile, theFile.substring(theFile.lastIndexOf('\\') + 1));

            // Messages and events
            theHelper.displayInformationMessage("localhost", "The document is checked.", "Information");
            Hashtable theProperties = new Hashtable();
            theProperties.put("filename", theFile);
            theHelper.publishEvent("BulkImportEvent", "BulkImportEvent", theShare, theProperties);

            // Ingest the layout document, with its folder of placed images, into the document's folder
            CompoundDocument theDoc = new CompoundDocument();
            theDoc.setDocumentName(theArgs[2]);
            theDoc.setFormat("indesign3");
            theDoc.setPostScriptFilePath(theArgs[3]);
            String theFolder = theFile.substring(0, theFile.lastIndexOf('\\'));
            File theLayout = new File(theArgs[2]);
            File theLinks = new File(theLayout.getAbsoluteFile().getParentFile(), "Links");
            System.out.println("ingest = " + theHelper.ingestDocument(theLayout.getName(), theFolder,
                    theLinks.getPath(), "", "", theDoc, theServer));

            // The print-info handshake: once the user finishes FSS's ingest dialog, FSS asks for
            // the PostScript print and waits until it is written
            IPrintInfo theInfo = theHelper.getPrintInfo();
            System.out.println("print info = " + theInfo);
            if (theInfo != null)
            {
                FileWriter theWriter = new FileWriter(theArgs[3]);
                theWriter.write("%!PS-Adobe-3.0\nshowpage\n%%EOF\n");
                theWriter.close();
                ExtensionHelper.setCanContinue();
            }
        }
        finally
        {
            UCF.stop();
        }
    }
}
