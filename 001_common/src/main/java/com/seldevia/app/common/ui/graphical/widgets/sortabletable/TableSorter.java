package com.seldevia.app.common.ui.graphical.widgets.sortabletable;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * A table model that shows another model's rows sorted on one column. Clicking a column header
 * sorts on that column, ascending first and then alternating; the header shows the order with a
 * SortButtonRenderer.
 */
public class TableSorter extends AbstractTableModel
{
  public static final int DESCENDING = -1;
  public static final int NOT_SORTED = 0;
  public static final int ASCENDING = 1;

  private final TableModel m_model;
  private JTableHeader m_header;
  private SortButtonRenderer m_renderer;
  private int m_sortColumn = -1;
  private int m_status = NOT_SORTED;
  // View row to model row; null until sorted.
  private int[] m_viewToModel;

  public TableSorter(final TableModel model)
  {
    m_model = model;
    m_model.addTableModelListener(new TableModelListener()
    {
      public void tableChanged(final TableModelEvent e)
      {
        // Any change may move rows, so the order is rebuilt and the view told everything changed,
        // unless the columns themselves changed.
        m_viewToModel = null;
        if (e.getFirstRow() == TableModelEvent.HEADER_ROW)
        {
          fireTableChanged(e);
        }
        else
        {
          fireTableDataChanged();
        }
      }
    });
  }

  /**
   * Makes the header show the sort order and sort on clicks.
   */
  public void setTableHeader(final JTableHeader header)
  {
    m_header = header;
    m_renderer = new SortButtonRenderer();
    m_header.setDefaultRenderer(m_renderer);
    m_header.addMouseListener(new MouseAdapter()
    {
      public void mousePressed(final MouseEvent e)
      {
        m_renderer.setPressedColumn(m_header.columnAtPoint(e.getPoint()));
        m_header.repaint();
      }

      public void mouseReleased(final MouseEvent e)
      {
        m_renderer.setPressedColumn(-1);
        m_header.repaint();
      }

      public void mouseClicked(final MouseEvent e)
      {
        TableColumnModel theColumns = m_header.getColumnModel();
        int theViewColumn = theColumns.getColumnIndexAtX(e.getX());
        if (theViewColumn < 0)
        {
          return;
        }
        int theColumn = theColumns.getColumn(theViewColumn).getModelIndex();
        int theStatus = (theColumn == m_sortColumn && m_status == ASCENDING) ? DESCENDING : ASCENDING;
        setSortingStatus(theColumn, theStatus);
      }
    });
    showStatus();
  }

  /**
   * Sorts on the model column with ASCENDING or DESCENDING, or shows the model order with
   * NOT_SORTED.
   */
  public void setSortingStatus(final int column, final int status)
  {
    m_sortColumn = (status == NOT_SORTED) ? -1 : column;
    m_status = (m_sortColumn == -1) ? NOT_SORTED : status;
    m_viewToModel = null;
    showStatus();
    fireTableDataChanged();
  }

  private void showStatus()
  {
    if (m_renderer == null)
    {
      return;
    }
    if (m_status == NOT_SORTED)
    {
      m_renderer.setState(-1, SortButtonRenderer.NONE);
    }
    else
    {
      m_renderer.setState(m_sortColumn, (m_status == ASCENDING) ? SortButtonRenderer.UP : SortButtonRenderer.DOWN);
    }
    m_header.repaint();
  }

  private int modelIndex(final int viewIndex)
  {
    if (m_status == NOT_SORTED)
    {
      return viewIndex;
    }
    if (m_viewToModel == null)
    {
      Integer[] theRows = new Integer[m_model.getRowCount()];
      for (int i = 0; i < theRows.length; i++)
      {
        theRows[i] = new Integer(i);
      }
      Arrays.sort(theRows, new Comparator()
      {
        public int compare(final Object a, final Object b)
        {
          Object theA = m_model.getValueAt(((Integer) a).intValue(), m_sortColumn);
          Object theB = m_model.getValueAt(((Integer) b).intValue(), m_sortColumn);
          return m_status * compareValues(theA, theB);
        }
      });
      m_viewToModel = new int[theRows.length];
      for (int i = 0; i < theRows.length; i++)
      {
        m_viewToModel[i] = theRows[i].intValue();
      }
    }
    return m_viewToModel[viewIndex];
  }

  /** Nulls first; values of one Comparable class by their own order, others by their text. */
  private static int compareValues(final Object a, final Object b)
  {
    if (a == null || b == null)
    {
      return (a == null) ? ((b == null) ? 0 : -1) : 1;
    }
    if (a instanceof Comparable && a.getClass() == b.getClass())
    {
      return ((Comparable) a).compareTo(b);
    }
    return a.toString().compareTo(b.toString());
  }

  public int getRowCount()
  {
    return m_model.getRowCount();
  }

  public int getColumnCount()
  {
    return m_model.getColumnCount();
  }

  public String getColumnName(final int column)
  {
    return m_model.getColumnName(column);
  }

  public Class getColumnClass(final int column)
  {
    return m_model.getColumnClass(column);
  }

  public boolean isCellEditable(final int row, final int column)
  {
    return m_model.isCellEditable(modelIndex(row), column);
  }

  public Object getValueAt(final int row, final int column)
  {
    return m_model.getValueAt(modelIndex(row), column);
  }
}
