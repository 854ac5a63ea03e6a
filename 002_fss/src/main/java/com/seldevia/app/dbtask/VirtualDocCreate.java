package com.seldevia.app.dbtask;

import com.seldevia.app.dbtask.exceptions.NotExistException;
import com.seldevia.fc.client.IDfDocument;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfId;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Creates a virtual document and sets its components. Components are kept by version tree
 * (chronicle), so a component checked in again stays the same component.
 */
public class VirtualDocCreate extends FileImport
{
    private static final String CHRONICLE_ATTR = "i_chronicle_id";

    private boolean checkoutFirst;

    /** Ids of the components the document had before this task. */
    private Set originalChildrenIds = new HashSet();

    /** Chronicle ids of the components added by this task. */
    private final Set addedChronicleIds = new HashSet();

    public VirtualDocCreate(IDfSession session)
    {
        super(session);
    }

    /**
     * @param checkoutFirst whether a created document is checked out right after it is saved
     */
    public void setCheckoutFirst(boolean checkoutFirst)
    {
        this.checkoutFirst = checkoutFirst;
    }

    /**
     * @param originalChildrenIds the ids (Strings) of the components the document already has;
     * removeChildren() removes those that are not added again
     */
    public void setOriginalChildrenIds(Set originalChildrenIds)
    {
        this.originalChildrenIds = originalChildrenIds;
    }

    /**
     * Imports file as a new virtual document at path.
     */
    public IDfDocument create(NoncabinetPath path, File file) throws NotExistException, DfException
    {
        IDfDocument document = (IDfDocument)importFile(path.getParentPath(), file, path.getLastName());
        document.setIsVirtualDocument(true);
        document.save();
        return checkoutIfAsked(document);
    }

    /**
     * Creates a new virtual document without content at path.
     */
    public IDfDocument create(NoncabinetPath path) throws NotExistException, DfException
    {
        IDfDocument document = (IDfDocument)newSysObject(path.getParentPath(), path.getLastName());
        document.setIsVirtualDocument(true);
        document.save();
        return checkoutIfAsked(document);
    }

    private IDfDocument checkoutIfAsked(IDfDocument document) throws DfException
    {
        if (checkoutFirst) {
            lock(document);
        }
        return document;
    }

    /**
     * Makes child a component of virtualDoc, unless it already is one.
     */
    public void addComponent(IDfDocument virtualDoc, IDfSysObject child) throws DfException
    {
        IDfSysObject parent = virtualDoc;
        String chronicleId = child.getId(CHRONICLE_ATTR).getId();
        addedChronicleIds.add(chronicleId);
        if (!parent.hasPart(new DfId(chronicleId))) {
            parent.appendPart(new DfId(chronicleId));
        }
    }

    /**
     * Makes the virtual document child a component of virtualDoc, unless it already is one.
     */
    public void addVirtualDoc(IDfDocument virtualDoc, IDfDocument child) throws DfException
    {
        addComponent(virtualDoc, child);
    }

    /**
     * Removes the original components that were not added again.
     */
    public void removeChildren(IDfDocument virtualDoc) throws DfException
    {
        IDfSysObject parent = virtualDoc;
        Iterator iter = originalChildrenIds.iterator();
        while (iter.hasNext()) {
            String chronicleId = getSysObject((String)iter.next()).getId(CHRONICLE_ATTR).getId();
            if (!addedChronicleIds.contains(chronicleId) && parent.hasPart(new DfId(chronicleId))) {
                parent.removePart(new DfId(chronicleId));
            }
        }
    }
}
