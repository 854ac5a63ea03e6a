package com.seldevia.app.fss.components.services.smb.filecachemonitor;

import java.io.File;

/**
 * Interface to an IFileMonitor.  There is an instance for each file that is
 * opened or created.
 */
public interface IFileMonitor
{
    /**
     * Inform the FileMonitor That the user is about to create a file
     */
    public void creatingFile();

    /**
     * Inform the FileMonitor That the user is about to create a directory
     */
    public void creatingDirectory();

    /**
     * Inform the FileMonitor That the user is about to open a file
     */
    public void openingFile();

    /**
     * Inform the FileMonitor That the user is about to read a file
     */
    public void readingFile();

    /**
     * Inform the FileMonitor That the user is about to write a file
     *
     * @param bytesWritten - the number of bytes written to the file
     */
    public void writingFile(int bytesWritten);

    /**
     * Inform the FileMonitor That the user is about to delete a file
     */
    public void deletingFile();

    /**
     * Inform the FileMonitor That the user is about to close a file
     */
    public void closingFile();

    /**
     * Inform the FileMonitor That the user is about to rename a file
     */
    public void renamingFile();

    /**
     * Inform the FileMonitor That the user is about to truncate a file
     */
    public void truncatingFile();

    /**
     * Checks to see if a file is ready to be put into the file system.
     *
     * @return true means the file is ready to be put into the file system
     */
    public boolean isReady();

    /**
     * Checks to see if the file in question is actually a directory or not.
     *
     * @return true means that the file is really a directory
     */
    public boolean isDirectory();

    /**
     * Gets the name of the underlying file that this FileMonitor is
     * associated with.
     *
     * @return the name of the underlying file
     */
    public String getFilename();

    /**
     * Gets the current state of the FileMonitor
     *
     * @return the state
     */
    public int getState();


    /**
     * Gets the file in question
     *
     * @return the File object that is associated with this FileMonitor
     */
    public File getFile();


    /**
     * Method that determines whether the underlying file has never
     * been written to.
     *
     * @return boolean indicating whether the underlying file has never been
     *         written to
     */
    public boolean isNeverWritten();


    /**
     * Method that is used to check if the underlying file is
     * actively being written to.
     *
     * @return  boolean indicating whether the underlying file is
     *          actively being written to
     */
    public boolean hasWriteActivity();


    /**
     * Method that is used to check whether the underlying file write
     * activity is finished.
     */
    public boolean isFinished();


    /**
     * Method that is used to set the FileInformation object within a
     * file write record.
     */
    public void setFileInformation();


    /**
     * Method that retrieves the File Write Record from this file
     * monitor.
     *
     * @return FileWriteRecord object containing the details of the
     *         file monitor.
     */
    public FileWriteRecord getFileWriteRecord();


    /**
     * Sets the File Write Record for this file monitor.
     *
     * @param theRecord file write record containing details of the
     *        file monitor.
     */
    public void setFileWriteRecord(FileWriteRecord theRecord);
}
