/*
 * Prints a 200-row, two-column JTable through GraphicalTableReport and TextualTableReport, both
 * used only as Printable. Each page index is drawn into a white letter-sized image until print
 * stops answering PAGE_EXISTS. Every printed page must leave at least one non-white pixel, and the
 * number of pages must fall between 2 and 49.
 */
package com.seldevia.app.common.ui.graphical;

import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import javax.swing.JTable;

import org.junit.Test;

import com.seldevia.app.common.ui.graphical.report.GraphicalTableReport;
import com.seldevia.app.common.ui.graphical.report.TextualTableReport;

/** A table of 200 rows printed on letter pages, page by page until the report refuses the next one. */
public class TableReportTest {

    @Test
    public void graphicalReportPrintsItsPagesAndRefusesThePagePastTheEnd() throws Exception {
        assertPrintsPages(new GraphicalTableReport(table()));
    }

    @Test
    public void textualReportPrintsItsPagesAndRefusesThePagePastTheEnd() throws Exception {
        assertPrintsPages(new TextualTableReport(table()));
    }

    private static JTable table() {
        // 200 rows do not fit on one letter page, so each report has to split the table over
        // several pages.
        Object[][] theRows = new Object[200][];
        for (int i = 0; i < theRows.length; i++) {
            theRows[i] = new Object[] { "file" + i + ".txt", "locked" };
        }
        JTable theTable = new JTable(theRows, new Object[] { "File", "Status" });
        // The table is never laid out in a window, so its size and its header's size are set by
        // hand to their preferred sizes.
        theTable.setSize(theTable.getPreferredSize());
        theTable.getTableHeader().setSize(theTable.getTableHeader().getPreferredSize());
        return theTable;
    }

    private static void assertPrintsPages(Printable theReport) throws Exception {
        // A default PageFormat uses letter paper; the 612 by 792 images below match it in points.
        PageFormat theFormat = new PageFormat();
        int thePages = 0;
        // The limit of 50 stops a report that never refuses a page, and reaching it fails the
        // final assertion.
        while (thePages < 50) {
            BufferedImage thePage = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB);
            Graphics2D theGraphics = thePage.createGraphics();
            // Filling the page white first lets inked tell drawn pixels from the background.
            theGraphics.setColor(Color.white);
            theGraphics.fillRect(0, 0, 612, 792);
            if (theReport.print(theGraphics, theFormat, thePages) != Printable.PAGE_EXISTS) {
                break;
            }
            assertTrue("page " + thePages + " is blank", inked(thePage));
            thePages++;
        }
        // More than one page shows the table was split, and fewer than 50 shows the report came to
        // an end.
        assertTrue("pages: " + thePages, thePages > 1 && thePages < 50);
    }

    private static boolean inked(BufferedImage thePage) {
        for (int x = 0; x < thePage.getWidth(); x++) {
            for (int y = 0; y < thePage.getHeight(); y++) {
                // The mask drops the alpha byte, so only the RGB part is compared with white.
                if ((thePage.getRGB(x, y) & 0xffffff) != 0xffffff) {
                    return true;
                }
            }
        }
        return false;
    }
}
