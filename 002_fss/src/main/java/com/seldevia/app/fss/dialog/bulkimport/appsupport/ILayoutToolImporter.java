/*
 * Contract for driving one layout application: launch it, import documents from source to
 * destination and quit, with initialize and deinitialize hooks and a child folder name.
 */
package com.seldevia.app.fss.dialog.bulkimport.appsupport;

public interface ILayoutToolImporter
{

   public long launchApplication();


   public long quitApplication();


   public void importDocument(String theSrcFile, String theDestFile)
      throws Exception;


   public String getChildFolderName();


   public void initialize();


   public void deinitialize();

}
