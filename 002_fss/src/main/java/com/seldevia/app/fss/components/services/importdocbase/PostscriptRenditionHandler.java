/*
 * Attaches postscript files to already imported repository documents as renditions on a background
 * thread, then queues a PS-to-PDF transformation request for each document whose rendition was
 * stored. The constructor keeps the caller's map of document ID to RenditionFile and starts a
 * thread that runs run(). run() opens one session, looks up the transformation profile, builds the
 * task helpers, and then handles each entry in turn: wait for the file, fetch the document, add or
 * replace the rendition, queue the transformation. The helper methods read profileObj, msgBody and
 * the task fields that run() sets, so they only work when called from inside run(). Failures are
 * gathered in two collections, reported by sendDialog() in the finally block, and then the session
 * is released.
 */
package com.seldevia.app.fss.components.services.importdocbase;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.dbtask.ContentFormat;
import com.seldevia.app.dbtask.ContentTransform;
import com.seldevia.app.dbtask.ITransactionDemarcator;
import com.seldevia.app.dbtask.RenditionAdd;
import com.seldevia.app.dbtask.RenditionFile;
import com.seldevia.app.dbtask.RenditionReplace;
import com.seldevia.app.dbtask.SysObjectTask;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.common.IDfId;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

/**
 * After the documents are imported and the postscript renditions stored separately, this class is to add the renditions
 * to their corresponding documents and queue requests for transforming to pdf renditions.
 */
public class PostscriptRenditionHandler implements Runnable
{
   public static final String POSTSCRIPT_FORMAT = "ps";

   /**
    * Compared with the lowercased file name, so it must stay lowercase.
    */
   private static final String POSTSCRIPT_EXTENSION = ".ps";

   /**
    * Used when the constructor receives a null profile name; not final, so it can be reassigned at
    * class level.
    */
   protected static String ourMS525DefaultTransformationProfilePathName =
      "/System/Media Server/System Profiles/postscript_toPDF_toPreview";

   /**
    * Produces one quoted argument that chains two inner profiles, thumbnail_pdf and
    * storyboard_pdf, with a semicolon. Each reads pdf and writes a jpeg format. It is passed
    * unchanged to ContentTransform.transform through getSequenceParameters().
    */
   private static final String MediaServerSequenceParameters = "-sequence_parameters=\""
      + "-inner_profile_id=thumbnail_pdf(-source_format=\"pdf\""
      + "-target_format=\"jpeg_th\""
      + ");"
      + "-inner_profile_id=storyboard_pdf(-source_format=\"pdf\""
      + "-target_format=\"jpeg_story\""
      + ")"
      + "\"";

   /**
    * Started at the end of the constructor, so the constructor returns at once and the work runs
    * asynchronously.
    */
   private Thread internalThread;

   /**
    * Holds the caller's own map, not a copy. run() removes each entry as it takes it, so the
    * caller's map empties while the work proceeds.
    */
   private Map docNrenditions;

   /**
    * A document whose rendition failed is never queued for transformation, and its file is not
    * cleaned up.
    */
   private Map failedRenditionOperation = new HashMap(); // key is the sysObject, value is the RenditionFile

   private List failedPdfTransformation = new ArrayList(); // value is sysObject

   private FileSetContext fsContext;

   /**
    * Stays null if the path lookup fails. queuePS2PDFTransformation then returns false, so every
    * stored rendition ends up in failedPdfTransformation.
    */
   private IDfSysObject profileObj = null;

   private ContentTransform transformTask;

   private RenditionAdd renditionAdd;

   private RenditionReplace renditionReplace;

   /**
    * True sends each document to addRendition, false sends it to replaceRendition.
    */
   private boolean isAdd;

   /**
    * Rebuilt for each document in run() before the add or replace call, and read by those methods
    * for their log lines.
    */
   private String msgBody;

   private String myTransformationProfilePathName;

