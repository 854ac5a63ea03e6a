/*
 * Shows a message dialog that the user can switch off for later runs. A Boolean RegistryService
 * entry, found under the key from the context, decides whether the dialog appears. When the user
 * opts out in the dialog, false is written back under that key.
 */
package com.seldevia.app.fss.components.tasks.displaymessage.displayignorablemessage;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.components.tasks.displaymessage.IDisplayMessageTaskContext;
import com.seldevia.app.fss.dialog.message.IgnorableMessageDialog;
import com.seldevia.uc.framework.components.task.ITask;
import com.seldevia.uc.framework.components.task.ITaskContext;
import com.seldevia.uc.impl.components.services.registry.RegistryService;
import com.seldevia.uc.impl.components.tasks.BaseTaskImpl;

import java.io.IOException;
import java.util.Locale;

import javax.swing.JOptionPane;

public class DisplayIgnorableMessageTaskImpl
	extends BaseTaskImpl
	implements ITask
{
	
	public DisplayIgnorableMessageTaskImpl()
	{
		
	}
	
    protected void processImpl( ITaskContext taskContext )
    {	
		Log.logInform( this, "processImpl()" );
		
		IDisplayIgnorableMessageTaskContext theContext = (IDisplayIgnorableMessageTaskContext)taskContext;
		// Defaults to showing the dialog, so a key with no registry entry yet still displays the
		// message.
		boolean isDialogDisplayed = true;
		String theRegistryKey = theContext.getIgnorableRegistryKey();
		Log.logDebug( this, "theRegistryKey: " + theRegistryKey );
		
		
		//See if the dialog should still be displayed.
		Boolean theEntry = (Boolean)RegistryService.getEntry( theRegistryKey );
		Log.logVerboseDebug( this, "The registry entry = " + theEntry );
		// For example, no entry gives null and the dialog shows, an entry of false skips straight
		// to the end, and true shows it.
		if ( theEntry != null )
		{
			isDialogDisplayed = theEntry.booleanValue();
		}
				
		if ( isDialogDisplayed )
		{
			Locale theLocale = theContext.getLocale();
		    String theMessageText = theContext.getMessageText();
			int theMessageType = theContext.getMessageType();
			String theTitle = theContext.getTitle();
			
			Log.logDebug( this, "theMessageText: " + theMessageText);
			Log.logDebug( this, "theTitle: " + theTitle );
			Log.logDebug( this, "theMessageType: " + theMessageType );
			
			//Translate the message type.
			int theOptionPaneMessageType = -1;
			// Uses the same translation as DisplayMessageTaskImpl: 0, 1 and 2 become
			// ERROR_MESSAGE, WARNING_MESSAGE and INFORMATION_MESSAGE, and any other code leaves
			// -1.
			switch( theMessageType )
			{
				case IDisplayMessageTaskContext.ERROR_MESSAGE_TYPE: 
					theOptionPaneMessageType = JOptionPane.ERROR_MESSAGE;
					break;
					
				case IDisplayMessageTaskContext.WARNING_MESSAGE_TYPE:
					theOptionPaneMessageType = JOptionPane.WARNING_MESSAGE;
					break;
													
				case IDisplayMessageTaskContext.INFO_MESSAGE_TYPE:
					theOptionPaneMessageType = JOptionPane.INFORMATION_MESSAGE;
					break;				
			}
			
			IgnorableMessageDialog theDialog = 
				new IgnorableMessageDialog( theTitle, theMessageText, theOptionPaneMessageType, theLocale );
			theDialog.open();	
		
			//Set the registry entry to hide us in the future.
			if ( theDialog.isDisplayAgain() == false )
			{
				// Only an opt-out is written; keeping the message writes nothing, so a missing
				// entry still means the message is shown.
				try
				{
					Log.logVerboseDebug( this, "Adding the registry entry false.");
					RegistryService.addEntry(	theRegistryKey,
												true, 
												new Boolean( false ) );
				}
				catch ( IOException theError )
				{
					// A failed write is only logged, so the message, already shown this time,
					// appears again on the next run.
					Log.logError( this, theError );
				}
			}
		}
		
		Log.logInform( this, "done processImpl()" );
	}	
}
