package com.seldevia.app.fss.components.services.importdocbase;

import com.seldevia.app.common.busobjects.StringId;
import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.dbtask.CheckinVersion;
import com.seldevia.app.dbtask.ContentFormat;
import com.seldevia.app.dbtask.DataType;
import com.seldevia.app.dbtask.DocbasePath;
import com.seldevia.app.dbtask.LifeCycle;
import com.seldevia.app.dbtask.RepeatingAttribute;
import com.seldevia.app.dbtask.SingleAttribute;
import com.seldevia.app.fss.busobjects.IAttribute;
import com.seldevia.app.fss.busobjects.IImportObject;
import com.seldevia.app.fss.busobjects.ILifecycle;
import com.seldevia.app.fss.busobjects.IResourceFork;
import com.seldevia.app.fss.busobjects.IValidValue;
import com.seldevia.app.fss.busobjects.collections.AttributeList;
import com.seldevia.app.fss.busobjects.collections.ValidValueList;
import com.seldevia.app.fss.dialog.ingest.IngestAttributesFilter;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * This class is responsible for retrieving the information we need about IImportObjects 
 */
public class ImportObjectWrapper  {
	IImportObject importObj;
	FileSetContext fsContext;
	
    /**
     * Wraps the given IImportObject within the given fileset context 
     */
	ImportObjectWrapper(IImportObject importObj, FileSetContext fsContext) {
		this.fsContext = fsContext;
		this.importObj = importObj;
	}

	/**
	 * Strip the docbase part of the fully qualified docbase object path 
	 */
	static String removeDbName(String fullpath) {
		// Only the first "/" matters, so "repo/Cabinet/doc" becomes "/Cabinet/doc". A path with no
		// "/" is returned unchanged, and a null path throws.
		int firstSep = fullpath.indexOf("/");
		if (firstSep < 0) {
			return fullpath;
		}
		else if (firstSep == 0) {
			//fullpath starts with "/" so docbase name is not contained 
			// in the path
			return fullpath;
		}
		else {
			return fullpath.substring(firstSep);
		}
	}
	
	/**
	 * Convert IContent checkin version string to CheckinVersion
	 */
	static CheckinVersion checkinVersion(String version) {
		if (version == null) {
			return CheckinVersion.VERSION_NOT_SET;
		}
		else {
			// Matching trims the value and ignores case, so " minor " gives NEXT_MINOR. Any
			// unrecognized word maps to VERSION_NOT_SET, the same as null.
			version = version.trim();
			if (version.equalsIgnoreCase("MINOR")) {
				return CheckinVersion.NEXT_MINOR;
			}
			else if (version.equalsIgnoreCase("MAJOR")) {
				return CheckinVersion.NEXT_MAJOR;
			}
			else if (version.equalsIgnoreCase("SAME")) {
				return CheckinVersion.SAME_VERSION;
			}
			else if (version.equalsIgnoreCase("BRANCH")) {
				return CheckinVersion.BRANCH_VERSION;
			}
			else {
				return CheckinVersion.VERSION_NOT_SET;
			}
		}
	}

	/**
	 * Get the source file from the IImportObject 
	 */
	File getSourceFile() {				
		String fileName = null;
		// Any exception along this call chain gives a null File, so callers must handle null.
		try {
			fileName = importObj.getPrimaryRendition()
								.getContentLocationSpec()
								.getCacheFileSpec()
								.getFullPath();
		}
		catch (Exception e) {
			return null;
		}
		return new File(fileName);
	}
		
	/**
	 * Get the LifeCycle info from the IImportObject 
	 */
	LifeCycle getLifeCycle() {
		ILifecycle lc = importObj.getLifecycle();
		if (lc != null) {
			return new LifeCycle(lc.getName(), lc.getId().getId());
		}
		else {
			return null;
		}
	}
	
