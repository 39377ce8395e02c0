/*
 * Lists shifts that are open or on a break in a read-only table. rebuildRows filters the Item
 * array, turns each kept shift into a row of string cells with buildRow, and records in rowMap the
 * Item that each row came from. getShift uses that map to return the source of a selected row.
 * setShifts swaps the array, rebuilds and then notifies the view. The table reports three columns,
 * so the fourth cell in each row is never displayed.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;

import pl.com.galnolix.pcpos7.application.main.Item;

public class PartClearingTableModel extends AbstractTableModel {

    private Item shifts[] = null;
    private ValueList3 rows = null;
    private int rowCount = 0;
    private Map rowMap = null;

    PartClearingTableModel(Item shifts[]) {
        super();
        this.shifts = shifts;
        // No event is fired here because the model has no listeners yet.
        rebuildRows();
    }

    @Override
    public int getColumnCount() {
        return 3;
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
                columname = Messages2.getInstance().getString("TCashierPartClearingTableModel.Kasjer");
                break;
            case 1:
                columname = Messages2.getInstance().getString("TCashierPartClearingTableModel.Status_zmiany");
                break;
            case 2:
                columname = Messages2.getInstance().getString("TCashierPartClearingTableModel.Data_otwarcia_zmiany");
                break;
            case 3:
                columname = Messages2.getInstance().getString("TCashierPartClearingTableModel.Czas_zamkniecia");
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
        Object value = "";
        try {
            ValueList3 row = (ValueList3) rows.getItem(rowIndex);
            // Cells come from the prebuilt row lists; if the lookup throws
            // IndexOutOfBoundsException, the cell shows an empty string.
            value = row.getItem(columnIndex);
        } catch (IndexOutOfBoundsException ex) {
        }
        return value;
    }

    public void setShifts(Item shifts[]) {
        this.shifts = shifts;
        rebuildRows();

        // Makes the view re-read the row count and cells after the rebuild.
        this.fireTableDataChanged();
    }

    /*
     * Tworzy nowe wiersze na podstawie tablicy zmian.
     */
    private void rebuildRows() {
        int r = 0;
        StructValue table = new StructValue(DataType4.TABLE);
        Item shift2[] = this.shifts;
        rowMap = new HashMap();
        try {
            for (int i = 0; i < shift2.length; i++) {
                // Null slots are skipped, so a row number can be smaller than its array position.
                if (shift2[i] == null) {
                    continue;
                }
                switch (shift2[i].getUnit()) {
                    case SHIFT_STATUS_LOCK:
                        // Both branches take the map key before r advances, so key r matches the
                        // row's position in table. Example: [OPEN, null, CLOSED, LOCK] gives rows
                        // 0 and 1 for the first and last shifts, and rowCount 2.
                        rowMap.put(r, shift2[i]);
                        ++r;
                        table.add(buildRow(shift2[i]));
                        break;
                    case SHIFT_STATUS_OPEN:
                        rowMap.put(r, shift2[i]);
                        table.add(buildRow(shift2[i]));
                        ++r;
                        break;
                    // Closed, cleared and other statuses produce no row.
                    default:
                        break;
                }
            }
        } catch (DataException e) {
            // A DataException ends the scan, and the rows gathered before it are still published
            // below.
            e.printStackTrace();
        }
        rows = table;
        rowCount = r;
    }

    public Item getShift(int itemIndex) {
        return (Item) rowMap.get(itemIndex);
    }

    public int getAlignment(int colIndex) {
        if (colIndex == 0) {
            return SwingConstants.LEFT;
        }
        return SwingConstants.CENTER;
    }

    public boolean isOpen(int rowIndex) {
        ValueList3 row = (ValueList3) rows.getItem(rowIndex);
        Object status = row.getItem(1);
        // Compares the status cell to a fixed literal, while that cell holds localized text, so
        // the result depends on the bundle's wording.
        return status.equals("OTWARTA");
    }

    //Tworzy wiersz
    private ValueList3 buildRow(Item i) throws DataException {
        Item shift = i;
        // Cells are name, status text, shift start date and the shift end time, shown as a blank
        // while the shift has none.
        StructValue row = new StructValue(DataType4.STRING); // wiersz
        row.add(shift.getCode());
        // Statuses other than lock and open would add no status cell and move later cells left;
        // rebuildRows passes only those two.
        switch (shift.getUnit()) {
            case SHIFT_STATUS_LOCK:
                row.add(Messages2.getInstance().getString("TCashierPartClearingTableModel.Przerwa"));
                break;
            case SHIFT_STATUS_OPEN:
                row.add(Messages2.getInstance().getString("TCashierPartClearingTableModel.Otwarta"));
                break;
        }
        // getVat() must not be null here, because its approver is read without a check.
        row.add((Object) shift.getVat().getApprover().toString());
        if (shift.getVat().getClerk() == null) {
            row.add((Object) (" "));
        } else {
            row.add((Object) (shift.getVat().getClerk().toString()));
        }
        return row;
    }
}
