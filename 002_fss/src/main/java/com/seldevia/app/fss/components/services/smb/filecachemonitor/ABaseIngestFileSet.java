package com.seldevia.app.fss.components.services.smb.filecachemonitor;

import com.seldevia.app.common.util.OSAnalyzer;
import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.busobjects.FileSetManifest;
import com.seldevia.app.fss.busobjects.IAttribute;
import com.seldevia.app.fss.busobjects.IAttributeDefinition;
import com.seldevia.app.fss.busobjects.IContentLocationSpec;
import com.seldevia.app.fss.busobjects.IFileImportObject;
import com.seldevia.app.fss.busobjects.IFileSpec;
import com.seldevia.app.fss.busobjects.IFolderImportObject;
import com.seldevia.app.fss.busobjects.IFormat;
import com.seldevia.app.fss.busobjects.IImportObject;
import com.seldevia.app.fss.busobjects.IObjectType;
import com.seldevia.app.fss.busobjects.IResourceFork;
import com.seldevia.app.fss.busobjects.collections.AttributeDefinitionList;
import com.seldevia.app.fss.busobjects.impl.AbstractBaseImportObjectImpl;
import com.seldevia.app.fss.busobjects.impl.AttributeNameImpl;
import com.seldevia.app.fss.busobjects.impl.FileImportObjectImpl;
import com.seldevia.app.fss.busobjects.impl.ResourceForkImpl;
import com.seldevia.app.fss.busobjects.impl.ValidValueImpl;
import com.seldevia.app.fss.components.services.attributedefn.IAttributeDefinitionService;
import com.seldevia.app.fss.components.services.format.IFormatService;
import com.seldevia.app.fss.components.services.objecttype.IObjectTypeService;
import com.seldevia.app.fss.components.services.preferences.impl.FSSPreferencesService;
import com.seldevia.app.fss.components.services.security.FSSSecurityService;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionManager;
import com.seldevia.app.fss.components.services.security.authentication.IFSSSession;
import com.seldevia.app.fss.components.services.smb.hiddencache.FSSHiddenObjectCache;
import com.seldevia.app.fss.components.services.smb.util.DocbaseObject;
import com.seldevia.app.fss.components.services.smb.util.FSSPathConverter;
import com.seldevia.fc.common.DfException;
import com.seldevia.uc.impl.components.services.kernel.Kernel;
import com.seldevia.util.mac.appledouble.DmAppleDoubleHeader;
import com.seldevia.util.mac.appledouble.DmAppleDoubleHeaderParser;
import com.seldevia.util.mac.appledouble.DmFinderInfo;

import java.io.File;
import java.util.Date;

/**
 * Shared helpers for building import objects from cached SMB files. The helpers resolve formats,
 * copy attributes from the repository object and pick object types. All lookups go through the
 * session's key.
 */
public abstract class ABaseIngestFileSet
{
	protected IFSSSession mySession;

	/**
	 * Returns the file set manifest associated with this IngestFileSet
	 * 
	 * @return The fileSetManifest associated with this fileset.
	 */
	public abstract FileSetManifest getFileSetManifest();

	public ABaseIngestFileSet(FSSSessionKey theKey)
	{
		// A session must already exist for theKey; every helper dereferences mySession.
		mySession = FSSSessionManager.getSession(theKey);
	}

	/**
	 * Returns the IFormat object associated with this file.
	 * 
	 * @param theFilename
	 * @return the IFormat associated with this file
	 */
	protected IFormat getFormat(String theFilename)
	{
		IFormatService theFmtSvc =
				(IFormatService)Kernel.getService("FormatService");
		IFormat theFormat =
				theFmtSvc.getFormatForFilename(mySession.getKey(), theFilename);
		return theFormat;
	}

	protected IFormat getFormatForName(String theFormatName)
	{
		IFormatService theFmtSvc =
				(IFormatService)Kernel.getService("FormatService");
		IFormat theFormat =
				theFmtSvc.getFormatForName(mySession.getKey(), theFormatName);
		return theFormat;
	}

