/*
 * Keeps the text, title, type and locale of a message dialog as task context parameters.
 */
package com.seldevia.app.fss.components.tasks.displaymessage;

import com.seldevia.uc.impl.components.tasks.BaseTaskContextImpl;

import java.util.Locale;

public class DisplayMessageTaskContextImpl
	extends BaseTaskContextImpl
	implements IDisplayMessageTaskContext
{

	public String getMessageText()
	{
		return getParameter( MESSAGE_TEXT );
	}

	public void setMessageText( String theMessageText )
	{
		setParameter( MESSAGE_TEXT, theMessageText );
	}
	
	public int getMessageType()
	{
		String messageTypeStr = getParameter( MESSAGE_TYPE );
		// The type is kept as a decimal string, so WARNING_MESSAGE_TYPE 1 is stored as "1" and
		// parsed back to 1. A non-numeric stored value makes parseInt throw NumberFormatException.
		return Integer.parseInt( messageTypeStr );
	}

	public void setMessageType( int theMessageType )
	{
		setParameter( MESSAGE_TYPE, String.valueOf( theMessageType ) );
	}	

	public String getTitle()
	{
		return  getParameter( TITLE );
	}

	public void setTitle( String theTitle )
	{
		setParameter( TITLE, theTitle );
	}

	public Locale getLocale()
	{
		return (Locale)getParameterObject(LOCALE);
	}
	
	public void setLocale( Locale theLocale )
	{
		setParameter(LOCALE, theLocale);
	}
	
}
