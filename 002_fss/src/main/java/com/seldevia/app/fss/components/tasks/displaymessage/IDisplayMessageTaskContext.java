/*
 * Defines the parameters of a message display task: the text, title and locale, plus a numeric
 * message type.
 */
package com.seldevia.app.fss.components.tasks.displaymessage;

import com.seldevia.uc.framework.components.task.ITaskContext;

import java.util.Locale;

public interface IDisplayMessageTaskContext
	extends ITaskContext
{
	/**
	 * These codes belong to this context and are not JOptionPane values; the display tasks
	 * translate them, and any other value falls through their switch.
	 */
	public final static int ERROR_MESSAGE_TYPE = 0;
	public final static int WARNING_MESSAGE_TYPE = 1;
	public final static int INFO_MESSAGE_TYPE = 2;

	public final static String MESSAGE_TEXT = "MessageText";
	public final static String MESSAGE_TYPE = "MessageType";
	public final static String TITLE = "Title";
	public final static String LOCALE = "Locale";

	public String getMessageText();

	public void setMessageText( String theMessageText );
	
	public int getMessageType();
	
	public void setMessageType( int theMessageType );	
	
	public String getTitle();

	public void setTitle( String theTitle );

	public Locale getLocale();
	
	public void setLocale( Locale theLocale );
}
