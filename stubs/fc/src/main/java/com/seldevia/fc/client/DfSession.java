// Stand-in for the repository client's session: one user on one docbase, handing back the same object instance per id.
package com.seldevia.fc.client;

import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfList;
import com.seldevia.fc.stub.Docbase;
import com.seldevia.fc.stub.Dql;
import com.seldevia.fc.stub.Rec;
import com.seldevia.fc.stub.TypeDef;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class DfSession
	implements IDfSession
{
	final DfSessionManager myManager;
	final Docbase myDocbase;
	final String myUser;
	private final Map myObjects = new HashMap();
	private static int ourCount;
	private final String myId;

	DfSession(DfSessionManager theManager, Docbase theDocbase, String theUser)
	{
		myManager = theManager;
		myDocbase = theDocbase;
		myUser = theUser;
		synchronized (DfSession.class)
		{
			myId = "s" + (++ourCount);
		}
	}

	public String getSessionId()
	{
		return myId;
	}

	/** One transaction per docbase at a time; see Docbase.beginTrans. */
	public void beginTrans()
		throws DfException
	{
		myDocbase.beginTrans(this);
	}

	public void commitTrans()
		throws DfException
	{
		myDocbase.endTrans(this, true);
	}

	/** Every object changed since beginTrans gets its former state back. */
	public void abortTrans()
		throws DfException
	{
		myDocbase.endTrans(this, false);
	}

	public String getLoginUserName()
	{
		return myUser;
	}

	/** The named user (null: the session's user), or null if unknown. */
	public IDfUser getUser(String theUserName)
		throws DfException
	{
		Rec u = myDocbase.find("dm_user", "user_name", theUserName == null ? myUser : theUserName);
		return u == null ? null : (IDfUser)getObject(new DfId(u.id));
	}

	public String getDocbaseName()
	{
		return myDocbase.name;
	}

	public IDfSessionManager getSessionManager()
	{
		return myManager;
	}

	/** The type, or null if unknown. */
	public IDfType getType(String theTypeName)
		throws DfException
	{
		TypeDef t = myDocbase.type(theTypeName);
		Rec r = t == null ? null : myDocbase.find("dm_type", "name", t.name);
		return r == null ? null : (IDfType)getObject(new DfId(r.id));
	}

	/**
	 * The session's instance for the id. A new or changed instance is kept as it is; an unchanged one is refreshed
	 * when another session saved the object, and forgotten when it was destroyed.
	 */
	public synchronized IDfPersistentObject getObject(IDfId theId)
		throws DfException
	{
		String theKey = theId.getId();
		DfPersistentObject o = (DfPersistentObject)myObjects.get(theKey);
		Rec theStored = myDocbase.get(theKey);
		if (o != null && (o.isNew || o.isDirty))
		{
			return o;
		}
		if (theStored == null)
		{
			myObjects.remove(theKey);
			throw new DfIdNotFoundException(theKey);
		}
		if (o == null)
		{
			o = wrap(theStored.copy());
			myObjects.put(theKey, o);
		}
		else if (o.myRec.stamp != theStored.stamp)
		{
			o.myRec = theStored.copy();
		}
		return o;
	}

	/**
	 * The current object at the path, or null (also when the user may not browse it). One step: no other session
	 * can destroy the object between the lookup and the fetch.
	 */
	public synchronized IDfPersistentObject getObjectByPath(String thePath)
		throws DfException
	{
		synchronized (myDocbase)
		{
			Rec r = myDocbase.byPath(thePath);
			return r == null || myDocbase.permit(r, myUser) < IDfACL.DF_PERMIT_BROWSE ? null : getObject(new DfId(r.id));
		}
	}

	/** The first object matching "type [(ALL)] [WHERE ...]", or null. */
	public IDfPersistentObject getObjectByQualification(String theQualification)
		throws DfException
	{
		List l = Dql.qualify(myDocbase, myUser, theQualification);
		return l.isEmpty() ? null : getObject(new DfId(((Rec)l.get(0)).id));
	}

	/** A new, unsaved object owned by the session's user; getObject returns this instance until it is saved. */
	public synchronized IDfPersistentObject newObject(String theTypeName)
		throws DfException
	{
		Rec r = myDocbase.create(theTypeName);
		if (r.type.isA("dm_sysobject"))
		{
			r.set("owner_name", myUser);
			r.set("acl_name", "default");
		}
		DfPersistentObject o = wrap(r);
		o.isNew = true;
		myObjects.put(r.id, o);
		return o;
	}

	/**
	 * Only TRANSCODE_CONTENT is known. There is no transformation server behind this repository, so the request is
	 * recorded as a dm_apply_request object and the single "result" row says so; no content is converted.
	 */
	public IDfCollection apply(String theObjectId, String theMethod, IDfList theArgs, IDfList theDataTypes, IDfList theValues)
		throws DfException
	{
		if (!"TRANSCODE_CONTENT".equals(theMethod))
		{
			throw new DfException("Unknown method " + theMethod);
		}
		Rec r = myDocbase.create("dm_apply_request");
		r.set("object_id", theObjectId);
		r.set("method_name", theMethod);
		r.set("request_user", myUser);
		r.set("request_date", new Date());
		List n = new ArrayList(), t = new ArrayList(), v = new ArrayList();
		for (int i = 0; i < theArgs.getCount(); i++)
		{
			n.add(theArgs.get(i));
			t.add(theDataTypes.get(i));
			v.add(theValues.get(i));
		}
		r.set("arg_name", n);
		r.set("arg_type", t);
		r.set("arg_value", v);
		myDocbase.store(r, myUser, false);
		return new DfCollection(new Dql.Result("result", "Request " + r.id + " recorded: " + theMethod + " of " + theObjectId
			+ " not run, no transformation server"));
	}

	DfPersistentObject wrap(Rec r)
	{
		DfPersistentObject o = r.type.isA("dm_type") ? new DfType() : r.type.isA("dm_user") ? new DfUser()
			: r.type.isA("dm_folder") ? new DfFolder() : r.type.isA("dm_document") ? new DfDocument()
			: r.type.isA("dm_sysobject") ? new DfSysObject() : new DfPersistentObject();
		o.mySession = this;
		o.myRec = r;
		return o;
	}
}
