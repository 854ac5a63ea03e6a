package com.seldevia.app.fss.components.services.lifecycle;

import com.seldevia.app.common.busobjects.StringId;
import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.busobjects.collections.LifecycleList;
import com.seldevia.app.fss.busobjects.impl.LifecycleImpl;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionManager;
import com.seldevia.app.fss.components.services.security.authentication.IFSSSession;
import com.seldevia.fc.client.DfQuery;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfType;
import com.seldevia.fc.common.DfException;
import com.seldevia.uc.impl.components.services.BaseServiceImpl;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * The LifecycleService implements the ILifecycleService
 * interface. It provide users with a way to fetch a list of lifecycles
 * filtered per the rules defined by the Lifecycle Service DQL Query.
 * @see BaseServiceImpl
 */
public class LifecycleServiceImpl extends BaseServiceImpl
     implements ILifecycleService {

  /**
   * The DQL query to fetch the lifecycle records per the
   * business rules for the solution.
   */
  private String myQuery = null;


  /**
   * The list of lifecycle types.
   */
  private Map myLifecycleMap = new HashMap();

  /**
   * Column names read from each result row, so the configured DQL query must select both.
   */
  public static final String OBJECT_NAME_COL = "object_name";
  public static final String OBJECT_ID_COL = "r_object_id";

  /**
   * The LifecycleService implementation's startup method.
   * The DQL query to fetch the lifecycle records is setup.
   * @see com.seldevia.uc.impl.components.services.BaseServiceImpl#start()
   */
  public void start() {
    super.start();

    // get the lifecycle query
    myQuery = getConfig().getPropertyValue("DQLQuery");
  }

  /**
   * The LifecycleService implementation's shutdown method.
   * @see com.seldevia.uc.impl.components.services.BaseServiceImpl#stop()
   */
  public void stop() {
    // Emptying the cache on stop means a restarted service queries the docbase again rather than
    // serving old lists.
    myLifecycleMap.clear();
    super.stop();
  }



  /**
   * Retrieves all the lifecycles available to the user based on
   * the type passed in.
   * @param theKey The user's session key.
   * @param theObjectType The object type selected by the user.
   * @return LifecycleList A list of lifecycle objects matching
   * the type
   */

  public LifecycleList getLifecycles(FSSSessionKey theKey, String theObjectType) {
    // A live session's docbase takes precedence over the key's, so the cache is keyed by the
    // docbase the query runs against.
    IFSSSession theSession = FSSSessionManager.getSession(theKey);
    String theDocbaseName = theKey.getDocbase();
    if (theSession != null) {
      theDocbaseName = theSession.getDocbase();
    }

    // The cache has two levels, docbase name to object type name to LifecycleList.
    Map theDocbaseTable = (Map) myLifecycleMap.get(theDocbaseName);
    LifecycleList theLifecycleList = null;

    // Check if the lifecycles defined for the docbase / object type
    if (theDocbaseTable != null) {

      // attempt to find the cached lifecycle list for the object type
      theLifecycleList = (LifecycleList)theDocbaseTable.get(theObjectType);
    } else {

      // create a new empty map for the lifecycle list for the docbase
      theDocbaseTable = new HashMap();

      // store the empty docbase lifecycle list
      myLifecycleMap.put(theDocbaseName, theDocbaseTable);
    }


    // Check if the lifecycle list was not found in the cache (ex. new type)
    if (theLifecycleList == null) {

      IDfCollection theCollection = null;

      // The list is cached before the query runs and stays cached if the query fails, so a failed
      // or partial fetch is returned as is and is never retried until stop.
      try {
        // create an empty lifecycle list for the object type
        theLifecycleList = new LifecycleList();

        // save off the object type for which the lifecycle list was created
        theLifecycleList.setObjectType(theObjectType);

        // store the empty lifecycle list in the cache
        // Note that adding the list to the cache now prevents
        // multiple, simultaneous attempts to fetch the list
        // from the docbase
        theDocbaseTable.put(theObjectType, theLifecycleList);


        // get the docbase session
        IDfSession theDocbaseSession = theSession.getDocbaseSession();

        // create the DQL query
        IDfQuery theQuery = new DfQuery();

        // The clause is passed as argument {0} to MessageFormat, so quotes inside it are kept, but
        // any literal single quote in the configured query itself must be doubled.
        String theWhereClause = getWhereClause(theDocbaseSession, theObjectType);

        // insert the where clause into the guide query
        String theQueryString = MessageFormat.format(myQuery, theWhereClause);

        // set the query
        theQuery.setDQL(theQueryString);

        // execute the query
        theCollection = theQuery.execute(theDocbaseSession, IDfQuery.EXEC_QUERY);

        // loop while there are records to process
        while (theCollection.next()) {

          // create a new lifecycle object
          LifecycleImpl theLifecycle = new LifecycleImpl();

          // set the lifecycle name
          theLifecycle.setName(theCollection.getString(OBJECT_NAME_COL));

          // set the lifecycle id
          theLifecycle.setId(new StringId(theCollection.getString(OBJECT_ID_COL)));


          // add the lifecycle to the list
          theLifecycleList.add(theLifecycle);

        } // end while collection
      } catch (Exception theError) {
        // Errors are logged and swallowed; the caller gets whatever rows were added before the
        // failure.
        Log.logError(this, theError);
      } finally {

        // close the collection
        if (theCollection != null) {
          // A close failure is only logged, so the docbase session below is still released.
          try {
            theCollection.close();
          } catch (DfException theError) {
            Log.logError(this, theError);
          }
        }

        // release the docbase session
        theSession.releaseDocbaseSession();
      }
    }


    // Never null: either the cached list or the one created above, possibly empty.
    return theLifecycleList;
  }

	
/**
 * Method getWhereClause.
 * @param session IDfSession
 * @param documentType String
 * @return String
 */
	private String getWhereClause (IDfSession session, String documentType) throws DfException {
		// Builds, for a type a_doc with supertypes dm_document and dm_sysobject: "
		// r_definition_state=2 and any (included_type='a_doc' or included_type in
		// ('dm_document','dm_sysobject') and include_subtypes=TRUE)".
		StringBuffer qry = new StringBuffer();

  	String superTypeList = null;
		int k;
		String superType;

		// escape single quotes so the type name stays a DQL string literal
		String escapedType = (documentType == null) ? null : documentType.replace("'", "''");
		qry.append (" r_definition_state=2 and any (included_type='" + escapedType + "'");

		// are there any supertypes that might be available?
		superTypeList = getSuperTypes (session, documentType);
		// An empty list, for a root type or a type with an unknown ancestor, leaves only the exact
		// type match.
		if ((superTypeList != null) && (superTypeList.length() > 0))
		{
			qry.append (" or included_type in (");

			// start loop of supertypes
			k = 1;
			// k is 1-based: getSuperType(k) returns the k-th supertype, nearest first, and returns
			// "" past the last one, which ends the loop. Each step walks the whole type chain
			// again.
			while (k > 0)
			{
				// bail out of loop if no more supertypes exists
				superType = getSuperType (session, documentType, k);
				if ((superType == null) || (superType.length() == 0))
				{
					break;
				}
				// A comma goes before every name but the first.
				if (k > 1)
				{
					qry.append (",");
				}
				qry.append ("'" + superType + "'");
				k++;
			}
			// DQL binds AND tighter than OR, so include_subtypes=TRUE only qualifies the supertype
			// branch, not the exact type match.
			qry.append (") and include_subtypes=TRUE");
		}
		// Closes the "any (" opened above.
		qry.append (")");

		return qry.toString();
	}

	/** 
	   Get a concatenated list of super types.

	   @param session        the DM session
	   @param strType        the type to search super types for

	   @return  		a list of super type names concatenated by commas,
	   			or an empty string if a type in the chain is unknown
	   **/
	private String getSuperTypes (IDfSession session, String strType) throws DfException 
	{
		IDfType typeObj = null;
	    String sTypes  = "";      // reset the var that stores the super types
	    // The walk starts at the given type, but that type itself is never added; only its
	    // ancestors are, nearest first. For example, a_doc gives "dm_document,dm_sysobject".
	    String superType = strType; // start with the current type

		// start a loop, finding all super types as long as the family continues. Concatenate the 
		// results.
		while (true)
		{
			typeObj = session.getType(superType);
			// Any unknown type in the chain discards the ancestors already collected.
			if (typeObj == null) return "";
			superType = typeObj.getSuperName();
			
			// The loop ends only at a type whose super name is empty.
			if (superType.equals("")) break;
			if (sTypes.equals(""))
				sTypes = superType;
			else
				sTypes = sTypes + "," + superType;
		} // while
		
		return (sTypes); // return the concatenated list	
	} // end of getSuperTypes

	
	/**
	 * Index 0 returns the type itself, and index n returns the n-th ancestor. With ancestors
	 * "dm_document,dm_sysobject", 1 gives dm_document, 2 gives dm_sysobject, and 3 gives "".
	 */
	private String getSuperType (IDfSession session, String strType, int index)
		throws DfException {
		
		if (index == 0) {
			return strType;
		}
		else {
			String sTypes = getSuperTypes(session, strType);
			if (sTypes.length() == 0) {
				return "";
			}
			else {
				return Item(sTypes, index-1, index-1, ",");
				}
			}
		}	
	
	/**
	 * Returns fields first to last (0-based) of text, joined with the delimiter, or "" if none
	 * exist. The delimiter is matched as a whole string, not as a set of characters. Item("a,b,c",
	 * 1, 1, ",") gives "b".
	 */
	private String Item (String text, int first, int last, String delimiters) {
		if (text.equals("")) return "";
		
		int i = 0, startPos = 0, dLen = delimiters.length();
		String result = "";
		// The trailing delimiter lets indexOf also find the end of the last field.
		text = text + delimiters;
		int endPos = text.indexOf(delimiters);
		while (endPos >= 0 && i <= last) {
			if (i >= first && i <= last) result = result + delimiters + text.substring(startPos, endPos);
			startPos = endPos + dLen;
			endPos = text.indexOf(delimiters, startPos);
			i = i + 1;
		}
		if (result.equals("")) return "";
		// Drops the delimiter that was prefixed to the first collected field.
		return result.substring(dLen);
	}

}
