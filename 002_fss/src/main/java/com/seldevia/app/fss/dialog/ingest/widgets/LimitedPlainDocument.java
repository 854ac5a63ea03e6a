package com.seldevia.app.fss.dialog.ingest.widgets;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document that may limit to the number of characters
 * input into it based on a maximum length. The maximum
 * length must be greater than zero otherwise there is
 * no limit imposed. If for whatever reason there is not
 * enough room to insert what the user has entered then
 * the toolkit's beep mechanism is used to indicate the
 * user's error.
 */
public class LimitedPlainDocument extends PlainDocument
{
	/**
	 * Zero or a negative value means no limit; the default is -1.
	 */
	private int myMaxLen = -1; // Maximum length allowed in the document

	public LimitedPlainDocument()
	{
	}

	public LimitedPlainDocument(int theMaxLen)
	{
		myMaxLen = theMaxLen;
	}

	public void setMaximumLength(int theMaxLen)
	{
		myMaxLen = theMaxLen;
	}

	public int getMaximumLength()
	{
		return myMaxLen;
	}

	public void insertString(int offs, String str, AttributeSet attributes)
			throws BadLocationException
	{
		// Check to see if there is enough room
		// to add the string to the document
		if ((str != null) && (myMaxLen > 0))
		{
			// The whole insert is rejected, not truncated. With a limit of 10 and 8 characters
			// present, pasting "abc" would give 11, so nothing is added.
			if ((getLength() + str.length()) > myMaxLen)
			{
				// Indicate the user that they
				// cannot enter anymore text into
				// this document
				Toolkit.getDefaultToolkit().beep();

				return; // End processing
			}
		}

		// If we reach here either the user is trying to enter nothing,
		// or there are no restrictions on this document
		// or the white that they are trying to enter is not too big
		super.insertString(offs, str, attributes);
	}
}
