/*
 * Wraps another TableModel and shows a cell as text formatted with the pattern 0.00 only when its
 * column's key, taken from the parallel columns list, is one of a fixed set; every other cell is
 * blank. Column count, names, editability, edits and listeners all go straight to the wrapped
 * model.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.ArrayList;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class FormattedTableModel implements TableModel {

    @Override
    public void addTableModelListener(TableModelListener l) {
        tableModel.addTableModelListener(l);
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        // Fixed indices 6, 7, 8 and 12 to 18 are typed as BigDecimal whatever keys sit in the
        // columns list, so reordering that list changes which cells hold text but not these types.
        switch (columnIndex) {
            case 6: // '\006'
            case 7: // '\007'
            case 8: // '\b'
            case 12: // '\f'
            case 13: // '\r'
            case 14: // '\016'
            case 15: // '\017'
            case 16: // '\020'
            case 17: // '\021'
            case 18: // '\022'
                return (new BigDecimal(1)).getClass();
        }
        return String.class;
    }

    @Override
    public int getColumnCount() {
        return tableModel.getColumnCount();
    }

    @Override
    public String getColumnName(int columnIndex) {
        return tableModel.getColumnName(columnIndex);
    }

    @Override
    public int getRowCount() {
        return tableModel.getRowCount();
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // columns must hold a TableColumn3 at every displayed index, since the key is looked up by
        // the same index used on the wrapped model; every key is matched exactly except
        // CorrectedTotalRetailBrutto, which ignores case.
        if (((TableColumn3) columns.get(columnIndex)).getKey().equals("originaldeliveryquantity") || ((TableColumn3) columns.get(columnIndex)).getKey().equals("correcteddeliveryquantity") || ((TableColumn3) columns.get(columnIndex)).getKey().equals("differance") || ((TableColumn3) columns.get(columnIndex)).getKey().equals("originaltotalretailnetto") || ((TableColumn3) columns.get(columnIndex)).getKey().equals("CorrectedTotalRetailNetto") || ((TableColumn3) columns.get(columnIndex)).getKey().equalsIgnoreCase("CorrectedTotalRetailBrutto") || ((TableColumn3) columns.get(columnIndex)).getKey().equals("overQuantity") || ((TableColumn3) columns.get(columnIndex)).getKey().equals("overValue") || ((TableColumn3) columns.get(columnIndex)).getKey().equals("shortageQuantity") || ((TableColumn3) columns.get(columnIndex)).getKey().equals("shortageValue") || ((TableColumn3) columns.get(columnIndex)).getKey().equals("Value")) {
            try {
                // The wrapped value must be a Double; a null, a non-Double or a formatting failure
                // is caught and shown as an empty cell.
                return TNumbersFactory.createNumber(((Double) tableModel.getValueAt(rowIndex, columnIndex)).doubleValue()).toStringFormatted("0.00");
            } catch (Exception e) {
                return "";
            }
        } else {
            return "";
        }
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return tableModel.isCellEditable(rowIndex, columnIndex);
    }

    @Override
    public void removeTableModelListener(TableModelListener l) {
        tableModel.removeTableModelListener(l);
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        tableModel.setValueAt(aValue, rowIndex, columnIndex);
    }

    private TableModel tableModel;
    /**
     * Parallel to the wrapped model's columns: entry n describes column n.
     */
    ArrayList columns;
    /**
     * Stored but not read by any method here.
     */
    final InventoryAnalysisPanel panel;

    FormattedTableModel(InventoryAnalysisPanel inventoryanalysispanel, TableModel tablemodel, ArrayList arraylist) {
        panel = inventoryanalysispanel;
        tableModel = tablemodel;
        columns = arraylist;
    }
}
