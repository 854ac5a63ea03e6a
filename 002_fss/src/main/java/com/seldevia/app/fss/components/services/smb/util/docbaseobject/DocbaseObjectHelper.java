package com.seldevia.app.fss.components.services.smb.util.docbaseobject;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.fc.client.IDfACL;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfType;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfList;
import com.seldevia.operations.IDfOperation;
import com.seldevia.operations.IDfOperationError;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A utility class to determine relationships between Documentum types.
 *
 */
public class DocbaseObjectHelper {
    /**
     * This is a two-level cache: docbase name to a map of type name to IDfType. The same type name
     * in different docbases gets separate entries. Entries are never removed.
     */
    private static Map ourTypeMap = Collections.synchronizedMap(new HashMap());

    /**
     * This static method tests whether one Documentum type is a subtype of another.
     * 
     * @param theSession a reference to the docbase session
     * @param theSubType a String specifying the name of the subtype
     * @param theSuperType a String specifying the name of the super type or supertype parent type
     * @return a true value indicates that theSubType is a subtype of theSuperType
     */
    public static boolean isSubtype(IDfSession theSession, String theSubType, String theSuperType) {
        // If both the subtype and supertype have the same name, the subtype
        // is implicitly a subtype of the supertype. Return true indicating
        // success.
        boolean isSubType = false;
        // Equal names return true without any docbase call. A null theSubType throws
        // NullPointerException here.
        if (theSubType.equals(theSuperType)) {
            isSubType = true;
        } else {
            try {
                // Check to see if we have the DfType object for the
                // subtype cached. If it is not cached, retrieve the
                // type and cache it.
                IDfType theType = null;
                String theDocbase = theSession.getDocbaseName();
                Map theMap = (Map) ourTypeMap.get(theDocbase);
                // A docbase seen for the first time gets an empty map, so the lookup is skipped.
                if (theMap == null) {
                    theMap = Collections.synchronizedMap(new HashMap());
                    ourTypeMap.put(theDocbase, theMap);
                } else {
                    theType = (IDfType) theMap.get(theSubType);
                }
                if (theType == null) {
                    theType = theSession.getType(theSubType);
                    // The cached type is reused by later calls made with other sessions. It is
                    // therefore given the session manager rather than being tied to theSession.
                    theType.setSessionManager(theSession.getSessionManager());
                    theMap.put(theSubType, theType);
                }

                // Evaluate the isSubTypeOf method for the subtype and return
                // the results.
                isSubType = theType.isSubTypeOf(theSuperType);
            } catch (DfException theError) {
                // The error is logged and swallowed. The caller gets false, the same answer as
                // "not a subtype".
                Log.logError("DocbaseObjectHelper.isSubtype", theError);
            }
        }
        return isSubType;
    }

    /**
     * This method returns the supertype or supertype parent name of a given type.
     * 
     * @param theSession a reference to the docbase session
     * @param theSubType a String specifying the type name
     * @return the supertype parent name for a Documentum type, or a null value if the type has no supertype or the
     * type could not be retrieved
     */
    public static String getSuperType(IDfSession theSession, String theSubType) {
        String theSuperTypeName = null;
        IDfType theSuperType = null;
        IDfType theType = null;
        try {
            // Check to see if we have the DfType object for the
            // subtype cached. If it is not cached, retrieve the
            // type and cache it.
            String theDocbase = theSession.getDocbaseName();
            Map theMap = (Map) ourTypeMap.get(theDocbase);
            if (theMap == null) {
                theMap = Collections.synchronizedMap(new HashMap());
                ourTypeMap.put(theDocbase, theMap);
            } else {
                theType = (IDfType) theMap.get(theSubType);
            }
            if (theType == null) {
                theType = theSession.getType(theSubType);
                theType.setSessionManager(theSession.getSessionManager());
                theMap.put(theSubType, theType);
            }

            // Retrieve the supertype of the subtype and return its name.
            theSuperType = theType.getSuperType();
            if (theSuperType != null) {
                theSuperTypeName = theSuperType.getName();
            }
        } catch (DfException theError) {
            // On error, null is returned. This looks the same as a type that has no supertype.
            Log.logError("DocbaseObjectHelper.getSuperType", theError);
        }
        return theSuperTypeName;
    }

    /**
     * Executes an operation and throws a DfException containing the collected error messages in case of an error
     * 
     * @param theOperation the operation to execute
     * @throws DfException if the operation did not succeed
     */
    public static void executeOperation(IDfOperation theOperation) throws DfException {
        boolean isSuccessful = theOperation.execute();
        if (!isSuccessful) {
            IDfList theErrorList = theOperation.getErrors();
            StringBuffer theErrorMessage = new StringBuffer();
            IDfOperationError theOpError = null;

            // Messages are joined in list order with no separator. An empty error list still
            // throws, with an empty message.
            for (int i = 0; i < theErrorList.getCount(); i++) {
                theOpError = (IDfOperationError) theErrorList.get(i);
                theErrorMessage.append(theOpError.getMessage());
            }
            DfException theException = new DfException();
            theException.setMessage(theErrorMessage.toString());
            throw theException;
        }
    }

    /**
     * This method translates a permission code returned from
     * the Documentum Java Foundation Class into a human
     * readable string.
     * 
     * @param thePermission the permission code returned from the DFC
     * @return a human readable name for the permission
     */
    public static String permissionToString(int thePermission) {
        // Any code outside 1 to 7 returns "UNKNOWN".
        String retVal = "UNKNOWN";
        switch (thePermission) {
        case IDfACL.DF_PERMIT_NONE:
            retVal = "None";
            break;
        case IDfACL.DF_PERMIT_BROWSE:
            retVal = "Browse";
            break;
        case IDfACL.DF_PERMIT_READ:
            retVal = "Read";
            break;
        case IDfACL.DF_PERMIT_RELATE:
            retVal = "Relate";
            break;
        case IDfACL.DF_PERMIT_VERSION:
            retVal = "Version";
            break;
        case IDfACL.DF_PERMIT_WRITE:
            retVal = "Write";
            break;
        case IDfACL.DF_PERMIT_DELETE:
            retVal = "Delete";
            break;
        }
        return retVal;
    }
}
