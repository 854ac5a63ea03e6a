package com.seldevia.app.fss.components.services.preferences.impl.xmlhandlers;

import com.seldevia.app.common.util.logging.Log;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Class that handles error logging for the fss preference xml documents.
 * This handler logs warnings, errors and fatal errors with the Log class
 * without throwing.
 */

public class PreferencesErrorHandler
	implements ErrorHandler
{
   ///////////////////////////////////////////////////////////
   // ErrorHandler interface
   ///////////////////////////////////////////////////////////
   
   /**
    * Logs the warning.
    * @param exception exception to log of type SAXParseException.
    */
   public void warning(SAXParseException exception)
      throws SAXException
   {
      Log.logWarning(this, exception);
   }
   
   /**
    * Logs the error.
    * @param exception exception to log of type SAXParseException.
    */
   public void error(SAXParseException exception)
      throws SAXException
   {
      // Not rethrowing lets parsing continue past recoverable errors, so a file with such errors
      // can still produce preferences.
      Log.logError(this, exception);
   }
   
   /**
    * Logs the fatal error.
    * @param exception exception to log of type SAXParseException.
    */
   public void fatalError(SAXParseException exception)
      throws SAXException
   {
      // Even without a rethrow, a SAX parser may stop after a fatal error. Any exception that
      // results reaches the catch in loadPreferenceFile.
      Log.logFatalError(this, exception);
   }


}
