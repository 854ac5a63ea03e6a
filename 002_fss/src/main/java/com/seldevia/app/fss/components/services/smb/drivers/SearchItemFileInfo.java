package com.seldevia.app.fss.components.services.smb.drivers;

import com.seldevia.app.fss.components.services.smb.util.DocbaseObject;

import java.util.Date;

/**
 * Holds type/attribute info about items received from a search or query
 *
 */
public class SearchItemFileInfo {

	// logical name (placeholder for display name and attributes for clarity in code)
	private String myObjectName = "";

	// logical name minus the '.extension'
	private String myDisplayName = "";

	// documentum creation date for attributes and display
	private long myCreationDate;
	// documentum last access date for attributes and display
	private long myLastAccessedDate;
	// documentum modification (last change) date for attributes and display
	private long myModificationDate;
	// physical length of the content file (0 for folder)
	private long myFileSize;

	// is this object a folder (true) or a doocument (false)
	private boolean myItemIsFolder;
	// is this object read_only (true) or writable (false)
	private boolean myItemIsReadOnly;

    /**
     * Kept on its own; getFileAttributes does not include it.
     */
    private boolean myItemIsHidden;

    private DocbaseObject myDocbaseObject;

	// holds the dm_objectid value of this item
	private String myDocbaseId;

	/**
	 * New items start as current; only setStale changes this.
	 */
	private boolean myInfoIsStale = false;

	/**
	 * Names default to empty strings, dates and size to 0 and flags to false. The docbase id,
	 * docbase object and SMB path display name default to null.
	 */
	public SearchItemFileInfo() {
		super();
	}

	/**
	 * @return Returns the objectName.
	 */
	public String getObjectName() {
		return myObjectName;
	}
	/**
	 * @param theObjectName The objectName to set.
	 */
	public void setObjectName(String theObjectName) {
		this.myObjectName = theObjectName;
	}

	/**
	 * @return Returns the displayName.
	 */
	public String getDisplayName() {
		return myDisplayName;
	}
	/**
	 * @param theDisplayName The displayName to set.
	 */
	public void setDisplayName(String theDisplayName) {
		this.myDisplayName = theDisplayName;
	}

	/**
	 * @return Returns the creationDate.
	 */
	public long getCreationDate() {
		return myCreationDate;
	}
	/**
	 * @param theCreationDate The creationDate to set.
	 */
	public void setCreationDate(long theCreationDate) {
		this.myCreationDate = theCreationDate;
	}
	/**
	 * @param theCreationDate The creationDate to set.
	 */	
	public void setCreationDate(Date theCreationDate) {
		// A null date leaves the previous value in place, which is 0 for a new item.
		if(theCreationDate != null)
			this.myCreationDate = theCreationDate.getTime();
	}
	/**
	 * @return Returns the lastAccessedDate.
	 */
	public long getLastAccessedDate() {
		return myLastAccessedDate;
	}
	/**
	 * @param theLastAccessedDate The lastAccessedDate to set.
	 */
	public void setLastAccessedDate(long theLastAccessedDate) {
		this.myLastAccessedDate = theLastAccessedDate;
	}
	/**
	 * @param theLastAccessedDate The lastAccessedDate to set.
	 */	
	public void setLastAccessedDate(Date theLastAccessedDate) {
		// Same null rule as setCreationDate: null keeps the old value.
		if(theLastAccessedDate != null)
			this.myLastAccessedDate = theLastAccessedDate.getTime();
	}
	/**
	 * @return Returns the modificationDate.
	 */
	public long getModificationDate() {
		return myModificationDate;
	}
	/**
	 * @param theModificationDate The modificationDate to set.
	 */
	public void setModificationDate(long theModificationDate) {
		this.myModificationDate = theModificationDate;
	}
	/**
	 * @param theModificationDate The modificationDate to set.
	 */	
	public void setModificationDate(Date theModificationDate) {
		// Same null rule: null keeps the old value.
		if(theModificationDate != null)
			this.myModificationDate = theModificationDate.getTime();
	}
	/**
	 * @return Returns the fileSize.
	 */
	public long getFileSize() {
		return myFileSize;
	}
	/**
	 * @param theFileSize The fileSize to set.
	 */
	public void setFileSize(long theFileSize) {
		this.myFileSize = theFileSize;
	}
	/**
	 * @return Returns whether the item is a folder.
	 */
	public boolean isFolder() {
		return myItemIsFolder;
	}
	/**
	 * @param theItemIsFolder Whether the item is a folder.
	 */
	public void setIsFolder(boolean theItemIsFolder) {
		this.myItemIsFolder = theItemIsFolder;
	}
	/**
	 * @return Returns the isReadOnly.
	 */
	public boolean isReadOnly() {
		return myItemIsReadOnly;
	}
	/**
	 * @param theItemIsReadOnly The isReadOnly to set.
	 */
	public void setIsReadOnly(boolean theItemIsReadOnly) {
		this.myItemIsReadOnly = theItemIsReadOnly;
	}

    /**
     * @return Return whether it is hidden or not
     */
    public boolean isHidden() {
        return myItemIsHidden;
    }

    public void setIsHidden(boolean theItemIsHidden) {
    	this.myItemIsHidden = theItemIsHidden;
    }

    /**
     * Builds SMB file attribute bits, 16 for a directory and 1 for read only. The folder test
     * wins, so a read-only folder gives 16, not 17, and a writable file gives 0. The hidden flag
     * is not added.
     */
    public int getFileAttributes() {
        int theFattr = 0;
        
        if (isFolder()) {
            // directory attribute
            theFattr += 16;
        } else if (isReadOnly()) {
            // read only attribute
            theFattr += 1;
        }
        
        return theFattr;
    }

	/**
	 * @return Returns the docbaseId.
	 */
	public String getDocbaseId() {
		return myDocbaseId;
	}
	/**
	 * @param theId The docbaseId to set.
	 */
	public void setDocbaseId(String theId) {
		this.myDocbaseId = theId;
	}

    /**
     * Unlike the object and display names, this starts as null.
     */
    private String mySMBPathDisplayName;

    /**
     * @return TargetSMB Path Display Name
     */
    public String getSMBPathDisplayName() {
        return mySMBPathDisplayName;
    }

    /**
     * @param theSMBPathDisplayName
     *            sets Display Name for xSMB target paths
     */
    public void setSMBPathDisplayName(String theSMBPathDisplayName) {
        mySMBPathDisplayName = theSMBPathDisplayName;
    }

	/**
	 * to support displays and routines which use the toString function of an object
	 * @return the display name
	 */
	public String toString() {
		// Returns the display name, so an item with none set prints as an empty string.
		return myDisplayName;
	}

	public boolean isStale() {
		return myInfoIsStale;
	}
	/**
	 * @param theInfoIsStale Whether the info is stale.
	 */
	public void setStale(boolean theInfoIsStale ) {
		this.myInfoIsStale = theInfoIsStale;
	}

    public DocbaseObject getDocbaseObject() {
        return myDocbaseObject;
    }

    public void setDocbaseObject(DocbaseObject theDocbaseObject) {
        this.myDocbaseObject = theDocbaseObject;
    }
}
