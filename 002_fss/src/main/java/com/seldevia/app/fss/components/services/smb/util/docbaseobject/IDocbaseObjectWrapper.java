package com.seldevia.app.fss.components.services.smb.util.docbaseobject;

import com.seldevia.app.fss.busobjects.IAttribute;
import com.seldevia.app.fss.busobjects.IVersionPolicy;
import com.seldevia.app.fss.busobjects.collections.AttributeList;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

import java.io.File;
import java.util.Date;

/**
 * An interface comprising a set of utilities used to retrieve attributes of a Documentum object.
 * 
 *
 */
public interface IDocbaseObjectWrapper {
    /**
     * This holds the same name as DocbaseObjectConstants.OBJECT_ID, and the two must stay equal.
     * Every method takes the session per call. isFolder and isCabinet use it only when the value
     * is not already cached. getLocker returns null for an unlocked object, so callers must check
     * for null.
     */
    public static final String OBJECT_ID_ATTR_NAME = "r_object_id";

    /**
     * This method returns the id of the docbase object.
     * 
     * @return the id of the docbase object.
     */
    public String getId();

    /**
     * This method determines whether the docbase object is a folder.
     * 
     * @param theSession the session used to retrieve the value of the attribute, if the folder attribute has not been
     *            cached
     * @return <i>true</i> if the object is a folder, <i>false</i> otherwise
     * @throws DfException if the object is not found.
     */
    public boolean isFolder(IDfSession theSession) throws DfException;

    /**
     * This method sets the is folder attribute of the object.
     * 
     * @param theSession a reference to the docbase session
     * @param isFolder Indicates if the object is a folder or not.
     * @throws DfException if the object is not found.
     */

    public void setIsFolder(IDfSession theSession, boolean isFolder) throws DfException;

    /**
     * This method determines whether the docbase object is a Cabinet.
     * 
     * @return <i>true</i> if the object is a Cabinet, <i>false</i> otherwise
     * @param theSession the session used to retrieve the value of the attribute, if the object has not been cached
     * @throws DfException if the object is not found.
     */
    public boolean isCabinet(IDfSession theSession) throws DfException;

    /**
     * This method sets the is cabinet attribute of the object.
     * 
     * @param theSession a reference to the docbase session
     * @param isCabinet Indicates if the object is a Cabinet or not.
     * @throws DfException if the object is not found.
     */

    public void setIsCabinet(IDfSession theSession, boolean isCabinet) throws DfException;

    /**
     * This method determines the version policy for a docbase object.
     * 
     * @param theSession a reference to the docbase session
     * @throws DfException if the object is not found.
     */
    public IVersionPolicy getVersionPolicy(IDfSession theSession) throws DfException;

    /**
     * This method applies a lock to the docbase object.
     * 
     * @param theSession a reference to the docbase session
     * @throws DfException if the object is not found.
     */
    public void lock(IDfSession theSession) throws DfException;

    /**
     * This method removes a lock from the docbase object.
     * 
     * @param theSession a reference to the docbase session
     * @throws DfException if the object is not found.
     */
    public void unlock(IDfSession theSession) throws DfException;

    /**
     * This method renames the object in Documentum.
     * 
     * @param theSession a reference to the docbase session
     * @param theOldName the old name
     * @param theNewName the new name
     * @throws DfException if the object is not found.
     */
    public void rename(IDfSession theSession, String theOldName, String theNewName) throws DfException;

    /**
     * This method downloads the primary content of the Documentum object to the local disk.
     * 
     * @param theSession a reference to the docbase session
     * @param theFile a File object representing the target location
     * @return the format of the downloaded primary content.
     * @throws DfException if the object is not found, the session was not specified, or the content could not be
     * downloaded to the location specified.
     */
    public String downloadPrimaryContent(IDfSession theSession, File theFile) throws DfException;

    /**
     * This method downloads a resource fork of the primary content of the Documentum object to the local disk.
     * 
     * @param theSession a reference to the docbase session
     * @param theForkName the name of the resource fork
     * @param theFile a File object representing the target location
     * @return the format of the downloaded resource fork.
     * @throws DfException if the object is not found, the session was not specified, or the content could not be
     * downloaded to the location specified.
     */
    public String downloadResourceFork(IDfSession theSession, String theForkName, File theFile) throws DfException;

    /**
     * Whether this docbase object has an associated resource fork
     * 
     * @param theSession a reference to the docbase session
     * @return <i>true</i> if the object has a resource fork, <i>false</i> otherwise
     * @throws DfException if the object cannot be accessed
     */
    public boolean hasResourceFork(IDfSession theSession) throws DfException;

    /**
     * This method returns the length of a rendition associated with this object.
     * 
     * @param theSession a reference to the docbase session
     * @param theFormat a String specifying the format to use for determining the content size.
     * @return the length of the rendition associated with this object.
     * @throws DfException if the rendition is not found.
     */
    public long getRenditionContentSize(IDfSession theSession, String theFormat) throws DfException;

