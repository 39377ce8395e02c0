/*
 * Shows the names from a CurrencyReader3 as a one-column Swing table, one row per entry.
 */
package unnamed;

import javax.swing.table.AbstractTableModel;

class CategoryValueTableModel extends AbstractTableModel {

    CurrencyReader3 values = null;

    public CategoryValueTableModel(CurrencyReader3 values) {
        this.values = values;
    }

    @Override
    public int getColumnCount() {
        return 1;
    }

    @Override
    public int getRowCount() {
        return values.size();
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        try {
            // Column 0 holds the name; any other column, or a lookup that throws
            // BarcodeUiException, shows an empty string.
            return columnIndex != 0 ? "" : values.getName(rowIndex);
        } catch (BarcodeUiException e) {
            return "";
        }
    }

    @Override
    public String getColumnName(int column) {
        return CategoryMessages.getInstance().getString("TCategoryValueTableModel.Nazwa");
    }
}
