/*
 * Read-only two-column table model for label/value rows, filled in two phases. addEntry buffers
 * pairs in two parallel lists, and refreshEntries copies them into the model's rows and repaints
 * the table.
 */
package unnamed;

import java.util.LinkedList;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

class CustomerInfoTableModel extends DefaultTableModel {
    
    private final LinkedList labels = new LinkedList();
    private final LinkedList values = new LinkedList();
    private final JTable table;
    final CustomerTabPanel tab;
    
    public CustomerInfoTableModel(CustomerTabPanel tab, JTable table) {
        super();
        this.tab = tab;
        this.table = table;
        
        super.addColumn("");
        super.addColumn("");
        super.setRowCount(0);
    }
    
    /**
     * Buffers only; the pair stays invisible until refreshEntries runs.
     */
    final void addEntry(String label, String value) {
        labels.addLast(label);
        values.addLast(value);
    }
    
    /**
     * Empties the buffers and the visible rows at once.
     */
    final void clearEntries() {
        labels.clear();
        values.clear();
        super.setRowCount(0);
    }
    
    final void refreshEntries() {
        // The row count is set to the buffer size before filling, so each setValueAt writes to a
        // row that already exists.
        super.setRowCount(labels.size());
        for (int i = 0; i < labels.size(); i++) {
            super.setValueAt(labels.get(i), i, 0);
            super.setValueAt(values.get(i), i, 1);
        }
        
        table.revalidate();
        table.repaint();
    }
    
    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }
}
