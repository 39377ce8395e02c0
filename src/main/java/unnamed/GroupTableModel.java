/*
 * Table model for the cash-register group list. Column 0 is an editable checkbox stored in each
 * DocumentState3's modified flag, and column 1 is the group's name. Changing a group's checkbox
 * copies the new state into the panel's selectedFlags for every index in the group's tags and
 * refreshes the POS table, so each group works as a bulk selector for its registers.
 */
package unnamed;

import java.util.Iterator;
import java.util.Set;

import javax.swing.table.AbstractTableModel;

class GroupTableModel extends AbstractTableModel {
    final PosListPanel panel;

    private DocumentState3[] rows = null;

    GroupTableModel(PosListPanel panel,
                    DocumentState3[] cashRegisters) {
        super();
        this.panel = panel;
        rows = cashRegisters;
    }

    /**
     * Marks every group and its registers as selected. The group table is repainted once at the
     * end, and the POS table once per group.
     */
    public void selectAll() {
        for (DocumentState3 n : rows) {
            n.setModified(true);
            updateSelection(n.getTags(), new Boolean(true));
        }
        fireTableDataChanged();
    }

    public void deselectAll() {
        for (DocumentState3 n : rows) {
            n.setModified(false);
            updateSelection(n.getTags(), new Boolean(false));
        }
        fireTableDataChanged();
    }

    @Override
    public int getRowCount() {
        return rows.length;

    }

    @Override
    public int getColumnCount() {
        return 2;

    }

    /**
     * Only the checkbox column can be edited; names are read-only.
     */
    @Override
    public boolean isCellEditable(int row, int column) {
        if (column == 0) {
            return true;
        }
        return false;
    }

    @Override
    public Class getColumnClass(int column) {
        if (column == 0) {
            return Boolean.class;
        } else {
            return String.class;
        }
    }


    @Override
    public Object getValueAt(int row, int column) {
        String value = "";
        switch (column) {
            case 0:
                // Returns the modified flag, matching the Boolean class that getColumnClass
                // reports for column 0.
                return (rows[row].isModified());
            case 1:
                return (rows[row].getName());
            default:
                break;
        }
        return value;
    }

    /**
     * Edits to other columns are ignored. For the checkbox, the cell is repainted before the
     * group's registers are updated.
     */
    @Override
    public void setValueAt(Object value, int row, int column) {
        if (column == 0) {
            Boolean in = (Boolean) value;
            rows[row].setModified(in.booleanValue());
            fireTableCellUpdated(row, column);
            updateSelection(rows[row].getTags(), in);
            return;
        }
    }

    @Override
    public String getColumnName(int column) {
        String value = "";
        switch (column) {
            case 0:
                return "";
            case 1:
                // Picks between two message keys depending on SwingComponents.debugFlag, the same
                // choice used for the group panel's border title.
                value = SwingComponents.debugFlag ? Messages2.getInstance()
                        .getString("TVEPosList.Sklepy") : Messages2
                        .getInstance().getString("TVEPosList.Grupy_kas");
                return value;
            default:
                break;
        }
        return value;
    }

    /**
     * Each tag is an index into selectedFlags.
     */
    private void updateSelection(Set tags, Boolean state) {
        for (Iterator it = tags.iterator(); it.hasNext(); ) {
            Integer n = (Integer) it.next();
            // Indexes past the end are skipped: with 5 flags and tags {1, 4, 7}, flags 1 and 4
            // change and 7 is ignored.
            if (n.intValue() < panel.selectedFlags.length) {
                panel.selectedFlags[n.intValue()] = state;
            }
        }
        // posTableModel is created after this model, when the POS panel is built, so this must
        // only run once the panel's UI is complete.
        panel.posTableModel.fireTableDataChanged();

    }
}
