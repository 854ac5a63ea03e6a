package com.seldevia.app.fss.components.services.importdocbase;

import com.seldevia.app.common.util.logging.Log;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Carries two texts: getMessage() comes from the English log bundle, getLocalizedMessage() from
 * the caller's bundle.
 */
public class FileSetException extends Exception
{
	static String LineSeparator = System.getProperty("line.separator");
	static ResourceBundle logResource;
	private String localizedMsg;
	private String resourceKey;

	static {
		try {
			logResource = ResourceBundle.getBundle("com.seldevia.app.fss.resources.ImportToDocbaseResources", Locale.ENGLISH);
		}
		catch ( MissingResourceException e ) {
			Log.logFatalError(e);
		}
	}

	FileSetException(String msg, Exception cause) {
		super(msg);
		localizedMsg = msg;
		initCause(cause);
	}

	FileSetException(ResourceBundle resourceBundle, String key, Exception cause) {
		super(getDefaultMessage(key));
		resourceKey = key;
		try {
			// A missing key or bundle does not fail construction. It yields a placeholder message
			// naming the key.
			localizedMsg = resourceBundle.getString(key);
		}
		catch ( Exception e ) {
			Log.logError( this, e );
			localizedMsg = new StringBuffer().append("Localized message is missing. Key = ").append(key).toString();
		}
		initCause(cause);
	}

	/**
	 * The same args fill both messages. The localized one is formatted with the bundle's locale.
	 */
	FileSetException(ResourceBundle resourceBundle, String key, Object [] args, Exception cause) {
		super(getDefaultMessage(key, args));
		resourceKey = key;
		String pattern = null;
		try {
			pattern = resourceBundle.getString(key);
		}
		catch ( Exception e ) {
			Log.logError( this, e );
		}
		if ( pattern != null ) {
			MessageFormat format = new MessageFormat(pattern, resourceBundle.getLocale());
			localizedMsg = format.format(args);
		}
		else {
			localizedMsg = new StringBuffer().append("Localized message is missing. Key = ").append(key).toString();
		}
		initCause(cause);
	}

	void logError(Object that, String header)
	{
		log(that, header, Log.ERROR);
	}

	void logError(Object that)
	{
		logError(that, null);
	}

	void logError()
	{
		logError(null, null);
	}

	void logFatalError(Object that, String header)
	{
		log(that, header, Log.FATAL);
	}

	void logFatalError(Object that)
	{
		logFatalError(that, null);
	}

	void logFatalError()
	{
		logFatalError(null, null);
	}

	void logWarning(Object that, String header)
	{
		log(that, header, Log.WARNING);
	}

	void logWarning(Object that)
	{
		logWarning(that, null);
	}

	void logWarning()
	{
		logWarning(null, null);
	}


	/**
	 * The header gets a trailing space and the cause goes on its own indented line, e.g. "Failed
	 * to lock X. <message>" then "    Cause: <cause>".
	 */
	void log(Object that, String header, int severity) {
		String logMsg = new StringBuffer().append(
				( (header == null)? "": new StringBuffer().append(header).append(" ").toString())).append(
				getMessage()).append(
				( (getCause() == null)? "": new StringBuffer().append(LineSeparator).append("    Cause: ").append(
						getCause()).toString())).toString();

		if (that == null) {
			switch ( severity ) {
				case Log.WARNING:
					Log.logWarning(logMsg);
					break;
				case Log.ERROR:
					Log.logError(logMsg);
					break;
				case Log.FATAL:
					Log.logFatalError(logMsg);
					break;
				case Log.INFORM:
					Log.logInform(logMsg);
					break;
				case Log.DEBUG:
					Log.logDebug(logMsg);
					break;
				default:
					Log.logVerboseDebug(logMsg);
			}
		}
		else {
			switch ( severity ) {
				case Log.WARNING:
					Log.logWarning(this, logMsg);
					break;
				case Log.ERROR:
					Log.logError(this, logMsg);
					break;
				case Log.FATAL:
					Log.logFatalError(this, logMsg);
					break;
				case Log.INFORM:
					Log.logInform(this, logMsg);
					break;
				case Log.DEBUG:
					Log.logDebug(this, logMsg);
					break;
				default:
					Log.logVerboseDebug(this, logMsg);
			}
		}
	}

	static String getDefaultMessage(String key) {
		try {
			return logResource.getString(key);
		}
		catch ( Exception e ) {
			return new StringBuffer().append("Message is missing. Key = ").append(key).toString();
		}
	}


	/**
	 * A missing key returns the placeholder without formatting. Otherwise the pattern is formatted
	 * with the default locale.
	 */
	static String getDefaultMessage(String key, Object [] args) {
		String pattern, msg;
		try {
			pattern = logResource.getString(key);
		}
		catch ( Exception e ) {
			return new StringBuffer().append("Message is missing. Key = ").append(key).toString();
		}
		MessageFormat format = new MessageFormat(pattern);
		msg = format.format(args);
		return msg;
	}

   public String getLocalizedMessage() {
	  return localizedMsg;
	}

	/**
	 * Follows the cause chain to the deepest cause. Returns null when there is no cause.
	 */
	public  Throwable getLastCause() {
		Throwable lastCause = getCause();
		if ( lastCause != null ) {
			while ( lastCause.getCause() != null ) {
				lastCause = lastCause.getCause();
			}
		}
		return lastCause;
	}
}
