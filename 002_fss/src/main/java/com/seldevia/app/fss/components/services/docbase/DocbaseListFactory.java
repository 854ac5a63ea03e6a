/*
 * Builds a list of docbases from the local client's docbase map, copying each one's name,
 * description, id and server version into a DocbaseInfoImpl. The keyed overload reuses that list
 * and marks each entry as logged in or not by asking FSSSessionManager about a session key for the
 * caller's IP and user on that docbase. A failure reading one docbase drops only that entry, while
 * a failure reaching the client returns whatever was gathered, possibly an empty list.
 */
package com.seldevia.app.fss.components.services.docbase;

import com.seldevia.app.common.busobjects.StringId;
import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.busobjects.collections.DocbaseList;
import com.seldevia.app.fss.busobjects.impl.DocbaseInfoImpl;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionManager;
import com.seldevia.fc.client.DfClient;
import com.seldevia.fc.client.IDfClient;
import com.seldevia.fc.client.IDfDocbaseMap;
import com.seldevia.fc.common.DfException;

public class DocbaseListFactory
{

	public static DocbaseList getDocbases(FSSSessionKey theKey)
	{
		// Retrieve the list of docbases
		DocbaseList theDocbaseList = getDocbases();

		// Go through them and determine if the user is already logged in
		// to the docbase using the specified IP address
		for (int i = 0; i < theDocbaseList.getSize(); i++)
		{
			DocbaseInfoImpl theDocbase = (DocbaseInfoImpl) theDocbaseList.get(i);
			// Only the docbase name differs from the caller's key, so every docbase is checked for
			// the same user at the same client IP.
			FSSSessionKey theTestKey = new FSSSessionKey(theKey.getClientIpAddress(), theDocbase.getName(), theKey.getUser());
			boolean loggedIn = FSSSessionManager.isLoggedIn(theTestKey);
			theDocbase.setLoggedIn(loggedIn);
		}

		return theDocbaseList;
	}

	public static DocbaseList getDocbases()
	{
		DocbaseList theDocbaseList = new DocbaseList();
		try
		{
			IDfClient client = DfClient.getLocalClient();
			IDfDocbaseMap dbMap = client.getDocbaseMap();
			int docbaseCount = dbMap.getDocbaseCount();

			for (int i = 0; i < docbaseCount; i++)
			{
				// A DfException for one index is logged and that docbase is left out, so the loop
				// carries on with the rest.
				try
				{
					DocbaseInfoImpl theDocbase = new DocbaseInfoImpl();
					theDocbase.setName(dbMap.getDocbaseName(i));
					theDocbase.setDescription(dbMap.getDocbaseDescription(i));
					theDocbase.setId(new StringId(dbMap.getDocbaseId(i)));
					theDocbase.setVersion(dbMap.getServerVersion(i));
					theDocbaseList.add(theDocbase);
				}
				catch (DfException theDfcError)
				{
					Log.logError("DocbaseListFactory", theDfcError);
				}
			}
		}
		catch (Exception theError)
		{
			Log.logError("DocbaseListFactory", theError);
		}
		// Never null: after an error it holds just the entries added before it.
		return theDocbaseList;
	}

}
