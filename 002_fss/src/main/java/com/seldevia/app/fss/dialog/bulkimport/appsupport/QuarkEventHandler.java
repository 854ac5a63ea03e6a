/*
 * Event handler that links an event service to a MacOSXQuark6Importer. When it receives an event
 * whose id is "QuarkEvent", it tells the importer it may close its current file; it ignores any
 * other event.
 */
package com.seldevia.app.fss.dialog.bulkimport.appsupport;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.uc.framework.components.services.event.IEvent;
import com.seldevia.uc.framework.components.services.event.IEventHandler;
import com.seldevia.uc.impl.components.services.event.ABaseHandlerImpl;

public class QuarkEventHandler
   extends ABaseHandlerImpl
   implements IEventHandler
{

   static final String QUARK_EVENT = "QuarkEvent";

   private MacOSXQuark6Importer myImporter;


   QuarkEventHandler(MacOSXQuark6Importer theImporter)
   {
      super("QuarkEventHandler");

      // The importer is required because notify calls it without a null check.
      if (theImporter == null)
      {
         throw new IllegalArgumentException("The import cannot be null.");
      }

      myImporter = theImporter;
   }


   public void notify(IEvent theEvent)
   {
      Log.logInform(this, "notify()");
      Log.logVerboseDebug(this, "theEvent = " + theEvent);
      if (theEvent.getId().equals(QUARK_EVENT))
      {
         Log.logVerboseDebug(this, "Got an import service event closing the Quark file");
         myImporter.setCanCloseFile(true);
      }
      Log.logInform(this, "done notify()");
   }
}
