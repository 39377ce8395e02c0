/*
 * Read-only table model over the inventory analysis panel's shared rows list, with column names
 * and keys supplied as parallel arrays. Each cell reads the row's field under the column key by
 * its declared type. Summary rows, whose ProductName is Podsumowanie in any case, are wrapped in
 * bold HTML, and column 0 shows a running position. Removing a column option sorts the shared rows
 * by that column when the panel allows sorting.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.Collections;

import javax.swing.event.TableModelListener;

class OrderTableModel implements OptionTableModel {

    @Override
    public int getOptionIndex(int columnIndex) {
        // Returns 0 for every column.
        return 0;
    }

    @Override
    public SelectionOption getOption(int columnIndex) {
        // Each call builds a new ChoiceItem from this model, the column index and its display
        // name.
        return (new ChoiceItem(this, columnIndex, columnNames[columnIndex]));
    }

    @Override
    public void removeOption(int columnIndex) {
        // Sorting reorders panel.rows in place, the same list that getRowCount and getValueAt
        // read; ComboStateListener clears sortEnabled while subtotalGroups is chosen.
        if (panel.sortEnabled) {
            String s = columnKeys[columnIndex];
            Collections.sort(panel.rows, new ColumnComparator(panel, s));
        }
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        switch (columnIndex) {
            case 5: // '\005'
            case 7: // '\007'
            case 8: // '\b'
            case 9: // '\t'
            case 10: // '\n'
            case 11: // '\013'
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
        // columnKeys and columnNames must be the same length, since the count comes from the keys
        // and names are read at the same index.
        return columnKeys.length;
    }

    @Override
    public String getColumnName(int columnIndex) {
        return columnNames[columnIndex];
    }

    @Override
    public int getRowCount() {
        return panel.rows.size();
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        try {
            // column 0 numbers the rows counted back to the previous summary row
            if (columnIndex == 0) {
                // Summary rows get no number.
                if (((FieldAccessor) panel.rows.get(rowIndex)).getString("ProductName").equalsIgnoreCase("Podsumowanie"))
                    return "";
                int i = 0;
                for (int j = rowIndex; j > 0; j--)
                    if (((FieldAccessor) panel.rows.get(j)).getString("ProductName").equalsIgnoreCase("Podsumowanie"))
                        return Integer.valueOf(i);
                    else
                        i++;

                // The loop stops before row 0 without checking it, and this extra increment counts
                // that row. Example: rows A, B, summary, C, D give A 1 and B 2 here, and C 1 and D
                // 2 from the early return.
                return Integer.valueOf(++i);
            }
            // The row's field type picks the branch; a type outside these three, or a
            // DataException, gives an empty cell.
            switch (((FieldAccessor) panel.rows.get(rowIndex)).getType(columnKeys[columnIndex])) {
                case BIGDECIMAL:
                    if (((FieldAccessor) panel.rows.get(rowIndex)).getString("ProductName").equalsIgnoreCase("Podsumowanie"))
                        return "<html><b>" + ((FieldAccessor) panel.rows.get(rowIndex)).getBigDecimal(columnKeys[columnIndex]) + "</b></html>";
                    else
                        return ((FieldAccessor) panel.rows.get(rowIndex)).getBigDecimal(columnKeys[columnIndex]);

                case INTEGER:
                    if (((FieldAccessor) panel.rows.get(rowIndex)).getString("ProductName").equalsIgnoreCase("Podsumowanie"))
                        return "<html><b>" + ((FieldAccessor) panel.rows.get(rowIndex)).getInteger(columnKeys[columnIndex]) + "</b></html>";
                    else
                        return ((FieldAccessor) panel.rows.get(rowIndex)).getInteger(columnKeys[columnIndex]);

                case STRING:
                    if (((FieldAccessor) panel.rows.get(rowIndex)).getString("ProductName").equalsIgnoreCase("Podsumowanie"))
                        return "<html><b>" + ((FieldAccessor) panel.rows.get(rowIndex)).getString(columnKeys[columnIndex]) + "</b></html>";
                    else
                        return ((FieldAccessor) panel.rows.get(rowIndex)).getString(columnKeys[columnIndex]);
            }
        } catch (DataException ex) {
            return "";
        }
        return "";
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // No cell is editable, and setValueAt does nothing.
        return false;
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
    }

    /**
     * Listeners are not kept, so this model sends no table model events.
     */
    @Override
    public void addTableModelListener(TableModelListener l) {
    }

    @Override
    public void removeTableModelListener(TableModelListener l) {
    }

    private String columnNames[];
    private String columnKeys[];
    private int count;
    final InventoryAnalysisPanel panel;

    OrderTableModel(InventoryAnalysisPanel inventoryanalysispanel, String names[], String keys[]) {
        panel = inventoryanalysispanel;
        count = 0;
        columnNames = names;
        columnKeys = keys;
    }
}
