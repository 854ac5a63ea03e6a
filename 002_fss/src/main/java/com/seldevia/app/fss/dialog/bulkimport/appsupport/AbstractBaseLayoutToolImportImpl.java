/*
 * Base for layout-tool importers; each subclass supplies the application name.
 */
package com.seldevia.app.fss.dialog.bulkimport.appsupport;

public abstract class AbstractBaseLayoutToolImportImpl implements ILayoutToolImporter
{
   protected abstract String getApplicationName();
}
