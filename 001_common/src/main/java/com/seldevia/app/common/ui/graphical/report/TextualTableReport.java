/*
 * Prints a JTable as plain text: a bold header line of column identifiers, then the cell values as
 * strings, each column starting at the summed widths of the columns before it. Columns are drawn
 * left to right until one would pass the page width; that column and all after it are left out of
 * header and rows. The page count is only known after a page has been laid out, so it starts at 1
 * and each call to print recomputes it from the row count.
 */
package com.seldevia.app.common.ui.graphical.report;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class TextualTableReport
	implements Printable
{

	private JTable myTable;

	private int myMaxNumPages = 1;

	public TextualTableReport(
		JTable theTable
	)
	{
		myTable = theTable;
	}

	public void printReport()
		throws PrinterException
	{
		PrinterJob thePrintJob = PrinterJob.getPrinterJob();
		thePrintJob.setPrintable(this);
		if (thePrintJob.printDialog())
			thePrintJob.print();
	}

	public int print(
		Graphics theGraphics,
		PageFormat thePageFormat,
		int thePageIndex
	) throws PrinterException
	{
		// The first call, for page 0, always passes and sets myMaxNumPages for the indexes asked
		// after it.
		if (thePageIndex >= myMaxNumPages)
			return NO_SUCH_PAGE;

		theGraphics.translate((int) thePageFormat.getImageableX(), (int) thePageFormat.getImageableY());

		int thePageWidth = 0;
		int thePageHeight = 0;
		if (thePageFormat.getOrientation() == PageFormat.PORTRAIT) {
			thePageWidth = (int) thePageFormat.getImageableWidth();
			thePageHeight = (int) thePageFormat.getImageableHeight();
		}else{
			thePageWidth = (int) thePageFormat.getImageableWidth();
			//the imageable width already takes the landscape orientation into account
			thePageHeight = (int) thePageFormat.getImageableHeight();
			theGraphics.setClip(0, 0, thePageWidth, thePageHeight);
		}

		int theYPos = 0;

		//print header row
		Font theHeaderFont = myTable.getFont().deriveFont(Font.BOLD);
		theGraphics.setFont(theHeaderFont);

		FontMetrics theFontMetrics = theGraphics.getFontMetrics();

		TableColumnModel theColumnModel = myTable.getColumnModel();

		int theNumColumns = theColumnModel.getColumnCount();
		int[] theXPos = new int[theNumColumns];
		theXPos[0] = 0;
		int theFontAscent = theFontMetrics.getAscent();
		theYPos += theFontAscent;
		for (int theColumnIndex = 0; theColumnIndex < theNumColumns; theColumnIndex++) {
			TableColumn theTableColumn = theColumnModel.getColumn(theColumnIndex);
			int theColumnWidth = theTableColumn.getWidth();
			if ((theXPos[theColumnIndex] + theColumnWidth) > thePageWidth) {
				//dont print this column
				theNumColumns = theColumnIndex;
				break;
			}
			// The last kept column has no next slot to fill.
			if (theColumnIndex + 1 < theNumColumns)
				theXPos[theColumnIndex + 1] = theXPos[theColumnIndex] + theColumnWidth;
			String theTitle = (String) theTableColumn.getIdentifier();
			theGraphics.drawString(theTitle, theXPos[theColumnIndex], theYPos);
		}

		//print the rest of the table
		theGraphics.setFont(myTable.getFont());
		theFontMetrics = theGraphics.getFontMetrics();
		int theHeaderPos = theYPos;
		theFontAscent = theFontMetrics.getHeight();
		// E.g. a font height of 12 gives 18; very small fonts still get at least 10.
		int theRowHeight = Math.max((int) (theFontAscent * 1.5), 10);
		int theRowsPerPage = (thePageHeight - theHeaderPos) / theRowHeight;
		// E.g. 100 rows at 35 per page give ceil(2.86) = 3 pages; an empty table still counts as 1
		// page.
		myMaxNumPages = Math.max((int) Math.ceil(myTable.getRowCount() / (double) theRowsPerPage), 1);
		int theInitialRow = (thePageIndex) * theRowsPerPage;
		int theEndRow = Math.min(myTable.getRowCount(), theInitialRow + theRowsPerPage);
		for (int theRowIndex = theInitialRow; theRowIndex < theEndRow; theRowIndex++) {
			// Each row's baseline moves down by the font line height held in theFontAscent.
			theYPos += theFontAscent;
			for (int theColumnIndex = 0; theColumnIndex < theNumColumns; theColumnIndex++) {

				//the table maps the view column to its model column itself
				Object theValue = myTable.getValueAt(theRowIndex, theColumnIndex);
				theGraphics.setColor(Color.black);
				theGraphics.drawString(theValue == null ? "" : theValue.toString(), theXPos[theColumnIndex], theYPos);
			}
		}

		System.gc();
		return Printable.PAGE_EXISTS;
	}

}
