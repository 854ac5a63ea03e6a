/*
 * Tests the console widgets by feeding canned keyboard input through System.in and capturing what
 * they print. The before and after methods swap both standard streams and put them back, so each
 * test starts with an empty screen buffer. The menu and prompt tests call type before each widget
 * call, because the widget reads what was put in System.in most recently. The argument test checks
 * flags, valued options, fallbacks, repeated options and the rejection of an unknown flag.
 */
package com.seldevia.app.common.ui.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.seldevia.app.common.ui.console.util.Arguments;
import com.seldevia.app.common.ui.console.widgets.CommandLineUtils;
import com.seldevia.app.common.ui.console.widgets.MenuBox;

/** Console prompts, menus and command-line argument parsing. */
public class ConsoleTest {

    private InputStream myIn;
    private PrintStream myOut;
    private ByteArrayOutputStream myScreen = new ByteArrayOutputStream();

    @Before
    public void captureConsole() {
        myIn = System.in;
        myOut = System.out;
        // Auto-flush makes printed text appear in the buffer at once.
        System.setOut(new PrintStream(myScreen, true));
    }

    @After
    public void restoreConsole() {
        System.setIn(myIn);
        System.setOut(myOut);
    }

    private static void type(String theInput) {
        // This must run before the call that reads; uses the platform default charset.
        System.setIn(new ByteArrayInputStream(theInput.getBytes()));
    }

    private static MenuBox menu() {
        MenuBox theMenu = new MenuBox();
        theMenu.setTitle("Pick");
        theMenu.setPrompt("Choose");
        theMenu.setColumns(2);
        theMenu.addItem("Red", new Integer(1));
        theMenu.addItem("Green", new Integer(2));
        theMenu.addItem("Blue", new Integer(3));
        theMenu.setDefault("Blue");
        return theMenu;
    }

    @Test
    public void menuReturnsTheValueOfTheChosenNumberOrTheDefault() throws Exception {
        type("2\n");
        assertEquals(new Integer(2), menu().getSelection());
        // Items are numbered from 1, with two spaces after the bracketed number.
        assertTrue(myScreen.toString().indexOf("[2]  Green") >= 0);
        // The prompt shows the number of the default item, Blue, which is 3.
        assertTrue(myScreen.toString().indexOf("Choose [ 3 ]: ") >= 0);

        // An empty line selects the default.
        type("\n");
        assertEquals(new Integer(3), menu().getSelection());
        // Typing an item's label also selects it.
        type("Blue\n");
        assertEquals(new Integer(3), menu().getSelection());
        // A number with no item gives null.
        type("9\n");
        assertNull(menu().getSelection());
    }

    @Test
    public void promptsFallBackToTheirDefault() throws Exception {
        type("\n");
        assertEquals("x", CommandLineUtils.prompt("Name", "x"));
        type("typed\n");
        assertEquals("typed", CommandLineUtils.prompt("Name", "x"));

        Vector theOptions = new Vector();
        theOptions.addElement("one");
        theOptions.addElement("two");
        type("2\n");
        // Options are numbered from 1, so "2" picks the second option.
        assertEquals("two", CommandLineUtils.select("Which", theOptions, 0));
        type("\n");
        // An empty line gives the option at the default index, 0.
        assertEquals("one", CommandLineUtils.select("Which", theOptions, 0));

        type("n\n");
        assertFalse(CommandLineUtils.confirmCreate("/tmp/x"));
    }

    @Test
    public void argumentsSplitFlagsAndOptions() {
        Arguments theArgs = new Arguments("ab:c:n");
        // The option is registered separately from the spec string; given twice, it keeps both
        // values in order.
        theArgs.registerOption("-f", true);
        theArgs.setArgs(new String[] { "-a", "-c", "value", "-n", "12", "-f", "x", "-f", "y" });

        assertTrue(theArgs.hasFlag("-a"));
        assertFalse(theArgs.hasFlag("-b"));
        assertEquals("value", theArgs.getString("-c"));
        // An option that was not given returns the supplied fallback.
        assertEquals("fallback", theArgs.getString("-d", "fallback"));
        assertEquals(12, theArgs.getInt("-n"));
        assertEquals(2, theArgs.getStrings("-f").length);
        assertEquals("y", theArgs.getStrings("-f")[1]);

        try {
            // A flag outside the spec makes setArgs throw IllegalArgumentException.
            new Arguments("a").setArgs(new String[] { "-z" });
            fail("an unregistered flag is rejected");
        } catch (IllegalArgumentException e) {
            // expected
        }
    }
}
