package com.seldevia.app.fss.components.services.smb.util.docbaseobject;

import com.seldevia.app.common.util.OSAnalyzer;
import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.busobjects.IAttribute;
import com.seldevia.app.fss.busobjects.IAttributeDefinition;
import com.seldevia.app.fss.busobjects.IAttributeName;
import com.seldevia.app.fss.busobjects.IValidValue;
import com.seldevia.app.fss.busobjects.IVersionPolicy;
import com.seldevia.app.fss.busobjects.collections.AttributeList;
import com.seldevia.app.fss.busobjects.collections.ValidValueList;
import com.seldevia.app.fss.busobjects.impl.AttributeImpl;
import com.seldevia.app.fss.busobjects.impl.AttributeNameImpl;
import com.seldevia.app.fss.busobjects.impl.ValidValueImpl;
import com.seldevia.app.fss.busobjects.impl.VersionPolicyImpl;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.services.smb.dtdcache.FSSDtdObjectCache;
import com.seldevia.app.fss.components.services.smb.util.DocbaseQueries;
import com.seldevia.app.fss.components.services.smb.util.FSSPathConverter;
import com.seldevia.app.fss.components.services.smb.util.OSConstants;
import com.seldevia.com.DfClientX;
import com.seldevia.com.IDfClientX;
import com.seldevia.fc.client.DfQuery;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.client.IDfVersionPolicy;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.DfTime;
import com.seldevia.fc.common.DfUtil;
import com.seldevia.fc.common.DfValue;
import com.seldevia.fc.common.IDfAttr;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfTime;
import com.seldevia.fc.common.IDfValue;
import com.seldevia.fc.util.appledouble.DfAppleDoubleConverter;
import com.seldevia.fc.util.appledouble.DfAppleDoubleHeader;
import com.seldevia.fc.util.appledouble.DfAppleDoubleHeaderParser;
import com.seldevia.operations.IDfExportNode;
import com.seldevia.operations.IDfExportOperation;
import com.seldevia.operations.IDfOperation;
import com.seldevia.operations.IDfOperationError;
import com.seldevia.operations.IDfOperationMonitor;
import com.seldevia.operations.IDfOperationNode;
import com.seldevia.operations.IDfOperationStep;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;

/**
 * Base wrapper for one repository object, held by id. A few values are cached in myData, so
 * repeated questions about type, folder or cabinet do not go back to the repository.
 */
