/*
 * Checks that a DateTimePicker built on a "yyyy-MM-dd HH:mm" format takes its value from the text
 * typed into its editor once Enter is released. It also checks that text the format cannot parse
 * leaves both the value and the shown text as they were. Typing is simulated by setting the editor
 * field's text and handing a synthetic key event straight to the field's key listeners.
 */
package com.seldevia.app.common.ui.graphical;

import static org.junit.Assert.assertEquals;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.SimpleDateFormat;
import java.util.Locale;

import javax.swing.JTextField;

import org.junit.Test;

import com.seldevia.app.common.ui.graphical.widgets.calendar.DateTimePicker;

/** Text typed into the picker's editor and confirmed with Enter, as its key listener receives it. */
public class DateTimePickerTest {

    @Test
    public void parsesTypedTextAndIgnoresUnparseableText() throws Exception {
        SimpleDateFormat theFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        DateTimePicker thePicker = new DateTimePicker(Locale.ENGLISH, theFormat, true);

        type(thePicker, "2006-03-14 09:26");
        // The expected Date comes from parsing the same string with the same format, so the
        // comparison does not depend on the default time zone.
        assertEquals(theFormat.parse("2006-03-14 09:26"), thePicker.getValue().getTime());

        type(thePicker, "next Tuesday");
        // "next Tuesday" does not parse, so the earlier value stays and the editor shows the
        // formatted earlier value again.
        assertEquals(theFormat.parse("2006-03-14 09:26"), thePicker.getValue().getTime());
        assertEquals("2006-03-14 09:26", thePicker.getText());
    }

    private static void type(DateTimePicker thePicker, String theText) {
        JTextField theField = (JTextField) thePicker.getEditor().getEditorComponent();
        theField.setText(theText);
        // A KEY_RELEASED event for VK_ENTER with '\n' as its character; it is never posted to the
        // event queue, so only the listeners called below see it.
        KeyEvent theEnter = new KeyEvent(theField, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0,
                KeyEvent.VK_ENTER, '\n');
        KeyListener[] theListeners = theField.getKeyListeners();
        // Calling each listener directly runs the picker's handling synchronously on the test
        // thread, with no window on screen.
        for (int i = 0; i < theListeners.length; i++) {
            theListeners[i].keyReleased(theEnter);
        }
    }
}
