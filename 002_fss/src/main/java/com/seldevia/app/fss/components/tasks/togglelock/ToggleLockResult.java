package com.seldevia.app.fss.components.tasks.togglelock;

import java.io.Serializable;

/**
 * Outcome of locking or unlocking a single object. The success flag, not the result code, decides
 * whether the object counts as failed. LOCKED_BY_ANOTHER_USER is the only code that is reported
 * together with a failed request.
 */
public class ToggleLockResult implements Serializable {

  private boolean myRequestSuccessful;
  private String  myObjectPath;
  private int     myResultCode;
  private String  myErrorMessage;

  // Locking and unlocking result codes.
  //
  public static final int ALREADY_LOCKED_BY_ME     = 0;
  public static final int NOT_LOCKED               = 1;
  public static final int SUCCESSFULLY_LOCKED      = 2;
  public static final int SUCCESSFULLY_UNLOCKED    = 3;
  public static final int LOCKED_BY_ANOTHER_USER   = 4;


  /*
   * Returns true if this locking operation was successful (regardless of result code); 
   * otherwise, returns false.
   */
  public boolean isSuccessful() {
    return myRequestSuccessful;
  }


  /*
   * If theRequestSuccessful is true, indicates that this locking operation was successful 
   * (regardless of result code); otherwise, if theRequestSuccessful is false, indicates 
   * that this locking operation failed.
   *
   * @param theRequestSuccessful - If true, this locking operation was successful 
   *                               (regardless of result code).
   */
  public void setSuccessful(boolean theRequestSuccessful) {
    myRequestSuccessful = theRequestSuccessful;
  }


  /*
   * Returns the path to the object that was locked or unlocked by this operation.
   */
  public String getObjectPath() {
    return myObjectPath;
  }


  /*
   * Sets the path to the object that was locked or unlocked by this operation.
   *
   * @param theObjectPath - The docbase path to the object. 
   */
  public void setObjectPath(String theObjectPath) {
    myObjectPath = theObjectPath;
  }


  /*
   * Returns one of the defined result codes that describes the result of this operation.
   */
  public int getResultCode() {
    // A result whose operation threw keeps the default code 0, which has the same value as
    // ALREADY_LOCKED_BY_ME. Check isSuccessful before reading the code.
    return myResultCode;
  }


  /*
   * Sets the result code after locking or unlocking an object.
   *
   * @param theResultCode - One of the defined result codes.
   */
  public void setResultCode(int theResultCode) {
    myResultCode = theResultCode;
  }


  /*
   * Returns the error message (exception message) if this operation failed.
   */
  public String getErrorMessage() {
    return myErrorMessage;
  }


  /*
   * Sets the error message (exception message) if this operation failed.
   *
   * @param theErrorMessage - The error message (exception message) that failed this operation.
   */
  public void setErrorMessage(String theErrorMessage) {
    myErrorMessage = theErrorMessage;
  }
}
