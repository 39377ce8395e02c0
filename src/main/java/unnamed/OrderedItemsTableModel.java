/*
 * Presents a ButtonListProvider's list as a table with one row per HierarchyNodeA entry. It reads
 * the list on every call rather than copying it, so changes made directly to the list appear on
 * the next repaint. Column count and header names come from the array passed in.
 */
package unnamed;

import javax.swing.table.AbstractTableModel;

class OrderedItemsTableModel extends AbstractTableModel {

    String[] columnNames;
    ButtonListProvider source;
    final SafeButtonsEditor owner;

    OrderedItemsTableModel(SafeButtonsEditor aOwner, String anArray[], ButtonListProvider aSource) {
        owner = aOwner;
        columnNames = anArray;
        source = aSource;
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public int getRowCount() {
        return source.getList().size();
    }

    @Override
    public Object getValueAt(int row, int col) {
        if (col == 0) {
            // Column 0 shows the editor's label for the entry's bah value; every other column
            // shows the entry's own label.
            return SafeButtonsEditor.buttonLabel(((HierarchyNodeA) source.getList().get(row)).getBahValue());
        } else {
            return ((HierarchyNodeA) source.getList().get(row)).getLabel();
        }
    }

    /*
     * Metoda umożliwiająca edycję danych w tabeli.
     */
    @Override
    public void setValueAt(Object value, int row, int col) {
        // Only column 1 writes back; values for any other column are dropped, in line with
        // isCellEditable.
        if (col == 1) {
            ((HierarchyNodeA) source.getList().get(row)).setLabel((String) value);
        }
    }

    /*
     * Kolumna o numerze 0 nie jest edytowalna.
     */
    @Override
    public boolean isCellEditable(int row, int col) {
        if (col == 0) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public String getColumnName(int col) {
        return columnNames[col];
    }
}
