/*
 * Base for Windows InDesign importers driven through a JACOB ActiveX component. It holds the COM
 * property and method names, the interaction-level and save-option constants, and a field for an
 * interaction level to restore. Subclasses implement switching user interaction on and off.
 */
package com.seldevia.app.fss.dialog.bulkimport.appsupport;

import com.jacob.activeX.ActiveXComponent;

public abstract class AbstractBaseWin32InDesignImporterImpl
   extends AbstractBaseLayoutToolImportImpl
{
   protected static final int ID_NEVER_INTERACT = 1699640946;

   protected static final int ID_INTERACT_WITH_ALL = 1699311169;

   protected static final int ID_DO_NOT_SAVE_CHANGES = 0x6e6f2020;

   protected static final String USER_INTERACTION_LEVEL_PROP_NAME = "UserInteractionLevel";

   protected static final String OPEN_DOCUMENT_METHOD_NAME = "Open";

   protected static final String SAVE_DOCUMENT_METHOD_NAME = "Save";

   protected static final String CLOSE_DOCUMENT_METHOD_NAME = "Close";

   protected static final String CHILD_FOLDER_NAME = "Links";

   protected ActiveXComponent myActiveXComponent;

   protected int myOriginalUserInteractLevel = -1;

   protected static final String QUIT_METHOD_NAME = "Quit";


   protected abstract void enableUserInteraction();


   protected abstract void disableUserInteraction();
}