    /**
     * This method returns the length of a rendition associated with this object's resource fork.
     * 
     * @param theSession a reference to the docbase session
     * @param theFormat a String specifying the format to use for determining the content size.
     * @param theForkName a String specifying the name of the resource fork.
     * @return the length of the rendition associated with this object.
     * @throws DfException if the rendition is not found.
     */
    public long getResourceForkContentSize(IDfSession theSession, String theFormat, String theForkName) throws DfException;

    /**
     * This method causes the docbase object to retrieve the corresponding IDfSysObject object from Documentum
     * 
     * @param theSession a reference to the docbase session
     * @throws DfException if the object is not found or is of a type other than dm_sysobject or its subtype.
     */
    public IDfSysObject getSysObject(IDfSession theSession) throws DfException;

    /**
     * Returns all of the attributes of a given docbase object.
     * 
     * @param theSession a reference to the docbase session
     * @return an AttributeList containing the attributes of the object.
     */
    public AttributeList getAttributes(IDfSession theSession) throws DfException;

    /**
     * Returns the named attribute of a given docbase object.
     * 
     * @param theSession a reference to the docbase session
     * @param theAttrName the name of the attribute
     * @return An IAttribute object of the specified object
     */
    public IAttribute getAttribute(IDfSession theSession, String theAttrName) throws DfException;

    /**
     * Add an attribute to the object.
     * 
     * @param theSession a reference to the docbase session
     * @param theAttr the attribute to add to the object.
     */
    public void addAttribute(IDfSession theSession, IAttribute theAttr) throws DfException;

    /**
     * Returns given attributes of a given docbase object.
     * 
     * @param theSession a reference to the docbase session
     * @param theAttrNames the names of the attributes to return.
     * @return A collection of IAttribute objects representing the attributes of the object.
     */
    public AttributeList getAttributes(IDfSession theSession, String[] theAttrNames) throws DfException;

    /**
     * Removes an attribute from the object.
     * 
     * @param theSession a reference to the docbase session
     * @param theAttr the attribute to remove from the object.
     */
    public void removeAttribute(IDfSession theSession, IAttribute theAttr) throws DfException;

    /**
     * Removes all attributes from the object.
     * 
     * @param theSession a reference to the docbase session
     */
    public void removeAllAttributes(IDfSession theSession) throws DfException;

    /**
     * Returns the content type.
     * 
     * @param theSession a reference to the docbase session
     * @return the content type.
     */
    public String getContentType(IDfSession theSession) throws DfException;

    /**
     * Sets the content type.
     * 
     * @param theSession      a reference to the docbase session
     * @param theContentType  a String specifying the content type
     */
    public void setContentType(IDfSession theSession, String theContentType) throws DfException;

    /**
     * Returns the object type.
     * 
     * @param theSession a reference to the docbase session
     * @return the object type.
     */
    public String getObjectType(IDfSession theSession) throws DfException;
    
    /**
     * Sets the object type.
     * 
     * @param theSession     a reference to the docbase session
     * @param theObjectType  a String specifying the object type
     */
    public void setObjectType(IDfSession theSession, String theObjectType) throws DfException;
    
    /**
     * Returns the creation date.
     * 
     * @param theSession a reference to the docbase session
     * @return the creation date as Date object.
     */
    public Date getCreationDate(IDfSession theSession) throws DfException;
    
    /**
     * Sets the creation date.
     * 
     * @param theSession       a reference to the docbase session
     * @param theCreationDate  date specifying the creation date
     */
    public void setCreationDate(IDfSession theSession, Date theCreationDate) throws DfException;
   
    /**
     * This method returns the name of the Documentum object.
     * 
     * @param theSession a reference to the docbase session
     * @return the name of the Documentum object.
     * @throws DfException if the object cannot be found, or if the name cannot be retrieved
     */
    public String getObjectName(IDfSession theSession) throws DfException;

    /**
     * This method returns the length of the content associated with this object.
     * 
     * @param theSession a reference to the docbase session
     * @return the length of the content associated with this object.
     * @throws DfException if the object cannot be found, or if the length of the content cannot be retrieved
     */
    public long getContentSize(IDfSession theSession) throws DfException;

    /**
     * This method returns the date that the object was last accessed.
     * 
     * @param theSession a reference to the docbase session
     * @return the date that the object was last accessed.
     * @throws DfException if the last access date is not available
     */
    public Date getAccessDate(IDfSession theSession) throws DfException;

    /**
     * This method returns the date that the object was last modified.
     * 
     * @param theSession a reference to the docbase session
     * @return the date that the object was last modified.
     * @throws DfException if the last modified date is not available
     */
    public Date getModificationDate(IDfSession theSession) throws DfException;

    /**
     * This method determines whether the docbase object still exists in the database.
     * 
     * @param theSession a reference to the docbase session
     * @return <i>true</i> if the object still exists, <i>false</i> otherwise
     * @throws DfException if the docbase cannot be queried
     */
    public boolean exists(IDfSession theSession) throws DfException;

    /**
     * This method determines whether the docbase object is hidden or not.
     * 
     * @param theSession a reference to the docbase session
     * @return <i>true</i> if the object is hidden, <i>false</i> otherwise
     * @throws DfException if the object is not found.
     */
    public boolean isHidden(IDfSession theSession) throws DfException;