	protected IFormat getUnknownFormat()
	{
		IFormatService theFmtSvc =
				(IFormatService)Kernel.getService("FormatService");
		IFormat theFormat = theFmtSvc.getUnknownFormat(mySession.getKey());
		return theFormat;
	}

	/**
	 * Returns the IFormat object associated with this resource fork.
	 * 
	 * @param theRF
	 * @return the IFormat associated with this resource fork
	 */
	protected IFormat getFormat(IResourceFork theRF)
	{
		// Resolution order: the mac type (read from the AppleDouble header if it is not yet known)
		// is mapped to a format. If that gives nothing, "unknown" or "rsrc10", the format is taken
		// from the file name instead.
		IFormat theFormat = null;

		IFileSpec theFileSpec =
				theRF.getContentLocationSpec().getCacheFileSpec();

		try
		{
			String theMacTypeStr = theRF.getMactype();
			// The creator is only known when the header is parsed. When a mac type is already set,
			// the creator stays empty and the TEXT/LMAN exclusion cannot apply.
			String theMacCreatorStr = "";
			if (theMacTypeStr == null)
			{
				// No mac type is known; read it from the FinderInfo part of
				// the AppleDouble header of the resource fork file.

				String theFilename = theFileSpec.getFullPath();
				DmAppleDoubleHeaderParser theParser =
						new DmAppleDoubleHeaderParser();
				// Any failure while parsing or mapping is logged and caught, leaving theFormat
				// null so that the file name fallback below runs.
				DmAppleDoubleHeader theHdr = theParser.parse(theFilename);
				DmFinderInfo theInfo = theHdr.getFinderInfo();
				theMacTypeStr = theInfo.getOSFileTypeString();
				theMacCreatorStr = theInfo.getOSCreatorString();
				((ResourceForkImpl)theRF).setMactype(theMacTypeStr);
			}

			// Ignore the resource fork when the mac type is TEXT and the
			// creator is LMAN.
			boolean dontUseRF = false;
			if (theMacTypeStr.equals("TEXT") && theMacCreatorStr.equals("LMAN"))
				dontUseRF = true;

			// Type codes are compared exactly, including the trailing space in "PDF ". These codes
			// skip the mac type lookup and are resolved by file name.
			if (!theMacTypeStr.equals("????")
					&& !theMacTypeStr.equals("PDF ")
					&& (!dontUseRF))
			{
				IFormatService theFmtSvc =
						(IFormatService)Kernel.getService("FormatService");
				theFormat = theFmtSvc.getFormatForMacType(
						mySession.getKey(),
						theMacTypeStr);
			}
		}
		catch (Exception theError)
		{
			Log.logWarning(this, theError);
		}
		// On fallback the resource fork's mac type is overwritten with that of the name-based
		// format. If both the full path and the name are null, the result is returned unchanged
		// and may be null.
		if (theFormat == null || theFormat.getName().equals("unknown") ||
				theFormat.getName().equals("rsrc10") )
		{
			if (theFileSpec.getFullPath() != null)
			{
				theFormat = getFormat(theFileSpec.getFullPath());
				((ResourceForkImpl)theRF).setMactype(theFormat.getMacType());
			}
			else if (theFileSpec.getName() != null)
			{
				theFormat = getFormat(theFileSpec.getName());
				((ResourceForkImpl)theRF).setMactype(theFormat.getMacType());
			}
		}
		return theFormat;
	}