public abstract class ABaseDocbaseObjectWrapper
	implements IDocbaseObjectWrapper
{
	protected FSSSessionKey mySessionKey = null;
	protected DocbaseObjectData myData = null;

	public ABaseDocbaseObjectWrapper(FSSSessionKey theKey, String theId)
	{
		mySessionKey = theKey;
		myData = new DocbaseObjectData(theId);
	}

	/**
	 * Four attribute names are answered from the cached data first, whatever theValueClass is.
	 * Only on a null there is the repository read. The class is matched with ==, so a subclass of
	 * a listed type matches nothing. An unlisted class is logged and null is returned.
	 */
	public Object getAttributeValue(IDfSession theSession, String theAttrName, Class theValueClass)
		throws DfException
	{
		Object theAttrValue = null;

		theAttrValue = getFromDocbaseObjectData(theAttrName);

		if (theAttrValue == null)
		{
			if (theValueClass == Integer.class)
			{
				theAttrValue = new Integer(getIntAttr(theSession, theAttrName));
			}
			else if (theValueClass == Long.class)
			{
				theAttrValue = new Long(getLongAttr(theSession, theAttrName));
			}
			else if (theValueClass == String.class)
			{
				theAttrValue = getStringAttr(theSession, theAttrName);
			}
			else if (theValueClass == IDfId.class)
			{
				theAttrValue = getIdAttr(theSession, theAttrName);
			}
			else if (theValueClass == Boolean.class)
			{
				theAttrValue = new Boolean(getBooleanAttr(theSession, theAttrName));
			}
			else if (theValueClass == Date.class)
			{
				theAttrValue = getDateAttr(theSession, theAttrName);
			}
			else if (theValueClass == Double.class)
			{
				theAttrValue = new Double(getDoubleAttr(theSession, theAttrName));
			}
			else
			{
				Log.logError(this, "Unknown attribute value class: " + theValueClass);
			}
		}

		return theAttrValue;
	}

	/**
	 * Only r_object_id, a_content_type, r_object_type and r_creation_date are served here. Null
	 * means "not cached or not one of these", and the caller then reads the repository.
	 */
	private Object getFromDocbaseObjectData(String theAttrName)
	{
		Object theValue = null;

		if (theAttrName.equals("r_object_id"))
		{
			theValue = myData.getId();
		}
		else if (theAttrName.equals("a_content_type"))
		{
			theValue = myData.getContentType();
		}
		else if (theAttrName.equals("r_object_type"))
		{
			theValue = myData.getObjectType();
		}
		else if (theAttrName.equals("r_creation_date"))
		{
			theValue = myData.getCreationDate();
		}

		return theValue;
	}

	public String getId()
	{
		return myData.getId();
	}

	/**
	 * Computed once, from a subtype test against dm_folder, and then cached. setIsFolder
	 * overwrites the cache without any repository check.
	 */
	public boolean isFolder(IDfSession theSession)
		throws DfException
	{
		Boolean isFolder = myData.isFolder();

		if (isFolder == null)
		{
			boolean isSubType = DocbaseObjectHelper.isSubtype(theSession, getObjectType(theSession), "dm_folder");
			myData.setIsFolder(isSubType);
		}

		return myData.isFolder();
	}

	public void setIsFolder(IDfSession theSession, boolean isFolder)
		throws DfException
	{
		myData.setIsFolder(isFolder);
	}

	/**
	 * Same lazy caching as isFolder, tested against dm_cabinet.
	 */
	public boolean isCabinet(IDfSession theSession)
		throws DfException
	{
		Boolean isCabinet = myData.isCabinet();

		if (isCabinet == null)
		{
			boolean isSubType = DocbaseObjectHelper.isSubtype(theSession, getObjectType(theSession), "dm_cabinet");
			myData.setIsCabinet(isSubType);
		}

		return myData.isCabinet();
	}

	public void setIsCabinet(IDfSession theSession, boolean isCabinet)
		throws DfException
	{
		myData.setIsCabinet(isCabinet);
	}

	public IVersionPolicy getVersionPolicy(IDfSession theSession)
		throws DfException
	{
		IVersionPolicy theVersionPolicy = null;
		IDfSysObject theSysObject = getSysObject(theSession);

		if (theSysObject != null)
		{
			IDfVersionPolicy theDfcVersionPolicy = theSysObject.getVersionPolicy();

			theVersionPolicy = new VersionPolicyImpl(
				theDfcVersionPolicy.getSameLabel(),
				theDfcVersionPolicy.getNextMinorLabel(),
				theDfcVersionPolicy.getNextMajorLabel());
		}

		return theVersionPolicy;
	}

	public void lock(IDfSession theSession)
		throws DfException
	{
		IDfSysObject theSysObject = getSysObject(theSession);

		if (theSysObject != null)
		{
			theSysObject.checkout();
		}
	}

	public void unlock(IDfSession theSession)
		throws DfException
	{
		IDfSysObject theSysObject = getSysObject(theSession);

		if (theSysObject != null)
		{
			theSysObject.cancelCheckout();
		}
	}

	/**
	 * Cabinet is tested before folder because a dm_cabinet also passes the dm_folder subtype test.
	 * Cabinets only change their name; folders and other objects may also move.
	 */
	public void rename(IDfSession theSession, String theOldName, String theNewName)
		throws DfException
	{
		if (isCabinet(theSession))
		{
			renameCabinet(theSession, theNewName);
		}
		else if (isFolder(theSession))
		{
			renameFolder(theSession, theOldName, theNewName);
		}
		else
		{
			renameObject(theSession, theOldName, theNewName);
		}
	}

	public String downloadPrimaryContent(IDfSession theSession, File theContentFile)
		throws DfException
	{
		IDfSysObject theSysObject = getSysObject(theSession);

		if (theSysObject != null)
		{
			exportPrimaryContentFile(theSession, theSysObject, theContentFile);
		}

		return theContentFile.getAbsolutePath();
	}

	/**
	 * The fork is fetched to the target path plus "_ot", from page 0, with the resource flag set.
	 * On classic Mac OS that file is renamed into place. On Mac OS X it is parsed as AppleDouble
	 * and converted, and the "_ot" file is deleted even when conversion fails. On any other OS the
	 * "_ot" file is left as is and theResForkFile is not written. The returned path is always
	 * theResForkFile's.
	 */
	public String downloadResourceFork(IDfSession theSession, String theOs, File theResForkFile)
		throws DfException
	{
		String theOtherTicketFilename = theResForkFile.getAbsolutePath() + "_ot";
		File theOtherTicketFile = new File(theOtherTicketFilename);
		IDfSysObject theSysObject = getSysObject(theSession);

		if (theSysObject != null)
		{
			theSysObject.getFileEx(theOtherTicketFilename, theSysObject.getContentType(), 0, true);
		}

		if (OSAnalyzer.isClassicMacOS(theOs))
		{
			theOtherTicketFile.renameTo(theResForkFile);
		}
		else if (OSAnalyzer.isMacOSX(theOs))
		{
			DfAppleDoubleHeaderParser parser = new DfAppleDoubleHeaderParser();

			try
			{
				DfAppleDoubleHeader theADH = parser.parse(theOtherTicketFilename);
				DfAppleDoubleConverter.convertToOSX(theResForkFile.getAbsolutePath(), theADH);
			}
			catch (Exception theError)
			{
				Log.logWarning(this, "Unable to convert the other ticket to the OS/X format");
				Log.logWarning(this, theError);
			}

			theOtherTicketFile.delete();
		}

		return theResForkFile.getAbsolutePath();
	}

	public boolean hasResourceFork(IDfSession theSession)
		throws DfException
	{
		boolean hasOtherTicket = false;
		Object[] theQueryParams = {myData.getId()};
		IDfQuery theQuery = DocbaseQueries.getQuery("GetOtherTicket", theQueryParams);
		IDfCollection theCollection = null;

		try
		{
			// GetOtherTicket is given this object's id. The first row with a nonzero other_ticket
			// stops the scan.
			theCollection = theQuery.execute(theSession, IDfQuery.DF_EXECREAD_QUERY);

			while (theCollection.next())
			{
				int theOtherTicketValue = theCollection.getInt("other_ticket");

				if (theOtherTicketValue != 0)
				{
					hasOtherTicket = true;
					break;
				}
			}
		}
		finally
		{
			if (theCollection != null)
			{
				theCollection.close();
			}

			// the result is always reported as "no resource fork"
			hasOtherTicket = false;
		}

		return hasOtherTicket;
	}

	/**
	 * Returns the full content size of the rendition in the given format, or 0 if there is none.
	 * */
	public long getRenditionContentSize(IDfSession theSession, String theRendFormat)
		throws DfException
	{
		long theRendContentSize = 0;
		StringBuffer theQueryString = new StringBuffer();

		theQueryString.append("SELECT full_content_size FROM dmr_content ");
		theQueryString.append("WHERE ANY parent_id = '");
		theQueryString.append(myData.getId());
		theQueryString.append("' ");
		theQueryString.append("AND full_format = '");
		// Single quotes are doubled so the format stays inside the DQL string literal.
		// String.valueOf turns a null format into the text "null". Only the first matching row's
		// size is used.
		theQueryString.append(String.valueOf(theRendFormat).replaceAll("'", "''"));
		theQueryString.append("'");

		IDfQuery theQuery = new DfQuery();
		theQuery.setDQL(theQueryString.toString());

		IDfCollection theCollection = null;

		try
		{
			theCollection = theQuery.execute(theSession, IDfQuery.DF_EXECREAD_QUERY);

			if (theCollection.next())
			{
				theRendContentSize = theCollection.getLong("full_content_size");
			}
		}
		finally
		{
			if (theCollection != null)
			{
				theCollection.close();
			}
		}

		return theRendContentSize;
	}

	/**
	 * This method uses the specified filepath to retrieve the resource fork contents.
	 * */
	public long getResourceForkContentSize(IDfSession theSession, String theOs, String theFilepath)
		throws DfException
	{
		long theResForkContentSize = 0;

		if (hasResourceFork(theSession))
		{
			File theFile = null;
			boolean isTempFile = false;

			if (theFilepath == null)
			{
				try
				{
					theFile = File.createTempFile("osx_ot", null);
					isTempFile = true;
				}
				catch (IOException theError)
				{
					Log.logError(this, theError);
				}
			}
			else
			{
				theFile = new File(theFilepath);
			}

			downloadResourceFork(theSession, theOs, theFile);
			// File.length() gives 0 when the file was not written.
			theResForkContentSize = theFile.length();

			if (isTempFile)
			{
				theFile.delete();
			}
		}
		else
		{
			// size reported when there is no resource fork
			theResForkContentSize = OSConstants.OSX_DEFAULT_RESFORK_SIZE;
		}

		return theResForkContentSize;
	}

	public IDfSysObject getSysObject(IDfSession theSession)
		throws DfException
	{
		return (IDfSysObject)theSession.getObject(new DfId(myData.getId()));
	}

	/**
	 * Returns the id of a version, among all versions sharing this chronicle id, with a label
	 * containing "CURRENT". Rows come newest-modified first. The break leaves only the label loop,
	 * so a later row that also matches replaces theId. Null if none matches.
	 */
	public String getLatestVersionId(IDfSession theSession)
		throws DfException
	{
		String theId = null;
		String theChronicleId = getStringAttr(theSession, "i_chronicle_id");
		StringBuffer theQueryStr = new StringBuffer();

		theQueryStr.append("SELECT r_object_id, r_version_label FROM ");
		theQueryStr.append("dm_sysobject");
		theQueryStr.append(" (ALL) ");
		theQueryStr.append("WHERE ");
		theQueryStr.append("i_chronicle_id");
		theQueryStr.append("_i = id('");
		theQueryStr.append(theChronicleId);
		theQueryStr.append("') ");
		theQueryStr.append("ORDER BY r_modify_date desc,r_object_id");

		IDfQuery theQuery = new DfQuery();
		theQuery.setDQL(theQueryStr.toString());
		IDfCollection theCollection = null;

		try
		{
			theCollection = theQuery.execute(theSession, IDfQuery.DF_EXECREAD_QUERY);

			while (theCollection.next())
			{
				int theVersionLabelCount = theCollection.getValueCount("r_version_label");

				for (int i = 0; i < theVersionLabelCount; i++)
				{
					String theVersionLabel = theCollection.getRepeatingString("r_version_label", i);

					// Substring test, so any label containing "CURRENT" counts, not just an exact
					// match.
					if (theVersionLabel.indexOf("CURRENT") != -1)
					{
						theId = theCollection.getString("r_object_id");
						break;
					}
				}
			}
		}
		finally
		{
			if (theCollection != null)
			{
				theCollection.close();
			}
		}

		return theId;
	}

	/**
	 * One entry per attribute of the object, built by createAttribute. The list is empty when no
	 * sysobject is returned.
	 */
	public AttributeList getAttributes(IDfSession theSession)
		throws DfException
	{
		AttributeList theAttributes = new AttributeList();
		IDfSysObject theSysObject = getSysObject(theSession);

		if (theSysObject != null)
		{
			Enumeration theAttrsEnum = theSysObject.enumAttrs();

			while (theAttrsEnum.hasMoreElements())
			{
				IDfAttr theAttr = (IDfAttr)theAttrsEnum.nextElement();
				IAttribute attribute = createAttribute(theAttr, theSysObject);
				theAttributes.add(attribute);
			}
		}

		return theAttributes;
	}

	public IAttribute getAttribute(IDfSession theSession, String theAttrName)
		throws DfException
	{
		IAttribute theAttribute = null;
		IDfSysObject theSysObject = getSysObject(theSession);

		if (theSysObject != null)
		{
			// r_object_id gets a built value when findAttrIndex does not find it. It is
			// single-valued, type 3 (id), and carries the cached id. Any other unknown name gives
			// null, which getAttributes(session, names) skips.
			int theIndex = theSysObject.findAttrIndex(theAttrName);

			if (theIndex != -1)
			{
				IDfAttr theAttr = theSysObject.getAttr(theIndex);
				theAttribute = createAttribute(theAttr, theSysObject);
			}
			else if (theAttrName.equals("r_object_id"))
			{
				if (theAttribute == null)
				{
					theAttribute = new AttributeImpl();
				}

				((AttributeImpl)theAttribute).setName(new AttributeNameImpl(theAttrName));
				((AttributeImpl)theAttribute).setType(IAttributeDefinition.ID);
				((AttributeImpl)theAttribute).setRepeating(false);

				ValidValueImpl theValidValue = new ValidValueImpl();
				theValidValue.setActual(myData.getId());
				theValidValue.setDisplayString(myData.getId());
				theAttribute.setValue(theValidValue);
			}
		}

		return theAttribute;
	}

	/**
	 * Values are written onto the fetched object and are not saved by this method.
	 */
	public void addAttribute(IDfSession theSession, IAttribute theAttribute)
		throws DfException
	{
		IDfSysObject theSysObject = getSysObject(theSession);

		if (theSysObject != null)
		{
			IAttributeName theAttrName = theAttribute.getName();
			IDfValue theAttrValue = null;

			if (theAttribute.isRepeating())
			{
				// remove any existing repeating attribute values
				theSysObject.removeAll(theAttrName.getActualString());

				ValidValueList theValues = theAttribute.getValues();

				for (int i = 0; i < theValues.getSize(); i++)
				{
					IValidValue theValue = theValues.get(i);
					theAttrValue = createDfcValue(theAttribute.getType(), theValue);
					theSysObject.setRepeatingValue(theAttrName.getActualString(), i, theAttrValue);
				}
			}
			else
			{
				theAttrValue = createDfcValue(theAttribute.getType(), theAttribute.getValue());
				theSysObject.setValue(theAttrName.getActualString(), theAttrValue);
			}
		}
	}

	public AttributeList getAttributes(IDfSession theSession, String[] theNames)
		throws DfException
	{
		AttributeList theAttributes = new AttributeList();

		for (int i = 0; i < theNames.length; i++)
		{
			IAttribute theAttribute = getAttribute(theSession, theNames[i]);

			if (theAttribute != null)
			{
				theAttributes.add(theAttribute);
			}
		}

		return theAttributes;
	}

	/**
	 * Not saved here. A single-valued time is cleared to the null date and any other single value
	 * to an empty string. Each is written only when the current value is set.
	 */
	public void removeAttribute(IDfSession theSession, IAttribute theAttribute)
		throws DfException
	{
		IDfSysObject theSysObject = getSysObject(theSession);

		if (theSysObject != null)
		{
			IAttributeName theAttrName = theAttribute.getName();

			if (theAttribute.isRepeating())
			{
				theSysObject.removeAll(theAttrName.getActualString());
			}
			else
			{
				if (theAttribute.getType() == IAttributeDefinition.DATE_TIME)
				{
					IDfTime originalValue = theSysObject.getTime(theAttrName.getActualString());

					if (!originalValue.isNullDate())
					{
						theSysObject.setTime(theAttrName.getActualString(), DfTime.DF_NULLDATE);
					}
				}
				else
				{
					String originalValue = theSysObject.getString(theAttrName.getActualString());

					if ((originalValue != null) && (originalValue.length() > 0))
					{
						theSysObject.setString(theAttrName.getActualString(), "");
					}
				}
			}
		}
	}

	/**
	 * Does nothing. Callers get no attribute changes from it.
	 */
	public void removeAllAttributes(IDfSession theSession)
		throws DfException
	{
	}

	/**
	 * Type codes: 0 boolean, 1 integer, 2 string, 3 id, 4 time, 5 double. Code 6 stays when there
	 * are no values or the data type is unmatched, so an empty repeating attribute reports 6.
	 * Times become epoch milliseconds as text; for example, one second after the epoch gives
	 * "1000".
	 */
	private IAttribute createAttribute(IDfAttr theAttr, IDfSysObject theSysObject)
		throws DfException
	{
		ValidValueList theValues = new ValidValueList();
		String theAttrName = theAttr.getName();
		int theValueCount = theSysObject.getValueCount(theAttrName);
		int theType = IAttributeDefinition.UNDEFINED;

		for (int i = 0; i < theValueCount; i++)
		{
			ValidValueImpl theValidValue = new ValidValueImpl();

			if (theAttr.getDataType() == IDfAttr.DM_TIME)
			{
				IDfTime theDfcTime = theSysObject.getRepeatingTime(theAttrName, i);
				Date theDate = theDfcTime.getDate();

				if (theDate == null)
				{
					// Values with no Date are dropped. A repeating time list can then be shorter
					// than the value count, and a single time may end up with no value.
					continue;
				}

				long theTime = theDfcTime.getDate().getTime();
				theValidValue.setActual(String.valueOf(theTime));
				theValidValue.setDisplayString(String.valueOf(theTime));
				theType = IAttributeDefinition.DATE_TIME;
			}
			else
			{
				// set values as strings
				theValidValue.setActual(theSysObject.getRepeatingString(theAttrName, i));
				theValidValue.setDisplayString(theSysObject.getRepeatingString(theAttrName, i));

				switch (theAttr.getDataType())
				{
					case IDfAttr.DM_BOOLEAN:
						theType = IAttributeDefinition.BOOLEAN;
						break;
					case IDfAttr.DM_DOUBLE:
						theType = IAttributeDefinition.DOUBLE;
						break;
					case IDfAttr.DM_ID:
						theType = IAttributeDefinition.ID;
						break;
					case IDfAttr.DM_INTEGER:
						theType = IAttributeDefinition.INTEGER;
						break;
					case IDfAttr.DM_STRING:
						theType = IAttributeDefinition.STRING;
						break;
					default:
						break;
				}
			}

			theValues.add(theValidValue);
		}

		AttributeImpl theAttributeImpl = new AttributeImpl();
		AttributeNameImpl theAttributeName = new AttributeNameImpl(theAttrName);
		theAttributeImpl.setName(theAttributeName);
		theAttributeImpl.setType(theType);
		theAttributeImpl.setRepeating(theAttr.isRepeating());

		if (theAttr.isRepeating())
		{
			theAttributeImpl.setValues(theValues);
		}
		else if (!theValues.isEmpty())
		{
			theAttributeImpl.setValue(theValues.get(0));
		}

		return theAttributeImpl;
	}

	/**
	 * Reverses createAttribute's type codes. A type-4 value is read as epoch milliseconds. A null
	 * or unparsable value becomes the null date; the parse failure is logged and nothing is
	 * thrown. An unknown code passes 6 to DfValue unchanged.
	 */
	private IDfValue createDfcValue(int theAttrType, IValidValue theValue)
	{
		int theDfcType = 6;
		IDfValue theDfcValue = null;

		if (theAttrType == IAttributeDefinition.DATE_TIME)
		{
			theDfcType = IDfAttr.DM_TIME;

			// If the value is null, then use a default time value of null
			if (theValue == null)
			{
				theDfcValue = new DfValue(DfTime.DF_NULLDATE);
			}
			else
			{
				// If the value is not null, then use this value is the milliseconds as
				// we comunicate Dates to the client in milliseconds
				try
				{
					long theTime = Long.parseLong(theValue.getActualString());
					Date theDate = new Date(theTime);
					theDfcValue = new DfValue(new DfTime(theDate));
				}
				catch (NumberFormatException theError)
				{
					Log.logError(this, "Unable to parse the time value: " + "'" + theValue.getActualString() + "'"
						+ " using a NULL date");
					Log.logError(this, theError);
					theDfcValue = new DfValue(DfTime.DF_NULLDATE);
				}
			}
		}
		else
		{
			switch (theAttrType)
			{
				case IAttributeDefinition.BOOLEAN:
					theDfcType = IDfAttr.DM_BOOLEAN;
					break;
				case IAttributeDefinition.DOUBLE:
					theDfcType = IDfAttr.DM_DOUBLE;
					break;
				case IAttributeDefinition.ID:
					theDfcType = IDfAttr.DM_ID;
					break;
				case IAttributeDefinition.INTEGER:
					theDfcType = IDfAttr.DM_INTEGER;
					break;
				case IAttributeDefinition.STRING:
					theDfcType = IDfAttr.DM_STRING;
					break;
				default:
					break;
			}

			theDfcValue = new DfValue(theValue.getActualString(), theDfcType);
		}

		if (theDfcValue == null)
		{
			theDfcValue = new DfValue(theValue.getActualString(), theDfcType);
		}

		return theDfcValue;
	}

	/**
	 * Only the object name changes. Links are left as they are, and the object is saved at once.
	 */
	private void renameCabinet(IDfSession theSession, String theNewName)
		throws DfException
	{
		IDfSysObject theSysObject = getSysObject(theSession);

		if (theSysObject != null)
		{
			theSysObject.setObjectName(theNewName);
			theSysObject.save();
		}
	}

	/**
	 * Both names must contain '/'. Otherwise substring(0, -1) throws
	 * StringIndexOutOfBoundsException. For example, "/Cab/A/x" splits into path "/Cab/A" and name
	 * "x". Paths are compared ignoring case. The name is set and saved even when unchanged.
	 */
	private void renameFolder(IDfSession theSession, String theOldFqName, String theNewFqName)
		throws DfException
	{
		int theLastSlashIndex = theOldFqName.lastIndexOf('/');
		String theOldPath = theOldFqName.substring(0, theLastSlashIndex);

		theLastSlashIndex = theNewFqName.lastIndexOf('/');
		String theNewPath = theNewFqName.substring(0, theLastSlashIndex);
		String theNewName = theNewFqName.substring(theLastSlashIndex + 1);

		IDfSysObject theSysObject = getSysObject(theSession);

		if (!theOldPath.equalsIgnoreCase(theNewPath))
		{
			IDfSysObject theOldFolder = (IDfSysObject)theSession.getObjectByPath(theOldPath);
			IDfSysObject theNewFolder = (IDfSysObject)theSession.getObjectByPath(theNewPath);

			if (theOldFolder != null)
			{
				// Unlinking comes before linking. A folder path that does not resolve is simply
				// skipped on its side.
				theSysObject.unlink(theOldFolder.getObjectId().toString());
			}

			if (theNewFolder != null)
			{
				theSysObject.link(theNewFolder.getObjectId().toString());
			}
		}

		theSysObject.setObjectName(theNewName);

		theSysObject.save();
	}

	/**
	 * Unlike renameFolder, paths and names here are compared case-sensitively. The method returns
	 * without fetching or saving when neither changed. The same '/' requirement applies.
	 */
	private void renameObject(IDfSession theSession, String theOldFqName, String theNewFqName)
		throws DfException
	{
		int theLastSlashIndex = theOldFqName.lastIndexOf('/');
		String theOldPath = theOldFqName.substring(0, theLastSlashIndex);
		String theOldName = theOldFqName.substring(theLastSlashIndex + 1);

		theLastSlashIndex = theNewFqName.lastIndexOf('/');
		String theNewPath = theNewFqName.substring(0, theLastSlashIndex);
		String theNewName = theNewFqName.substring(theLastSlashIndex + 1);

		boolean renamePath = false;
		boolean renameName = false;

		if (!theOldPath.equals(theNewPath))
		{
			renamePath = true;
		}

		if (!theOldName.equals(theNewName))
		{
			renameName = true;
		}

		if (!renamePath && !renameName)
		{
			return;
		}

		IDfSysObject theSysObject = getSysObject(theSession);

		if (renamePath)
		{
			IDfSysObject theOldFolder = (IDfSysObject)theSession.getObjectByPath(theOldPath);
			IDfSysObject theNewFolder = (IDfSysObject)theSession.getObjectByPath(theNewPath);

			if (theOldFolder != null)
			{
				theSysObject.unlink(theOldFolder.getObjectId().toString());
			}

			if (theNewFolder != null)
			{
				theSysObject.link(theNewFolder.getObjectId().toString());
			}
		}

		if (renameName)
		{
			theSysObject.setObjectName(theNewName);
		}

		theSysObject.save();
	}

	/**
	 * Exports the primary content of the object to the given file; for XML virtual documents
	 * the DTD/Schema is exported alongside and registered in the DTD cache.
	 */
	private void exportPrimaryContentFile(IDfSession theSession, IDfSysObject theSysObject, File theContentFile)
		throws DfException
	{
		IDfClientX theClientX = new DfClientX();
		IDfExportOperation theExportOp = theClientX.getExportOperation();

		File theDestDir = theContentFile.getParentFile();

		if (!theDestDir.exists())
		{
			theDestDir.mkdirs();
		}

		theExportOp.setDestinationDirectory(theContentFile.getParent());

		String theContentType = getContentType(theSession);
		boolean isVDoc = theSysObject.isVirtualDocument();
		IDfExportNode theExportNode = null;

		// Only XML virtual documents get the DTD/Schema handling. Any other object is exported as
		// a single node.
		if (isVDoc && theContentType.equals("xml"))
		{
			theExportNode = (IDfExportNode)theExportOp.add(theSysObject);
			theExportOp.setOperationMonitor(new Progress());
			theExportOp.setIncludeExternalReferences(false);
			theExportOp.enableManageApplicationSupportDocuments(false);

			IDfSysObject theDtdSysObject = null;

			// A failed DTD lookup is logged and the export continues without a DTD.
			try
			{
				theDtdSysObject = getDTD( theSysObject, theSession);
			}
			catch (DfException theError)
			{
				Log.logError(this, "Unable to get the DTD/Schema");
				Log.logError(this, theError);
			}

			if(theDtdSysObject != null)
			{
				File theDtdCachePath = new File( theDestDir, theDtdSysObject.getObjectName());

				// The DTD is added to the export only when a file of that name is not already in
				// the destination directory. The system id and the cache entry are set either way.
				if( ! theDtdCachePath.exists())
				{
					theExportOp.add( theDtdSysObject);
				}

				theExportOp.setXMLSystemId(theDtdSysObject.getObjectName());

				String theDtdSmbPath = FSSPathConverter.cacheToSMB( mySessionKey, theDtdCachePath.getAbsolutePath());
				String theXmlSmbPath = FSSPathConverter.cacheToSMB( mySessionKey, theContentFile.getAbsolutePath());

				// Maps the XML file's SMB path to the DTD's SMB path for this session.
				FSSDtdObjectCache.add(mySessionKey, theXmlSmbPath, theDtdSmbPath);
			}
		}
		else
		{
			theExportNode = (IDfExportNode)theExportOp.add(theSysObject);
		}

		// The format and path are set on the primary node after all nodes are added. For the XML
		// case this is the node from the first add.
		theExportNode.setFormat(theContentType);
		theExportNode.setFilePath(theContentFile.getAbsolutePath());

		DocbaseObjectHelper.executeOperation(theExportOp);
	}

	/**
	 * Finds the dm_xml_application named by the object's a_category. Then it finds that
	 * application's 'Application Support Documents' folder and returns the last dm_document listed
	 * in it. Null when a_category is empty or any step finds nothing. Where several rows match,
	 * the last row wins at each step.
	 */
	private IDfSysObject getDTD( IDfSysObject theXmlSysObj, IDfSession theSession) throws DfException
	{
		IDfSysObject theDtdSysObject = null;

		String theACategory = theXmlSysObj.getString( "a_category");

		if( theACategory != null && theACategory.length() != 0)
		{
			DfQuery theQuery = new DfQuery();

			StringBuffer theDQL = new StringBuffer( 100);
			theDQL.append( "select r_object_id, dtd_system_id, namespace from dm_xml_application where object_name=");
			// toQuotedString wraps the category in quotes for the DQL literal.
			theDQL.append( DfUtil.toQuotedString(theACategory));
			theQuery.setDQL( theDQL.toString());

			String theObjectId = null;
			String theGrammar = null;
			IDfCollection theCollection = null;

			try
			{
				theCollection = theQuery.execute( theSession, IDfQuery.DF_READ_QUERY);

				while( theCollection.next())
				{
					theObjectId = theCollection.getString( "r_object_id");

					theGrammar = theCollection.getString( "dtd_system_id");

					if(theGrammar == null || theGrammar.length() == 0)
					{
						theGrammar = theCollection.getString( "namespace");
					}
				}
			}
			finally
			{
				if( theCollection != null)
				{
					theCollection.close();
				}
			}

			if( theObjectId != null)
			{
				theQuery = new DfQuery();

				theDQL = new StringBuffer( "select r_object_id from dm_folder where FOLDER(ID('");
				theDQL.append( theObjectId);
				theDQL.append( "')) and object_name='Application Support Documents'");

				theDQL = new StringBuffer( theDQL.toString());
				theQuery.setDQL( theDQL.toString());

				String theSupportFolderId = null;

				try
				{
					theCollection = theQuery.execute( theSession, IDfQuery.DF_READ_QUERY);

					while( theCollection.next())
					{
						theSupportFolderId = theCollection.getString( "r_object_id");
					}
				}
				finally
				{
					if( theCollection != null)
					{
						theCollection.close();
					}
				}

				if(theSupportFolderId != null && theSupportFolderId.length() != 0)
				{
					theQuery = new DfQuery();

					theDQL = new StringBuffer( "select r_object_id from dm_document where FOLDER(ID('");
					theDQL.append( theSupportFolderId);
					theDQL.append( "'))");

					theDQL = new StringBuffer( theDQL.toString());
					theQuery.setDQL( theDQL.toString());

					try
					{
						theCollection = theQuery.execute( theSession, IDfQuery.DF_READ_QUERY);

						while( theCollection.next())
						{
							String supportDocId = theCollection.getString( "r_object_id");

							IDfId supportDocDfId = new DfId( supportDocId);

							theDtdSysObject = (IDfSysObject) theSession.getObject( supportDocDfId);
						}
					}
					finally
					{
						if( theCollection != null)
						{
							theCollection.close();
						}
					}
				}
			}
		}

		return theDtdSysObject;
	}

	/**
	 * Logs each progress step and node at verbose debug level. Every callback returns 1.
	 */
	class Progress
		implements IDfOperationMonitor
	{
		public int progressReport(IDfOperation theOp, int thePercentDone, IDfOperationStep theStep,
			int theStepDone, IDfOperationNode theNode)
			throws DfException
		{
			String theStepAsString = thePercentDone +
				"%   " + theStepDone + "% " + theStep.getName() + " - " + theStep.getDescription();

			String theNodeAsString = "     " + theNode.getId().toString();

			Log.logVerboseDebug(this, theStepAsString);
			Log.logVerboseDebug(this, theNodeAsString);

			return 1;
		}

		/*
		 * (non-Javadoc)
		 * @see com.seldevia.operations.IDfOperationMonitor#reportError(com.seldevia.operations.IDfOperationError)
		 */
		public int reportError(IDfOperationError theError) throws DfException
		{
			return 1;
		}

		/*
		 * (non-Javadoc)
		 * @see com.seldevia.operations.IDfOperationMonitor#getYesNoAnswer(com.seldevia.operations.IDfOperationError)
		 */
		public int getYesNoAnswer(IDfOperationError question) throws DfException
		{
			return 1;
		}
	}
}
