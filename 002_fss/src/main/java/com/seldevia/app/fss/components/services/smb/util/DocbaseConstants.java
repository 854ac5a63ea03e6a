/*
 * Shared constants for docbase object type names, the '/' docbase path separator, rendition format
 * names, and file name extensions and suffixes.
 */
package com.seldevia.app.fss.components.services.smb.util;

public class DocbaseConstants
{
  public static final String        s_dmDocument = "dm_document";
  public static final String        s_dmCabinet = "dm_cabinet";
  public static final String        s_dmFolder = "dm_folder";

  /**
   * The char and String forms hold the same '/', so callers can use either replace(char, char) or
   * string concatenation.
   */
  public static final char          s_docbasePathSeparatorChar = '/';
  
  public static final String        s_docbasePathSeparator = "/";
  
  public static final String        s_resourceFork9RenditionFormat = "rsrc9";
  public static final String        s_resourceFork10RenditionFormat = "rsrc10";

  public static final String        s_ManifestExtension = "mft";
  
  public static final String        s_XMLExtension = ".xml";

  public static final String                TRIGGER_FILE_SUFFIX = "__";

}