   public PostscriptRenditionHandler(FileSetContext fsContext, Map docNrenditions, boolean isAdd, String theProfileName)
   {

      // For a null or empty map no field is set and no thread starts, so the instance does
      // nothing.
      if (docNrenditions == null || docNrenditions.isEmpty())
      {
         return; // no rendition to be handled
      }

      this.fsContext = fsContext;
      this.docNrenditions = docNrenditions;
      this.isAdd = isAdd;
      // A null name falls back to the overridable getDefaultProfilePathName(), so a subclass can
      // change the default.
      if (theProfileName == null)
      {
         myTransformationProfilePathName = getDefaultProfilePathName();
      }
      else
      {
         myTransformationProfilePathName = theProfileName;
      }

      internalThread = new Thread(this);
      internalThread.start();
   }

   /**
    * Check if the file is a Postscript file.
    * 
    * @param file
    */
   public static boolean isPostScript(File file)
   {

      // Case-insensitive: "REPORT.PS" becomes "report.ps" and matches, while "a.psd" does not. A
      // null file throws NullPointerException.
      if (file.getName().toLowerCase().endsWith(POSTSCRIPT_EXTENSION))
      {
         return true;
      }
      return false;
   }

   protected String getDefaultProfilePathName()
   {
      return ourMS525DefaultTransformationProfilePathName;
   }

   /**
    * Override point for subclasses that need different transformation parameters.
    */
   protected String getSequenceParameters()
   {
      return MediaServerSequenceParameters;
   }

   /**
    * Performs the actual work! returns when it's done
    */
   public void run()
   {
      Log.logDebug(this, docNrenditions.size() + " documents contain postscript renditions.");

      // One session serves every document in the map and is released in the finally block.
      ITransactionDemarcator demarcator = fsContext.getDemarcator();
      IDfSession session = null;
      try
      {
         Log.logDebug(
            this,
            "Adding/replacing ps renditions and queuing requests for PS-to-PDF transformation in a separate transaction.");
         session = demarcator.newSession();

         // A failed profile lookup is only logged. Renditions are still added; only the queuing
         // step fails.
         try
         {
            Log.logVerboseDebug(this, "Using profile: " + myTransformationProfilePathName);

            //look up the transformation profile
            profileObj = (IDfSysObject) session.getObjectByPath(myTransformationProfilePathName);
            Log.logVerboseDebug(this, "profile: " + profileObj);
         }
         catch (Exception e)
         {
            Log.printStackTrace(this, e, 6);
            Log.logError(this,
               "Failed to get profile object for PS-to-PDF transformation. No requests made. Profile path = "
                  + myTransformationProfilePathName + "Exception : " + e);
         }

         //for each content file, create it as rendition of corresponding document.
         transformTask = new ContentTransform(session);
         // These use the session opened above, so they are valid only until it is released at the
         // end of run().
         renditionAdd = new RenditionAdd(session);
         renditionReplace = new RenditionReplace(session);

         Set entries = docNrenditions.entrySet();
         Iterator iter = entries.iterator();
         // Collects only files whose rendition was stored, even if queuing failed. Files for
         // failed documents stay on disk.
         List filesList = new ArrayList();
         while (iter.hasNext())
         {
            Map.Entry entry = (Map.Entry) iter.next();
            IDfId objId = (IDfId) entry.getKey();
            RenditionFile rendition = (RenditionFile) entry.getValue();
            File sourceFile = rendition.getLocalFile();
            // The entry is removed before any work on it, so a document that fails is still gone
            // from the map.
            iter.remove();

            // check for the file to be available
            try
            {
               // join() blocks this handler thread until the wait thread ends.
               // WaitForPostscriptFileThread defaults to ten minutes unless configured. Any
               // exception is ignored, and the document is processed anyway.
               WaitForPostscriptFileThread runWait = new WaitForPostscriptFileThread(sourceFile, fsContext.getFssKey());
               Thread theThread = new Thread(runWait, "Wait " + sourceFile.getName());
               theThread.start();
               theThread.join();
            }
            catch (Exception e)
            {
               // ignore
            }

            // Find the corresponding document
            IDfSysObject sysObj = null;
            try
            {
               // If the lookup fails, the document is skipped without being recorded as a failure,
               // and its file is left in place.
               sysObj = (IDfSysObject) session.getObject(objId);
               Log.logVerboseDebug(this, "found the sysboject for the id: " + objId);
            }
            catch (Exception e)
            {
               Log.logWarning(this, "Exception occurred and ignored while getting sysObject with id " + objId);
               continue;
            }

            msgBody = "rendition '" + sourceFile.getAbsolutePath() + "' for " + SysObjectTask.toNameIdNType(sysObj);

            //Add or replace the rendition
            boolean result = false;
            if (isAdd)
            {
               result = addRendition(sysObj, rendition);
            }
            else
            {
               result = replaceRendition(sysObj, rendition);
            }
            // A failed add or replace skips queuing, and the file is not marked for cleanup.
            if (!result)
            {
               failedRenditionOperation.put(sysObj, rendition);
               continue; // not to queue the ps2pdf request
            }

            //Queue the request to transform postscript to pdf
            result = queuePS2PDFTransformation(sysObj);
            // A queuing failure still lets the file be cleaned up, because the rendition is
            // already stored.
            if (!result)
            {
               failedPdfTransformation.add(sysObj);
            }
            filesList.add(sourceFile);
            Log.logDebug(this, "Handled " + msgBody);
         }

         File[] files = (File[]) filesList.toArray(new File[0]);

         // Runs only after the loop completes. If an exception escapes the loop, files gathered so
         // far are not deleted.
         ImportToDocbaseThread.cleanupFiles(this, files, fsContext.getFssKey());

      }
      catch (Exception e)
      {
         // Any exception escaping the loop ends processing; unprocessed entries remain in the
         // caller's map.
         Log.logWarning(this, e);
         Log.logWarning(this, "An exception occurred and ignored while handling postscript renditions.");
      }
      finally
      {
         // generate warning message for failure in importing renditions or queuing request
         sendDialog();
         // The session may be null here if newSession() threw.
         demarcator.releaseSession(session);
      }
      Log.logDebug(this, failedRenditionOperation.size() + " failures in adding ps renditions.");
      Log.logDebug(this, failedPdfTransformation.size() + " failures in queueing transfomration requests.");

   }

