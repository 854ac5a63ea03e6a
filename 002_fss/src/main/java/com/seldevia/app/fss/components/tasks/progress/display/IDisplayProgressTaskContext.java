package com.seldevia.app.fss.components.tasks.progress.display;

import com.seldevia.uc.framework.components.task.ITaskContext;

import java.util.Locale;

/**
 * Settings that DisplayProgressTaskImpl reads to build, register and open a progress dialog.
 */
public interface IDisplayProgressTaskContext extends ITaskContext 
{

	/**
	 * Parameter names. In DisplayProgressTaskContextImpl, all values except LOCALE are stored as
	 * strings.
	 */
	public final String INDETERMINATE = "Indeterminate";
	/**
	 * This must be set even for indeterminate dialogs, because the task always reads it.
	 */
	public final String MAX_VALUE = "MaxValue";
	public final String DISPLAY_ELAPSED = "DisplayElapsed";
	public final String STATUS_MESSAGE = "StatusMessage";
	public final String TITLE = "Title";
	public final String KEY = "Key";
    	/**
    	 * This must be set, because the task reads the Locale's display name unconditionally.
    	 */
    	public final String LOCALE = "Locale";
    	public final String ALWAYS_ON_TOP = "AlwaysOnTop";
    
	/**
	 * @return Returns a boolean as to whether the progress dialog is indeterminate.
	 */
	public boolean isIndeterminate();
	/**
	 * Sets the indeterminate flag.
	 */
	public void setIndeterminate(boolean indeterminate);
	/**
	 * @return Returns the maximum value for the progress dialog.
	 */
	public int getMaximumValue();
	/**
	 * Sets the maximum value for the progress dialog.
	 */
	public void setMaximumValue(int maxValue);
	/**
	 * @return Boolean indicating whether the elapsed time should be displayed.
	 */
	public boolean isDisplayElapsedTime();
	/**
	 * Sets the flag indicating whether the elapsed time should be displayed.
	 */
	public void setDisplayElapsedTime(boolean displayElaped);
	/**
	 * @return Return the status message to be displayed.
	 */
	public String getStatusMessage();
	/**
	 * Sets the status message to be displayed.
	 */
	public void setStatusMessage(String statusMessage);
	/**
	 * @return Returns the title of the progress dialog.
	 */
	public String getTitle();
	/**
	 * Sets the title of the progress dialog.
	 */
	public void setTitle(String title);
	/**
	 * @return Returns a key value to reference this dialog in the service.
	 */
	public String getKey();
	/**
	 * Sets the key value to be used to reference this dialog in the service.
	 */
	public void setKey(String key);
	/**
	 * @return Return the Locale for this dialog box
	 */
	public Locale getLocale();
	/**
	 * Sets the Locale for this dialog box
	 */
	public void setLocale(Locale theLocale);
    
    /**
     * Applied to either kind of dialog. Left unset, it reads as false.
     */
    public boolean isAlwaysOnTop();
    public void setAlwaysOnTop(boolean alwaysOnTop);
    
}
