package com.seldevia.app.fss.components.services.importdocbase;

import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.uc.impl.components.services.event.EventContextImpl;

/**
 * Context for ImportServiceEvents
 */
public class ImportServiceEventContext extends EventContextImpl {

	public static final String IMPORT_SERVICE_EVENT = "ImportServiceEvent";

	public static final String START = "START"; // Start of a fileset
	public static final String EXECUTE = "EXECUTE"; // DB operation 
	public static final String COMPLETE = "COMPLETE"; // Completion of a fileset
	
	public static final String CHECKIN = "CHECKIN"; // Checkin operation 	
	public static final String IMPORT = "IMPORT"; // Import operation 	
	
	public static final String SERVICE = "SERVICE"; // Start and Stop of Service
	
	public static final String FILESET = "FILESET"; // Fileset 
	public static final String FILE = "FILE"; // File within Fileset
	public static final String FOLDER = "FOLDER"; // Folder within Fileset
	public static final String COMPOUND = "COMPOUND"; // Compound object 
	
	public ImportServiceEventContext() {
        // Every context carries this fixed "ID" value, set here, so it is present before any
        // setter runs.
        setProperty("ID", IMPORT_SERVICE_EVENT);
    }	
		
	public String getFileSetXml() {
        return (String) getProperty("fileSetXml");
    }
	
    /**
	 * param the fileSetXml to set
	 */
	public void setFileSetXml(String fileSetXml) {
		// These setters ignore null, so passing null never clears a value that was already stored.
		if (fileSetXml != null) {
			setProperty("fileSetXml", fileSetXml);
		}
	}
	
	/**
	 * @return the fssKey
	 */
	public FSSSessionKey getFssKey() {
		String fssKey = (String) getProperty("fssKey");
		// A key object is returned even when no "fssKey" was stored, wrapping a null string.
		return new FSSSessionKey(fssKey);
	}	
	
	/**
	 * param the fssKey to set
	 */
	public void setFssKey(FSSSessionKey fssKey) {
		if (fssKey != null) {
			setProperty("fssKey", fssKey.toString());
		}
	}	
		
	/**
	 * @return the status
	 */
	public boolean getStatus() {
		Boolean isOk = (Boolean) getProperty("status");
		// This throws if setStatus was never called. createContext always sets the status.
		return isOk.booleanValue();
	}
	/**
	 * param status the status to set
	 */
	public void setStatus(boolean status) {
		setProperty("status", Boolean.valueOf(status));
	}	

	/**
	 * @return the exception
	 */
	public Exception getException() {
		return (Exception) getProperty("exception");
	}
	/**
	 * param exception the exception to set
	 */
	public void setException(Exception exception) {
		if (exception != null) {
			setProperty("exception", exception);
		}
	}	

	/**
	 * @return the operand
	 */
	public String getOperand() {
		return (String) getProperty("operand");
	}
	/**
	 * @param operand the operand to set
	 */
	public void setOperand(String operand) {
		if (operand != null) {
			setProperty("operand", operand);
		}
	}

	/**
	 * @return the fileSetId
	 */
	public int getFileSetId() {
		Integer id = (Integer) getProperty("fileSetId");
		// This throws if setFileSetId was never called. The value is stored as an Integer, and
		// this cast relies on that.
		return id.intValue();
	}
	
	/**
	 * @param fileSetId the fileSetId to set
	 */
	public void setFileSetId(int fileSetId) {
		setProperty("fileSetId", new Integer(fileSetId));
	}
	
    /**
     * @param type the event type to set
     */
    public void setType(String type) {
		if (type == null) {
			// A null type is stored as "UNKNOWN". Note that this key is "TYPE", in upper case,
			// unlike the other properties.
			type = "UNKNOWN"; 	
		}
        setProperty("TYPE", type);
    }
    
	/**
	 * @return the dbOperation
	 */
	public String getDbOperation() {
		return (String) getProperty("dbOperation");
	}
	/**
	 * param dbOperation the dbOperation to set
	 */
	public void setDbOperation(String dbOperation) {
		if (dbOperation != null) {
			setProperty("dbOperation", dbOperation);
		}
	}
	
	/**
	 * @return the oldObjectId
	 */
	public String getOldObjectId() {
		return (String) getProperty("oldObjectId");
	}
	/**
	 * @param objectId the oldObjectId to set
	 */
	public void setOldObjectId(String objectId) {
		if (objectId != null) {
			setProperty("oldObjectId", objectId);
		}
	}
	
	/**
	 * @param objectId the objectId to set
	 */
	public void setNewObjectId(String objectId) {
		if (objectId != null) {
			setProperty("newObjectId", objectId);
		}
	}	
	/**
	 * @return the newObjectId
	 */
	public String getNewObjectId() {
		return (String) getProperty("newObjectId");
	}
	
	/**
	 * @return the objectPath
	 */
	public String getObjectPath() {
		return (String) getProperty("objectPath");
	}	
	
	/**
	 * @param name the objectPath to set
	 */
	public void setObjectPath(String name) {
		if (name != null) {
			setProperty("objectPath", name);
		}
	}	

}
