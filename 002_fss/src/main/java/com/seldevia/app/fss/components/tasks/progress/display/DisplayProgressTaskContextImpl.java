package com.seldevia.app.fss.components.tasks.progress.display;

import com.seldevia.uc.impl.components.tasks.BaseTaskContextImpl;

import java.util.Locale;

/**
 * Progress dialog settings. Every value except the Locale is stored as a string parameter and
 * parsed back on each read.
 */
public class DisplayProgressTaskContextImpl 
	extends BaseTaskContextImpl
	implements IDisplayProgressTaskContext {

	/**
	 * @return Returns a boolean as to whether the progress dialog is indeterminate.
	 */
	public boolean isIndeterminate() {
		String indeterminateStr = this.getParameter(INDETERMINATE);
		// The Boolean parse yields true only for "true" in any letter case. A missing value or any
		// other text gives false.
		return (new Boolean( indeterminateStr )).booleanValue();
	}
	/**
	 * Sets the indeterminate flag.
	 */
	public void setIndeterminate(boolean indeterminate) {
		this.setParameter( INDETERMINATE, String.valueOf( indeterminate ) );
	}
	/**
	 * @return Returns the maximum value for the progress dialog.
	 */
	public int getMaximumValue() {
		String maxValueStr = this.getParameter(MAX_VALUE);
		// Throws NumberFormatException if MaxValue was never set or is not an integer, so
		// setMaximumValue must be called before this is read.
		return Integer.parseInt( maxValueStr );
	}
	/**
	 * Sets the maximum value for the progress dialog.
	 */
	public void setMaximumValue(int maxValue) {
		this.setParameter( MAX_VALUE, String.valueOf( maxValue ) );
	}
	/**
	 * @return Boolean indicating whether the elapsed time should be displayed.
	 */
	public boolean isDisplayElapsedTime() {
		String displayElapsedStr = this.getParameter(DISPLAY_ELAPSED);
		return (new Boolean( displayElapsedStr )).booleanValue();
	}
	/**
	 * Sets the flag indicating whether the elapsed time should be displayed.
	 */
	public void setDisplayElapsedTime(boolean displayElaped) {
		this.setParameter( DISPLAY_ELAPSED, String.valueOf( displayElaped ) );
	}
	/**
	 * @return Return the status message to be displayed.
	 */
	public String getStatusMessage() {
		return this.getParameter(STATUS_MESSAGE);
	}
	/**
	 * Sets the status message to be displayed.
	 */
	public void setStatusMessage(String statusMessage) {
		this.setParameter(STATUS_MESSAGE, statusMessage);
	}
	/**
	 * @return Returns the title of the progress dialog.
	 */
	public String getTitle() {
		return this.getParameter(TITLE);
	}
	/**
	 * Sets the title of the progress dialog.
	 */
	public void setTitle(String title) {
		this.setParameter(TITLE, title);
	}
	/**
	 * @return Returns a key value to reference this dialog in the service.
	 */
	public String getKey() {
		return this.getParameter(KEY);
	}
	/**
	 * Sets the key value to be used to reference this dialog in the service.
	 */
	public void setKey(String key) {
		this.setParameter(KEY, key);
	}
	/**
	 * @return Return the Locale for this dialog box
	 */
	public Locale getLocale() {
		// The Locale is stored as an object rather than a string, so it is read with
		// getParameterObject and cast back.
		return (Locale)this.getParameterObject(LOCALE);
	}
	/**
	 * Sets the Locale for this dialog box
	 */
	public void setLocale(Locale theLocale) {
		this.setParameter(LOCALE, theLocale);
	}
        
    public boolean isAlwaysOnTop() {
        String isAlwaysOnTopStr = this.getParameter(ALWAYS_ON_TOP);
        // An unset flag reads as false, so the dialog is not kept on top by default.
        return (new Boolean(isAlwaysOnTopStr)).booleanValue();
    }
    
    public void setAlwaysOnTop(boolean isAlwaysOnTop) {
        this.setParameter(ALWAYS_ON_TOP, String.valueOf(isAlwaysOnTop));
        
    }

}
