/*
 * Prepares a compound file-set manifest for ingest by filling in the import objects inside it,
 * then returns the same manifest. getFileSetManifest walks every node below the manifest tree's
 * root, one top-level subtree at a time. For each object it sets cache file specs derived from the
 * docbase target path and settles the object type and the format. On a Mac OS X client it also
 * attaches a resource fork. It then merges state from any matching docbase object, fills a missing
 * format and hides the object's files through the session's cache monitor.
 */
package com.seldevia.app.fss.components.services.smb.filecachemonitor;

import com.seldevia.app.common.busobjects.StringId;
import com.seldevia.app.common.util.OSAnalyzer;
import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.busobjects.FileSetManifest;
import com.seldevia.app.fss.busobjects.IAttribute;
import com.seldevia.app.fss.busobjects.IContentInfo;
import com.seldevia.app.fss.busobjects.IContentLocationSpec;
import com.seldevia.app.fss.busobjects.IFileImportObject;
import com.seldevia.app.fss.busobjects.IFileSpec;
import com.seldevia.app.fss.busobjects.IFormat;
import com.seldevia.app.fss.busobjects.IImportObject;
import com.seldevia.app.fss.busobjects.IObjectType;
import com.seldevia.app.fss.busobjects.IRendition;
import com.seldevia.app.fss.busobjects.IResourceFork;
import com.seldevia.app.fss.busobjects.ImportObjectTreeNode;
import com.seldevia.app.fss.busobjects.collections.RenditionList;
import com.seldevia.app.fss.busobjects.impl.AbstractBaseImportObjectImpl;
import com.seldevia.app.fss.busobjects.impl.AttributeNameImpl;
import com.seldevia.app.fss.busobjects.impl.ContentLocationSpecImpl;
import com.seldevia.app.fss.busobjects.impl.FileImportObjectImpl;
import com.seldevia.app.fss.busobjects.impl.FileSpecImpl;
import com.seldevia.app.fss.busobjects.impl.LockStatusImpl;
import com.seldevia.app.fss.busobjects.impl.RenditionImpl;
import com.seldevia.app.fss.busobjects.impl.ResourceForkImpl;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.services.smb.objectcache.FSSObjectCache;
import com.seldevia.app.fss.components.services.smb.util.DocbaseObject;
import com.seldevia.app.fss.components.services.smb.util.FSSPathConverter;

import java.io.File;
import java.util.Enumeration;

/*
 ***********************************************************************
 * Ingest file set built from a compound file set manifest.
 * 
 ***********************************************************************
 */
public class CompoundIngestFileSet extends ABaseIngestFileSet
{
    /**
     * The manifest given at construction; each call to getFileSetManifest changes the import
     * objects inside this same instance.
     */
    private FileSetManifest myManifest;


    /**
     * Only stores the manifest; no manifest work or docbase lookups happen until
     * getFileSetManifest is called.
     */
    public CompoundIngestFileSet(com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey theKey, FileSetManifest theManifest)
    {
        super(theKey);
        myManifest = theManifest;
    }




    /**
     * Every call reprocesses the whole manifest, so a second call repeats the docbase lookups and
     * hide requests; the caller receives the same instance it passed in, now populated.
     */
    public FileSetManifest getFileSetManifest()
    {
        processManifest(myManifest);

        return myManifest;
    }


