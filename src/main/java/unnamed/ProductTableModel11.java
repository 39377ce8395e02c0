/*
 * Two-column table model over the product's attribute categories: column 0 shows each category's
 * format name, column 1 shows getCategoryName for that row, and only column 1 is editable.
 */
package unnamed;

import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

class ProductTableModel11 extends AbstractTableModel {

    String[] columnNames;
    final ProductEditPanel outer;

    ProductTableModel11(ProductEditPanel panel) {
        this.columnNames = new String[]{ProductMessages.getInstance().getString("TVEProduct.Kategoria"), ProductMessages.getInstance().getString("TVEProduct.Wartosc")};
        this.outer = panel;
    }

    @Override
    public void addTableModelListener(TableModelListener l) {
    }

    @Override
    public int getColumnCount() {
        return this.columnNames.length;
    }

    @Override
    public String getColumnName(int column) {
        return this.columnNames[column];
    }

    @Override
    public int getRowCount() {
        return this.outer.product.getAttributes().getCategoryCount();
    }

    @Override
    public Object getValueAt(int row, int column) {
        // A row at or past the count gives "", so with no categories getValueAt(0, c) returns ""
        // and getColumnClass yields String.
        if (row >= this.getRowCount()) {
            return new String("");
        } else {
            switch (column) {
                case 0:
                    return this.outer.product.getAttributes().selectCategory(row).getFormats().getName();
                case 1:
                    try {
                        return this.outer.product.getAttributes().getCategoryName(row);
                    } catch (ProductSaveException ex) {
                        // A ProductSaveException shows "??" in the cell instead.
                        return new String("??");
                    }
            }

            // Any column other than 0 or 1 also yields "".
            return new String("");
        }
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return column == 0 ? false : true;
    }

    @Override
    public void removeTableModelListener(TableModelListener l) {
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        // The value itself is not stored here, and only a cell update event is fired;
        // ValueComboListener writes combo choices into the product.
        this.fireTableCellUpdated(row, column);
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        // The column class comes from row 0's value: String for "" or "??", otherwise the runtime
        // type of the first row's name.
        return this.getValueAt(0, columnIndex).getClass();
    }
}
