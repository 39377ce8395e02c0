/*
 * Table model over an item source with four columns: item code, name, price and quantity; the
 * column count and titles come from the source's column names. Options are exposed as
 * ColumnAdapter views created on request, and fixed tables give each column a span and a width.
 */
package unnamed;

import javax.swing.table.AbstractTableModel;

class MonitorTableModel extends AbstractTableModel implements OptionTableModel {
    private ItemSource4 data;
    final ProductListPage owner;

    MonitorTableModel(ProductListPage owner, ItemSource4 source) {
        super();

        this.owner = owner;
        this.data = source;
    }

    @Override
    public int getOptionIndex(int col) {
        // Every column maps to option index 0.
        return 0;
    }

    @Override
    public SelectionOption getOption(int optionIndex) {
        SelectionOption option = null;
        
        // A new adapter is made on each call, so two calls with the same index return distinct
        // objects.
        option = new ColumnAdapter(this, optionIndex);
        
        return option;
    }

    @Override
    public void removeOption(int optionIndex) {
        // Fires a full data change; the index is not used.
        fireTableDataChanged();
    }

    @Override
    public int getColumnCount() {
        return data.getColumnNames().length;
    }

    @Override
    public int getRowCount() {
        return data.getCount();
    }

    @Override
    public Object getValueAt(int i, int j) {
        // Columns past 3 show an empty string, even when the source names more columns.
        switch (j) {
            case 0:
                return data.getItemCode(i);
            case 1:
                return data.getItemName(i);
            case 2:
                return data.getItemPrice(i);
            case 3:
                return data.getItemQuantity(i);
            default:
                break;
        }

        return "";
    }

    /**
     * Spans: code and name take 2, price and quantity take 4, and any other column takes 2.
     */
    int getColumnSpan(int col) {
        switch (col){
            case 0:
                return 2;
            case 1:
                return 2;
            case 2:
                return 4;
            case 3:
                return 4;
            default:
                return 2;
        }
    }

    @Override
    public String getColumnName(int i) {
        switch (i) {
            case 0:
                return data.getColumnNames()[0];
            case 1:
                return data.getColumnNames()[1];
            case 2:
                return data.getColumnNames()[2];
            case 3:
                return data.getColumnNames()[3];
            default:
                break;
        }
        return "";
    }

    /**
     * Preferred widths: code 380, name 130, price and quantity 80, any other column 100.
     */
    public int getColumnWidth(int col) {
        switch (col) {
            case 0:
                return 380;
            case 1:
                return 130;
            case 2:
                return 80;
            case 3:
                return 80;
            default:
                return 100;
        }
    }

}
