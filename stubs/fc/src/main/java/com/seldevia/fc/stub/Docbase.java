// Stand-in repository: one docbase held in memory (types, objects, users, ACLs, folders, versions, locks), its content as files.
package com.seldevia.fc.stub;

import com.seldevia.fc.client.IDfACL;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfAttr;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Docbase
{
	public final String name;
	public final String id;
	public final String description;
	public final String version;
	final File myContentDir;
	final Map myTypes = new LinkedHashMap();
	final Map myObjects = new LinkedHashMap();
	final Map myPasswords = new HashMap();
	final Map myDdOverrides = new HashMap();
	final Set mySynced = new HashSet();
	private long myCounter = 0;
	private long myStamp = 0;
	private Object myTransOwner;
	private Map myPreImages;
	private List myDoomedFiles;

	Docbase(String theName, String theId, String theDescription, String theVersion, File theHome)
	{
		name = theName;
		id = theId;
		description = theDescription;
		version = theVersion;
		myContentDir = new File(new File(theHome, theName), "content");
	}

	// ---- types

	public synchronized TypeDef type(String theName)
	{
		return theName == null ? null : (TypeDef)myTypes.get(theName.toLowerCase());
	}

	/** theAttrs holds {name, type name, length, repeating} arrays. */
	public synchronized TypeDef defineType(String theName, String theSuper, List theAttrs)
		throws DfException
	{
		TypeDef theSuperType = null;
		if (theSuper != null && theSuper.length() > 0 && !theSuper.equalsIgnoreCase("NULL"))
		{
			theSuperType = type(theSuper);
			if (theSuperType == null)
			{
				throw new DfException("Unknown supertype " + theSuper);
			}
		}
		if (type(theName) != null)
		{
			throw new DfException("Type " + theName + " already exists");
		}
		TypeDef t = new TypeDef(theName.toLowerCase(), theSuperType);
		for (int i = 0; i < theAttrs.size(); i++)
		{
			String[] a = (String[])theAttrs.get(i);
			int theCode = TypeDef.typeCode(a[1]);
			if (theCode < 0 || t.attr(a[0]) != null)
			{
				throw new DfException("Bad attribute " + a[0] + " " + a[1] + " in type " + theName);
			}
			t.myOwnAttrs.add(new TypeDef.Attr(a[0].toLowerCase(), theCode, Integer.parseInt(a[2]), Boolean.valueOf(a[3]).booleanValue()));
		}
		myTypes.put(t.name, t);
		return t;
	}

	/** Adds the dm_type row and the data-dictionary rows of every type that has none yet. */
	public synchronized void syncTypeRows()
		throws DfException
	{
		for (Iterator it = new ArrayList(myTypes.values()).iterator(); it.hasNext();)
		{
			TypeDef t = (TypeDef)it.next();
			List theAttrs = t.attrs();
			if (type("dm_type") != null && mySynced.add("type:" + t.name))
			{
				Rec r = create("dm_type");
				r.set("name", t.name);
				r.set("super_name", t.superType == null ? "" : t.superType.name);
				List n = new ArrayList(), ty = new ArrayList(), rp = new ArrayList(), ln = new ArrayList();
				for (int i = 0; i < theAttrs.size(); i++)
				{
					TypeDef.Attr a = (TypeDef.Attr)theAttrs.get(i);
					n.add(a.myName);
					ty.add(new Integer(a.myType));
					rp.add(Boolean.valueOf(a.isRepeating));
					ln.add(new Integer(a.myLength));
				}
				r.set("attr_name", n);
				r.set("attr_type", ty);
				r.set("attr_repeating", rp);
				r.set("attr_length", ln);
				put(r);
			}
			if (type("dmi_dd_type_info") != null && mySynced.add("ddtype:" + t.name))
			{
				Rec r = create("dmi_dd_type_info");
				r.set("type_name", t.name);
				r.set("label_text", t.name);
				List theAncestors = new ArrayList();
				for (TypeDef s = t; s != null; s = s.superType)
				{
					theAncestors.add(s.name);
				}
				r.set("type_ancestors", theAncestors);
				applyOverrides(r, t, "");
				put(r);
			}
			for (int i = 0; type("dmi_dd_attr_info") != null && i < theAttrs.size(); i++)
			{
				TypeDef.Attr a = (TypeDef.Attr)theAttrs.get(i);
				if (mySynced.add("ddattr:" + t.name + "." + a.myName))
				{
					Rec r = create("dmi_dd_attr_info");
					r.set("type_name", t.name);
					r.set("attr_name", a.myName);
					r.set("label_text", a.myName);
					r.set("attr_type", new Integer(a.myType));
					r.set("attr_repeating", Boolean.valueOf(a.isRepeating));
					r.set("domain_length", new Integer(a.myType == IDfAttr.DM_STRING ? a.myLength : 0));
					r.set("is_hidden", Boolean.valueOf(a.myName.startsWith("i_")));
					r.set("read_only", Boolean.valueOf(a.myName.startsWith("r_")));
					applyOverrides(r, t, "." + a.myName);
					put(r);
				}
			}
		}
	}

	/** Data-dictionary values given for the type, or else for its nearest supertype that has some. */
	private void applyOverrides(Rec theRow, TypeDef theType, String theSuffix)
	{
		for (TypeDef s = theType; s != null; s = s.superType)
		{
			Map m = (Map)myDdOverrides.get(s.name + theSuffix);
			if (m != null)
			{
				for (Iterator it = m.entrySet().iterator(); it.hasNext();)
				{
					Map.Entry e = (Map.Entry)it.next();
					theRow.set((String)e.getKey(), e.getValue());
				}
				return;
			}
		}
	}

	// ---- objects

	/** A new object of the type, with a fresh id; not stored until put or store. */
	public synchronized Rec create(String theType)
		throws DfException
	{
		TypeDef t = type(theType);
		if (t == null)
		{
			throw new DfException("Unknown type " + theType);
		}
		String theTag = t.isA("dm_cabinet") ? "0c" : t.isA("dm_folder") ? "0b" : t.isA("dm_document") ? "09"
			: t.isA("dm_sysobject") ? "08" : t.isA("dmr_content") ? "06" : t.isA("dm_type") ? "03"
			: t.isA("dm_user") ? "11" : t.isA("dm_acl") ? "45" : "0a";
		String theCount = Long.toHexString(++myCounter);
		String theBase = Integer.toHexString(Integer.parseInt(id));
		return new Rec(theTag + "000000".substring(theBase.length()) + theBase + "00000000".substring(theCount.length()) + theCount, t);
	}

	public synchronized Rec get(String theId)
	{
		return (Rec)myObjects.get(theId);
	}

	public synchronized List all()
	{
		return new ArrayList(myObjects.values());
	}

	synchronized void put(Rec r)
	{
		touch(r.id);
		r.stamp = ++myStamp;
		myObjects.put(r.id, r);
	}

	/**
	 * Saves a copy of r. A sysobject must not be locked by another user and needs WRITE; its dates, first version,
	 * owner, link count and lock are kept up, and a folder's paths (with its subtree's) are recomputed.
	 */
	public synchronized void store(Rec r, String theUser, boolean keepLock)
		throws DfException
	{
		Rec theOld = get(r.id);
		Date theNow = new Date();
		if (r.type.isA("dm_sysobject"))
		{
			String theLock = theOld == null ? "" : theOld.str("r_lock_owner");
			if (theOld != null)
			{
				checkLock(theOld, theUser);
				if (permit(theOld, theUser) < IDfACL.DF_PERMIT_WRITE)
				{
					throw new DfException("User " + theUser + " has no WRITE permission on " + r.id);
				}
			}
			else
			{
				r.set("r_creation_date", theNow);
				if (r.str("owner_name").length() == 0)
				{
					r.set("owner_name", theUser);
				}
				if (r.str("i_chronicle_id").equals("0000000000000000"))
				{
					r.set("i_chronicle_id", r.id);
				}
				if (r.list("r_version_label").isEmpty())
				{
					List theLabels = new ArrayList();
					theLabels.add("1.0");
					theLabels.add("CURRENT");
					r.set("r_version_label", theLabels);
					r.set("i_latest_flag", Boolean.TRUE);
				}
			}
			r.set("r_object_type", r.type.name);
			r.set("r_modify_date", theNow);
			r.set("r_lock_owner", keepLock ? theLock : "");
			r.set("r_link_cnt", new Integer(links(r.id)));
		}
		Rec theCopy = r.copy();
		put(theCopy);
		r.stamp = theCopy.stamp;
		Rec theParent = r.type.isA("dmr_containment") ? get(r.str("parent_id")) : null;
		if (theParent != null)
		{
			touch(theParent.id);
			theParent.set("r_link_cnt", new Integer(links(theParent.id)));
			theParent.stamp = ++myStamp;
		}
		if (r.type.isA("dm_folder"))
		{
			updatePaths(theCopy, 0);
		}
	}

	/** The number of virtual-document components of an object. */
	private int links(String theId)
	{
		int theLinks = 0;
		for (Iterator it = myObjects.values().iterator(); it.hasNext();)
		{
			Rec c = (Rec)it.next();
			if (c.type.isA("dmr_containment") && c.str("parent_id").equals(theId))
			{
				theLinks++;
			}
		}
		return theLinks;
	}

	private void updatePaths(Rec theFolder, int theDepth)
	{
		List thePaths = new ArrayList();
		if (theFolder.type.isA("dm_cabinet"))
		{
			thePaths.add("/" + theFolder.str("object_name"));
		}
		else
		{
			List theParents = theFolder.list("i_folder_id");
			for (int i = 0; i < theParents.size(); i++)
			{
				Rec p = get((String)theParents.get(i));
				List pp = p == null ? new ArrayList() : p.list("r_folder_path");
				for (int j = 0; j < pp.size(); j++)
				{
					thePaths.add(pp.get(j) + "/" + theFolder.str("object_name"));
				}
			}
		}
		if (thePaths.equals(theFolder.list("r_folder_path")) && theDepth > 0 || theDepth > 64)
		{
			return;
		}
		touch(theFolder.id);
		theFolder.set("r_folder_path", thePaths);
		theFolder.stamp = ++myStamp;
		for (Iterator it = all().iterator(); it.hasNext();)
		{
			Rec c = (Rec)it.next();
			if (c.type.isA("dm_folder") && c.list("i_folder_id").contains(theFolder.id))
			{
				updatePaths(c, theDepth + 1);
			}
		}
	}

	public synchronized void checkLock(Rec r, String theUser)
		throws DfException
	{
		String theLock = r.str("r_lock_owner");
		if (theLock.length() > 0 && !theLock.equals(theUser))
		{
			throw new DfException("Object " + r.id + " is locked by " + theLock);
		}
	}

	/** Checks out (theLock true) or releases the stored object's lock. */
	public synchronized void lock(String theId, String theUser, boolean theLock)
		throws DfException
	{
		Rec r = get(theId);
		if (r == null)
		{
			throw new DfException("Object " + theId + " is not saved");
		}
		checkLock(r, theUser);
		if (theLock && permit(r, theUser) < IDfACL.DF_PERMIT_VERSION)
		{
			throw new DfException("User " + theUser + " has no VERSION permission on " + theId);
		}
		touch(r.id);
		r.set("r_lock_owner", theLock ? theUser : "");
		r.stamp = ++myStamp;
	}

	public static boolean isCurrent(Rec r)
	{
		return !r.has("r_version_label") || r.list("r_version_label").contains("CURRENT");
	}

	/** The current object at a path: a folder by r_folder_path, or an object by name inside its folder; null if none. */
	public synchronized Rec byPath(String thePath)
	{
		if (thePath.length() > 1 && thePath.endsWith("/"))
		{
			thePath = thePath.substring(0, thePath.length() - 1);
		}
		Rec theParent = null;
		int theSlash = thePath.lastIndexOf('/');
		String theParentPath = theSlash > 0 ? thePath.substring(0, theSlash) : null;
		for (Iterator it = myObjects.values().iterator(); it.hasNext();)
		{
			Rec r = (Rec)it.next();
			if (r.type.isA("dm_folder"))
			{
				List p = r.list("r_folder_path");
				if (p.contains(thePath))
				{
					return r;
				}
				if (theParentPath != null && p.contains(theParentPath))
				{
					theParent = r;
				}
			}
		}
		if (theParent != null)
		{
			String theName = thePath.substring(theSlash + 1);
			for (Iterator it = myObjects.values().iterator(); it.hasNext();)
			{
				Rec r = (Rec)it.next();
				if (r.type.isA("dm_sysobject") && isCurrent(r) && r.str("object_name").equals(theName)
					&& r.list("i_folder_id").contains(theParent.id))
				{
					return r;
				}
			}
		}
		return null;
	}

	/** The first object of the type whose attribute has the value, or null. */
	public synchronized Rec find(String theType, String theAttr, String theValue)
	{
		for (Iterator it = myObjects.values().iterator(); it.hasNext();)
		{
			Rec r = (Rec)it.next();
			if (r.type.isA(theType) && r.str(theAttr).equals(theValue))
			{
				return r;
			}
		}
		return null;
	}

	// ---- users and permissions

	public synchronized boolean checkPassword(String theUser, String thePassword)
	{
		String p = (String)myPasswords.get(theUser);
		return p != null && find("dm_user", "user_name", theUser) != null && p.equals(thePassword);
	}

	/** The permit 1..7 of a user on a sysobject: superusers 7, else the highest ACL entry for owner, user, group or world. */
	public synchronized int permit(Rec r, String theUser)
	{
		Rec u = find("dm_user", "user_name", theUser);
		if (!r.type.isA("dm_sysobject") || u == null || (((Integer)u.get("user_privileges")).intValue() & 16) != 0)
		{
			return u == null ? IDfACL.DF_PERMIT_NONE : IDfACL.DF_PERMIT_DELETE;
		}
		Rec theAcl = find("dm_acl", "object_name", r.str("acl_name"));
		if (theAcl == null)
		{
			return IDfACL.DF_PERMIT_DELETE;
		}
		List theNames = theAcl.list("r_accessor_name");
		List thePermits = theAcl.list("r_accessor_permit");
		int thePermit = IDfACL.DF_PERMIT_NONE;
		for (int i = 0; i < theNames.size() && i < thePermits.size(); i++)
		{
			String n = (String)theNames.get(i);
			boolean isMatch = n.equals("dm_world") || n.equals(theUser)
				|| (n.equals("dm_owner") && r.str("owner_name").equals(theUser))
				|| n.equals(u.str("user_group_name"));
			Rec g = isMatch ? null : find("dm_group", "group_name", n);
			if (isMatch || (g != null && g.list("users_names").contains(theUser)))
			{
				thePermit = Math.max(thePermit, ((Integer)thePermits.get(i)).intValue());
			}
		}
		return thePermit;
	}

	// ---- content

	public synchronized List contents(String theParentId)
	{
		List theResult = new ArrayList();
		for (Iterator it = myObjects.values().iterator(); it.hasNext();)
		{
			Rec r = (Rec)it.next();
			if (r.type.isA("dmr_content") && r.list("parent_id").contains(theParentId))
			{
				theResult.add(r);
			}
		}
		return theResult;
	}

	public File contentFile(Rec theContent, boolean isOtherFile)
	{
		return new File(myContentDir, theContent.id + (isOtherFile ? ".ot" : ""));
	}

	/** Stores bytes as page 0 content of a saved sysobject in a format; rendition 0 also sets its content type and size. */
	public synchronized Rec addContent(Rec theObject, String theFormat, int theRendition, byte[] theData)
		throws DfException
	{
		Rec c = create("dmr_content");
		c.set("parent_id", theObject.id);
		c.set("page", new Integer(0));
		c.set("rendition", new Integer(theRendition));
		c.set("full_format", theFormat);
		c.set("full_content_size", new Integer(theData.length));
		c.set("set_time", new Date());
		myContentDir.mkdirs();
		try
		{
			FileOutputStream theOut = new FileOutputStream(contentFile(c, false));
			theOut.write(theData);
			theOut.close();
		}
		catch (IOException theError)
		{
			throw new DfException("Unable to write content " + c.id, theError);
		}
		put(c);
		if (theRendition == 0)
		{
			touch(theObject.id);
			theObject.set("a_content_type", theFormat);
			theObject.set("r_content_size", new Integer(theData.length));
			theObject.stamp = ++myStamp;
		}
		return c;
	}

	// ---- deletion

	/**
	 * Destroys a sysobject (every version of its chronicle when allVersions), its content rows and files and its
	 * containment rows. A folder's children go with it when deep (a child linked elsewhere is only unlinked);
	 * otherwise a non-empty folder is refused. Needs DELETE and no lock held by another user.
	 */
	public synchronized void destroy(Rec r, String theUser, boolean allVersions, boolean deep)
		throws DfException
	{
		checkLock(r, theUser);
		if (permit(r, theUser) < IDfACL.DF_PERMIT_DELETE)
		{
			throw new DfException("User " + theUser + " has no DELETE permission on " + r.str("object_name"));
		}
		if (r.type.isA("dm_folder"))
		{
			for (Iterator it = all().iterator(); it.hasNext();)
			{
				Rec c = (Rec)it.next();
				List theParents = c.list("i_folder_id");
				if (c.type.isA("dm_sysobject") && theParents.contains(r.id) && get(c.id) != null)
				{
					if (!deep)
					{
						throw new DfException("Folder " + r.str("object_name") + " is not empty");
					}
					if (theParents.size() > 1)
					{
						touch(c.id);
						theParents.remove(r.id);
						c.set("i_folder_id", theParents);
						put(c);
					}
					else
					{
						destroy(c, theUser, allVersions, deep);
					}
				}
			}
		}
		List theVictims = new ArrayList();
		for (Iterator it = myObjects.values().iterator(); allVersions && it.hasNext();)
		{
			Rec v = (Rec)it.next();
			if (v.type.isA("dm_sysobject") && v.str("i_chronicle_id").equals(r.str("i_chronicle_id")))
			{
				theVictims.add(v);
			}
		}
		if (theVictims.isEmpty())
		{
			theVictims.add(r);
		}
		for (int i = 0; i < theVictims.size(); i++)
		{
			Rec v = (Rec)theVictims.get(i);
			for (Iterator it = all().iterator(); it.hasNext();)
			{
				Rec c = (Rec)it.next();
				if (c.type.isA("dmr_content") && c.list("parent_id").size() > 1 && c.list("parent_id").contains(v.id))
				{
					unshare(c, v.id);
				}
				else if (c.type.isA("dmr_content") && c.list("parent_id").contains(v.id))
				{
					dropContent(c);
				}
				else if (c.type.isA("dmr_containment") && c.str("parent_id").equals(v.id))
				{
					touch(c.id);
					myObjects.remove(c.id);
				}
			}
			touch(v.id);
			myObjects.remove(v.id);
		}
	}

	/** Takes one object out of a shared content's parents, with its page. */
	private void unshare(Rec c, String theParentId)
	{
		touch(c.id);
		List theParents = c.list("parent_id");
		List thePages = c.list("page");
		int k = theParents.indexOf(theParentId);
		theParents.remove(k);
		if (k < thePages.size())
		{
			thePages.remove(k);
		}
		c.set("parent_id", theParents);
		c.set("page", thePages);
		c.stamp = ++myStamp;
	}

	/** Removes a content object; its files go now, or at commit inside a transaction. */
	private void dropContent(Rec c)
	{
		touch(c.id);
		myObjects.remove(c.id);
		if (myDoomedFiles != null)
		{
			myDoomedFiles.add(contentFile(c, false));
			myDoomedFiles.add(contentFile(c, true));
		}
		else
		{
			contentFile(c, false).delete();
			contentFile(c, true).delete();
		}
	}

	/** Sets the primary content of a saved sysobject, replacing (or, when shared, leaving) its former primary content. */
	public synchronized void setPrimaryContent(Rec theObject, String theFormat, byte[] theData)
		throws DfException
	{
		List theContents = contents(theObject.id);
		for (int i = 0; i < theContents.size(); i++)
		{
			Rec c = (Rec)theContents.get(i);
			if (c.str("rendition").equals("0"))
			{
				if (c.list("parent_id").size() > 1)
				{
					unshare(c, theObject.id);
				}
				else
				{
					dropContent(c);
				}
			}
		}
		addContent(theObject, theFormat, 0, theData);
	}

	/** Removes the renditions (not the primary content) of a sysobject in a format; returns how many. */
	public synchronized int removeRendition(Rec theObject, String theFormat)
	{
		int theCount = 0;
		List theContents = contents(theObject.id);
		for (int i = 0; i < theContents.size(); i++)
		{
			Rec c = (Rec)theContents.get(i);
			if (!c.str("rendition").equals("0") && c.str("full_format").equals(theFormat))
			{
				if (c.list("parent_id").size() > 1)
				{
					unshare(c, theObject.id);
				}
				else
				{
					dropContent(c);
				}
				theCount++;
			}
		}
		return theCount;
	}

	// ---- versions

	/** The numeric labels of every version of a chronicle. */
	private Set numbers(String theChronicle)
	{
		Set theNumbers = new HashSet();
		for (Iterator it = myObjects.values().iterator(); it.hasNext();)
		{
			Rec v = (Rec)it.next();
			if (v.type.isA("dm_sysobject") && v.str("i_chronicle_id").equals(theChronicle))
			{
				theNumbers.add(v.str("r_version_label"));
			}
		}
		return theNumbers;
	}

	/** The first free branch label off a version number: 1.2 gives 1.2.1.0, or 1.2.2.0 when that is taken, ... */
	public synchronized String branchLabel(String theChronicle, String theNumber)
	{
		Set theNumbers = numbers(theChronicle);
		int n = 1;
		while (theNumbers.contains(theNumber + "." + n + ".0"))
		{
			n++;
		}
		return theNumber + "." + n + ".0";
	}

	/** Takes symbolic labels away from every version of a chronicle but one. */
	public synchronized void unlabel(String theChronicle, List theLabels, String theExceptId)
	{
		for (Iterator it = all().iterator(); it.hasNext();)
		{
			Rec v = (Rec)it.next();
			if (v.type.isA("dm_sysobject") && v.str("i_chronicle_id").equals(theChronicle) && !v.id.equals(theExceptId))
			{
				List l = new ArrayList(v.list("r_version_label"));
				if (l.removeAll(theLabels))
				{
					touch(v.id);
					v.set("r_version_label", l);
					v.stamp = ++myStamp;
				}
			}
		}
	}

	/**
	 * Checks in a version that theUser has checked out, from theWorking (the caller's copy with its changes), as a
	 * new version of its chronicle. The new version's labels: the numeric one in theLabels (comma separated), else the
	 * next minor number, or a branch number when that is taken; then CURRENT (not on a branch) and the symbolic ones,
	 * which leave the other versions. Its content is theData, else it shares the old primary content; the old
	 * version's virtual-document components are copied. The old version is unlocked and no longer the latest; the new
	 * one stays locked when keepLock.
	 */
	public synchronized Rec checkin(Rec theWorking, String theUser, boolean keepLock, String theLabels, byte[] theData)
		throws DfException
	{
		Rec theOld = get(theWorking.id);
		if (theOld == null || !theOld.str("r_lock_owner").equals(theUser))
		{
			throw new DfException("Object " + theWorking.id + " is not checked out by " + theUser);
		}
		if (permit(theOld, theUser) < IDfACL.DF_PERMIT_VERSION)
		{
			throw new DfException("User " + theUser + " has no VERSION permission on " + theOld.id);
		}
		String theChronicle = theOld.str("i_chronicle_id");
		String theOldNumber = theOld.str("r_version_label");
		String theNumber = null;
		List theSymbolic = new ArrayList();
		String[] l = theLabels.split(",");
		for (int i = 0; i < l.length; i++)
		{
			String s = l[i].trim();
			if (s.length() > 0 && Character.isDigit(s.charAt(0)))
			{
				theNumber = s;
			}
			else if (s.length() > 0 && !s.equals("CURRENT") && !theSymbolic.contains(s))
			{
				theSymbolic.add(s);
			}
		}
		Set theNumbers = numbers(theChronicle);
		if (theNumber == null)
		{
			int theDot = theOldNumber.lastIndexOf('.');
			theNumber = theOldNumber.substring(0, theDot + 1) + (Integer.parseInt(theOldNumber.substring(theDot + 1)) + 1);
			if (theNumbers.contains(theNumber))
			{
				theNumber = branchLabel(theChronicle, theOldNumber);
			}
		}
		if (theNumbers.contains(theNumber))
		{
			throw new DfException("Version " + theNumber + " of " + theOld.str("object_name") + " already exists");
		}
		boolean isBranch = theNumber.split("\\.").length > theOldNumber.split("\\.").length;
		List theMoved = new ArrayList(theSymbolic);
		if (!isBranch)
		{
			theMoved.add("CURRENT");
		}
		unlabel(theChronicle, theMoved, null);
		touch(theOld.id);
		theOld.set("i_latest_flag", Boolean.FALSE);
		theOld.set("r_lock_owner", "");
		theOld.stamp = ++myStamp;

		Rec theNew = create(theOld.type.name);
		theNew.myValues.putAll(theWorking.copy().myValues);
		List theNewLabels = new ArrayList();
		theNewLabels.add(theNumber);
		theNewLabels.addAll(theMoved);
		theNew.set("r_version_label", theNewLabels);
		theNew.set("i_latest_flag", Boolean.TRUE);
		theNew.set("r_lock_owner", "");
		store(theNew, theUser, false);
		theNew = get(theNew.id);
		if (theData != null)
		{
			addContent(theNew, theNew.str("a_content_type"), 0, theData);
		}
		List theContents = contents(theOld.id);
		for (int i = 0; theData == null && i < theContents.size(); i++)
		{
			Rec c = (Rec)theContents.get(i);
			if (c.str("rendition").equals("0"))
			{
				touch(c.id);
				List theParents = c.list("parent_id");
				List thePages = c.list("page");
				thePages.add(thePages.get(theParents.indexOf(theOld.id)));
				theParents.add(theNew.id);
				c.set("parent_id", theParents);
				c.set("page", thePages);
				c.stamp = ++myStamp;
			}
		}
		for (Iterator it = all().iterator(); it.hasNext();)
		{
			Rec c = (Rec)it.next();
			if (c.type.isA("dmr_containment") && c.str("parent_id").equals(theOld.id))
			{
				Rec theCopy = create("dmr_containment");
				theCopy.myValues.putAll(c.copy().myValues);
				theCopy.set("parent_id", theNew.id);
				store(theCopy, theUser, false);
			}
		}
		if (keepLock)
		{
			lock(theNew.id, theUser, true);
		}
		return get(theNew.id);
	}

	// ---- virtual documents

	/** The containment row binding a component version tree to a parent, or null. */
	public synchronized Rec part(String theParentId, String theChronicle)
	{
		for (Iterator it = myObjects.values().iterator(); it.hasNext();)
		{
			Rec c = (Rec)it.next();
			if (c.type.isA("dmr_containment") && c.str("parent_id").equals(theParentId) && c.str("component_id").equals(theChronicle))
			{
				return c;
			}
		}
		return null;
	}

	private Rec writable(String theId, String theUser)
		throws DfException
	{
		Rec r = get(theId);
		if (r == null)
		{
			throw new DfException("Object " + theId + " is not saved");
		}
		checkLock(r, theUser);
		if (permit(r, theUser) < IDfACL.DF_PERMIT_WRITE)
		{
			throw new DfException("User " + theUser + " has no WRITE permission on " + theId);
		}
		return r;
	}

	/** Adds a component version tree as the parent's last component, bound to the version the view asks for. */
	public synchronized void addPart(String theParentId, String theChronicle, String theUser)
		throws DfException
	{
		writable(theParentId, theUser);
		int theOrder = 0;
		for (Iterator it = all().iterator(); it.hasNext();)
		{
			Rec c = (Rec)it.next();
			if (c.type.isA("dmr_containment") && c.str("parent_id").equals(theParentId))
			{
				theOrder = Math.max(theOrder, ((Integer)c.get("order_no")).intValue());
			}
		}
		Rec c = create("dmr_containment");
		c.set("parent_id", theParentId);
		c.set("component_id", theChronicle);
		c.set("order_no", new Integer(theOrder + 1));
		store(c, theUser, false);
	}

	public synchronized void removePart(String theParentId, String theChronicle, String theUser)
		throws DfException
	{
		Rec p = writable(theParentId, theUser);
		Rec c = part(theParentId, theChronicle);
		if (c == null)
		{
			throw new DfException("Object " + theChronicle + " is not a component of " + theParentId);
		}
		touch(c.id);
		myObjects.remove(c.id);
		touch(p.id);
		p.set("r_link_cnt", new Integer(links(p.id)));
		p.stamp = ++myStamp;
	}

	// ---- transactions

	/**
	 * Opens a transaction for theOwner (a session), waiting while another one is open: one at a time per docbase.
	 * Until it ends, the first change to each object keeps that object's former state.
	 */
	public synchronized void beginTrans(Object theOwner)
		throws DfException
	{
		if (myTransOwner == theOwner)
		{
			throw new DfException("A transaction is already open in this session");
		}
		while (myTransOwner != null)
		{
			try
			{
				wait();
			}
			catch (InterruptedException theError)
			{
				throw new DfException("Interrupted while waiting for a transaction", theError);
			}
		}
		myTransOwner = theOwner;
		myPreImages = new LinkedHashMap();
		myDoomedFiles = new ArrayList();
	}

	/** Commits (removed content files go now) or aborts (every changed object gets its former state back). */
	public synchronized void endTrans(Object theOwner, boolean isCommit)
		throws DfException
	{
		if (myTransOwner != theOwner)
		{
			throw new DfException("No transaction is open in this session");
		}
		Map thePreImages = myPreImages;
		List theFiles = myDoomedFiles;
		myPreImages = null;
		myDoomedFiles = null;
		myTransOwner = null;
		notifyAll();
		if (isCommit)
		{
			for (int i = 0; i < theFiles.size(); i++)
			{
				((File)theFiles.get(i)).delete();
			}
			return;
		}
		for (Iterator it = thePreImages.entrySet().iterator(); it.hasNext();)
		{
			Map.Entry e = (Map.Entry)it.next();
			Rec theBefore = (Rec)e.getValue();
			Rec theNow = get((String)e.getKey());
			if (theBefore == null)
			{
				myObjects.remove(e.getKey());
				if (theNow != null && theNow.type.isA("dmr_content"))
				{
					contentFile(theNow, false).delete();
					contentFile(theNow, true).delete();
				}
			}
			else
			{
				theBefore.stamp = ++myStamp;
				myObjects.put(theBefore.id, theBefore);
			}
		}
	}

	/** Keeps the former state of an object about to change, once per open transaction. */
	private void touch(String theId)
	{
		if (myPreImages != null && !myPreImages.containsKey(theId))
		{
			Rec theBefore = get(theId);
			myPreImages.put(theId, theBefore == null ? null : theBefore.copy());
		}
	}
}
