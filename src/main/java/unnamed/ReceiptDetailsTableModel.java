/*
 * Table model with one row per name in the owner's tableData: column 0 is a checkbox, followed by
 * one column per tableData column. Check marks are not stored per row. They are derived from the
 * owner's FilterSet selectionState: ALL, NONE, ALMOST_ALL (listed names unchecked) or ALMOST_NONE
 * (listed names checked). setValueAt edits that FilterSet and switches to the opposite ALMOST_
 * scope once more than half of the rows would be listed, so the list stays near half the rows or
 * fewer. applySelection passes the state to tableData.
 */
package unnamed;

import java.util.Arrays;
import java.util.HashMap;

import javax.swing.table.AbstractTableModel;

class ReceiptDetailsTableModel extends AbstractTableModel {

    /**
     * Maps an Integer row index to a row name and is filled only in the constructor. A row beyond
     * the names known then shows as blank and unchecked.
     */
    private HashMap rowKeys;
    final SelectableTablePanel owner;

    /**
     * Disables the properties button and resets to a no-argument FilterSet, the same one
     * setValueAt restores when an ALMOST_ALL list empties, then redraws the table.
     */
    void selectAll() {
        owner.updatePropertiesButton(false);
        owner.selectionState = new FilterSet();
        fireTableDataChanged();
    }

    /**
     * Resets to an empty NONE state and redraws every row.
     */
    void selectNone() {
        owner.updatePropertiesButton(false);
        owner.selectionState = new FilterSet(ItemSelection.NONE);
        fireTableDataChanged();
    }

    /**
     * setValueAt often replaces selectionState with a new FilterSet, so tableData sees later
     * changes only when this is called again.
     */
    void applySelection() {
        owner.tableData.setTable(owner.selectionState);
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        // Boolean for column 0 lets a JTable render that column as checkboxes.
        return columnIndex == 0 ? Boolean.class : String.class;
    }

    @Override
    public int getColumnCount() {
        // One extra column for the checkbox, so tableData column c appears as model column c + 1.
        return owner.tableData.getCount() + 1;
    }

    @Override
    public String getColumnName(int columnIndex) {
        return columnIndex == 0 ? "" : owner.tableData.getName(columnIndex - 1);
    }

    @Override
    public int getRowCount() {
        // Follows tableData's current names, while rowKeys keeps the names seen at construction.
        return owner.tableData.getNames().length;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // The int autoboxes to Integer, matching the keys put in by the constructor.
        String rowKey = (String) rowKeys.get(rowIndex);
        if (rowKey == null) {
            return columnIndex != 0 ? (Object) "" : Boolean.valueOf(false);
        }
        if (columnIndex != 0) {
            return owner.tableData.format(rowKey, columnIndex - 1);
        }
        // Example: scope ALMOST_ALL with names {"b"} shows row "a" checked and row "b" unchecked.
        switch (owner.selectionState.getScope()) {
            case ALL:
                return Boolean.valueOf(true);
            case ALMOST_ALL:
                return !owner.selectionState.getNames().contains(rowKey);
            case ALMOST_NONE:
                return owner.selectionState.getNames().contains(rowKey);
            case NONE:
                return Boolean.valueOf(false);
        }
        // Reached only for a scope none of the cases above covers.
        return Boolean.valueOf(false);
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return columnIndex == 0;
    }

    @Override
    public void setValueAt(Object obj, int rowIndex, int columnIndex) {
        String rowKey = (String) rowKeys.get(rowIndex);
        if (columnIndex == 0 && (obj instanceof Boolean) && rowKey != null) {
            // Disabled before the edit; updatePropertiesButton(true) runs once the new state is in
            // place.
            if (owner.propertiesButton != null) {
                owner.propertiesButton.setEnabled(false);
            }
            boolean flag = ((Boolean) obj).booleanValue();
            switch (owner.selectionState.getScope()) {
                case ALL:
                    // With a single row, any edit under ALL goes straight to NONE, whatever value
                    // was passed.
                    if (owner.tableData.getNames().length == 1) {
                        owner.selectionState = new FilterSet(ItemSelection.NONE);
                    } else if (!flag) {
                        owner.selectionState = new FilterSet(ItemSelection.ALMOST_ALL);
                        owner.selectionState.addName(rowKey);
                    }
                    break;
                case ALMOST_ALL:
                    if (flag) {
                        owner.selectionState.removeName(rowKey);
                        // An empty exclusion list means every row is checked, so the plain
                        // FilterSet is restored.
                        if (owner.selectionState.getNames().size() == 0) {
                            owner.selectionState = new FilterSet();
                        }
                    } else {
                        owner.selectionState.addName(rowKey);
                        // Example with 10 rows: the sixth exclusion gives 6 > 5, so the state
                        // flips to ALMOST_NONE listing the 4 rows still checked.
                        if (owner.selectionState.getNames().size() > 0.5 * (double) owner.tableData.getNames().length) {
                            FilterSet newTableSelection = new FilterSet(ItemSelection.ALMOST_NONE);
                            newTableSelection.getNames().addAll(Arrays.asList(owner.tableData.getNames()));
                            newTableSelection.getNames().removeAll(owner.selectionState.getNames());
                            owner.selectionState = newTableSelection;
                        }
                    }
                    break;
                case ALMOST_NONE:
                    if (flag) {
                        owner.selectionState.addName(rowKey);
                        // Mirrors the ALMOST_ALL case: with 10 rows, the sixth checked name flips
                        // to ALMOST_ALL listing the 4 unchecked rows.
                        if (owner.selectionState.getNames().size() > 0.5 * (double) owner.tableData.getNames().length) {
                            FilterSet newTableSelection = new FilterSet(ItemSelection.ALMOST_ALL);
                            newTableSelection.getNames().addAll(Arrays.asList(owner.tableData.getNames()));
                            newTableSelection.getNames().removeAll(owner.selectionState.getNames());
                            owner.selectionState = newTableSelection;
                        }
                    } else {
                        owner.selectionState.removeName(rowKey);
                        // Unchecking the last listed row leaves nothing checked, so the state
                        // becomes NONE.
                        if (owner.selectionState.getNames().size() == 0) {
                            owner.selectionState = new FilterSet(ItemSelection.NONE);
                        }
                    }
                    break;
                case NONE:
                    // Checking a row under NONE starts an inclusion list with that row; unchecking
                    // changes nothing.
                    if (flag) {
                        owner.selectionState = new FilterSet(ItemSelection.ALMOST_NONE);
                        owner.selectionState.addName(rowKey);
                    }
                    break;
            }
            // Reached only for column 0 with a Boolean value and a known row; other edits leave
            // the state and the button untouched.
            owner.updatePropertiesButton(true);
        }
    }

    /**
     * Numbers the rows from 0 in the order of tableData's names at construction time.
     */
    ReceiptDetailsTableModel(SelectableTablePanel owner) {
        super();
        rowKeys = new HashMap();
        this.owner = owner;
        int id = 0;
        String names[] = owner.tableData.getNames();
        String keyArray[];
        int j = (keyArray = names).length;
        for (int i = 0; i < j; i++) {
            String name = keyArray[i];
            rowKeys.put(new Integer(id++), name);
        }
    }
}
