/*
 * A checked exception with the four standard Exception constructors, which pass an optional
 * message and cause to the superclass.
 */
package com.seldevia.app.fss.components.services.smb.util.diskinfo;

public class DiskInfoException extends Exception {

   public DiskInfoException() {
   }

   public DiskInfoException(String s) {
      super(s);
   }

   public DiskInfoException(Throwable cause) {
      super(cause);
   }

   public DiskInfoException(String message, Throwable cause) {
      super(message, cause);
   }

}
