/*
 * Wraps another TableModel for an inventory analysis panel, passing structure, listeners and edits
 * to it but turning every cell into text. Columns 6 and 8 show the delegate's Double formatted by
 * TNumbersFactory with the pattern 0.00, and all other columns are blank.
 */
package unnamed;

import java.math.BigDecimal;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class SummaryTableModel4 implements TableModel {

    @Override
    public void addTableModelListener(TableModelListener l) {
        delegate.addTableModelListener(l);
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        // Only columns 6 and 8 are typed as numbers, matching the only two columns that getValueAt
        // fills.
        switch (columnIndex) {
            case 6: // '\006'
            case 8: // '\b'
                return (new BigDecimal(1)).getClass();
        }
        return String.class;
    }

    @Override
    public int getColumnCount() {
        return delegate.getColumnCount();
    }

    @Override
    public String getColumnName(int columnIndex) {
        return delegate.getColumnName(columnIndex);
    }

    @Override
    public int getRowCount() {
        return delegate.getRowCount();
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        switch (columnIndex) {
            case 6: // '\006'
            case 8: // '\b'
                // A null delegate value throws a NullPointerException and a non-Double one a
                // ClassCastException; either, or a formatting failure, yields an empty cell.
                try {
                    return TNumbersFactory.createNumber(((Double) delegate.getValueAt(rowIndex, columnIndex)).doubleValue()).toStringFormatted("0.00");
                } catch (Exception e) {
                    return "";
                }
        }
        return "";
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return delegate.isCellEditable(rowIndex, columnIndex);
    }

    @Override
    public void removeTableModelListener(TableModelListener l) {
        delegate.removeTableModelListener(l);
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        delegate.setValueAt(aValue, rowIndex, columnIndex);
    }

    private TableModel delegate;
    /**
     * Stored but not read by any method here.
     */
    final InventoryAnalysisPanel panel;

    SummaryTableModel4(InventoryAnalysisPanel inventoryanalysispanel, TableModel tablemodel) {
        panel = inventoryanalysispanel;
        delegate = tablemodel;
    }
}
