package com.seldevia.app.fss.dialog.bulkimport;

import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Supports the table model for managing rows of file import results.
 */
public class ImportResultTableModel extends AbstractTableModel 
{
	private String[] myColumns;
	private Vector myData;
    private ResourceBundle myResources;
    private String mySuccessfulMessage;

	/**
	 * Constructs a table model for use with the table component to render
	 * ImportResult objects.
	 * @param theResources the resource bundle associated with the bulk import dialog.
	 * @param theData the collection of ImportResult objects managed by the model.
	 */
	public ImportResultTableModel(ResourceBundle theResources, Vector theData)
	{
		myResources = theResources;
		// The first header is blank because that column holds only the success flag.
		myColumns = new String[] { " ", 
				myResources.getString("TableFilenameColumnName"), 
				myResources.getString("TableResultColumnName") };
		// The vector is kept by reference, so rows added elsewhere show up after the next fire of
		// a change event.
		myData = theData;
		mySuccessfulMessage = myResources.getString("ImportSuccessfulMessage");
	}

	public boolean isCellEditable(int row, int column)
	{
		return false;
	}

	public Class getColumnClass(int columnIndex)
	{
		// The class comes from row 0. Column 0 yields Boolean, which JTable renders as a check
		// box.
		return getValueAt(0, columnIndex).getClass();
	}
	
	public int getColumnCount()
	{
		return (myColumns == null) ? 0 : myColumns.length;
	}
	
	public String getColumnName(int column)
	{
		return myColumns[column];
	}
	
	public int getRowCount()
	{
		return (myData == null) ? 0 : myData.size();
	}

	/**
	 * Column 2 shows the shared success text for successes and the stored error otherwise. Any
	 * other column gives null.
	 */
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		Object theValue = null;
		ImportResult theImportResult = (ImportResult)myData.get(rowIndex);
		switch(columnIndex) {
			case 0:
				theValue = new Boolean(theImportResult.isSuccessful());
				break;
			case 1:
				theValue = theImportResult.getObjectPath();
				break;
			case 2:
				if(theImportResult.isSuccessful()) {
					theValue = mySuccessfulMessage;
				} else {
					theValue = theImportResult.getErrorMessage();
				}
				break;
		}
		return theValue;
	}

	/**
	 * Adds a new item to the vector of managed results entries.
	 * @param theResult the new result to be added to the model.
	 */
	public void add(ImportResult theResult)
	{
		// A missing vector is created on first add. fireTableDataChanged() then redraws every row.
		if(myData == null) {
			myData = new Vector();
		}
		myData.addElement(theResult);
		fireTableDataChanged();
	}
}
