/*
 * Hands out IDfQuery objects whose DQL text comes from the queries resource bundle in this
 * package, looked up by the key constants declared here. The bundle is loaded once in the static
 * initializer. Every getQuery call creates a new DfQuery, so callers never share a query object.
 * The class also holds column name constants.
 */
package com.seldevia.app.fss.components.services.smb.util;

import com.seldevia.fc.client.DfQuery;
import com.seldevia.fc.client.IDfQuery;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Builds DQL queries from the "queries" resource bundle of this package.
 * 
 */
public class DocbaseQueries
{
  private static ResourceBundle 			_resBundle;

  // Queries keys
  public static final String                        s_loadFormatsQry = "LoadFormats";
  public static final String                        s_getCabinetListQry = "GetCabinetList";
  public static final String                        s_getCabinetListPermsQuery = "GetCabinetPermissionIds";
  public static final String                        s_getFolderContentsQry = "GetFolderContents";
  public static final String                        s_getContentByIdAndFormatQry = "GetContentByIdAndFormat";
  public static final String                        s_getFolderContentsPermsQry = "GetFolderPermissionIds";
  public static final String                        s_getOtherTicketQry = "GetOtherTicket";
  
  // Column names
  public static final String                        s_nameCol = "name";
  public static final String                        s_dosExtensionCol = "dos_extension";
  public static final String                        s_macTypeCol = "mac_type";
  public static final String                        s_filenameModifierCol = "filename_modifier";
  public static final String                        s_objectIdCol = "r_object_id";
  public static final String                        s_objectNameCol = "object_name";
  public static String                      s_macCreatorCol = "mac_creator";
  public static final String                        s_otherTicketCol = "other_ticket";
  public static final String                        s_setTimeCol = "set_time";
  
  
  static 
  {
    Class theClass = DocbaseQueries.docbaseQueriesClass != null ? DocbaseQueries.docbaseQueriesClass : (docbaseQueriesClass = classForName("com.seldevia.app.fss.components.services.smb.util.DocbaseQueries"));
    String thePackageName = theClass.getPackage().getName();
    // Resolves to the bundle base name com.seldevia.app.fss.components.services.smb.util.queries;
    // if that bundle cannot be found, the ResourceBundle exception aborts class initialization and
    // DocbaseQueries cannot be used.
    _resBundle = ResourceBundle.getBundle(thePackageName + ".queries");
  }
  
  public static IDfQuery getQuery(String queryKey)
  {
    IDfQuery  query = new DfQuery();
    // An unknown key makes getString throw MissingResourceException.
    String    queryStr = _resBundle.getString(queryKey);
    
    query.setDQL(queryStr);

    return query;
  }
  
  public static IDfQuery getQuery(String queryKey, Object[] parameters)
  {
    IDfQuery  query = new DfQuery();
    String    queryStr = _resBundle.getString(queryKey);
    
    // MessageFormat replaces {0}, {1} and so on with the parameters in order, so a template ending
    // in name = ''{0}'' with {"abc"} gives name = 'abc'; the quotes must be doubled because a
    // single quote starts a quoted section.
    query.setDQL(MessageFormat.format(queryStr,parameters));
    
    return query;
  }

  static Class classForName(String name) 
  {
    Class theClass = null;
    try {
      theClass = Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
    return theClass;
  }

  static Class docbaseQueriesClass  = null;
}
