/*
 * Uses TableSorter as a view over a DefaultTableModel. Unsorted, it shows rows in model order;
 * setSortingStatus reorders them on one column, ascending or descending, or restores model order.
 * A row added to the model afterwards must appear in its sorted place, so the sorter has to follow
 * changes to the model.
 */
package com.seldevia.app.common.ui.graphical;

import static org.junit.Assert.assertEquals;

import javax.swing.table.DefaultTableModel;

import org.junit.Test;

import com.seldevia.app.common.ui.graphical.widgets.sortabletable.TableSorter;

/** The sorter shows the model's rows ordered on one column. */
public class TableSorterTest {

    @Test
    public void ordersRowsOnTheSortColumn() {
        DefaultTableModel theModel = new DefaultTableModel(new Object[][] {
            { "b.txt", new Integer(10) },
            { "c.txt", new Integer(2) },
            { "a.txt", null },
        }, new Object[] { "File", "Size" });
        TableSorter theSorter = new TableSorter(theModel);

        // Before any sorting status is set, view row 0 is model row 0.
        assertEquals("b.txt", theSorter.getValueAt(0, 0));

        theSorter.setSortingStatus(0, TableSorter.ASCENDING);
        assertColumn(theSorter, 0, new Object[] { "a.txt", "b.txt", "c.txt" });

        theSorter.setSortingStatus(1, TableSorter.DESCENDING);
        // Descending on Size gives 10, 2, then null, so the row with a null size comes last.
        assertColumn(theSorter, 0, new Object[] { "b.txt", "c.txt", "a.txt" });

        theModel.addRow(new Object[] { "d.txt", new Integer(5) });
        // d.txt, with size 5, falls between 10 and 2.
        assertColumn(theSorter, 0, new Object[] { "b.txt", "d.txt", "c.txt", "a.txt" });

        theSorter.setSortingStatus(1, TableSorter.NOT_SORTED);
        // NOT_SORTED restores model order, with the added row at the end.
        assertColumn(theSorter, 0, new Object[] { "b.txt", "c.txt", "a.txt", "d.txt" });
    }

    private static void assertColumn(TableSorter theSorter, int theColumn, Object[] theExpected) {
        assertEquals(theExpected.length, theSorter.getRowCount());
        for (int i = 0; i < theExpected.length; i++) {
            assertEquals("row " + i, theExpected[i], theSorter.getValueAt(i, theColumn));
        }
    }
}
