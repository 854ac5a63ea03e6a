package com.seldevia.app.fss.dialog.locksummary;

import com.seldevia.app.fss.components.tasks.togglelock.ToggleLockResult;

import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Read-only table model over a vector of ToggleLockResult rows. Column 0 is the success flag,
 * column 1 the object path and column 2 the result message.
 */
public class LockSummaryResultTableModel extends AbstractTableModel {

  private String[] myColumns;
  private Vector myData;
  private ResourceBundle myResources;
  private Map myMessagesMap = new HashMap();
  
  /**
   * The class containing the data to be used by the table model for the 
   * [Lock Summary Result] dialog.
   */
  public LockSummaryResultTableModel(ResourceBundle theResources, Vector theData)  {

    myResources = theResources;
    
    myColumns = new String[3];
    myColumns[0] = " ";
    myColumns[1] = myResources.getString("TableFilenameColumnName");
    myColumns[2] = myResources.getString("TableResultColumnName");
    
    myData = theData;
    
    // Keys are the result codes of successful toggles. Column 2 looks up its text here by
    // getResultCode(), so a code outside 0 to 4 shows as an empty (null) cell.
    myMessagesMap.put(new Integer(ToggleLockResult.ALREADY_LOCKED_BY_ME), myResources.getString("FileAlreadyLockedMessage"));
    myMessagesMap.put(new Integer(ToggleLockResult.NOT_LOCKED), myResources.getString("FileNotLocked"));
    myMessagesMap.put(new Integer(ToggleLockResult.SUCCESSFULLY_LOCKED), myResources.getString("FileLockedSuccessfully"));
    myMessagesMap.put(new Integer(ToggleLockResult.SUCCESSFULLY_UNLOCKED), myResources.getString("FileUnlockedSuccessfully"));
    myMessagesMap.put(new Integer(ToggleLockResult.LOCKED_BY_ANOTHER_USER), myResources.getString("FileLockedByAnotherUser"));
  }

  public boolean isCellEditable(int row, int column) {
    return false;
  }
  
  public Class getColumnClass(int columnIndex) {
    // The class comes from the row 0 value. Column 0 yields a Boolean, which JTable draws as a
    // check box.
    return getValueAt(0, columnIndex).getClass();
  }
  
  public int getColumnCount() {
    return (myColumns == null) ? 0 : myColumns.length;
  }
  
  /**
   * Returns the column name for the given column index.
   * 
   * @param   column    zero-based column index number
   * @return  column header display name
   */
  public String getColumnName(int column) {
    return myColumns[column];
  }
  
  /**
   * Returns the number of rows in the data object.
   * 
   * @return  number of file entries being edited
   */
  public int getRowCount() {
    return (myData == null) ? 0 : myData.size();
  }
  
  /**
   * Returns the cell value at the given zero-based row and column indices.
   * 
   * @param   rowIndex      zero-based index of the source object
   * @param   columnIndex   zero-based index of the object column
   * @return  associated value of the column and index defined
   */
  public Object getValueAt(int rowIndex, int columnIndex) {
    Object theValue = null;
    ToggleLockResult theLockResult = (ToggleLockResult)myData.get(rowIndex);
    
    // Any column index other than 0, 1 or 2 returns null.
    switch (columnIndex) {
      case 0:
        theValue = new Boolean(theLockResult.isSuccessful());
        break;
      case 1:
        theValue = theLockResult.getObjectPath();
        break;
      case 2:
        // Successful results, and files locked by another user, show the localized text for their
        // code. Other failed ones show the result's own error message instead.
        if (theLockResult.isSuccessful() || theLockResult.getResultCode() == ToggleLockResult.LOCKED_BY_ANOTHER_USER) {
          theValue = myMessagesMap.get(new Integer(theLockResult.getResultCode()));
        }
        else {
          theValue = theLockResult.getErrorMessage();
        }
        break;
    } 
    
    return theValue;
  }
}
