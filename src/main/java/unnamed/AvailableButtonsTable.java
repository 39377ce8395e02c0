/*
 * A JTable over an OrderedItemsTableModel that also keeps a reference to the SafeButtonsEditor it
 * belongs to.
 */
package unnamed;

import javax.swing.JTable;

public class AvailableButtonsTable extends JTable {
    final SafeButtonsEditor owner;
    
    public AvailableButtonsTable(SafeButtonsEditor owner, OrderedItemsTableModel model) {
        super(model);
        this.owner = owner;
    }
}
