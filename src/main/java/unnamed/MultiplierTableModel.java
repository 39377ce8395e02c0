/*
 * Single-column, read-only table model over the panel's entries array: one row per entry, showing
 * its integer multiplier.
 */
package unnamed;

import javax.swing.table.AbstractTableModel;

class MultiplierTableModel extends AbstractTableModel {
    final MultiplierSelectionPanel owner;
    
    MultiplierTableModel(MultiplierSelectionPanel panel) {
        super();
        owner = panel;
    }

    @Override
    public String getColumnName(int column) {
        switch (column) {
            case 0:
                return "Mno\u017cnik";
            default:
                return "?";
        }
    }

    @Override
    public int getColumnCount() {
        return 1;
    }
    
    @Override
    public int getRowCount() {
        // Row count follows the array's current length, so entries must not be null whenever the
        // table asks.
        return owner.entries.length;
    }

    @Override
    public Object getValueAt(int row, int column) {
        try {
            MultiplierItem item = owner.entries[row];
            switch (column) {
                case 0:
                    return item.getValue();
                default:
                    return "?";
            }
        } catch (Throwable e) {
            return "?";
        }
    }
}
