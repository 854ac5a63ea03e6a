package com.seldevia.app.fss.busobjects;

/**
 * Represents a file resource specification. There are 3 different 
 * types of logical file specifications that are important in Quantum Blue.
 * They are:
 * 
 * <UL>
 *   <LI>Source file specification (the server file the user wants to import)</LI>
 *   <LI>Cache file specification (the location on the client machine where
 *       the source file gets copied to. This may be the same as the 
 *       user file share name</LI>
 *   <LI>Target file specification (the unique name the source file has in the 
 *       Docbase. This also may be the same as the User file share name
 *       source file spec, user file share name target file spec</LI>
 * </UL>   
 *
 */
public interface IFileSpec extends IBusObject {

    public static String XML_ELEMENT_FILE_SPEC = "FileSpec";
    /**
     * The description is the only field with a setter. The path parts are read-only.
     */
    public static String XML_ATTR_DESCRIPTION = "description";
    /**
     * fullpath holds the path without the server or share name, as returned by getFullPath.
     */
    public static String XML_ATTR_PATH = "fullpath";
    /**
     * Each spec carries its own separator string alongside its path.
     */
    public static String XML_ATTR_SEPARATOR = "separator";

    /**
     * The full path (w/o server name or share name) of a file resource
     */
    String getFullPath();

    /**
     * The server share of a file resource
     */
    String getShare();

    /**
     * the path spec of a file resource
     */
    String getPath();

    /**
     * The file name (including extension) of a file resource 
     */
    String getName();

    /**
     * The file separator of a file resource
     */
    String getSeparator();

    /**
     * Return a description of this file specification.
     *
     * @return String  A description of this file specification.
     */
    String getDescription();

    /**
     * Allow the user to set a short description of the file.
     *
     * @param theDesc A short description of the file.
     */
    void setDescription(String theDesc);

}