   /**
    * add the rendition for the document
    * 
    * @param sysObj
    *           the document
    * @param rendition
    *           the rendition to be added
    */
   boolean addRendition(IDfSysObject sysObj, RenditionFile rendition)
   {
      Log.logDebug(this, "Adding " + msgBody);
      // Starts as true and turns false only when the add throws.
      boolean result = true;
      try
      {
         renditionAdd.addRendition(sysObj, rendition);
      }
      catch (Exception e)
      {
         Log.logWarning(this, e);
         Log.logWarning(this, "An exception occurred and ignored while adding " + msgBody + ". Continue to next document.");
         result = false;
      }
      Log.logDebug(this, "Added " + msgBody);
      return result;
   }

   /**
    * replace the rendition for the document
    *
    * @param sysObj
    *           the document
    * @param rendition
    *           the rendition to be added
    */
   boolean replaceRendition(IDfSysObject sysObj, RenditionFile rendition)
   {
      Log.logDebug(this, "Replacing " + msgBody);
      boolean result = true;
      try
      {
         renditionReplace.replaceRendition(sysObj, rendition);
      }
      catch (Exception e)
      {
         Log.logWarning(this, e);
         Log.logWarning(this, "An exception occurred and ignored while replacing " + msgBody + ". Continue to next document.");
         result = false;
      }
      Log.logDebug(this, "Replaced " + msgBody);
      return result;
   }

