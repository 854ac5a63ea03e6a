/*
 * Prints a JTable as a picture of itself: the table is scaled down to fit the page width, its rows
 * are split into pages of whole rows, and each page gets a page number footer, a slice of rows and
 * the column header above them. printReport starts the job, and the printer job then calls print
 * once per page index until it returns NO_SUCH_PAGE.
 */
package com.seldevia.app.common.ui.graphical.report;

import com.seldevia.app.common.util.logging.Log;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.JTable;

public class GraphicalTableReport
	implements Printable
{

	private JTable myTable;
	private ResourceBundle myResources;

	public GraphicalTableReport(
		JTable theTable
	)
	{
		myTable = theTable;
		try {
			myResources = ResourceBundle.getBundle("com.seldevia.app.common.resources.ReportResources");
		}
		catch (Exception theError) {
			// A failed bundle lookup is only logged, so the report object is still built.
			Log.logError(this, theError);
		}

		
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
		Graphics2D theGraphics2D = (Graphics2D) theGraphics;
		theGraphics2D.setColor(Color.black);

		int theFontHeight = theGraphics2D.getFontMetrics().getHeight();
		int theFontDescent = theGraphics2D.getFontMetrics().getDescent();

		//leave room for page number
		double thePageHeight = thePageFormat.getImageableHeight() - theFontHeight;
		double thePageWidth  = thePageFormat.getImageableWidth();
		double theTableWidth = (double) myTable.getColumnModel().getTotalColumnWidth();
		double theScale = 1.0;
		// Tables are only shrunk, never enlarged; e.g. an 800 wide table on a 468 wide page gets a
		// scale of 0.585.
		if (theTableWidth >= thePageWidth) {
			theScale =  thePageWidth  / theTableWidth;
		}

		//calculate the table height and the number of rows we will put in the same page
		double theHeaderHeightOnPage = myTable.getTableHeader().getHeight() * theScale;
		double theTableWidthOnPage = theTableWidth * theScale;
		double theOneRowHeight = (myTable.getRowHeight() + myTable.getRowMargin()) * theScale;
		// E.g. a 636 high area after the footer line, with header 20 and row 17 at scale 0.585,
		// gives (636 - 11.7) / 9.945, so 62 rows.
		int theNumRowsOnAPage = (int) ((thePageHeight - theHeaderHeightOnPage) / theOneRowHeight);
		double thePageHeightForTable = theOneRowHeight * theNumRowsOnAPage;
		// E.g. 150 rows at 62 per page give 3 pages; an empty table gives 0, so even page 0 is
		// reported missing.
		int theTotalNumPages = (int) Math.ceil(((double) myTable.getRowCount()) / theNumRowsOnAPage);
		if (thePageIndex >= theTotalNumPages)
			return NO_SUCH_PAGE;

		theGraphics2D.translate(thePageFormat.getImageableX(), thePageFormat.getImageableY());

		Object[] theArgs = {new Integer(thePageIndex + 1)};
		String thePageNumberFooter = MessageFormat.format(myResources.getString("PageNumber"), theArgs);
		theGraphics2D.drawString(thePageNumberFooter,((int) thePageWidth) / 2 - 35, (int)(thePageHeight + theFontHeight -theFontDescent));

		//move below the header and to the rows of this page
		theGraphics2D.translate(0f, theHeaderHeightOnPage);
		// Shifting up by the rows of earlier pages puts this page's first row right under the
		// header.
		theGraphics2D.translate(0f, -thePageIndex * thePageHeightForTable);

		//If this piece of the table is smaller than the size available,
		//clip to the appropriate height here
		if (thePageIndex + 1 == theTotalNumPages) {
			// The last page clips to only its remaining rows, so nothing below the final row is
			// printed.
			int theLastRowPrinted = theNumRowsOnAPage * thePageIndex;
			int theNumRowsLeft = myTable.getRowCount() - theLastRowPrinted;
			theGraphics2D.setClip(0,(int) (thePageHeightForTable * thePageIndex),(int) Math.ceil(theTableWidthOnPage), (int) Math.ceil(theOneRowHeight * theNumRowsLeft));
		}else{
			theGraphics2D.setClip(0, (int) (thePageHeightForTable * thePageIndex), (int) Math.ceil(theTableWidthOnPage), (int) Math.ceil(thePageHeightForTable));
		}

		theGraphics2D.scale(theScale, theScale);
		myTable.paint(theGraphics2D);
		theGraphics2D.scale(1 / theScale, 1 / theScale);
		// Undo both translations so the header is painted at the top of the imageable area.
		theGraphics2D.translate(0f, thePageIndex * thePageHeightForTable);
		theGraphics2D.translate(0f, -theHeaderHeightOnPage);
		theGraphics2D.setClip(0, 0, (int) Math.ceil(theTableWidthOnPage), (int) Math.ceil(theHeaderHeightOnPage));
		theGraphics2D.scale(theScale, theScale);
		myTable.getTableHeader().paint(theGraphics2D);

		System.gc();
		return Printable.PAGE_EXISTS;

	}

}