    /**
     * The root node's own object is never processed, only its descendants, and a manifest whose
     * root has no children is returned untouched.
     */
    private void processManifest(FileSetManifest theManifest)
    {
        // grab all children, populate from manifest
        // and check the docbase
        ImportObjectTreeNode theRootNode = (ImportObjectTreeNode) theManifest.toTree();
        // Each top-level child is walked breadth-first, so a parent folder is always filled before
        // the objects beneath it within that subtree.
        Enumeration theRootChildren = theRootNode.children();
        while (theRootChildren.hasMoreElements())
        {
            // Process the child
            ImportObjectTreeNode theRootChild = (ImportObjectTreeNode) theRootChildren.nextElement();

            // Process this and all children nodes
            Enumeration theChildrenNodes = theRootChild.breadthFirstEnumeration();
            while (theChildrenNodes.hasMoreElements())
            {
                ImportObjectTreeNode theChildNode = (ImportObjectTreeNode) theChildrenNodes.nextElement();
                // The steps below run in this order because later ones read earlier results:
                // addResourceFork needs the cache spec set here, and updateChildFromManifest reads
                // the resource fork.
                IImportObject theChildDoc = (IImportObject) theChildNode.getUserObject();

                // Fill in the cache file info for the rendition
                IRendition theChildPrimaryRendition = theChildDoc.getPrimaryRendition();
                IContentLocationSpec theContentLocSpec = theChildPrimaryRendition.getContentLocationSpec();
                // The cache location comes from the rendition's target docbase spec, so the target
                // spec must already be present in the manifest for every object.
                theContentLocSpec.setCacheFileSpec(getCacheFileSpec(theChildDoc.getPrimaryRendition()));

                // verify or set object type
                IObjectType theObjectType = getObjectType(theChildDoc);
                ((AbstractBaseImportObjectImpl) theChildDoc).setObjectType(theObjectType);

                // A compound file carries its format as an attribute named "Format"; its value is
                // resolved to an IFormat on the primary rendition and the attribute is then
                // removed, so it does not stay among the object's ordinary attributes.
                if (theChildDoc instanceof IFileImportObject && ((IFileImportObject) theChildDoc).isCompound())
                {
                    AttributeNameImpl theAttrName = new AttributeNameImpl();
                    theAttrName.setActual("Format");
                    theAttrName.setDisplayString("Format");
                    IAttribute theAttribute = theChildDoc.getAttribute(theAttrName);
                    String theFormatName = theAttribute.getValue().getActualString();

                    // verify format exists or create a default one for it
                    IFormat theFormat = getFormatForName(theFormatName);
                    ((RenditionImpl) theChildPrimaryRendition).setFormat(theFormat);
                    theChildDoc.removeAttribute(theAttribute);
                }

                // If the Object is a file, set the resource fork
                // and the cache spec for each rendition
                if (theChildDoc instanceof IFileImportObject)
                {
                    // Add a resource fork if needed
                    addResourceFork(theChildDoc);

                    // Populate the cache spec for the renditions
                    RenditionList theRenditions = ((IFileImportObject) theChildDoc).getRenditions();
                    // Each rendition in the list gets a cache spec from its own target spec; an
                    // empty list leaves only the primary rendition's spec set above.
                    int theRenditionCount = theRenditions.getSize();
                    for (int j = 0; j < theRenditionCount; j++)
                    {
                        IRendition theRendition = theRenditions.get(j);

                        IContentLocationSpec theRenditionContentLocSpec = theRendition.getContentLocationSpec();
                        theRenditionContentLocSpec.setCacheFileSpec(getCacheFileSpec(theRendition));
                    }
                }

                // Update this object frm the docbase if it exists.
                updateChildFromDocbase(theChildDoc, mySession.getKey());

                // Update any other information that needs to be added to the object from the manifest
                updateChildFromManifest(theChildNode);

                // check any files that need to be "hidden"
                checkFilesToIgnore(theChildDoc, mySession.getKey());
            }
        }
    }


    private void addResourceFork(IImportObject theCompoundObject)
    {
        // The session's client OS string alone decides whether a fork is built; for any other
        // client the rendition's resource fork is left as it was.
        String theOs = mySession.getClientOs();

        // If the client OS is Mac OS X, add the resource fork information
        // using the primary rendition's location and the resource fork's
        // name in the cache.
        String theMacOSType = null;

        if (OSAnalyzer.isMacOSX(theOs))
        {
            theMacOSType = "Mac OS X";

            IRendition thePrimaryRendition = theCompoundObject.getPrimaryRendition();
            IContentLocationSpec theLocSpec = thePrimaryRendition.getContentLocationSpec();
            // The fork file is derived from the primary content's cache path; a null result means
            // no fork is built.
            File theCacheRFFile = getResourceForkFile(new File(theLocSpec.getCacheFileSpec().getFullPath()));
            File theSourceRFFile = null;
            // The source spec is optional, so a fork may be built with only cache and target
            // specs.
            if (theLocSpec.getSourceFileSpec() != null)
            {
                theSourceRFFile = getResourceForkFile(new File(theLocSpec.getSourceFileSpec().getFullPath()));
            }

            ResourceForkImpl theRF = null;

            try
            {
                if (theCacheRFFile != null)
                {
                    FileSpecImpl theCacheSpec = new FileSpecImpl(theCacheRFFile);

                    // The fork's target uses the session docbase as share, the primary rendition's
                    // target folder as path, and the cache fork file's name. This places the fork
                    // beside the primary content in the same docbase folder.
                    FileSpecImpl theTargetSpec = new FileSpecImpl();
                    theTargetSpec.setSeparator("/");
                    theTargetSpec.setShare(mySession.getDocbase());
                    theTargetSpec.setPath(theLocSpec.getTargetDocbaseFileSpec().getPath());
                    theTargetSpec.setName(theCacheRFFile.getName());

                    ContentLocationSpecImpl theContentLocSpec = new ContentLocationSpecImpl();
                    theContentLocSpec.setCacheFileSpec(theCacheSpec);
                    theContentLocSpec.setTargetDocbaseFileSpec(theTargetSpec);

                    if (theSourceRFFile != null)
                    {
                        FileSpecImpl theSourceSpec = new FileSpecImpl();
                        theSourceSpec.setSeparator("/");
                        // The parent path is rewritten with '/' separators, so on Windows a parent
                        // of "dir\sub" becomes "dir/sub".
                        theSourceSpec.setPath(theSourceRFFile.getParent().replace(File.separatorChar, '/'));
                        theSourceSpec.setName(theSourceRFFile.getName());
                        theContentLocSpec.setSourceFileSpec(theSourceSpec);
                    }

                    theRF = new ResourceForkImpl(theContentLocSpec);
                    theRF.setOs(theMacOSType);
                    theRF.setMactype(thePrimaryRendition.getMactype());
                }
            } catch (Exception theError)
            {
            }
            // This runs whether or not a fork was built. When no cache fork file exists or
            // building it throws, the primary rendition's fork is set to null.
            thePrimaryRendition.setResourceFork(theRF);
        }
    }


