/*
 * Table model backed by a flag array and the station items of a ShiftModel. Row i shows flags[i]
 * as a checkbox and the name of item i. Checkbox edits and the select/deselect helpers write
 * straight into the array and then fire a table change so the view repaints.
 */
package unnamed;

import javax.swing.table.AbstractTableModel;

/**
 * Two-column model of the POS list: a checkbox and the station name. The flags array is the
 * panel's own, so ticks made here are what SaveSettingsListener saves.
 */
class PosListTableModel extends AbstractTableModel {

    private ShiftModel posSettings = null;

    private Boolean[] flags = null;

    PosListTableModel(ShiftModel posSettings, Boolean[] flags) {
        super();
        this.posSettings = posSettings;
        this.flags = flags;
    }

    public void selectAll() {
        for (int i = 0; i < flags.length; i++) {
            flags[i] = true;
        }
        fireTableDataChanged();
    }

    public void deselectAll() {
        for (int i = 0; i < flags.length; i++) {
            flags[i] = false;
        }
        fireTableDataChanged();
    }

    @Override
    public int getRowCount() {
        // The row count comes from the flags array, so the items of posSettings must have at least
        // as many entries, or column 1 throws ArrayIndexOutOfBoundsException.
        return flags.length;
    }

    @Override
    public int getColumnCount() {
        return 2;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // Only the checkbox column can be edited.
        return column == 0;
    }

    @Override
    public Class getColumnClass(int column) {
        // Returning Boolean.class for column 0 lets JTable render and edit it as a checkbox.
        if (column == 0) {
            return Boolean.class;
        }
        return String.class;
    }

    @Override
    public Object getValueAt(int row, int column) {
        switch (column) {
            case 0:
                return flags[row];
            case 1:
                return posSettings.getItems()[row].getName();
            default:
                return "";
        }
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        if (column == 0) {
            // The cast relies on column 0 being the only editable column, where the checkbox
            // editor supplies Boolean values.
            flags[row] = (Boolean) value;
            fireTableCellUpdated(row, column);
        }
    }

    @Override
    public String getColumnName(int column) {
        if (column == 1) {
            return Messages2.getInstance().getString("TVEPosList.Kasy");
        }
        return "";
    }
}