	/**
	 * Applies the relevant attributes from Documentum to the supplied
	 * IImportObject. The values are copied from the DocbaseObject to the
	 * requested IImportObject.
	 * 
	 * @param theDbObj
	 * @param theImportObj
	 */
	protected void applyAttributes(
			DocbaseObject theDbObj,
			IImportObject theImportObj)
	{
		// The SMB path of the primary rendition is unhidden first, and the same path is used for
		// the update permission check below.
		IContentLocationSpec theContentLocationSpec =
				theImportObj.getPrimaryRendition().getContentLocationSpec();
		String theCachePath =
				theContentLocationSpec.getCacheFileSpec().getFullPath();
		String theSmbPath =
				FSSPathConverter.cacheToSMB(mySession.getKey(), theCachePath);
		FSSHiddenObjectCache.unhide(mySession.getKey(), theSmbPath);

		IAttributeDefinitionService theAttrDefinitionService =
				(IAttributeDefinitionService)Kernel.getService("AttributeDefinitionService");
		// If the type lookup fails, theDocType stays "". That value is then compared with the
		// current type and passed on to the type and attribute definition services.
		String theDocType = "";
		try
		{
			theDocType = theDbObj.getObjectType();
		}
		catch (DfException theError)
		{
			Log.logWarning(this, theError);
		}

		// Check the document type; if the doctypes are not the same, then
		// update the import object.
		IObjectType theObjectType = theImportObj.getObjectType();
		// The object type is replaced only when its name differs from the repository object's type
		// name.
		if (!theObjectType.getName().equals(theDocType))
		{
			IObjectTypeService theObjectTypeService =
					(IObjectTypeService)Kernel.getService("ObjectTypeService");
			IObjectType theNewObjectType =
					theObjectTypeService.getObjectType(mySession.getKey(), theDocType);
			((AbstractBaseImportObjectImpl)theImportObj).setObjectType(
					theNewObjectType);
		}

		// Only do this on persistent objects
		if (theImportObj.isPersistent())
		{
			// canUpdate is set on both branches, so an earlier value is always overwritten for
			// persistent objects.
			if (FSSSecurityService.canPerformAction(mySession.getKey(),
					"UpdateMetadataAction", theSmbPath))
			{
				((AbstractBaseImportObjectImpl)theImportObj).setCanUpdate(true);
			}
			else
			{
				((AbstractBaseImportObjectImpl)theImportObj).setCanUpdate(false);
			}
			if (theImportObj instanceof IFileImportObject)
			{
				((FileImportObjectImpl)theImportObj).setVersionPolicy(
						theDbObj.getVersionPolicy());
			}
		}

		AttributeDefinitionList theAttributeDefinitions =
				theAttrDefinitionService.getAttributeDefinitions(
						mySession.getKey(),
						theDocType);
		for (int i = 0; i < theAttributeDefinitions.getSize(); i++)
		{
			IAttributeDefinition theAttrDefn =
					theAttributeDefinitions.get(i);
			// Hidden attribute definitions are not copied to the import object.
			if (!theAttrDefn.isHidden())
			{
				Log.logVerboseDebug(this,
						"Fetching attribute: " + theAttrDefn.getName().getActualString());
				IAttribute theAttribute =
						theDbObj.getAttribute(theAttrDefn.getName());
				theImportObj.addAttribute(theAttribute);
			}
		}
		if (theImportObj instanceof IFileImportObject)
		{
			IFileImportObject theFileImportObj =
					(IFileImportObject)theImportObj;
			// a_special_app is filled only for non-compound file objects whose value is null. The
			// value is the creation time and modification time in epoch milliseconds, joined by
			// "_". For example, creation 1000 and modification 5000 give "1000_5000". Nothing is
			// set when the modification date is null.
			if (!theFileImportObj.isCompound())
			{
				AttributeNameImpl theSpecAppAttrName = new AttributeNameImpl();
				theSpecAppAttrName.setActual("a_special_app");
				theSpecAppAttrName.setDisplayString("a_special_app");
				IAttribute theSpecialAppAttr =
						theDbObj.getAttribute(theSpecAppAttrName);
				if (theSpecialAppAttr.getValue() == null)
				{
					try
					{
						long theIngestTime =
								theDbObj.getCreationDate().getTime();
						Date theModDate =
								theDbObj.getModificationDate();
						if (theModDate != null)
						{
							String theAttrValue =
									theIngestTime + "_" + theModDate.getTime();
							ValidValueImpl theValidValue =
									new ValidValueImpl();
							theValidValue.setActual(theAttrValue);
							theValidValue.setDisplayString(theAttrValue);
							theSpecialAppAttr.setValue(theValidValue);
							theImportObj.addAttribute(theSpecialAppAttr);
						}
					}
					catch (DfException theError)
					{
						Log.logError(this, theError);
					}
				}
			}
		}
	}

