/*
 * Holds the string IDs of the FSS tasks so that code can name a task without loading its class.
 * The class has no methods or state, only public static final String fields. Because Java inlines
 * such compile-time constants into the classes that use them, changing a value also needs those
 * classes to be recompiled. Matching is on the exact string, so a value may not follow its
 * constant's name, and callers should use the constant rather than typing the string again.
 */
package com.seldevia.app.fss.components.tasks;

/**
 * Simple class containing all of the FSS task IDs. Individual tasks
 * are then free to use (at least the IDs) to create instances
 * of the corresponding tasks without having to load the tasks classes.
 * 
 */

public class FSSTaskIds {

    // --------------------------------------------------------------
    // Data Members
    // --------------------------------------------------------------
	
	public static final String AUTHENTICATION_TASK_ID = "AuthenticationTaskImpl";
	
    /**
     * Unlike AUTHENTICATION_TASK_ID above, whose value ends in Impl, this value and the ones below
     * end in Task or have no suffix.
     */
    public static final String REQUEST_VIEW_EDIT_DIALOG_TASK_ID = "RequestViewEditDialogTask";
    
    public static final String INGEST_TASK_ID = "IngestTask";

    public static final String VALIDATE_TASK_ID = "ValidateTask";

    public static final String ATTRIBUTE_DEFINITION_TASK_ID = "AttributeDefinitionTask";

    public static final String OBJECT_TYPE_TASK_ID = "ObjectTypeTask";

    public static final String TEMPLATE_TASK_ID = "TemplateTask";
    
    public static final String FORMAT_TASK_ID = "FormatTask";
    
    public static final String LAUNCH_BATCH_IMPORT_TASK_ID = "LaunchBatchImportTask";
    
    public static final String REFRESH_TASK_ID = "RefreshTask";
    
    /**
     * The double underscore is part of the identifier, and references must spell it that way; the
     * value itself is plain ConnectTask.
     */
    public static final String CONNECT__TASK_ID = "ConnectTask";
    
    public static final String TOGGLE_LOCK_TASK_ID = "ToggleLockTask";
    
    public static final String INITIATE_COMPOUND_INGEST_TASK_ID = "InitiateCompoundIngestTask";
    
    /**
     * The name runs COMPOUNDINGEST together, but the value keeps the capitals CompoundIngest.
     */
    public static final String CANCEL_COMPOUNDINGEST_TASK_ID = "CancelCompoundIngestTask";
    
    /**
     * This value has no Task suffix, so it cannot be built by adding Task to a name.
     */
    public static final String GET_SERVER_NAME_ID = "GetServerName";
    
    public static final String LOAD_DOCBASES_TASK_ID = "LoadDocbasesTask";
    
    public static final String CONNECT_SESSION_TASK_ID = "ConnectSessionTask";
    
    public static final String DISCONNECT_TASK_ID = "DisconnectTask";
    
    /**
     * Like GET_SERVER_NAME_ID, this value has no Task suffix.
     */
    public static final String GET_SIMPLE_DOCBASE_LIST_ID = "GetSimpleDocbaseList";
    
    public static final String LAUNCH_CONNECTION_MANAGER_TASK_ID = "LaunchConnectionManagerTask";
    
    public static final String CLEANUP_CACHE_TASK_ID = "CleanupCacheTask";
    
    public static final String GET_CONDITIONAL_VALID_VALUES_TASK_ID = "GetConditionalValidValuesTask";
    
    public static final String DISPLAY_MESSAGE_TASK_ID = "DisplayMessageTask";
    
    public static final String DISPLAY_PROGRESS_TASK_ID = "DisplayProgressTask";
    
    public static final String UPDATE_PROGRESS_TASK_ID = "UpdateProgressTask";
    
    public static final String HIDE_PROGRESS_TASK_ID = "HideProgressTask";
    
    public static final String DISPLAY_IGNORABLE_MESSAGE_TASK_ID = "DisplayIgnorableMessageTask";
    
    public static final String CHECK_LOCK_TASK_ID = "CheckLockTask";
    
    public static final String AUTHORIZE_ACTION_TASK_ID = "AuthorizeActionTask";
    
    /**
     * The value reads ValidDate rather than Validate, and because lookups compare the exact string
     * it must be kept as written.
     */
    public static final String VALIDATE_ATTRIBUTE_TASK_ID = "ValidDateAttributeTask";
 
    public static final String LIFECYCLE_TASK_ID = "LifecycleTask";
    
    public static final String ATTRIBUTE_NAMEFILTER_TASK_ID = "AttributeNameFilterTask";
    
    public static final String DISPLAY_LOCK_RESULTS_TASK_ID = "DisplayLockResultsTask";
    
    public static final String TRANSFER_INGESTFILES_TASK_ID = "TransferIngestFilesTask";

    public static final String LOGOUT_TASK_ID = "LogoutTask";
    
    public static final String IMPORT_TO_DOCBASE_TASK_ID = "ImportToDocbaseTask";
    
}
