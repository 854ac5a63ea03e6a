/*
 * Contract for a batch import: set a destination and a document limit, add files with their
 * relative locations, and run it via exeucte. Afterwards, query the count, the cancellation state
 * and the cancelled files.
 */
package com.seldevia.app.fss.dialog.bulkimport.appsupport;

import java.io.File;
import java.util.List;

public interface IBatchImporter
{

   public void setDestination(String theDestination);


   public void addFile(File theFile, String theRelativeLocation);


   public void setMaxDocuments(int theMax);


   public void exeucte();


   public int getCount();


   public void setFileFinished(boolean theFileIsFinished);


   public boolean isCancelled();


   public void setCancelled(boolean theImportIsCancelled);


   public String getChildFolderName();


   public List getCancelledFiles();

}
