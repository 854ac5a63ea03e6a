/*
 * Caches one TypeValidatorImpl per object type name for a single session key. On a cache miss it
 * builds one by borrowing the session's docbase session and running the configured attribute query
 * through load. The whole lookup and read happen under the instance lock, so concurrent callers of
 * the same dictionary wait for one another.
 */
package com.seldevia.app.fss.components.services.datadictionary;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionManager;
import com.seldevia.app.fss.components.services.security.authentication.IFSSSession;
import com.seldevia.fc.client.IDfSession;

import java.util.HashMap;
import java.util.Map;

/**
 * The data dictionary of one session. A type's validator is read from the docbase on first use
 * and kept; one that could not be read has no rules and is read again next time.
 */
public class DataDictionaryImpl implements IDataDictionary
{
    private final FSSSessionKey myKey;
    private final String myAttrInfoQuery;
    /** type name to TypeValidatorImpl */
    private final Map myValidators = new HashMap();

    public DataDictionaryImpl(FSSSessionKey theKey, String theAttrInfoQuery)
    {
        myKey = theKey;
        myAttrInfoQuery = theAttrInfoQuery;
    }

    public synchronized ITypeValidator getValidator(String theObjectTypeName)
    {
        TypeValidatorImpl theValidator = (TypeValidatorImpl) myValidators.get(theObjectTypeName);
        if (theValidator != null)
        {
            return theValidator;
        }
        // The validator is created before the session is looked up, so callers never get null,
        // even with no session, no docbase session or no query.
        theValidator = new TypeValidatorImpl(theObjectTypeName);
        IFSSSession theSession = FSSSessionManager.getSession(myKey);
        if (theSession == null)
        {
            Log.logError(this, "No session for " + myKey);
            return theValidator;
        }
        try
        {
            IDfSession theDocbaseSession = theSession.getDocbaseSession();
            if (theDocbaseSession != null && myAttrInfoQuery != null)
            {
                theValidator.load(theDocbaseSession, myAttrInfoQuery);
                // Reached only after load returns, so a type is cached only once its query has
                // been read.
                myValidators.put(theObjectTypeName, theValidator);
            }
        }
        catch (Exception theError)
        {
            Log.logError(this, "Unable to read the data dictionary of " + theObjectTypeName);
            Log.logError(this, theError);
        }
        finally
        {
            // Runs whether or not getDocbaseSession or load threw, and hands back the borrowed
            // docbase session.
            theSession.releaseDocbaseSession();
        }
        return theValidator;
    }
}
