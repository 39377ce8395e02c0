/*
 * Presents ParamConfigEntry rows as a name/value table in which each entry with options owns a
 * JComboBox built once in the constructor. The combos hold the pending choices: the value column
 * shows the selected label, and getEditorComponent hands out the combo for editing.
 * commitSelections writes each combo index back to its entry as the matching flag. There is no row
 * filter, so table row numbers index entries directly.
 */
package unnamed;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.table.AbstractTableModel;

class ParamConfigTableModel extends AbstractTableModel {

    private String[] columnNames = {MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Nazwa"), MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Wartosc")};
    private int rowCount = 0;
    private ArrayList items;
    private JComboBox[] combos;
    final OperatorPermissionsEditor owner;

    ParamConfigTableModel(final OperatorPermissionsEditor owner, final ArrayList items) {
        super();
        this.owner = owner;
        this.items = items;
        combos = new JComboBox[items.size()];
        for (int r = 0; r < items.size(); ++r) {
            if (((ParamConfigEntry) this.items.get(r)).getOptions() != null) {
                combos[r] = new JComboBox(((ParamConfigEntry) this.items.get(r)).getOptions());
                // The combo index follows the stored flag, whether true or false; an entry
                // without flags leaves the combo on its first option.
                if (((ParamConfigEntry) this.items.get(r)).getFlags() != null) {
                    // If several flags equal the stored value, the last matching index is
                    // selected.
                    for (int c = 0; c < ((ParamConfigEntry) this.items.get(r)).getFlags().length; ++c) {
                        if (((ParamConfigEntry) this.items.get(r)).getFlags()[c] == ((ParamConfigEntry) this.items.get(r)).isSelected()) {
                            combos[r].setSelectedIndex(c);
                        }
                    }
                }
            }
            else {
                combos[r] = null;
            }
        }
        // The row count is fixed here, so entries added to the list later are not shown.
        rowCount = this.items.size();
    }

    @Override
    public int getRowCount() {
        return rowCount;
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public String getColumnName(final int column) {
        return new String(columnNames[column]);
    }

    @Override
    public boolean isCellEditable(final int row, final int column) {
        if (column == 0) {
            return false;
        }
        if (combos[row] == null) {
            return false;
        }
        return combos[row].isEnabled();
    }

    @Override
    public Object getValueAt(final int row, final int column) {
        if (column == 0) {
            return ((ParamConfigEntry) items.get(row)).getName();
        }
        if (combos[row] == null) {
            return "";
        }
        return (String) combos[row].getSelectedItem();
    }

    /**
     * Returns the combo for the value column, or null for the name column and for entries without
     * options.
     */
    public Component getEditorComponent(final int row, final int column) {
        if (column != 1) {
            return null;
        }
        return combos[row];
    }

    /**
     * Writes back every combo selection, changed or not. Each entry's flags array must cover the
     * combo's selected index.
     */
    public void commitSelections() {
        for (int i = 0; i < items.size(); ++i) {
            if (combos[i] != null) {
                ((ParamConfigEntry) items.get(i)).selectFlag(combos[i].getSelectedIndex());
            }
        }
    }
}
