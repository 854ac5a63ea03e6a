/*
 * Renders table header cells as buttons that show one column's sort direction. A single Hashtable
 * holds the state of at most one column, DOWN or UP. getTableCellRendererComponent uses that state
 * to pick the plain button, the down-arrow button or the up-arrow button, and marks the column
 * given to setPressedColumn as pressed. Callers cycle a column through setSelectedColumn and read
 * it back with getState.
 */
package com.seldevia.app.common.ui.graphical.widgets.sortabletable;

import java.awt.Component;
import java.awt.Insets;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class SortButtonRenderer extends JButton 
                                implements TableCellRenderer 
{
  public static final int NONE = 0;
  public static final int DOWN = 1;
  public static final int UP   = 2;

  /**
   * -1 matches no column index, so no header shows as pressed until setPressedColumn is called.
   */
  private int m_pushedColumn;
  /**
   * Maps an Integer column index to an Integer DOWN or UP; a column absent from the map is NONE.
   */
  private Hashtable m_state;
  private JButton m_downButton;
  private JButton m_upButton;
  
  public SortButtonRenderer() 
  {
    m_pushedColumn = -1;
    m_state = new Hashtable();

    setMargin(new Insets(0,0,0,0));
    setHorizontalTextPosition(LEFT);
    setIcon(new BlankIcon());
    
    m_downButton = new JButton();
    m_downButton.setMargin(new Insets(0,0,0,0));
    m_downButton.setHorizontalTextPosition(LEFT);
    m_downButton.setIcon(new BevelArrowIcon(BevelArrowIcon.DOWN, false, false));
    m_downButton.setPressedIcon(new BevelArrowIcon(BevelArrowIcon.DOWN, false, true));

    m_upButton = new JButton();
    m_upButton.setMargin(new Insets(0,0,0,0));
    m_upButton.setHorizontalTextPosition(LEFT);
    m_upButton.setIcon(new BevelArrowIcon(BevelArrowIcon.UP, false, false));
    m_upButton.setPressedIcon(new BevelArrowIcon(BevelArrowIcon.UP, false, true));
  }
  
  public Component getTableCellRendererComponent(final JTable table, 
                                                 final Object value, 
                                                 final boolean isSelected, 
                                                 final boolean hasFocus, 
                                                 final int row, 
                                                 final int column) 
  {
    // The same three button instances serve every header cell, so text and pressed state are set
    // again on each call.
    JButton button = this;
    Object obj = m_state.get(new Integer(column));
    if (obj != null) 
    {
      // Any stored value other than DOWN selects the up button.
      if (((Integer)obj).intValue() == DOWN)
      {
        button = m_downButton;
      }
      else
      {
        button = m_upButton;
      }
    }
    button.setText((value == null) ? "" : value.toString());
    boolean isPressed = (column == m_pushedColumn);
    button.getModel().setPressed(isPressed);
    button.getModel().setArmed(isPressed);
    return button;
  }
  
  public void setPressedColumn(final int col) 
  {
    m_pushedColumn = col;
  }
  
  public void setSelectedColumn(final int col) 
  {
    // A negative index returns at once and leaves the current state unchanged.
    if (col < 0)
    {
      return;
    }
    Integer value = null;
    Object obj = m_state.get(new Integer(col));
    // Example: the first call for column 2 stores DOWN, the second UP, the third DOWN again; a
    // later call for column 3 clears column 2 and starts column 3 at DOWN.
    if (obj == null) 
    {
      value = new Integer(DOWN);
    }
    else 
    {
      if (((Integer)obj).intValue() == DOWN)
      {
        value = new Integer(UP);
      }
      else
      {
        value = new Integer(DOWN);
      }
    }
    
    // Clear all states
    m_state.clear();
    m_state.put(new Integer(col), value);
  }
  
  public int getState(final int col) 
  {
    int retValue;
    Object obj = m_state.get(new Integer(col));
    if (obj == null) 
    {
      retValue = NONE;
    }
    else
    {
      if (((Integer)obj).intValue() == DOWN)
      {
        retValue = DOWN;
      }
      else 
      {
        retValue = UP;
      }
    }
    return retValue;
  }
  
  public void setState(final int col, int value) 
  {
    // Like setSelectedColumn, this keeps only one sorted column; the value is stored as given, and
    // getState reports anything but DOWN as UP.
    m_state.clear();
    m_state.put(new Integer(col), new Integer(value));
  }
}
