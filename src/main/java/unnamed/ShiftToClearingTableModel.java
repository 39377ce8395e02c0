/*
 * Shows shifts awaiting clearing in a read-only four-column table of operator name, status, start
 * and stop text, all taken from ShiftInfo. rebuildRows drops null slots and records in rowMap
 * which shift each row shows. getValueAt and getShiftId read through that map, and setShifts
 * rebuilds it and notifies the view.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

public class ShiftToClearingTableModel extends AbstractTableModel {

    private ShiftInfo shifts[] = null;
    private int rowCount = 0;

    private Map rowMap = null;

    ShiftToClearingTableModel(ShiftInfo shifts[]) {
        super();
        this.shifts = shifts;
        // Rows are built in the constructor so the count is ready before the table first asks for
        // it.
        rebuildRows();
    }

    @Override
    public int getColumnCount() {
        return 4;
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        return String.class;
    }

    @Override
    public int getRowCount() {
        return rowCount;
    }

    @Override
    public String getColumnName(int column) {
        String columname = "";
        switch (column) {
            case 0:
                columname = Messages2.getInstance().getString("TCashierListToClearingTableModel.Kasjer");
                break;
            case 1:
                columname = Messages2.getInstance().getString("TCashierListToClearingTableModel.Status_zmiany");
                break;
            case 2:
                columname = Messages2.getInstance().getString("TCashierListToClearingTableModel.Czas_otwarcia");
                break;
            case 3:
                columname = Messages2.getInstance().getString("TCashierListToClearingTableModel.Czas_zamkniecia");
                break;
            default:
                break;
        }
        return columname;
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        this.fireTableCellUpdated(rowIndex, columnIndex);
        return false;
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        // The value is discarded; only a change event is fired.
        this.fireTableCellUpdated(rowIndex, columnIndex);
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        String value = "";
        // rowIndex must be below rowCount, because any other index finds no shift in the map.
        ShiftInfo shift = (ShiftInfo) rowMap.get(rowIndex);
        switch (columnIndex) {
            case 0:
                value = shift.getOperatorName();
                break;
            case 1:
                value = shift.getStatusText();
                break;
            case 2:
                value = shift.getShiftStartText();
                break;
            case 3:
                value = shift.getShiftStopText();
                break;
            default:
                break;
        }
        return value;
    }

    public void setShifts(ShiftInfo shifts[]) {
        this.shifts = shifts;
        rebuildRows();

        // Tells the view to reload its rows after the map is rebuilt.
        this.fireTableDataChanged();
    }

    /*
     * Tworzy nowe wiersze na podstawie tablicy zmian.
     */
    private void rebuildRows() {
        int rows = 0;
        rowMap = new HashMap();
        // The array itself must not be null. Example: [A, null, B] maps row 0 to A and row 1 to B,
        // with rowCount 2.
        for (int i = 0; i < shifts.length; ++i) {
            if (shifts[i] == null) {
                continue;
            }
            rowMap.put(rows, shifts[i]);
            ++rows;
        }
        rowCount = rows;
    }

    /**
     * Returns the operator id of the row's shift.
     */
    public Value2 getShiftId(int rowIndex) {
        ShiftInfo shift = (ShiftInfo) rowMap.get(rowIndex);
        return shift.getOperatorId();
    }
}