    /**
     * This method determines if the object has a rendition with a given format.
     * 
     * @param theSession a reference to the docbase session
     * @param theFormat a String specifying the format of the rendition to check for
     * @return <i>true</i> if the object has a rendition with the format of <code>theFormat</code>, <i>false</i>
     * otherwise
     * @throws DfException if the object is not found, or if the session was not specified
     */
    public boolean hasRendition(IDfSession theSession, String theFormat) throws DfException;

    /**
     * Whether this object is locked and who locked it
     * 
     * @param theSession a reference to the docbase session
     * @return the lock owner (or null if unlocked)
     */
    public String getLocker(IDfSession theSession) throws DfException;

    /**
     * This method checks to see if the user of the session represented by <code>theSession</code> has the permission to
     * perform <code>thePermission</code> on this object.
     * 
     * @param theSession a reference to the docbase session
     * @param thePermission an integer specifying the permission to check for.
     * @return a boolean indicating whether the permission is set for the object.
     */
    public boolean hasPermission(IDfSession theSession, int thePermission) throws DfException;

    /**
     * This method returns the String representation of the value of the specified attribute.
     * 
     * @param theSession a reference to the docbase session
     * @param theAttrName a String specifying the name of the attribute
     * @return the String representation of the value of the specified attribute.
     */
    public String getStringAttr(IDfSession theSession, String theAttrName) throws DfException;

    /**
     * This method returns the long value of the specified attribute.
     * 
     * @param theSession a reference to the docbase session
     * @param theAttrName a String specifying the name of the attribute
     * @return the long value of the specified attribute.
     */
    public long getLongAttr(IDfSession theSession, String theAttrName) throws DfException;

    /**
     * This method returns the integer value of the specified attribute.
     * 
     * @param theSession a reference to the docbase session
     * @param theAttrName a String specifying the name of the attribute
     * @return the integer value of the specified attribute.
     */
    public int getIntAttr(IDfSession theSession, String theAttrName) throws DfException;

    /**
     * This method returns the double value of the specified attribute.
     * 
     * @param theSession a reference to the docbase session
     * @param theAttrName a String specifying the name of the attribute
     * @return the double value of the specified attribute.
     */
    public double getDoubleAttr(IDfSession theSession, String theAttrName) throws DfException;

    /**
     * This method returns the Date value of the specified attribute.
     * 
     * @param theSession a reference to the docbase session
     * @param theAttrName a String specifying the name of the attribute
     * @return a Date value containing the Date representation of the attribute value.
     */
    public Date getDateAttr(IDfSession theSession, String theAttrName) throws DfException;

    /**
     * This method returns the boolean value of the specified attribute.
     * 
     * @param theSession a reference to the docbase session
     * @param theAttrName a String specifying the name of the attribute
     * @return the boolean value of the specified attribute.
     */
    public boolean getBooleanAttr(IDfSession theSession, String theAttrName) throws DfException;

    /**
     * This method returns the ID value of the specified attribute.
     * 
     * @param theSession a reference to the docbase session
     * @param theAttrName a String specifying the name of the attribute
     * @return an IDfId value containing the ID representation of the attribute value.
     */
    public IDfId getIdAttr(IDfSession theSession, String theAttrName) throws DfException;

    /**
     * This method sets the String value of the specified attribute.
     * 
     * @param theSession a reference to the docbase session
     * @param theAttrName a String specifying the name of the attribute
     * @param theValue the new String representation of the attribute value.
     */
    public void setStringAttr(IDfSession theSession, String theAttrName, String theValue) throws DfException;

    /**
     * This method returns a value indicating whether this object is the latest version of a linked list of versions
     * with the same chronicle id.
     * 
     * @param theSession a reference to the docbase session
     * @return <i>true</i> if the object is the latest version of its chronicle, <i>false</i> otherwise
     */
    public boolean isLatestVersion(IDfSession theSession) throws DfException;

    /**
     * This method returns the object id of the latest version of this version's chronicle id.
     * 
     * @param theSession a reference to the docbase session
     * @return the object id of the latest version of the object
     */
    public String getLatestVersionId(IDfSession theSession) throws DfException;
    
    /**
     * This method returns a value indicating whether this object is a Virtual Document.
     * 
     * @param theSession a reference to the docbase session
     * @return <i>true</i> if the object is a Virtual Document, <i>false</i> otherwise
     */
    public boolean isVirtualDocument(IDfSession theSession) throws DfException;
  
    /**
     * This method sets a value indicating whether this object is a Virtual Document.
     * 
     * @param   theSession a reference to the docbase session
     * @param   isVirtual a boolean value indicating whether object is a virtual document
     * @throws  DfException if problem occurs talking to docbase
     */
    public void setIsVirtualDocument(IDfSession theSession, boolean isVirtual) throws DfException;

    /**
     * Returns the value of the named attribute of a given docbase object.
     * 
     * @param theSession  a reference to the docbase session
     * @param theAttrName the name of the attribute
     * @param theClass    the class of the value to return
     * @return the value of the specified attribute
     */
    public Object getAttributeValue(IDfSession theSession, String theAttrName, Class theClass) throws DfException;
}
