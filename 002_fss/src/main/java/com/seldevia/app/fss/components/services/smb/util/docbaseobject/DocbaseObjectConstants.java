/*
 * Defines the docbase attribute names as shared string constants, so that code reading or caching
 * object attributes uses one spelling for each name.
 */
package com.seldevia.app.fss.components.services.smb.util.docbaseobject;

/**
 * Defines constants for docbase attributes.
 *
 */
public class DocbaseObjectConstants
{

  public static final String CONTENT_TYPE = "a_content_type";

  /**
   * ExpireableAttributeFactoryImpl gives names beginning with "r_" a never-expiring timeout when
   * no timeout is configured for that name and ReadOnlyAttrsExpire is false.
   */
  public static final String OBJECT_TYPE = "r_object_type";
  
  public static final String CREATION_DATE = "r_creation_date";

  public static final String LINK_COUNT = "r_link_cnt";
  
  public static final String IS_VIRTUAL_DOC = "r_is_virtual_doc"; 

  public static final String OBJECT_NAME = "object_name";

  public static final String CONTENT_SIZE = "r_content_size";

  public static final String ACCESS_DATE = "r_access_date";

  public static final String MODIFY_DATE = "r_modify_date";

  /**
   * Holds the same value as IDocbaseObjectWrapper.OBJECT_ID_ATTR_NAME.
   */
  public static final String OBJECT_ID = "r_object_id";
  
  public static final String IS_HIDDEN = "a_is_hidden";

  public static final String LOCK_OWNER = "r_lock_owner";

  public static final String LATEST_FLAG = "i_latest_flag";
  
  public static final String CHRONICLE_ID = "i_chronicle_id";
  
  /**
   * Special application attribute.
   */
  public static final String SPECIAL_APP = "a_special_app";
}
