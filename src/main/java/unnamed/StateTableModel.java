/*
 * Read-only Swing table model that shows the items of a ValueList3 as rows and a list of
 * TableColumn3 definitions as columns. Each cell reads the column's key from the row item as a
 * string, number or date, according to the column type.
 */
package unnamed;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

class StateTableModel extends AbstractTableModel {

    private ValueList3 source;
    /**
     * Raw list that must hold only TableColumn3 entries, because getValueAt and getColumnName cast
     * each one.
     */
    private ArrayList columns;

    StateTableModel(ValueList3 source, ArrayList columns) {
        this.columns = columns;
        this.source = source;
    }

    public int getRowCount() {
        return source.size();
    }

    public int getColumnCount() {
        return columns.size();
    }

    public Class getColumnClass(int column) {
        // Takes the class of the value in row 0, so the column class follows the data; with no
        // rows it reports String.
        if (getRowCount() > 0) {
            return getValueAt(0, column).getClass();
        }
        return new String("").getClass();
    }

    /**
     * A failed String or BigDecimal lookup prints its trace and falls through to the later type
     * checks, ending with an empty string; a BigDecimal cell becomes a Double through doubleValue.
     */
    public Object getValueAt(int row, int column) {
        if (((TableColumn3) columns.get(column)).getType() == ColumnType4.String) {
            try {
                FieldAccessor v = (FieldAccessor) source.getItem(row);
                return v.getString(((TableColumn3) columns.get(column)).getKey());
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (DataException e) {
                e.printStackTrace();
            }
        }
        if (((TableColumn3) columns.get(column)).getType() == ColumnType4.BigDecimal) {
            try {
                FieldAccessor v = (FieldAccessor) source.getItem(row);
                return v.getBigDecimal(((TableColumn3) columns.get(column)).getKey()).doubleValue();
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (DataException e) {
                e.printStackTrace();
            }
        }
        if (((TableColumn3) columns.get(column)).getType() == ColumnType4.Date) {
            try {
                FieldAccessor v = (FieldAccessor) source.getItem(row);
                return DateFactory.fromDate(v.getDate(((TableColumn3) columns.get(column)).getKey()));
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
                return "";
            } catch (DataException e) {
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // Fires a cell-updated event on every editability query, then answers false for every
        // cell.
        fireTableCellUpdated(row, column);
        return false;
    }

    @Override
    public void setValueAt(Object aValue, int row, int column) {
        // Stores nothing; only an update event is fired.
        fireTableCellUpdated(row, column);
    }

    public String getColumnName(int column) {
        return ((TableColumn3) columns.get(column)).getName();
    }

}