    private void updateChildFromDocbase(IImportObject theChildDoc, FSSSessionKey theKey)
    {
        IRendition thePrimaryRendition = theChildDoc.getPrimaryRendition();
        IContentLocationSpec theContentLocSpec = thePrimaryRendition.getContentLocationSpec();
        IFileSpec theTargetDocbaseSpec = theContentLocSpec.getTargetDocbaseFileSpec();
        // The lookup key is "/" + path + "/" + name of the target spec; for path "Cabinet/Docs"
        // and name "a.txt" it is "/Cabinet/Docs/a.txt".
        String theDocbasePath = new StringBuffer().append("/").append(theTargetDocbaseSpec.getPath()).append("/").append(
                theTargetDocbaseSpec.getName()).toString();
        try
        {
            // A null result or a non-persistent object means the docbase has no object at this
            // path. The import object is then left as the manifest built it.
            DocbaseObject theDbObj = FSSObjectCache.get(theKey, theDocbasePath);

            if (theDbObj != null && theDbObj.isPersistent())
            {
                // object exists. update the import object with docbase info
                ((AbstractBaseImportObjectImpl) theChildDoc).setId(new StringId(theDbObj.getObjectId()));

                // It exists - populate the attributes from the object.
                applyAttributes(theDbObj, theChildDoc);

                // set lock status if this a filentry.
                if (theChildDoc instanceof IFileImportObject)
                {
                    // Lock state is copied only for file objects, together with the name of the
                    // user holding the lock.
                    boolean isLocked = theDbObj.isLocked();
                    String theLocker = theDbObj.getUserWithLock();
                    LockStatusImpl theLockStatus = new LockStatusImpl(isLocked, theLocker);
                    ((FileImportObjectImpl) theChildDoc).setLockStatus(theLockStatus);
                }

                // check for conflict
                // mark the file as a conflict and don't copy
                // the primary rendition to the server
                if (thePrimaryRendition.isCopyToServer() && !theDbObj.isFolder())
                {
                    // When a non-folder object already exists and the primary content was set to
                    // go to the server, a file is flagged as a conflict. The copy is switched off
                    // for any object type, so the ingest does not send that content over the
                    // existing object.
                    if (theChildDoc instanceof IFileImportObject)
                    {
                        ((IFileImportObject) theChildDoc).setConflict(true);
                    }
                    ((RenditionImpl) thePrimaryRendition).setCopyToServer(false);
                }
            }
        } catch (Exception x)
        {
            // Any exception, including one from the lookup itself, is treated as a new object and
            // logged only at debug level. Changes applied before the failure remain on the object.
            Log.logDebug(this, new StringBuffer().append("Attempted to retrieve non-existent object from the docbase: ").append(theDocbasePath)
                         .append(" Assuming this is an new object being imported").toString());
            Log.logDebug(this, x);
        }
    }


