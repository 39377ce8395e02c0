/*
 * Provides the table model for PosSelectPanel. It has four columns: a checkbox, the register ID,
 * the register number and the register name. Rows come by index from a PrinterLoader. A parallel
 * boolean array holds the tick state. Ticking a row flips its flag and, when the panel has a
 * source combo, refills that combo with the ticked entries. The getSelected methods scan the flags
 * to return names, IDs or whole entries.
 */
package pl.com.galnolix.paramconfig;

import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;

class PosTableModel extends AbstractTableModel {

    // Lista kas.
    private PrinterLoader printerList;
    /**
     * Parallel to the loader's list: selected[i] is the tick for getItem(i). It is all false at
     * start.
     */
    private boolean selected[];

    /**
     * Nagłówki kolumn.
     */
    private String[] columnNames = null;
    /**
     * Used to reach the panel's sourceCombo when ticks change.
     */
    final PosSelectPanel owner;

    public PosTableModel(PosSelectPanel owner, PrinterLoader printerList) {
        this.owner = owner;
        this.columnNames = new String[]{"",
                    "ID",
                    DocumentSelection.getBundle().getString("TVESelectPos.Numer"),
                    DocumentSelection.getBundle().getString("TVESelectPos.Nazwa")};

        this.printerList = printerList;
        // Sized once; this is consistent because the loader reads its list only in its own
        // constructor.
        selected = new boolean[this.printerList.getCount()];
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public int getRowCount() {
        return printerList.getCount();
    }

    // zwraca szerokosc kolumny
    public int getColumnWidth(int columnIndex) {
        // Column 3 and any higher index get 300.
        switch (columnIndex) {
            case 0:
                return 20;
            case 1:
                return 50;
            case 2:
                return 50;
            default:
                return 300;
        }
    }

    // zwraca sposob wyslunicia danych w kolumnie
    public int getColumnAlignment(int columnIndex) {
        // ID and number are centred; the name and any other column are left-aligned.
        switch (columnIndex) {
            case 1:
                return SwingConstants.CENTER;
            case 2:
                return SwingConstants.CENTER;
            default:
                return SwingConstants.LEFT;
        }
    }

    // zwraca listę nazw zaznaczonych kas
    public ArrayList getSelectedNames() {
        // Capacity is the full row count, so the list never grows even when every row is ticked.
        ArrayList result = new ArrayList(printerList.getCount());

        for (int i = 0; i < selected.length; i++) {
            if (selected[i] == true) {
                result.add(printerList.getItem(i).name);
            }
        }

        return result;
    }

    // zwraca listę ID zaznaczonych kas
    public ArrayList getSelectedIds() {
        ArrayList result = new ArrayList(printerList.getCount());

        for (int i = 0; i < selected.length; i++) {
            if (selected[i] == true) {
                result.add(printerList.getItem(i).printerId);
            }
        }

        return result;
    }

    /**
     * Returns the entries themselves for use as combo items, which the combo labels through
     * PrinterEntry.toString.
     */
    ArrayList getSelectedItems() {
        ArrayList result = new ArrayList(printerList.getCount());

        for (int i = 0; i < selected.length; i++) {
            if (selected[i] == true) {
                result.add(printerList.getItem(i));
            }
        }

        return result;
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        switch (columnIndex) {
            case 0:
                // Boolean makes JTable draw and edit column 0 as a checkbox.
                return Boolean.class;
            case 1:
                return Object.class;
            case 2:
                return Object.class;
            case 3:
                return Object.class;
            default:
                return Object.class;
        }
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Object result = null;

        switch (columnIndex) {
            case 0:
                // The primitive flag is autoboxed to Boolean, which matches getColumnClass.
                result = selected[rowIndex];
                break;
            case 1:
                result = printerList.getItem(rowIndex).printerId;
                break;
            case 2:
                result = printerList.getItem(rowIndex).number;
                break;
            case 3:
                result = printerList.getItem(rowIndex).name;
                break;
            default:
                result = "???";
        }

        // Missing data displays as the text "null", not as an empty cell.
        if (result == null) {
            result = "null";
        }

        return result;
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        // Only the checkbox column can be edited; the data columns are read-only.
        if (col == 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void setValueAt(Object value, int row, int col) {
        if (col == 0) {
            // Flips the stored flag and ignores value; a checkbox edit on an unticked row
            // therefore ticks it, and a second edit unticks it.
            selected[row] = !selected[row];
            if (owner.sourceCombo != null) {
                // A new DefaultComboBoxModel selects its first element. For example, ticking rows
                // 2 and then 0 leaves the combo showing row 0's entry, whatever was chosen before.
                DefaultComboBoxModel model = new DefaultComboBoxModel(owner.tableModel.getSelectedItems().toArray());
                owner.sourceCombo.setModel(model);
            }
        }
    }

    @Override
    public String getColumnName(int col) {
        // Indices past the last header give "???" and no exception.
        if (col >= columnNames.length) {
            return "???";
        } else {
            return columnNames[col];
        }
    }
}
