package com.seldevia.app.fss.components.services.smb.filecachemonitor;

import com.seldevia.app.fss.components.services.smb.drivers.jlan.FSSFileInfo;

/**
 * Interface to the cache monitor.
 */
public interface ICacheMonitor
{
    /**
     * Sets the flag for that file that it is ready to be imported into the
     * repository
     *
     * @param filename name of the file
     */
    public void setFileReady(String filename);

    /**
     * Checks whether or not the file is ready to be imported into the repository
     *
     * @param filename name of the file
     * @return true means the file is ready to be imported
     */
    public boolean isFileReady(String filename);

    /**
     * Sets the flag for that file that it is hidden
     *
     * @param filename name of the file
     */
    public void setFileHidden(String filename);

    /**
     * Checks whether or not the file is hidden
     *
     * @param filename name of the file
     * @return true means the file is hidden
     */
    public boolean isFileHidden(String filename);

    /**
     * Inform the CacheMonitor That the user is about to create a file
     *
     * @param filename
     */
    public void creatingFile(String filename);

    /**
     * Inform the CacheMonitor That the user is about to create a directory
     *
     * @param filename
     */
    public void creatingDirectory(String filename);

    /**
     * Inform the CacheMonitor That the user is about to open a file
     *
     * @param filename
     */
    public void openingFile(String filename);

    /**
     * Inform the CacheMonitor That the user is about to read a file
     *
     * @param filename
     */
    public void readingFile(String filename);

    /**
     * Inform the CacheMonitor That the user is about to write a file
     *
     * @param filename
     * @param bytesWritten number of bytes written
     */
    public void writingFile(String filename, int bytesWritten);

    /**
     * Inform the CacheMonitor That the user is about to delete a file
     *
     * @param filename
     */
    public void deletingFile(String filename);

    /**
     * Inform the CacheMonitor That the user is about to close a file
     *
     * @param filename
     */
    public void closingFile(String filename);

    /**
     * Inform the CacheMonitor That the user is about to rename a file
     *
     * @param filename
     */
    public void renamingFile(String filename);

    /**
     * Inform the CacheMonitor That the user is about to set information on a file
     *
     * @param filename
     * @param theInfo file information
     */
    public void setFileInformation(String filename, FSSFileInfo theInfo);

    /**
     * Inform the CacheMonitor That the user is about to truncate a file
     *
     * @param filename
     */
    public void truncatingFile(String filename);

    /**
     * Indicate to the Cache Monitor whether there is still a file in
     * the cache that has write activity associated with it
     *
     * @return true means there is a file that has write activity
     */
    public boolean hasWriteActivity();

    /**
     * Removes a record from the cache monitor system.
     *
     * @param filename name of file
     */
    public void removeRecord(String filename);

    /**
     * Removes the contents of the cache monitor
     */
    public void clear();

    /**
     * Dumps the state of the associated Cache Monitor
     *
     * @return the dumped state
     */
    public String dump();

    /**
     * Checks to see if the filename in question is being monitored
     * @param filename Name of the file
     * @return true means the file is being Monitored
     */
    public boolean isMonitored(String filename);
}