    private void updateChildFromManifest(ImportObjectTreeNode theChildNode)
    {
        IImportObject theChildDoc = (IImportObject) theChildNode.getUserObject();

        IObjectType theObjectType = theChildDoc.getObjectType();
        if (theObjectType == null)
        {
            ((AbstractBaseImportObjectImpl) theChildDoc).setObjectType(theObjectType);
        }

        // Set the format if not defined by the manifest
        IFormat theFormat = null;
        // The primary rendition's format is filled only when neither the manifest nor the compound
        // "Format" attribute handled earlier supplied one.
        IRendition thePrimaryRendition = theChildDoc.getPrimaryRendition();
        String theMacTypeStr = thePrimaryRendition.getMactype();
        IFormat manifestFormat = thePrimaryRendition.getFormat();
        // A non-empty Mac type selects the lookup through the resource fork; a null or empty Mac
        // type falls back to a lookup by the object's name.
        if (manifestFormat == null)
        {
            // Get format if the content is on a Mac For Mac type.
            if (theMacTypeStr != null && !theMacTypeStr.equals(""))
            {
                IResourceFork theFork = thePrimaryRendition.getResourceFork();
                theFormat = getFormat(theFork);
            }
            // Otherwise get the format from the name
            else
            {
                theFormat = getFormat(theChildDoc.getName());
            }
            ((RenditionImpl) thePrimaryRendition).setFormat(theFormat);
        }
    }


    /**
     * Only existing, non-compound file objects return early; new objects, compound files and
     * non-file objects all have their files hidden.
     */
    private void checkFilesToIgnore(IImportObject theChildDoc, FSSSessionKey theKey)
    {
        // check for any files to hide
        if (theChildDoc.isPersistent() && theChildDoc instanceof IFileImportObject && !((IFileImportObject) theChildDoc).isCompound())
        {
            // object is an existing non-compound file. don't hide anything
            return;
        }

        // The monitor is fetched per session key through the shared cache monitor service.
        ICacheMonitor theManager = FSSFileCacheMonitor.getCacheMonitor(theKey);

        IRendition thePrimaryRendition = theChildDoc.getPrimaryRendition();

        // Hide the primary rendition
        theManager.setFileHidden(createSmbPath(thePrimaryRendition));
        IResourceFork theFork = thePrimaryRendition.getResourceFork();

        // Hide the rf if the primary content has one
        if (theFork != null)
        {
            // A resource fork attached by addResourceFork is hidden alongside the primary content.
            theManager.setFileHidden(createSmbPath(theFork));
        }

        if (theChildDoc instanceof IFileImportObject)
        {
            // Hide all renditions
            RenditionList theRenditions = ((IFileImportObject) theChildDoc).getRenditions();
            int theRenditionCount = theRenditions.getSize();
            for (int j = 0; j < theRenditionCount; j++)
            {
                // Renditions are cast to RenditionImpl here, so the list is expected to hold only
                // that implementation.
                RenditionImpl theRendition = (RenditionImpl) theRenditions.get(j);

                theManager.setFileHidden(createSmbPath(theRendition));
            }
        }
    }


    /**
     * Builds the same "/path/name" docbase string as updateChildFromDocbase. It maps that string
     * to a local cache path for this session and wraps the result with the platform's file
     * separator.
     */
    private IFileSpec getCacheFileSpec(IRendition theRendition)
    {
        String theTarget = new StringBuffer().append('/').append(theRendition.getContentLocationSpec().getTargetDocbaseFileSpec().getPath()).append('/').append(
                theRendition.getContentLocationSpec().getTargetDocbaseFileSpec().getName()).toString();
        String thePath = com.seldevia.app.fss.components.services.smb.util.FSSPathConverter.docbaseToCache(mySession.getKey(), theTarget);
        FileSpecImpl theFileSpec = new FileSpecImpl(thePath, File.separator);
        return theFileSpec;
    }


    /**
     * Hidden entries are named by the SMB form of the docbase target path, not by the cache
     * location. The "/path/name" string is built the same way as in getCacheFileSpec before
     * conversion.
     */
    private String createSmbPath(IContentInfo theContentInfo)
    {
        IContentLocationSpec theLocSpec = theContentInfo.getContentLocationSpec();
        IFileSpec theFileSpec = theLocSpec.getTargetDocbaseFileSpec();
        StringBuffer theJLanPath = new StringBuffer();
        theJLanPath.append('/');
        theJLanPath.append(theFileSpec.getPath());
        theJLanPath.append('/');
        theJLanPath.append(theFileSpec.getName());
        return FSSPathConverter.docbaseToSMB(theJLanPath.toString());
    }
}
