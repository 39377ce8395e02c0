/*
 * Presents AvailabilityItem objects as a name/value table in which each item with options owns one
 * JComboBox, built once in the constructor and indexed by item position. The combos hold the
 * pending choices: the value column shows a combo's selected label, and editing happens in the
 * combo returned by getEditorComponent. Nothing reaches the items until commitStatuses copies each
 * selected index back. When visibleRows is set, it maps table rows to item indices, so a filtered
 * view still reaches the right combo.
 */
package unnamed;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashSet;

import javax.swing.JComboBox;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

class AvailabilityTableModel extends AbstractTableModel {

    private String[] columnNames = {MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Nazwa"), MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Wartosc")};
    ArrayList items;
    private JComboBox[] combos;
    // indices into items of the rows shown, or null to show all items
    ArrayList visibleRows = null;
    final OperatorPermissionsEditor owner;

    AvailabilityTableModel(final OperatorPermissionsEditor owner, final ArrayList items) {
        super();
        this.owner = owner;
        this.items = items;
        // There is one slot per item. An item without options gets a null slot, which leaves its
        // value cell blank and read-only.
        combos = new JComboBox[items.size()];
        for (int r = 0; r < items.size(); ++r) {
            if (((AvailabilityItem) this.items.get(r)).getOptions() != null) {
                combos[r] = new JComboBox(((AvailabilityItem) this.items.get(r)).getOptions());
                // This selects the position whose status equals the item's current status. If
                // several match, the last one wins; if none matches, the combo keeps its first
                // entry.
                for (int c = 0; c < ((AvailabilityItem) this.items.get(r)).getStatuses().length; ++c) {
                    if (((AvailabilityItem) this.items.get(r)).getStatuses()[c] == ((AvailabilityItem) this.items.get(r)).getStatus()) {
                        combos[r].setSelectedIndex(c);
                    }
                }
            }
            else {
                combos[r] = null;
            }
        }
    }

    @Override
    public int getRowCount() {
        if (visibleRows != null) {
            return visibleRows.size();
        }
        return items.size();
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
        // The table row is mapped through visibleRows, so with a filter it checks the combo of the
        // item shown in that row.
        int r = row;
        if (visibleRows != null) {
            r = (Integer) visibleRows.get(row);
        }
        if (combos[r] == null) {
            return false;
        }
        return combos[r].isEnabled();
    }

    @Override
    public Object getValueAt(int row, final int column) {
        if (visibleRows != null) {
            row = (Integer) visibleRows.get(row);
        }
        if (column == 0) {
            return ((AvailabilityItem) items.get(row)).getName();
        }
        if (combos[row] == null) {
            return "";
        }
        return (String) combos[row].getSelectedItem();
    }

    /**
     * Moves each combo in the visible set (all items when visibleRows is null) to the option whose
     * status equals the given one. Only AVAILABLE, UNAAVAILABLEE and AUTORIZATION are handled.
     * Example: with statuses {AVAILABLE, UNAAVAILABLEE}, index 1 selected and AVAILABLE requested,
     * index 0 is selected. The items change only on commitStatuses.
     */
    public void setAllStatuses(final AvailabilityStatus status) {
        // A set of visible indices makes the per-item membership test a hash lookup instead of a
        // list scan.
        final HashSet<Integer> s = new HashSet<Integer>();
        if (visibleRows != null) {
            for (final Integer i : (ArrayList<Integer>) visibleRows) {
                s.add(i);
            }
        }
        for (int r = 0; r < items.size(); ++r) {
            if (visibleRows == null || s.contains(r)) {
                if (combos[r] != null) {
                    final AvailabilityStatus[] sts = ((AvailabilityItem) items.get(r)).getStatuses();
                    if (status == AvailabilityStatus.AVAILABLE) {
                        if (sts[combos[r].getSelectedIndex()] != AvailabilityStatus.AVAILABLE) {
                            for (int ws = 0; ws < sts.length; ++ws) {
                                if (sts[ws] == AvailabilityStatus.AVAILABLE) {
                                    combos[r].setSelectedIndex(ws);
                                }
                            }
                        }
                    }
                    else if (status == AvailabilityStatus.UNAAVAILABLEE) {
                        if (sts[combos[r].getSelectedIndex()] != AvailabilityStatus.UNAAVAILABLEE) {
                            for (int ws = 0; ws < sts.length; ++ws) {
                                if (sts[ws] == AvailabilityStatus.UNAAVAILABLEE) {
                                    combos[r].setSelectedIndex(ws);
                                }
                            }
                        }
                    }
                    else if (status == AvailabilityStatus.AUTORIZATION) {
                        if (sts[combos[r].getSelectedIndex()] != AvailabilityStatus.AUTORIZATION) {
                            for (int ws = 0; ws < sts.length; ++ws) {
                                if (sts[ws] == AvailabilityStatus.AUTORIZATION) {
                                    combos[r].setSelectedIndex(ws);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reports an update of every visible row with column -1, meaning all columns, so the table
        // redraws the new labels.
        fireTableChanged(new TableModelEvent(this, 0, getRowCount() - 1, -1, 0));
    }

    /**
     * Returns the combo of the item shown at that row in the value column. It returns null for the
     * name column or for an item without options, and AvailabilityTable then falls back to the
     * default editor.
     */
    public Component getEditorComponent(int row, final int column) {
        if (column != 1) {
            return null;
        }
        if (visibleRows != null) {
            row = (Integer) visibleRows.get(row);
        }
        return combos[row];
    }

    /**
     * Copies the selections of all items, including those hidden by visibleRows.
     */
    public void commitStatuses() {
        for (int i = 0; i < items.size(); ++i) {
            if (combos[i] != null) {
                ((AvailabilityItem) items.get(i)).setStatusIndex(combos[i].getSelectedIndex());
            }
        }
    }
}