   /**
    * queue a request for PS-to-PDF transformation of the document
    * 
    * @param sysObj
    *           the document
    */
   boolean queuePS2PDFTransformation(IDfSysObject sysObj)
   {
      // With no profile the method returns false without logging, and run() records the document
      // as a transformation failure.
      if (profileObj == null)
         return false;
      String msgBody = "request for PS-to-PDF for " + SysObjectTask.toNameIdNType(sysObj);
      Log.logDebug(this, "Queuing " + msgBody);
      boolean result = false;
      try
      {
         // queue the request of transformation from ps to pdf
         result = transformTask.transform(
            sysObj.getObjectId().getId(), //source ID
            profileObj.getObjectId().getId(), //profile ID
            ContentFormat.POSTSCRIPT_FORMAT, // from ps
            ContentFormat.POSTSCRIPT_FORMAT, // target ps
            getSequenceParameters()); //sequence params
         // A false return is turned into an exception so the single catch below logs it the same
         // way as a thrown error.
         if (!result)
         {
            throw new Exception("Call to queue a request for PS-to-PDF transformation failed. ");
         }
      }
      catch (Exception e)
      {
         Log.logWarning(this, e);
         Log.logWarning(this, "An exception occurred while queueing " + msgBody + ". Continue to next document.");
         result = false;
      }
      Log.logDebug(this, "Queued " + msgBody);
      return result;
   }

   /**
    * Send messages of warning for renditions addition or postscript transformation failure.
    */
   void sendDialog()
   {
      // Builds up to two messages, one per failure list, each a localized prefix followed by one
      // line per failed document.
      ResourceBundle resources = fsContext.getResourceBundle();
      String clientLineSeparator = fsContext.getClientLineSeparator();
      // rendition addition errors
      try
      {
         // Each section has its own try block, so an error while building the first message does
         // not stop the second.
         if (failedRenditionOperation.size() > 0)
         {
            String localizedMsg = resources.getString("AddPSRenditionFailedPrefix");
            StringBuffer theMessage = new StringBuffer();
            theMessage.append(localizedMsg);
            theMessage.append(clientLineSeparator);

            // for each ps rendition operation failures
            Set entries = failedRenditionOperation.entrySet();
            Iterator iter = entries.iterator();
            while (iter.hasNext())
            {
               Map.Entry entry = (Map.Entry) iter.next();
               IDfSysObject sysObj = (IDfSysObject) entry.getKey();
               RenditionFile rendition = (RenditionFile) entry.getValue();
               Object[] formatArgs =
                  {SysObjectTask.toNameIdNType(sysObj), rendition.getLocalFile().getAbsolutePath()};
               // The exception object is only used to format the localized "AddPSRenditionFailed"
               // text from the document's name, ID and type and the file path; it is never thrown.
               FileSetException fse =
                  new FileSetException(fsContext.getResourceBundle(), "AddPSRenditionFailed", formatArgs, null);
               theMessage.append(fse.getLocalizedMessage());
               theMessage.append(clientLineSeparator);
            }

            ImportToDocbaseThread.sendDialog(this, fsContext.getResourceBundle(), theMessage.toString(),
               1, fsContext.getClientIPAddress());
         }
      }
      catch (Exception e)
      {
         Log.printStackTrace(this, e, 9);
         Log.logWarning(this, "Failed to construct warning messages on failed rendition addition. Exception occurred and ignored.");
      }

      // queuing errors
      try
      {
         // Lists the name, ID and type of each document whose transformation request failed, one
         // per line.
         if (failedPdfTransformation.size() > 0)
         {
            String localizedMsg = resources.getString("PS2PDFFailedPrefix");
            StringBuffer theMessage = new StringBuffer();
            theMessage.append(localizedMsg);
            theMessage.append(clientLineSeparator);

            // for each document
            for (int i = 0; i < failedPdfTransformation.size(); i++)
            {
               IDfSysObject sysObj = (IDfSysObject) failedPdfTransformation.get(i);
               theMessage.append(SysObjectTask.toNameIdNType(sysObj));
               theMessage.append(clientLineSeparator);
            }

            ImportToDocbaseThread.sendDialog(this, fsContext.getResourceBundle(), theMessage.toString(),
               1, fsContext.getClientIPAddress());
         }
      }
      catch (Exception e)
      {
         Log.printStackTrace(this, e, 9);
         Log.logWarning(this, "Failed to construct warning messages on failed ps-pdf transformation request. Exception occurred and ignored.");
      }

   }
}