	/**
	 * Get the objects attributes from the IImportObject 
	 */		
	Map getAttributes() {
		// Get the list of ignored attributes (if any) in case we 
		// have to filter them.
		IngestAttributesFilter theFilter = new IngestAttributesFilter();
		Collection theFilteredAttributes = theFilter.getFilteredAttributes();	
		
		Map attributesMap = new HashMap();

		AttributeList attributeList = importObj.getAttributes();
		for (int i = 0; i < attributeList.getSize(); i++) {
		    IAttribute attribute = attributeList.get(i);
		    String name = attribute.getName().getActualString();

			// Names starting with "r_" or "i_", the listed names and any name in the ingest filter
			// never reach the returned map.
			if (name.equals("object_name") || name.equals("r_object_id") || name.equals("a_content_type")
				|| name.startsWith("r_") || name.startsWith("i_")
				|| theFilteredAttributes.contains(name)) {
				// these attributes are handled/ignored explicitly! 
				continue;
			}
			
			// Determine appropriate DataType
			DataType dataType = DataType.convert(attribute.getType());
		    
			// A repeating attribute goes into the map only if at least one value survives. A
			// single attribute is always added, even when its value is null.
			if (attribute.isRepeating()) {
				// Deal with a Repeating Attribute
				RepeatingAttribute repeatingAttribute = new RepeatingAttribute(name, dataType);
				ValidValueList valueList = attribute.getValues();
				for (int valIdx = 0; valIdx < valueList.getSize(); valIdx++) {
					IValidValue validValue = valueList.get(valIdx);
					String value = null;
					try {
						// Values are trimmed, and blank or unreadable values are dropped. For
						// example, ["a", " ", ""] keeps only "a".
						value = validValue.getActualString().trim();
					}
					catch (Exception e) {
						// ignore any exception and leave value as null 						
					}
					if (value != null && value.length() > 0) {
						repeatingAttribute.addValue(value);
					}
				}
				if (repeatingAttribute.getValueCount() > 0) {
					attributesMap.put(name, repeatingAttribute);
				}
			}
			else {
				// Deal with a Single Attribute
				String value = null;
				try {
				    // Unlike repeating values, a single value is not trimmed and may stay null.
				    value = attribute.getValue().getActualString();
				}
				catch (Exception e) {
					// ignore any exception and leave value as null 
				}
				com.seldevia.app.dbtask.IAttribute singleAttribute = new SingleAttribute(name, dataType, value);
				attributesMap.put(name, singleAttribute);
			}
		}
		return attributesMap;
	}

	/**
	 * @return the object id from the IImportObject. If the id cannot be
	 * gotten, an empty string is returned
	 */
	String getObjectId() {
		// Any failure is reported as "" instead of propagating.
		try {
			StringId id = importObj.getId();
			return id.getId();
		}
		catch (Exception e) {
			return "";
		}
	}

	/**
	 * @return true if the new object should be imported (ie created) in 
	 * the docbase. If the object already is a docbase object, this method
	 * returns false.
	 */
	boolean isDoImport() {
		return !importObj.isPersistent();
	}

	/**
	 *  Get the original objects docbase object path from the IImportObject 
	 */
	DocbasePath getOriginalObjectPath() {		
		// There is no exception handling here, unlike getSourceFile, so a missing rendition or
		// spec surfaces to the caller.
		String targetDocbasePathName = importObj.getPrimaryRendition()
												.getContentLocationSpec()
												.getTargetDocbaseFileSpec()
												.getFullPath();
		// strip the docbase name from the path before returning.			
		return new DocbasePath(removeDbName(targetDocbasePathName));
	}

	/**
	 * Get the objects name from the IImportObject 
	 */
	String getObjectName() {
		return importObj.getName();
	}
	
	/**
	 * Get the objects file modification date from the IImportObject 
	 */
	String getFileModificationDate() {
		String modDate = importObj.getPrimaryRendition().getFileModificationDate();
		// Callers get "" rather than null when no modification date is known.
		return (modDate == null ? "" : modDate);
	}

	/**
	 * Get the objects a_content_type from the IImportObject 
	 */
	ContentFormat getContentFormat() {
		String format = null;
		try {
			// A ContentFormat is still built with a null name if the format cannot be read.
			format =  importObj.getPrimaryRendition().getFormat().getName();
		}
		catch (Exception e) {
			// ignore any exception and leave value as null 
		}
		return new ContentFormat(format);
	}
	
	/**
	 * Get the objects resource fork from the IImportObject.
	 * If the object does not have a resource fork, null is returned. 
	 */
	FileSetResourceFork getResourceFork() throws FileSetException {
		IResourceFork irf = null;
		// A missing fork and a failed lookup both return null. Only the failure is logged.
		try {
            irf = importObj.getPrimaryRendition().getResourceFork();
            if (irf == null) {
            	return null;
            } 
		}
		catch (Exception e) {
		    // The resource fork info could not be gotten.
		    // Log and suppress the exception here.
			Log.logWarning(this, "Exception occurred and ignored while getting "
									+"resource fork: "+ e);
		    return null;
		}

		FileSetResourceFork fsResourceFork = new FileSetResourceFork(irf, fsContext);
		return fsResourceFork;
	}
	
	/**
	 * @return whether the import object can be updated
	 */
	boolean canUpdate() {
		return importObj.isCanUpdate();
	}
}
