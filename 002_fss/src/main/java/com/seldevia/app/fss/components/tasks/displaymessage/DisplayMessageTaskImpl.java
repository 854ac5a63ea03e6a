/*
 * Shows a message dialog built from a display message context. It first clears the progress
 * dialogs through the ProgressDialogService. It then maps the context's own message type code to
 * the matching JOptionPane constant and hands the title, text, that constant and the locale to
 * MessageDialog.
 */
package com.seldevia.app.fss.components.tasks.displaymessage;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.components.services.progress.IProgressDialogService;
import com.seldevia.app.fss.dialog.message.MessageDialog;
import com.seldevia.uc.framework.components.task.ITask;
import com.seldevia.uc.framework.components.task.ITaskContext;
import com.seldevia.uc.impl.components.services.kernel.Kernel;
import com.seldevia.uc.impl.components.tasks.BaseTaskImpl;

import java.util.Locale;

import javax.swing.JOptionPane;

public class DisplayMessageTaskImpl
	extends BaseTaskImpl
	implements ITask
{
	
	public DisplayMessageTaskImpl()
	{
		
	}
	protected void processImpl( ITaskContext taskContext )
	{	
		Log.logDebug( this,"Entering DisplayMessageTaskImpl process" );
			
		// The cast needs an IDisplayMessageTaskContext, and getMessageType parses the string that
		// setMessageType stored.
		IDisplayMessageTaskContext displayMsgTaskContext = 
							(IDisplayMessageTaskContext)taskContext;
		String messageText		= displayMsgTaskContext.getMessageText();
		int messageType			= displayMsgTaskContext.getMessageType();
		String title			= displayMsgTaskContext.getTitle();
		Locale theLocale		= displayMsgTaskContext.getLocale();
	
		Log.logDebug( this, "message: " + messageText );
		Log.logDebug( this, "title: " + title );
		Log.logDebug( this, "messageType: " + messageType );
		
		//It's possible that dialogs are still shown to prompt 
		//progress. Remove them.
		IProgressDialogService progressDialogService = 
			(IProgressDialogService)Kernel.getService( "ProgressDialogService" );
		progressDialogService.removeAllProgressDialogs();
		
		//Transform from the task context constants to the option pane constants.
		int optionPaneMessageType = -1;
		// For example, type 1 (WARNING_MESSAGE_TYPE) becomes JOptionPane.WARNING_MESSAGE. A code
		// outside 0 to 2 matches no case and leaves -1, which is the value of
		// JOptionPane.PLAIN_MESSAGE.
		switch( messageType )
		{
			case IDisplayMessageTaskContext.ERROR_MESSAGE_TYPE: 
				optionPaneMessageType = JOptionPane.ERROR_MESSAGE;
				break;
				
			case IDisplayMessageTaskContext.WARNING_MESSAGE_TYPE:
				optionPaneMessageType = JOptionPane.WARNING_MESSAGE;
				break;
												
			case IDisplayMessageTaskContext.INFO_MESSAGE_TYPE:
				optionPaneMessageType = JOptionPane.INFORMATION_MESSAGE;
				break;				
		}
		
		MessageDialog messageDialog = new MessageDialog( title, messageText, 
							optionPaneMessageType, theLocale );
		messageDialog.open();
		
		Log.logDebug( this,"Exiting DisplayMessageTaskImpl process" );
	}	
}
