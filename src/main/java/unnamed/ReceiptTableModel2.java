/*
 * Read-only table model that reads every cell straight from the owning panel's receipt lines, with
 * no cached copy. The row count covers all lines, hidden ones included, and leaves hiding to the
 * sorter's filter. Column names and the column count come from the panel's columnNames. Every cell
 * is a formatted string except the first column, which holds a 1-based position taken from the row
 * map.
 */
package unnamed;

import javax.swing.table.AbstractTableModel;

class ReceiptTableModel2 extends AbstractTableModel {

    final ReceiptSplitPanel2 panel;

    ReceiptTableModel2(ReceiptSplitPanel2 panel) {
        super();
        this.panel = panel;
    }

    @Override
    public int getColumnCount() {
        return panel.columnNames.length;
    }

    @Override
    public int getRowCount() {
        return panel.receipt.getLines().count();
    }

    @Override
    public String getColumnName(int index) {
        return panel.columnNames[index];
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Object result = null;
        try {
            switch (columnIndex) {
                case 0:
                    // Numbers the visible lines one after another: a model row at view position 2
                    // shows 3. A row missing from the map gives -1, so it would show 0.
                    result = (panel.rowMap.toViewRow(rowIndex) + 1);
                    break;
                case 1:
                    result = panel.receipt.getLines().getProductAt(rowIndex).getName();
                    break;
                case 2:
                    result = panel.receipt.getLines().getQuantityAt(rowIndex).toStringFormattedNoTrailingZeros(40);
                    break;
                case 3:
                    result = panel.receipt.getLines().getProductAt(rowIndex).getUnit().getName();
                    break;
                case 4:
                    result = panel.receipt.getLines().getTotalAt(rowIndex).toStringFormatted("0.00");
                    break;
                case 5:
                    // Shows the discount from the line's rule with one decimal place and a percent
                    // sign appended, for example 5.0 %.
                    result = panel.receipt.getLines().getRuleAt(rowIndex).getNumber().toStringFormatted("0.0") + " %";
                    break;
            }
        } catch (ReceiptEditingException ex) {
            result = null;
        }
        return result;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Class getColumnClass(int columnIndex) {
        // The column class is inferred from the first line's value, giving Integer for column 0
        // and String for the formatted columns. With no lines, an out-of-range index or a null
        // value, it falls back to Object.
        Class result = Object.class;
        if (columnIndex >= 0
                && columnIndex < getColumnCount()
                && !panel.receipt.getLines().isEmpty()) {
            Object value = getValueAt(0, columnIndex);
            if (value != null) {
                result = value.getClass();
            }
        }
        return result;
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    /**
     * Writes are ignored; every cell is also reported as non-editable above.
     */
    @Override
    public void setValueAt(Object aObject, int rowIndex, int columnIndex) {

    }

}