	/**
	 * Returns the targeted Documentum share
	 * 
	 * @return The server share path of the targeted share
	 */
	protected String getTargetDocumentumShare()
	{
		return mySession.getServerSharePath();
	}

	/**
	 * Returns the resource fork file for the given file. For OS X clients the
	 * resource fork of filename.mac is ._filename.mac in the same directory;
	 * for other clients null is returned.
	 * 
	 * @param theFile The file to get the resource fork for
	 * @return The resource fork file, or null
	 */
	protected File getResourceForkFile(File theFile)
	{
		// Example: for a Mac OS X client, /share/dir/report.doc gives /share/dir/._report.doc. If
		// the file has no parent, the java.io.File (parent, child) constructor treats a null
		// parent as absent, giving ._report.doc relative to the working directory.
		String theParentDir = theFile.getParent();
		String theFilename = theFile.getName();
		File theRFFile = null;

		// Generate the resource fork filename based on the
		// client machine's OS
		String theOs = mySession.getClientOs();
		if (OSAnalyzer.isMacOSX(theOs))
		{
			theRFFile = new File(theParentDir, "._" + theFilename);
		}
		return theRFFile;
	}

	/**
	 * Returns the object type associated with this object. Any default mapping
	 * takes place within this routine.
	 * 
	 * @return the object type
	 */
	protected IObjectType getObjectType(IImportObject theObject)
	{
		// The type name comes from the "ingest" preferences, using a key that depends on the
		// object kind. Files default to dm_document, folders to dm_folder and cabinets to
		// dm_cabinet.
		IObjectType theObjectType = null;
		String theObjectTypeKey = "";
		String theObjectTypeDefaultValue = "";

		if (theObject instanceof IFileImportObject)
		{
			theObjectTypeKey = "default document object type";
			theObjectTypeDefaultValue = "dm_document";
		}
		else if (theObject instanceof IFolderImportObject)
		{
			IFolderImportObject theFolderImp = (IFolderImportObject)theObject;
			if (theFolderImp.isFolder())
			{
				theObjectTypeKey = "default folder object type";
				theObjectTypeDefaultValue = "dm_folder";
			}
			else if (theFolderImp.isCabinet())
			{
				theObjectTypeKey = "default cabinet object type";
				theObjectTypeDefaultValue = "dm_cabinet";
			}
		}

		String theObjTypeName =
				FSSPreferencesService.getString(
						mySession.getKey(),
						"ingest",
						theObjectTypeKey,
						theObjectTypeDefaultValue);

		IObjectTypeService theObjectTypeService =
				(IObjectTypeService)Kernel.getService("ObjectTypeService");
		theObjectType =
				theObjectTypeService.getObjectType(mySession.getKey(), theObjTypeName);
		// If the preferred type does not exist, the error is logged and the lookup is retried once
		// with the built-in type name. The result can still be null if that lookup fails too.
		if (theObjectType == null)
		{
			if (theObject instanceof IFileImportObject)
			{
				Log.logError(
						this,
						"**** PREFERENCES ERROR **** The default document type " +
								theObjTypeName +
								" specified in the preferences file does " +
								" not exist defaulting to dm_document ****");
				theObjTypeName = "dm_document";
			}
			else if (theObject instanceof IFolderImportObject)
			{
				IFolderImportObject theFolderImp =
						(IFolderImportObject)theObject;
				if (theFolderImp.isFolder())
				{
					Log.logError(
							this,
							"**** PREFERENCES ERROR **** The default folder type " +
									theObjTypeName +
									" specified in the preferences file does " +
									" not exist defaulting to dm_folder ****");
					theObjTypeName = "dm_folder";
				}
				else if (theFolderImp.isCabinet())
				{
					Log.logError(
							this,
							"**** PREFERENCES ERROR **** The default cabinet type " +
									theObjTypeName +
									" specified in the preferences file does " +
									" not exist defaulting to dm_cabinet ****");
					theObjTypeName = "dm_cabinet";
				}
			}
			theObjectType =
					theObjectTypeService.getObjectType(
							mySession.getKey(),
							theObjTypeName);
		}

		return theObjectType;
	}
}
