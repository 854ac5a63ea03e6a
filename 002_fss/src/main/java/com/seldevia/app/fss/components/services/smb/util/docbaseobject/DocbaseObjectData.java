package com.seldevia.app.fss.components.services.smb.util.docbaseobject;

import java.util.Date;

/**
 * DocbaseObjectData stores attributes of a Documentum object. Two instances are equal when they refer to the same
 * docbase object id.
 * 
 *  
 */
public class DocbaseObjectData {
    /**
     * The constructor always overwrites this, with no null check. theId must be non-null, because
     * hashCode and equals dereference it.
     */
    private String myId = "0000000000000000";

    /**
     * A null Boolean here and in the next two fields means the flag has not been set yet. Callers
     * can then tell "unknown" apart from false. Only the setters replace the null.
     */
    private Boolean myIsFolder = null;

    private Boolean myIsCabinet = null;
    
    private Boolean myObjectIsVirtual = null;

    private String myObjectType;
    
    private String myContentType;
    
    private Date myCreationDate;

    /**
     * Constructs a new DocbaseObjectData instance.
     * 
     * @param theId the docbase object id.
     */
    public DocbaseObjectData(String theId) {
        myId = theId;
    }

    /**
     * Returns the docbase object id.
     * 
     * @return the docbase object id.
     */
    public String getId() {
        return myId;
    }

    /**
     * Sets the value indicating whether the object is a folder.
     * 
     * @param isFolder  the value indicating whether the object is a folder.
     */
    public void setIsFolder(boolean isFolder) {
        myIsFolder = new Boolean(isFolder);
    }

    /**
     * Returns a boolean value indicating whether the object is a folder.
     * 
     * @return a boolean value indicating whether the object is a folder.
     */
    public Boolean isFolder() {
        return myIsFolder;
    }

    /**
     * Sets the value indicating whether the object is a Cabinet.
     * 
     * @param isCabinet  the value indicating whether the object is a Cabinet.
     */
    public void setIsCabinet(boolean isCabinet) {
        myIsCabinet = new Boolean(isCabinet);
    }

    /**
     * Returns a boolean value indicating whether the object is a Cabinet.
     * 
     * @return a boolean value indicating whether the object is a Cabinet.
     */
    public Boolean isCabinet() {
        return myIsCabinet;
    }

    /**
     * Returns the content type.
     * 
     * @return the content type.
     */
    public String getContentType() {
        return myContentType;
    }
    
    /**
     * Sets the content type.
     * 
     * @param theContentType a String specifying the content type
     */
    public void setContentType(String theContentType) {
        myContentType = theContentType;
    }
    
    /**
     * Returns the object type.
     * 
     * @return the object type.
     */
    public String getObjectType() {
        return myObjectType;
    }
    
    /**
     * Sets the object type.
     * 
     * @param theObjectType a String specifying the object type
     */
    public void setObjectType(String theObjectType) {
        myObjectType = theObjectType;
    }
    
    /**
     * Returns the creation date.
     * 
     * @return the creation date.
     */
    public Date getCreationDate() {
        return myCreationDate;
    }

    /**
     * Sets the creation date.
     * 
     * @param theCreationDate the creation date.
     */
    public void setCreationDate(Date theCreationDate) {
        myCreationDate = theCreationDate;
    }

    /**
     * Sets the value indicating whether the object is virtual document.
     * 
     * @param isVirtual the value indicating whether the object is virtual document.
     */
    public void setIsVirtualDocument(boolean isVirtual) {
        myObjectIsVirtual = new Boolean(isVirtual);
    }
    
    /**
     * This returns null until setIsVirtualDocument has been called.
     */
    public Boolean isVirtualDocument() {
        return myObjectIsVirtual;
    }
    
    /**
     * Returns the hash code for the object.
     * 
     * @return the hash code for the object.
     */
    public int hashCode() {
        // Only the id is hashed, matching equals. The other fields may change while the instance
        // is a HashMap key or HashSet member without breaking lookups.
        return myId.hashCode();
    }

    /**
     * Performs equality tests between this object and the specified object.
     * 
     * @param theObj  the specified object.
     * @return  a boolean indicating whether this object and the specified
     * object are equal.
     */
    public boolean equals(Object theObj) {
        // If the specified object is not a DocbaseObjectData, then no
        // need to test any further.
        if (theObj instanceof DocbaseObjectData == false) {
            // instanceof is false for null, so equals(null) returns false. Subclass instances pass
            // this check.
            return false;
        }

        // Cast and compare the IDs of the two objects.
        DocbaseObjectData theData = (DocbaseObjectData) theObj;
        // Folder, cabinet, type, content type and date fields are ignored. Two instances with the
        // same id but different cached data are equal.
        return theData.getId().equals(getId());
    }
}
