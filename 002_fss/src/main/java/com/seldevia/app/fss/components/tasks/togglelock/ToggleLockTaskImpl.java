package com.seldevia.app.fss.components.tasks.togglelock;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.services.smb.objectcache.FSSObjectCache;
import com.seldevia.app.fss.components.services.smb.util.DocbaseObject;
import com.seldevia.app.fss.components.services.smb.util.FSSPathConverter;
import com.seldevia.uc.framework.components.task.ITaskContext;
import com.seldevia.uc.impl.components.tasks.BaseTaskImpl;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * Locks or unlocks the objects named in an IToggleLockTaskContext. A folder or cabinet is expanded
 * one level, to the non-folder objects it directly contains.
 */
public class ToggleLockTaskImpl extends BaseTaskImpl {

  /*
   * Toggles the lock state on the specified object paths.
   */
  protected void processImpl(ITaskContext theCtxt) {

    int theErrorCode = 0;
    IToggleLockTaskResult theResult = (IToggleLockTaskResult) theCtxt.getResult();
    IToggleLockTaskContext theLockCtxt = null;

    if (theCtxt instanceof IToggleLockTaskContext) {
      theLockCtxt = (IToggleLockTaskContext) theCtxt;
      execute(theLockCtxt, theResult);
    }
    else {
      // Any other context type gets error code -1 and no lock results.
      theErrorCode = -1;
      theResult.setErrorCode(theErrorCode);
      theResult.setErrorMessage("Invalid Task Context");
    }

    if (theLockCtxt != null) {
      theLockCtxt.setResult(theResult);
    }
  }


  /**
   * Resolves every path before locking anything, and adds results in the order of the expanded
   * list. For example, the paths {"/C/f", "/C/d.txt"}, where f holds a.txt and subfolder g, give
   * results for /C/f/a.txt and then /C/d.txt. g is skipped because expansion is not recursive.
   */
  private void execute(IToggleLockTaskContext theLockCtxt, IToggleLockTaskResult theResult) {

    Vector theResults = new Vector();
    boolean isLocking = theLockCtxt.isLocking();
    FSSSessionKey theKey = theLockCtxt.getSessionKey();

    // Any cabinet or folder specified in the list of objects to lock is expanded
    // to the non-folder objects it directly contains.
    //
    Vector theObjectsToLock = new Vector();
    String[] thePaths = theLockCtxt.getObjectPaths();

    // Get all objects for all items in the list.
    //
    for (int i = 0; i < thePaths.length; i++) {

      String thePath = thePaths[i];
      String theSMBPath = FSSPathConverter.docbaseToSMB(thePath);
      DocbaseObject theObject = FSSObjectCache.get(theKey, theSMBPath);

      // If a cabinet or folder object is specified, get the objects directly
      // contained in it.
      //
      if (theObject.isPersistent() && (theObject.isCabinet() || theObject.isFolder())) {

        // If listing one folder fails, the error is logged and only that folder is skipped; the
        // remaining paths are still processed. Children already added before the failure stay in
        // the list.
        try {
          Collection theContents = theObject.getFolderContents(theKey);

          Iterator theIterator = theContents.iterator();

          while (theIterator.hasNext()) {

            DocbaseObject theChildObject = (DocbaseObject) theIterator.next();

            // If the child is not a folder or cabinet, create an instance using the selected
            // folder path for this one.  This version will have a complete path to the object.
            //
            if ((! theChildObject.isCabinet()) && (! theChildObject.isFolder())) {
              // The child path is built from the path the caller gave, so results report paths in
              // the caller's form. For example, "/Cab/Fold" plus "a.doc" gives "/Cab/Fold/a.doc".
              String theChildPath = new StringBuffer().append(thePath)
                                                      .append("/")
                                                      .append(theChildObject.getObjectName())
                                                      .toString();
              theObjectsToLock.addElement(new DocbaseObjectInfo(theChildObject, theChildPath));
            }

          } // while folder contents
        }
        catch (Exception theError) {
          Log.logError(this, theError);
        }

      }
      else {    // Not a folder or cabinet.
        theObjectsToLock.addElement(new DocbaseObjectInfo(theObject, thePath));
      }
    }

    // The objects may now be locked since all folders and cabinets have been resolved
    // to the objects they contain.
    //
    for (int i = 0; i < theObjectsToLock.size(); i++) {
      DocbaseObjectInfo theDocbaseObj = (DocbaseObjectInfo) theObjectsToLock.get(i);
      // Each object is handled on its own, so one failure does not stop the rest.
      ToggleLockResult theLockResult = lockObject(theKey, theDocbaseObj, isLocking);
      theResults.addElement(theLockResult);
    }

    theResult.setLockResults(theResults);
  }

  /**
   * Never throws. Any exception becomes an unsuccessful result that carries the exception message
   * and the object's path.
   */
  private ToggleLockResult lockObject(FSSSessionKey theKey, 
                                      DocbaseObjectInfo theDbObjectInfo, 
                                      boolean isLocking) {

    ToggleLockResult theResult = new ToggleLockResult();

    try {

      DocbaseObject theObject = theDbObjectInfo.getDocbaseObject();
      theResult.setObjectPath(theDbObjectInfo.getPath());

      if (isLocking) {                                  // Locking.

        // An object already locked by me is reported as such and not locked again;
        // it does not count as an error.
        //
        if (theObject.isLockedByMe()) {
          theResult.setResultCode(ToggleLockResult.ALREADY_LOCKED_BY_ME);
        }
        else {
          theObject.lock();
          theResult.setResultCode(ToggleLockResult.SUCCESSFULLY_LOCKED);
        }

        // Lock operations always succeed, unless an exception is thrown.
        //
        theResult.setSuccessful(true);
      }
      else {                                            // unlocking

        // Unlocking has three cases: an unlocked object counts as success, an object locked by
        // another user is a failure without an exception, and only an object locked by me is
        // actually unlocked.
        if (! theObject.isLocked()) {
          theResult.setResultCode(ToggleLockResult.NOT_LOCKED);
          theResult.setSuccessful(true);
        }
        else if ((! theObject.isLockedByMe()) && theObject.isLocked()) {
          theResult.setResultCode(ToggleLockResult.LOCKED_BY_ANOTHER_USER);
          theResult.setSuccessful(false);
        }
        else {
          theObject.unlock();
          theResult.setResultCode(ToggleLockResult.SUCCESSFULLY_UNLOCKED);
          theResult.setSuccessful(true);
        }
      }
    }
    catch (Exception theError) {
      Log.logError(this, theError);
      theResult.setErrorMessage(theError.getMessage());
      theResult.setSuccessful(false);
    }

    return theResult;
  }


  class DocbaseObjectInfo {

    private DocbaseObject myDocbaseObject;
    private String myPath;

    public DocbaseObjectInfo(DocbaseObject theDocbaseObject, String thePath) {
      myDocbaseObject = theDocbaseObject;
      myPath = thePath;
    }

    public DocbaseObject getDocbaseObject() {
      return myDocbaseObject;
    }

    public String getPath() {
      return myPath;
    }

  }
}
