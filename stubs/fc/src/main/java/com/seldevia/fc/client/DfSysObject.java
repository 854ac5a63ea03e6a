// Stand-in for the repository client's sysobject class: names, folders, versions, locks, content files, renditions, validation.
package com.seldevia.fc.client;

import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.IDfAttr;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfTime;
import com.seldevia.fc.stub.Docbase;
import com.seldevia.fc.stub.Dql;
import com.seldevia.fc.stub.Rec;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class DfSysObject
	extends DfPersistentObject
	implements IDfSysObject
{
	private String myFile;

	public String getObjectName()
		throws DfException
	{
		return getString("object_name");
	}

	public void setObjectName(String theName)
		throws DfException
	{
		setString("object_name", theName);
	}

	public String getContentType()
		throws DfException
	{
		return getString("a_content_type");
	}

	public void setContentType(String theFormat)
		throws DfException
	{
		setString("a_content_type", theFormat);
	}

	public long getContentSize()
		throws DfException
	{
		return getLong("r_content_size");
	}

	public IDfTime getCreationDate()
		throws DfException
	{
		return getTime("r_creation_date");
	}

	public IDfTime getModifyDate()
		throws DfException
	{
		return getTime("r_modify_date");
	}

	public IDfTime getAccessDate()
		throws DfException
	{
		return getTime("r_access_date");
	}

	/** "" when unlocked. */
	public String getLockOwner()
		throws DfException
	{
		return getString("r_lock_owner");
	}

	public int getPermit()
	{
		return mySession.myDocbase.permit(myRec, mySession.myUser);
	}

	public boolean isHidden()
		throws DfException
	{
		return getBoolean("a_is_hidden");
	}

	public boolean isVirtualDocument()
		throws DfException
	{
		return getBoolean("r_is_virtual_doc");
	}

	public void setIsVirtualDocument(boolean isVirtual)
		throws DfException
	{
		set("r_is_virtual_doc", Boolean.valueOf(isVirtual));
	}

	public boolean getLatestFlag()
		throws DfException
	{
		return getBoolean("i_latest_flag");
	}

	/** Labels derived from the first (numeric) version label, e.g. 1.0 gives 1.0, 1.1 and 2.0. */
	public IDfVersionPolicy getVersionPolicy()
		throws DfException
	{
		String theLabel = getValueCount("r_version_label") == 0 ? "1.0" : getRepeatingString("r_version_label", 0);
		final String theSame = theLabel;
		String[] p = (theLabel + ".0").split("\\.");
		final String theMinor = p[0] + "." + (Integer.parseInt(p[1]) + 1);
		final String theMajor = (Integer.parseInt(p[0]) + 1) + ".0";
		final String theBranch = mySession.myDocbase.branchLabel(myRec.str("i_chronicle_id"), theLabel);
		return new IDfVersionPolicy()
		{
			public String getBranchLabel()
			{
				return theBranch;
			}

			public String getSameLabel()
			{
				return theSame;
			}

			public String getNextMinorLabel()
			{
				return theMinor;
			}

			public String getNextMajorLabel()
			{
				return theMajor;
			}
		};
	}

	/**
	 * Checks the working copy against the type's data-dictionary rows: required or not-null values present, strings
	 * within domain_length, values inside a value list. Failures are thrown as one chained DfException.
	 */
	public IDfValidator getValidator()
	{
		return new IDfValidator()
		{
			public void validateAll(Object theValues, boolean isRecurse)
				throws DfException
			{
				Dql.Result r = Dql.run(mySession.myDocbase, mySession.myUser,
					"select attr_name, is_required, not_null, domain_length, map_data_string from dmi_dd_attr_info where type_name = '"
					+ myRec.type.name + "'");
				DfException theFirst = null;
				DfException theLast = null;
				for (int i = 0; i < r.rows.size(); i++)
				{
					Object[] row = (Object[])r.rows.get(i);
					String n = (String)row[0];
					List theValueList = (List)row[4];
					int theLength = ((Integer)row[3]).intValue();
					List v = new ArrayList();
					List theAll = myRec.list(n);
					for (int j = 0; j < theAll.size(); j++)
					{
						String s = Rec.toStr(theAll.get(j));
						if (s.length() > 0 && !s.equals("0000000000000000"))
						{
							v.add(s);
						}
					}
					String theError = null;
					if (v.isEmpty() && (((Boolean)row[1]).booleanValue() || ((Boolean)row[2]).booleanValue()))
					{
						theError = "A value is required for attribute " + n;
					}
					for (int j = 0; theError == null && j < v.size(); j++)
					{
						String s = (String)v.get(j);
						if (theLength > 0 && myRec.type.attr(n).getDataType() == IDfAttr.DM_STRING && s.length() > theLength)
						{
							theError = "The value '" + s + "' of attribute " + n + " is longer than " + theLength;
						}
						else if (!theValueList.isEmpty() && !theValueList.contains(s))
						{
							theError = "The value '" + s + "' of attribute " + n + " is not in its value list";
						}
					}
					if (theError != null)
					{
						DfException e = new DfException(theError);
						if (theLast == null)
						{
							theFirst = e;
						}
						else
						{
							theLast.setNextException(e);
						}
						theLast = e;
					}
				}
				if (theFirst != null)
				{
					throw theFirst;
				}
			}
		};
	}

	public IDfCollection getRenditions(String theColumns)
		throws DfException
	{
		return new DfCollection(Dql.run(mySession.myDocbase, mySession.myUser, "select " + theColumns
			+ " from dmr_content where any parent_id = '" + myRec.id + "' order by rendition"));
	}

	public IDfId checkout()
		throws DfException
	{
		mySession.myDocbase.lock(myRec.id, mySession.myUser, true);
		myRec.set("r_lock_owner", mySession.myUser);
		myRec.stamp = mySession.myDocbase.get(myRec.id).stamp;
		return getObjectId();
	}

	/** Releases the lock and drops unsaved changes. */
	public void cancelCheckout()
		throws DfException
	{
		mySession.myDocbase.lock(myRec.id, mySession.myUser, false);
		myRec = mySession.myDocbase.get(myRec.id).copy();
		isDirty = false;
	}

	/** Saves and keeps the lock; no other session sees the object without its new content. */
	public void saveLock()
		throws DfException
	{
		synchronized (mySession.myDocbase)
		{
			mySession.myDocbase.store(myRec, mySession.myUser, true);
			isNew = false;
			isDirty = false;
			storeFile();
		}
	}

	/** Saves and releases the lock; no other session sees the object without its new content. */
	public void save()
		throws DfException
	{
		synchronized (mySession.myDocbase)
		{
			super.save();
			storeFile();
		}
	}

	/** The file becomes the primary content, in the object's content type, when the object is saved or checked in. */
	public void setFile(String thePath)
	{
		myFile = thePath;
		isDirty = true;
	}

	private void storeFile()
		throws DfException
	{
		if (myFile != null)
		{
			Docbase d = mySession.myDocbase;
			d.setPrimaryContent(d.get(myRec.id), myRec.str("a_content_type"), read(myFile));
			myFile = null;
			myRec = d.get(myRec.id).copy();
		}
	}

	private static byte[] read(String thePath)
		throws DfException
	{
		try
		{
			return Files.readAllBytes(new File(thePath).toPath());
		}
		catch (IOException theError)
		{
			throw new DfException("Unable to read " + thePath, theError);
		}
	}

	/**
	 * Checks in the checked-out object with its changes (and a file given to setFile) as a new version; the labels
	 * are comma separated, a numeric one choosing the version number (see Docbase.checkin). Returns the new id.
	 */
	public IDfId checkin(boolean keepLock, String theVersionLabels)
		throws DfException
	{
		Docbase d = mySession.myDocbase;
		Rec theNew = d.checkin(myRec, mySession.myUser, keepLock, theVersionLabels == null ? "" : theVersionLabels,
			myFile == null ? null : read(myFile));
		myFile = null;
		myRec = d.get(myRec.id).copy();
		isDirty = false;
		return new DfId(theNew.id);
	}

	/** Gives this version the symbolic labels (comma separated), taking them from the other versions now; kept on save. */
	public void mark(String theVersionLabels)
		throws DfException
	{
		List theLabels = new ArrayList();
		String[] l = theVersionLabels.split(",");
		for (int i = 0; i < l.length; i++)
		{
			if (l[i].trim().length() > 0)
			{
				theLabels.add(l[i].trim());
			}
		}
		mySession.myDocbase.unlabel(myRec.str("i_chronicle_id"), theLabels, myRec.id);
		List theAll = new ArrayList(myRec.list("r_version_label"));
		theAll.removeAll(theLabels);
		theAll.addAll(theLabels);
		myRec.set("r_version_label", theAll);
		isDirty = true;
	}

	private Rec writable()
		throws DfException
	{
		Docbase d = mySession.myDocbase;
		Rec r = d.get(myRec.id);
		if (r == null)
		{
			throw new DfException("Object " + myRec.id + " is not saved");
		}
		d.checkLock(r, mySession.myUser);
		if (d.permit(r, mySession.myUser) < IDfACL.DF_PERMIT_WRITE)
		{
			throw new DfException("User " + mySession.myUser + " has no WRITE permission on " + myRec.id);
		}
		return r;
	}

	/** Stores the file as a rendition of the saved object in the format, at once. */
	public void addRendition(String thePath, String theFormat)
		throws DfException
	{
		mySession.myDocbase.addContent(writable(), theFormat, 1, read(thePath));
	}

	/** Removes the object's renditions in the format, at once. */
	public void removeRendition(String theFormat)
		throws DfException
	{
		if (mySession.myDocbase.removeRendition(writable(), theFormat) == 0)
		{
			throw new DfException("Object " + myRec.id + " has no rendition in format " + theFormat);
		}
	}

	private String chronicle(IDfId theComponentId)
		throws DfException
	{
		Rec r = mySession.myDocbase.get(theComponentId.getId());
		if (r == null)
		{
			throw new DfIdNotFoundException(theComponentId.getId());
		}
		return r.str("i_chronicle_id");
	}

	/** Whether the version tree of the component (any of its versions) is a virtual-document component of this object. */
	public boolean hasPart(IDfId theComponentId)
		throws DfException
	{
		return mySession.myDocbase.part(myRec.id, chronicle(theComponentId)) != null;
	}

	/** Adds the component's version tree as the last component, bound to the version the view asks for; at once. */
	public void appendPart(IDfId theComponentId)
		throws DfException
	{
		mySession.myDocbase.addPart(myRec.id, chronicle(theComponentId), mySession.myUser);
	}

	/** Removes the component's version tree from the components; at once. */
	public void removePart(IDfId theComponentId)
		throws DfException
	{
		mySession.myDocbase.removePart(myRec.id, chronicle(theComponentId), mySession.myUser);
	}

	/**
	 * Attaches the lifecycle in the named state (its first state for "") when it includes the object's type, and saves
	 * the object keeping its lock.
	 */
	public void attachPolicy(IDfId thePolicyId, String theState)
		throws DfException
	{
		Rec p = mySession.myDocbase.get(thePolicyId.getId());
		if (p == null || !p.type.isA("dm_policy"))
		{
			throw new DfException("No lifecycle " + thePolicyId);
		}
		List theTypes = p.list("included_type");
		List theSubtypes = p.list("include_subtypes");
		boolean isIncluded = false;
		for (int i = 0; i < theTypes.size(); i++)
		{
			String t = (String)theTypes.get(i);
			boolean withSubtypes = i < theSubtypes.size() && ((Boolean)theSubtypes.get(i)).booleanValue();
			isIncluded |= myRec.type.name.equalsIgnoreCase(t) || (withSubtypes && myRec.type.isA(t));
		}
		if (!isIncluded)
		{
			throw new DfException("Lifecycle " + p.str("object_name") + " does not apply to type " + myRec.type.name);
		}
		int theIndex = theState == null || theState.length() == 0 ? 0 : p.list("state_name").indexOf(theState);
		if (theIndex < 0)
		{
			throw new DfException("Lifecycle " + p.str("object_name") + " has no state " + theState);
		}
		set("r_policy_id", thePolicyId.getId());
		set("r_current_state", new Integer(theIndex));
		saveLock();
	}

	public void link(String theFolderId)
		throws DfException
	{
		Rec f = mySession.myDocbase.get(theFolderId);
		if (f == null || !f.type.isA("dm_folder"))
		{
			throw new DfException("No folder " + theFolderId);
		}
		List l = new ArrayList(myRec.list("i_folder_id"));
		if (!l.contains(theFolderId))
		{
			l.add(theFolderId);
			myRec.set("i_folder_id", l);
			isDirty = true;
		}
	}

	public void unlink(String theFolderId)
		throws DfException
	{
		List l = new ArrayList(myRec.list("i_folder_id"));
		if (!l.remove(theFolderId))
		{
			throw new DfException("Object " + myRec.id + " is not linked to " + theFolderId);
		}
		myRec.set("i_folder_id", l);
		isDirty = true;
	}

	/**
	 * Copies the content of a page in a format (the primary one for an empty format) to the path; with isOtherFile,
	 * its resource-fork file. Returns the path.
	 */
	public String getFileEx(String thePath, String theFormat, int thePage, boolean isOtherFile)
		throws DfException
	{
		Docbase d = mySession.myDocbase;
		List theContents = d.contents(myRec.id);
		for (int i = 0; i < theContents.size(); i++)
		{
			Rec c = (Rec)theContents.get(i);
			int k = c.list("parent_id").indexOf(myRec.id);
			List thePages = c.list("page");
			boolean isFormat = theFormat == null || theFormat.length() == 0 ? c.str("rendition").equals("0")
				: c.str("full_format").equals(theFormat);
			if (isFormat && k < thePages.size() && ((Integer)thePages.get(k)).intValue() == thePage)
			{
				File theFile = d.contentFile(c, isOtherFile);
				if (!theFile.exists())
				{
					break;
				}
				try
				{
					File theTarget = new File(thePath);
					if (theTarget.getParentFile() != null)
					{
						theTarget.getParentFile().mkdirs();
					}
					// Written in place: a reader that already holds the file open sees the content arrive
					Files.write(theTarget.toPath(), Files.readAllBytes(theFile.toPath()));
				}
				catch (IOException theError)
				{
					throw new DfException("Unable to write " + thePath, theError);
				}
				return thePath;
			}
		}
		throw new DfException("No " + (isOtherFile ? "resource fork" : "content") + " in format " + theFormat + " page "
			+ thePage + " for " + myRec.id);
	}

	/** Stand-in engine call for the delete operation: destroys the stored object (see Docbase.destroy). */
	public void destroyInRepository(boolean allVersions, boolean deepFolders)
		throws DfException
	{
		Rec r = mySession.myDocbase.get(myRec.id);
		if (r == null)
		{
			throw new DfIdNotFoundException(myRec.id);
		}
		mySession.myDocbase.destroy(r, mySession.myUser, allVersions, deepFolders);
		isDirty = false;
	}
}
