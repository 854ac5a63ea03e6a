package com.seldevia.app.fss.dialog.message;

import com.seldevia.app.common.ui.graphical.dialogs.BaseDialogImpl;
import com.jgoodies.uif.util.Modes;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GraphicsEnvironment;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * MessageDialog displays a message in a non-editable, scrollable text area
 * inside a JOptionPane.
 * 
 * If the message is longer than MAX_CHARACTERS, the width of the text area
 * is limited to roughly the width of MAX_CHARACTERS characters.  If the text
 * area is taller than MAX_ROWS lines, the number of displayed rows is limited
 * to MAX_ROWS.  Word wrap does not apply.
 *
 * @see         javax.swing.JOptionPane
 */

public class MessageDialog extends BaseDialogImpl implements PropertyChangeListener {
	
	private static final String RESOURCE_BUNDLE_NAME =
		"com.seldevia.app.fss.resources.MessageDialogResources";

	private static final int MAX_ROWS = 10;
	private static final int MAX_CHARACTERS = 150;
	
	private Locale			myLocale		= null;		
	private String			myTitle			= null;
	private String			myMessage		= null;
	private int				myMessageType;
	private JOptionPane		myOptionPane	= null;
	
	/**
	 * 
	 * @param title - the title of the dialog window
	 * @param message - the content to display
	 * @param messageType - such as JOptionPane.INFORMATION_MESSAGE
	 * @param theLocale - the Locale (or language) of the text in the dialog window
	 */
	public MessageDialog(String title, String message, int messageType, Locale theLocale) {
		
		super();
		
		myLocale = theLocale;
		myTitle = title;
		myMessage = message;
		myMessageType = messageType;
		
		setResizable(false);
		setModal(true);
		setAlwaysOnTop(true);		
		setCentered(true);
	}
	
	protected String getResourceBundleName() {
		return RESOURCE_BUNDLE_NAME;
	}

	
	protected Locale getDialogLocale() {
		return myLocale;
	}
	
	/**
	 * Set up the components of this dialog window including the title and message.
	 * If the text area is taller than MAX_ROWS lines, then we set the 
	 * number of displayed rows to MAX_ROWS.
	 */
	protected JComponent buildContent() {
		
		// Escape does not dismiss the dialog; it closes through a choice in the option pane,
		// handled in propertyChange.
		setEscapeCancelsMode(Modes.NEVER);
		setTitle(myTitle);
		
		JTextArea messageTextArea = new JTextArea(myMessage);
		
		// Use a font that can display the whole message, if one is found
		Font font = findFont();
		// The font must be set before the metrics below are taken, because they are read from the
		// text area's current font.
		messageTextArea.setFont(font);
		
		messageTextArea.setEditable(false);

		FontMetrics metrics = messageTextArea.getFontMetrics(messageTextArea.getFont());

		// The message must not be null. Only messages over 150 characters get a column count: the
		// pixel width of the first 150 characters divided by the width of 'm', rounded up.
		// Example: 1003 pixels at 10 per 'm' gives 100 remainder 3, so 101 columns.
		if (myMessage.length() > MAX_CHARACTERS) {
			int columnWidth = metrics.charWidth('m');
			int stringWidth = metrics.stringWidth(myMessage.substring(0, MAX_CHARACTERS));
			int columns = stringWidth / columnWidth;
			
			// the following line is added to ensure that the width is always
			// long enough
			if (stringWidth % columnWidth != 0) {
				++columns; 
			}
			
			messageTextArea.setColumns(columns);
		}

		JScrollPane scrollPane = new JScrollPane(messageTextArea);
		
		scrollPane.setViewportBorder(null);
		scrollPane.setBorder(null);
		
		Object[] components = {scrollPane};
		myOptionPane = new JOptionPane(components, myMessageType);
		
		// Matching the pane's background makes the read-only text area blend in with the option
		// pane.
		messageTextArea.setBackground(myOptionPane.getBackground());
	
		myOptionPane.addPropertyChangeListener(this);
		
		JPanel theContent = new JPanel(new BorderLayout());
		theContent.add(myOptionPane, BorderLayout.CENTER);
		
		int height = scrollPane.getSize().height;
		int fmHeight = metrics.getHeight();
		
		// Rows are capped when the pane is taller than ten line heights; with a 16-pixel line
		// height the threshold is 160 pixels.
		if (height > (fmHeight * MAX_ROWS)) {
			messageTextArea.setRows(MAX_ROWS);
			// Repacks so the window takes the smaller preferred height of the capped text area.
			pack();
		}
		
		return theContent;
	}

	
	/**
	 * Search for a Java font that can print the supplied String.  
	 *
	 * @return - The label font if it can display the message, otherwise the
	 * 			first font that can, or the label font if no font is found.
	 */
	private Font findFont() {
		
		Font labelFont = new JLabel().getFont();
		
		// canDisplayUpTo returns -1 when every character can be drawn; the installed fonts are
		// searched only when the label font fails.
		if (labelFont.canDisplayUpTo(myMessage) != -1) {
			GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
			Font [] fonts = env.getAllFonts();

			for (int j=0 ; j < fonts.length ; j++) {
				Font font = fonts[j];

				if (font.canDisplayUpTo(myMessage) == -1) {
					// Fonts from getAllFonts have a size of 1 point, so a usable size is derived
					// from the first match.
					labelFont = font.deriveFont((float)12);
					break;
				}
			}
		}
		
		return labelFont;
	}
	
	/**
	 * Close the dialog once the user has made a choice in the option pane.
	 */
	public void propertyChange(PropertyChangeEvent event) {
		if (isVisible() && (event.getSource() == myOptionPane) 
				&& (event.getPropertyName().equals(JOptionPane.VALUE_PROPERTY) 
						|| event.getPropertyName().equals(JOptionPane.INPUT_VALUE_PROPERTY))) {
			setVisible(false);
			dispose();    
		}
	}
	
	/**
	 * Manual check of a localized title under the zh_HK default locale; the title is also used as
	 * the message.
	 */
	public static void main(String[] args) {
		Locale locale = new Locale("zh", "HK");
		Locale.setDefault(locale);	
		
		String title = null;
		try{
			ResourceBundle resourceBundle = ResourceBundle.
				getBundle("com.seldevia.app.fss.resources.ImportToDocbaseResources", locale);
			title = resourceBundle.getString("MessageDialogTitle");
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		MessageDialog dia = new MessageDialog(title, title, JOptionPane.ERROR_MESSAGE, locale);
		dia.setModal(true);
		dia.open();
		System.exit(0);
	
	}
}
