package com.seldevia.app.fss.busobjects;

/**
 * A fss object for importing folders, not files per se.
 *
 */
public interface IFolderImportObject extends IImportObject {

    /**
     * A folder object is written as Cabinet or Folder, matching isCabinet or isFolder.
     */
    public static String XML_ELEMENT_CABINET = "Cabinet";
    public static String XML_ELEMENT_FOLDER = "Folder";

    boolean isFolder();

    boolean isCabinet();
}
