/*
 * Checks that FormattedCalendar parses text with its SimpleDateFormat in setTime, still does
 * calendar arithmetic, and prints itself in toString with whichever format it holds at the time.
 */
package com.seldevia.app.common.util;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;

/** A calendar that prints and parses itself with its format. */
public class FormattedCalendarTest {

    @Test
    public void printsAndParsesWithItsFormat() throws Exception {
        FormattedCalendar theCalendar = new FormattedCalendar(new SimpleDateFormat("yyyy-MM-dd HH:mm"));
        theCalendar.setTime("2005-03-14 09:26");
        assertEquals(2005, theCalendar.get(Calendar.YEAR));
        // Calendar months count from zero, so MARCH is 2.
        assertEquals(Calendar.MARCH, theCalendar.get(Calendar.MONTH));
        assertEquals("2005-03-14 09:26", theCalendar.toString());

        theCalendar.add(Calendar.DAY_OF_MONTH, 20);
        // March 14 plus 20 days: 17 days end March and 3 more give April 3.
        assertEquals("2005-04-03 09:26", theCalendar.toString());

        theCalendar.setFormat(new SimpleDateFormat("dd/MM/yy"));
        // Swapping the format changes only the output; the stored time stays April 3.
        assertEquals("03/04/05", theCalendar.toString());
    }
}
